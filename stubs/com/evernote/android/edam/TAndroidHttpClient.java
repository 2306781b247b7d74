/*
 * Stand-in for Evernote's Android Thrift HTTP transport (com.evernote.android.edam, not served):
 * hands on to the served THttpClient and sends the given user agent.
 */
package com.evernote.android.edam;

import com.evernote.thrift.transport.THttpClient;
import com.evernote.thrift.transport.TTransportException;

import java.io.File;

public class TAndroidHttpClient extends THttpClient {

	public TAndroidHttpClient(String url, String userAgent, File tempDir) throws TTransportException {
		super(url);
		setCustomHeader("User-Agent", userAgent);
	}
}
