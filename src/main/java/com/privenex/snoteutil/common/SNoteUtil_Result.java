/*
 * Integer result codes shared across the library. SUCCESS is 1, the generic FAIL is 0, and 2
 * through 8 each name a distinct failure cause such as full memory or storage, file IO, database,
 * zip or unzip.
 */
package com.privenex.snoteutil.common;

public class SNoteUtil_Result
{
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	public static final int FAIL_MEMORY_FULL = 2;
	public static final int FAIL_DEVICE_SPACE_FULL = 3;
	public static final int FAIL_FILE_IO = 4;
	public static final int FAIL_SNOTE_DB = 5;
	public static final int FAIL_SNB = 6;
	public static final int FAIL_ZIP = 7;
	public static final int FAIL_UNZIP = 8;
}
