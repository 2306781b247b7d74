/*
 * Static readers that take one column of the cursor's current row by name and return a fixed
 * default, instead of failing, when the result set lacks that column; the cursor must already be
 * positioned on a row.
 */
package com.privenex.content;

import android.database.Cursor;

/**
 * <pre>
 * SNoteContentUtil 클래스
 * </pre>
 */
public class SNoteContentUtil {

	/**
	 * String 타입의 값을 Cursor로부터 얻는다.
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	public static String getValueString( Cursor cursor, String columnName ){
		
		// An absent column gives an empty string, while a present column that holds SQL NULL still
		// gives null from getString.
		String value = "";
		int idx = cursor.getColumnIndex( columnName );
		if( -1 != idx ){
			value = cursor.getString(idx);
		}
		return value;
	}
	
	/**
	 * Long 타입 값을 Cursor로부터 얻는다.
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	public static Long getValueLong( Cursor cursor, String columnName ){
		
		// -1 marks a missing column, so a stored -1 cannot be told apart from an absent one;
		// getValueInt below behaves the same way.
		Long value = (long)-1;
		int idx = cursor.getColumnIndex( columnName );
		if( -1 != idx ){
			value = cursor.getLong(idx);
		}
		return value;
	}
	
	/**
	 * Integer 타입 값을 Cursor로부터 얻는다.
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	public static Integer getValueInt( Cursor cursor, String columnName ){
		
		Integer value = -1;
		int idx = cursor.getColumnIndex( columnName );
		if( -1 != idx ){
			value = cursor.getInt( idx );
		}
		return value;
	}
	
}
