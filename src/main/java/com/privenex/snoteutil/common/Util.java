/*
 * Static helpers for the device account lookup, clock correction, parsing of file names and
 * extensions, timestamp titles, reading text files and checks on free storage. The methods are
 * independent of each other. The only shared state is the cached time difference: the first call
 * to getSamsungAccountCurrentTime reads it from system settings, and later calls reuse it. The
 * free-space helpers compare byte counts against MIN_DISKSPACE, or return ERROR when external
 * storage is not mounted.
 */
package com.privenex.snoteutil.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

public class Util
{
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes, the least free space isAvailableDeviceSpace accepts.
	 */
	public static final int MIN_DISKSPACE = 10 * 1024 * 1024;

	/**
	 * -1 means the setting has not been read yet; after the first read it holds the setting's
	 * value, or 0 when the setting is absent.
	 */
	private static long mtimeDifference = -1L;

	/**
	 * Returns the name of the first account whose type equals SCLOUD_ACCOUNT_SIGNIN, stopping at
	 * that match; returns null when no account has that type.
	 */
	public static String getSamsungAccountName(Context context)
	{
		String sAccountName = null;
		AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccounts();
		for( Account account : accounts )
		{
			if( Const.SCLOUD_ACCOUNT_SIGNIN.equals(account.type) )
			{
				sAccountName = account.name;
				break;
			}
		}
		return sAccountName;
	}

	/**
	 * Subtracts the cached difference from the current time, so with a difference of 5000 a clock
	 * reading of 100000 yields 95000; when the setting is missing, 0 is cached and plain system
	 * time is returned.
	 */
	public static long getSamsungAccountCurrentTime(Context context)
	{
		Long correctedTime = System.currentTimeMillis();
		if(mtimeDifference == -1L)
		{
			try
			{
				mtimeDifference = Settings.System.getLong(context.getContentResolver(),"TIME_DIFFERENCE");
			}
			catch(Settings.SettingNotFoundException e)
			{
				mtimeDifference = 0L;
			}
		}
		return (correctedTime - mtimeDifference);
	}

	/********************************************************************
	 ** Path에서 .snb 확장자를 제외한 File Name만 추출함 (다른 확장자면 null)
	 ** Ex)  ~Path~/SnapMemo.snb >> SnapMemo
	 ********************************************************************/
	public static String getFileNameFromPath(String a_strFullPath)
	{
		String strResult = null;

		if(a_strFullPath == null || a_strFullPath.length() == 0)
			return strResult;

		int nIndex = a_strFullPath.lastIndexOf('/');

		if(nIndex == -1)
			strResult = a_strFullPath;
		else
			strResult = a_strFullPath.substring(nIndex + 1);

		// Requiring the dot at an index above 0 keeps names with no dot, or with only a leading
		// dot, whole: "a/README" gives "README", "a/x.snb" gives "x" and "a/x.txt" gives null.
		int nExtIndex = strResult.lastIndexOf('.');

		if(nExtIndex > 0)
		{
			String strExt = strResult.substring(nExtIndex + 1, strResult.length());

			if(strExt.equals("snb"))
			{
				strResult = strResult.substring(0, nExtIndex);
			}
			else
				strResult = null;
		}

		return strResult;
	}

	/**
	 * Takes the text after the last dot, so "a.b.snb" gives "snb"; a name with no dot comes back
	 * unchanged.
	 */
	public static String getFileExtension(String a_strFilename)
	{
		int lastDot = a_strFilename.lastIndexOf('.');
		if (lastDot != -1)
		{
			return a_strFilename.substring(lastDot + 1);
		}

		return a_strFilename;
	}

	/**
	 * Cuts at the last dot, so "a.b.snb" becomes "a.b" and a name with no dot is returned as is.
	 */
	public static String removeExtension(String a_strFileName)
	{
		int lastDot;

		String strFileName = a_strFileName;

		if (strFileName == null)
			return null;

		lastDot = strFileName.lastIndexOf('.');

		if( lastDot != -1 )
			strFileName = strFileName.substring(0, lastDot);

		return strFileName;
	}

	/**
	 * Returned by getAvailableExternalMemorySize when external storage is not mounted.
	 */
	static final int ERROR = -1;

	/**
	 * Builds "yyyyMMdd_HHmmss" by hand; MONTH is zero-based, so the raw value 2 becomes "03", and
	 * each field below 10 gets a leading zero.
	 */
	public static String getCurrentTimeString()
	{
		String strTitle = null;
		Calendar mCalendar = Calendar.getInstance( Locale.US );

		/*
		 * "yyyyMMdd_HHmmss"
		 */
		strTitle = new String(
				""
						+ mCalendar.get(Calendar.YEAR)
						+ ((mCalendar.get(Calendar.MONTH) < 9) ? ("0" + (mCalendar
						.get(Calendar.MONTH) + 1))
						: (mCalendar.get(Calendar.MONTH) + 1))
						+ ((mCalendar.get(Calendar.DATE) < 10) ? ("0" + mCalendar
						.get(Calendar.DATE))
						: (mCalendar.get(Calendar.DATE)))
						+ "_"
						+ ((mCalendar.get(Calendar.HOUR_OF_DAY) < 10) ? ("0" + mCalendar
						.get(Calendar.HOUR_OF_DAY))
						: (mCalendar.get(Calendar.HOUR_OF_DAY)))
						+ ((mCalendar.get(Calendar.MINUTE) < 10) ? ("0" + mCalendar
						.get(Calendar.MINUTE))
						: (mCalendar.get(Calendar.MINUTE)))
						+ ((mCalendar.get(Calendar.SECOND) < 10) ? ("0" + mCalendar
						.get(Calendar.SECOND))
						: (mCalendar.get(Calendar.SECOND))));
		return strTitle;
	}


	/**
	 * Decodes the file as UTF-8 and appends "\r\n" after every line, empty ones included, so lines
	 * "a", "", "b" give "a\r\n\r\nb\r\n". Any exception is swallowed, returning the text read so
	 * far, or "" when opening fails.
	 */
	static public String extractText(File a_oFile)
	{
		String strText = "";

		FileInputStream oFis = null;
		BufferedReader oBr = null;

		try
		{
			oFis = new FileInputStream(a_oFile);
			oBr = new BufferedReader(new InputStreamReader(oFis, "UTF-8"));

			String strLine;

			while ((strLine = oBr.readLine()) != null)
			{
				// MEMO setText 를 위해 '\r\n'포함함.
				if (strLine.isEmpty())
					strText += "\r\n";
				else
					strText += strLine + "\r\n";
			}

		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (oFis != null)
					oFis.close();

				if (oBr != null)
					oBr.close();
			}
			catch (Exception e)
			{
			}
		}

		return strText;
	}

	/**
	 * Creates the directory first when it is missing, so calling this has the side effect of
	 * making directories. Returns true only when at least MIN_DISKSPACE bytes are free there; a
	 * null path gives false.
	 */
	public static boolean isAvailableDeviceSpace(String a_strPath)
	{
		boolean bAvailableDevice = false;

		if(a_strPath != null)
		{
			File recFileDir = new File(a_strPath);

			if(recFileDir.exists() == false)
				recFileDir.mkdirs();

			long lFreeStorageSize = recFileDir.getFreeSpace();

			if (lFreeStorageSize >= (long) MIN_DISKSPACE)
			{
				bAvailableDevice = true;
			}
		}

		return bAvailableDevice;
	}

	public static boolean externalMemoryAvailable()
	{
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Multiplies block size by available blocks as longs, so 4096 × 1000 gives 4,096,000 with no
	 * int overflow; returns ERROR (-1) when storage is not mounted.
	 */
	public static long getAvailableExternalMemorySize()
	{
		long lAvailableSize = ERROR;
		if(externalMemoryAvailable() == true)
		{
			File oPath = Environment.getExternalStorageDirectory();
			StatFs oStat = new StatFs(oPath.getPath());

			long nBlockSize = oStat.getBlockSize();
			long nAvailableBlocks = oStat.getAvailableBlocks();

			lAvailableSize = nBlockSize * nAvailableBlocks;
		}
		return lAvailableSize;
	}
}
