/*
 * Stand-in for Evernote's Android FileData (com.evernote.android.edam, not served): the body of a
 * resource read from a file, with its given hash.
 */
package com.evernote.android.edam;

import com.evernote.edam.type.Data;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileData extends Data {

	public FileData(byte[] bodyHash, File file) throws IOException {
		byte[] body = Files.readAllBytes(file.toPath());
		setBody(body);
		setSize(body.length);
		setBodyHash(bodyHash);
	}
}
