/*
 * Lists the three request kinds: cover, capture and thumbnail.
 */
package com.privenex.thumbnail;

public interface DBHelperDefine
{
	public static enum RequestType
	{
		Cover,
		Capture,
		Thumbnail
	}
}
