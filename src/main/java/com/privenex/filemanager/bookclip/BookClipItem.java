/*
 * Holds one 1319-byte record: a 24-byte header tag, a 1024-byte zero-padded path, a 256-byte name
 * and 15 bytes of data. Set parses a buffer into these fields and rejects it unless the tag equals
 * header, and Write writes the same layout back out. newCopy copies every field into new arrays,
 * so the helper can change a copy's path without touching the original entry.
 */
package com.privenex.filemanager.bookclip;

import java.io.FileOutputStream;
import java.io.IOException;

public class BookClipItem {
	
	static final String header = "Boratech_BookClip_V3.51";
	
	String file_path	= "";
	byte[] clip_name	= new byte[256];
	/**
	 * The 15 data bytes (1+8+1+1+4) and the name bytes are kept raw and are never interpreted
	 * here.
	 */
	byte[] clip_data	= new byte[1 + 8 + 1 + 1 + 4];
	
	public boolean Write( FileOutputStream fOut )
	{
		if( fOut == null )
			return false;
		
		// Path bytes past 1024 are cut off and shorter paths are zero-filled; getBytes uses the
		// platform default charset.
		byte[] save_path = new byte[1024];
		byte[] save_head = new byte[24];
		
		byte[] header_buf = header.getBytes();
		byte[] path_buf = file_path.getBytes();
		
		for( int i = 0; i < 1024; i++ )
			if( i < path_buf.length )
				save_path[i] = path_buf[i];
			else
				save_path[i] = 0;
		
		for( int i = 0; i < 24; i++ )
			if( i < header_buf.length )
				save_head[i] = header_buf[i];
			else
				save_head[i] = 0;
		
		try {
			fOut.write(save_head);
			fOut.write(save_path);
			fOut.write(clip_name);
			fOut.write(clip_data);
		}
		catch( IOException e )
		{
			return false;
		}
		
		return true;
	}
	
	public boolean Set( byte[] buffer )
	{
		if( buffer.length != 1319 )
			return false;

		int indexBuf = 0;
		int indexItem = 0;
		String h = null;
		// h becomes the text before the first zero byte in the 24-byte header field.
		for( int i = 0; i < 24; i++ )
			if( buffer[indexBuf] == 0 )
			{
				h = new String(buffer, 0, i);
				break;
			}
			else
			{
				indexBuf++;
			}
		
		if( h.compareTo(header) != 0 )
			return false;
		
		indexBuf = 24;
		indexItem = 0;
		// The path ends at the first zero byte of its 1024-byte field; if the field has no zero
		// byte, file_path keeps its previous value.
		for( int i = 0; i < 1024; i++ )
			if( buffer[indexBuf] == 0 )
			{
				file_path = new String(buffer, 24, indexBuf - 24);
				break;
			}
			else
			{
				indexBuf++;
			}
		
		// The name and data bytes are copied raw from offsets 1048 and 1304, which together reach
		// the 1319-byte end.
		indexBuf = 1024 + 24;
		indexItem = 0;
		for( int i = 0; i < 256; i++ )
		{
			clip_name[indexItem] = buffer[indexBuf];
			indexItem++;
			indexBuf++;
		}
		
		indexItem = 0;
		for( int i = 0; i < 15; i++ )
		{
			clip_data[indexItem] = buffer[indexBuf];
			indexItem++;
			indexBuf++;
		}
		
		return true;
	}
	
	public BookClipItem newCopy()
	{
		BookClipItem newi = new BookClipItem(); 
		newi.file_path = new String(file_path);
		for( int i = 0; i < 256; i++ )
			newi.clip_name[i] = clip_name[i];
		for( int i = 0; i < 15; i++ )
			newi.clip_data[i] = clip_data[i];
		
		return newi;
	}

}
