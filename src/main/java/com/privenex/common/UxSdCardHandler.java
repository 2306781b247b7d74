package com.privenex.common;

/**
 * Told by UxSdCardListener when the SD card (external storage) is mounted or taken away.
 */
public interface UxSdCardHandler
{
	public void onSdCardStatusChanged(boolean a_bRemoved);
}
