/*
 * Stand-in for Evernote's Android Thrift HTTP transport (com.evernote.android.edam, not served):
 * hands on to the served THttpClient and sends the given user agent. The setting
 * "webstorage.evernote.address" (host:port), when set, points it at that address on this machine.
 */
package com.evernote.android.edam;

import com.evernote.thrift.transport.THttpClient;
import com.evernote.thrift.transport.TTransportException;

import java.io.File;
import java.net.URI;

public class TAndroidHttpClient extends THttpClient {

	public TAndroidHttpClient(String url, String userAgent, File tempDir) throws TTransportException {
		super(local(url));
		setCustomHeader("User-Agent", userAgent);
	}

	private static String local(String url) {
		String address = System.getProperty("webstorage.evernote.address");
		return address == null ? url : "http://" + address + URI.create(url).getRawPath();
	}
}
