package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

/**
 * A class that represents a content of file.
 */
public class Content implements Cloneable{

	/**
	 * Filled from the type and src attributes. The src value is what DocumentsEntry.getContentSrc
	 * returns.
	 */
	@Key("@type")
    String type;

    @Key("@src")
    String src;

}
