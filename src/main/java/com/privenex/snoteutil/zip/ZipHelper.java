/*
 * Runs zip and unzip jobs described by ZipItem on AsyncTask background threads and reports each
 * outcome to a Handler as a Message whose what is RESULT_SUCCESS or RESULT_FAIL. Unzipping
 * extracts every entry under the target path and stores the entry names in the item's list.
 * Zipping reads a list of the same shape, resolving each name against the root path. A new task is
 * created for every call, and onPostExecute delivers the result on the UI thread.
 */
package com.privenex.snoteutil.zip;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * - Android AsyncTask를 사용하여 UI Thread와 작업 Thread를 분리함.
 * - 작업 결과는 Handler로 전달함.
 * **/
public class ZipHelper
{
	/**
	 * 1024 * 512 = 524288 bytes, used for every copy buffer and for the BufferedInputStream.
	 */
	private static final int BUFFER_SIZE = 1024 * 512;
	public static final int RESULT_SUCCESS	= 0;
	public static final int RESULT_FAIL		= -1;

	/**
	 * unzip()CALL
	 * - 비동기 모드로 수행 후 onPostExecute에서 UI업데이트 가능 상태의 MainThread에서 UI 업데이트를 위해
	 * - UI업데이트를 위해 Handler사용.
	 * **/
	public static void unZip(final ZipItem a_oItem, final Handler a_oHandler)
	{
		// An AsyncTask instance can execute only once, so every call creates a new task.
		new unZipTask(a_oHandler).execute(a_oItem);
	}
	
	public static void zip(final ZipItem a_oItem, final Handler a_oHandler)
	{
		new zipTask(a_oHandler).execute(a_oItem);
	}
	
	
	private static class unZipTask extends AsyncTask<ZipItem, Integer, Boolean>
	{
		private Handler	m_oHandler	= null;
		/**
		 * This holds the last item processed, so the message's obj is the item that failed or else
		 * the final item.
		 */
		private ZipItem	m_oZipItem	= null;
		
		public unZipTask(final Handler a_oHandler)
		{
			m_oHandler	= a_oHandler;
		}
		@Override
		protected Boolean doInBackground(ZipItem... a_oItems)
		{
			for(ZipItem oItem :a_oItems)
			{
				m_oZipItem = oItem;
				// Processing stops at the first failure, and later items are never processed.
				if(unZip(oItem) == false)
					return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{ 
			super.onPostExecute(result);
			
			if(m_oHandler != null)
			{
				Message oMessage = Message.obtain();
				if(result)
					oMessage.what = RESULT_SUCCESS;
				else
					oMessage.what = RESULT_FAIL;
				// Only unzip results carry the item; zip results are sent as empty messages.
				oMessage.obj = m_oZipItem;
				m_oHandler.sendMessage(oMessage);
			}
		}
		
		private Boolean unZip(ZipItem a_oItem)
		{
			FileInputStream oFis = null;
			ZipInputStream oZis = null;
			boolean bResult = true;

			try
			{
				oFis = new FileInputStream(a_oItem.m_strZipFilename);
				oZis = new ZipInputStream(oFis);

				Vector<HashMap<String, String>> list = new Vector<HashMap<String,String>>();
				ZipEntry oZipEntry;
				while ( (oZipEntry = oZis.getNextEntry()) != null )
				{
					String oStrEntryName = oZipEntry.getName();

					// Entry names resolve relative to the target path; with a null target path the
					// File holds the entry name alone, and the containment check below is skipped.
					File oUnzipFile = new File(a_oItem.m_strTargetpath, oStrEntryName);

					// 대상 폴더 밖으로 벗어나는 entry는 건너뜀
					if (a_oItem.m_strTargetpath != null)
					{
						// The trailing separator makes the prefix test reject sibling directories:
						// with a target of /data/out, a path of /data/outX/f does not start with
						// /data/out/.
						String strTargetDir = new File(a_oItem.m_strTargetpath).getCanonicalPath() + File.separator;
						if (!oUnzipFile.getCanonicalPath().startsWith(strTargetDir))
							continue;
					}

					if (oZipEntry.isDirectory())
					{
						oUnzipFile.mkdirs();
					}
					else
					{
						// Parent directories are created here because a file entry can come
						// before, or without, an entry for its directory.
						File oUnzipDir = new File(oUnzipFile.getParent());
						oUnzipDir.mkdirs();

						if (oUnzipFile.exists())
							oUnzipFile.delete();

						unZipFile(oZis, oUnzipFile);
					}

					// Directory entries are recorded too, but entries skipped by the containment
					// check are not, since continue bypasses this step.
					HashMap<String, String> map	= new HashMap<String, String>();
					map.put("path", oStrEntryName);
					list.add(map);
				}

				// The list is stored only after every entry succeeds, so after a failure the item
				// keeps its earlier list.
				a_oItem.m_listZipFile = list;
			}
			catch (Exception e)
			{
				bResult = false;
			}
			finally
			{
				try
				{
					if (oZis != null)
						oZis.close();

					if (oFis != null)
						oFis.close();
				}
				catch (Exception e)
				{
					// A failure while closing also reports the whole job as failed.
					bResult = false;
				}
			}

			return bResult;
		}

		private Boolean unZipFile(ZipInputStream a_oZis, File a_oTargetFile) throws Exception
		{
			FileOutputStream oFos = new FileOutputStream(a_oTargetFile);
			byte buffer[] = new byte[BUFFER_SIZE];
			int nLen = 0;

			// The ZipInputStream stops returning data at the end of the current entry, so this
			// loop copies exactly one entry.
			while ( (nLen = a_oZis.read(buffer)) > 0)
				oFos.write(buffer, 0, nLen);

			oFos.close();
			return true;
		}
	}	
	
	
	private static class zipTask extends AsyncTask<ZipItem, Integer, Boolean>
	{

		private Handler	m_oHandler	= null;

		
		public zipTask(final Handler a_oHandler)
		{
			m_oHandler	= a_oHandler;
		}
		@Override
		protected Boolean doInBackground(ZipItem... a_oItems)
		{
			for(ZipItem oItem :a_oItems)
			{
				if(zip(oItem) == false)
					return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			
			if(m_oHandler != null)
			{
				if(result)
					m_oHandler.sendEmptyMessage(RESULT_SUCCESS);
				else
					m_oHandler.sendEmptyMessage(RESULT_FAIL);
			}
		}	
		private Boolean zip(ZipItem a_oItem)
		{
			FileOutputStream oFos = null;
			ZipOutputStream	oZos = null;
			boolean bResult = true;

			try
			{
				File oZipFile = new File(a_oItem.m_strZipFilename);
				File oZipFileDir = new File(oZipFile.getParent());
				oZipFileDir.mkdirs();

				oFos = new FileOutputStream(a_oItem.m_strZipFilename);
				oZos = new ZipOutputStream(oFos);

				for (HashMap<String, String> map : a_oItem.m_listZipFile)
				{
					String	strZipPath	= map.get("path").toString();
					// The two strings are joined without a separator, so the root must end with
					// one: "/a/b/" + "x/y.txt" gives "/a/b/x/y.txt".
					String	strAbsPath	= a_oItem.m_strZipRootpath + strZipPath;

					zipFile(strAbsPath, strZipPath, oZos);
				}

			}
			catch (Exception e)
			{
				bResult = false;
			}
			finally
			{
				try
				{
					if (oZos != null)
						oZos.close();

					if (oFos != null)
						oFos.close();

				}
				catch (Exception e)
				{
					bResult = false;
				}
			}

			return bResult;
		}

		private Boolean zipFile(String a_oAbsPath, String a_oZipPath, ZipOutputStream a_oZos) throws Exception
		{
			// A folder that unZip listed goes back as a folder entry.
			if (new File(a_oAbsPath).isDirectory())
			{
				a_oZos.putNextEntry(new ZipEntry(a_oZipPath));
				a_oZos.closeEntry();
				return true;
			}
			FileInputStream oFis = new FileInputStream(a_oAbsPath);
			BufferedInputStream oBis = new BufferedInputStream(oFis, BUFFER_SIZE);
			// The archive entry takes the relative name from the list, not the absolute path.
			ZipEntry oEntry = new ZipEntry(a_oZipPath);
			a_oZos.putNextEntry(oEntry);

			byte buffer[] = new byte[BUFFER_SIZE];
			int nLen = 0;
			while ((nLen = oBis.read(buffer)) > 0)
			{
				a_oZos.write(buffer, 0, nLen);
			}

			oBis.close();
			oFis.close();
			// The entry is closed only after all of its data is written, so the next putNextEntry
			// starts a fresh entry.
			a_oZos.closeEntry();
			return true;
		}
	}	
}
