/*
 * Searches a folder tree of notes for a keyword and reports progress and results as SEARCH
 * messages to the Handler given to the constructor. startSearch walks the tree on a worker thread
 * into one flat list. It then takes one entry at a time. A name match on a folder or a .snb file
 * is recorded directly. Any other entry is pre-opened through the engine and checked for tags,
 * text and favorites in that order, each step started by the previous engine callback. A
 * file-level chain advances by pre-closing the open file, whose OnPreClose moves on, or through
 * getNextFile; cancellation is a flag checked at each step.
 */
package com.privenex.filemanager.search;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.privenex.SNote;
import com.privenex.common.Utils;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FmFileSearch extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
	String m_strPath = null;
	String m_strKeyword = null;
	int m_nAdapterMode = 0;
	/**
	 * Results in the order found; addItem appends only while stopUpdateResult has not been called,
	 * and the list is public so the UI side can read it.
	 */
	public ArrayList<SearchFileItem> m_oSearchResult = new ArrayList<SearchFileItem>();

	Handler mHandler = null;
	/**
	 * Set by cancel(); nothing is interrupted, each stage checks it and stops at its next step,
	 * pre-closing an open file first.
	 */
	private boolean m_bCancel = false;
	private boolean m_bIsOnSearching = false;

	ICoEngineInterfacePreOpen mPreOpenInterface = ICoEngineInterfacePreOpen.getInterface();

	/**
	 * Flat depth-first list filled by prepareSearch; mFileIterator hands out one entry per
	 * searchFile call, across several worker threads in turn.
	 */
	ArrayList<File> mFileList = null;
	Iterator<File> mFileIterator = null;

	boolean mSearchTypeFolder = false;
	boolean mSearchTypeFile = false;
	boolean mSearchTypeTag = false;
	boolean mSearchTypeText = false;
	boolean mSearchTypeFavorite = false;
	/**
	 * Once true, UPDATE_LIST messages are dropped and new items are discarded, but SUCCESS,
	 * FAIL_NO_RESULT and FAIL_USER_CANCEL are still sent.
	 */
	boolean m_bCannotUpdateResult = false;
	
	/**
	 * Entry under examination; the engine callbacks build result items from it, so it must stay
	 * fixed until that entry's chain ends.
	 */
	File mCurrentFile = null;
	/**
	 * Built with no Looper argument, so it posts to the thread that created this object; every
	 * engine pre-open, search and close call goes through it.
	 */
	Handler m_oPostHandler = new Handler();
	
	public FmFileSearch(Handler a_oHandler) {
		mHandler = a_oHandler;
	}

	public void startSearch(String a_strKeyword, boolean folder, boolean file, boolean tag, boolean text, boolean favorite, int a_nAdapterMode) {
		ICoEngineInterface.getInterface().EV().getSnoteProperty();
		m_bCancel = false;
		m_bCannotUpdateResult = false;
		m_bIsOnSearching = true;
		mSearchTypeFolder = folder;
		mSearchTypeFile = file;
		mSearchTypeTag = tag;
		mSearchTypeText = text;
		mSearchTypeFavorite = favorite;
		m_strKeyword = a_strKeyword;
		m_nAdapterMode = a_nAdapterMode;

		// Any nonzero adapter mode ends at once with FAIL_NO_RESULT and no scan.
		if (m_nAdapterMode != 0) {
			sendMessage(FmFileDefine.searchResult.FAIL_NO_RESULT);
		} else {
			new Thread(new Runnable() {
				public void run() {
					mFileList = new ArrayList<File>();
					// The directory walk runs on this worker so the caller's thread is not
					// blocked; a cancel during the walk ends the search there.
					if (prepareSearch("/mnt/sdcard/S Note/") == FmFileDefine.searchResult.FAIL_USER_CANCEL)
						sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
					else if (mFileList.size() > 0) {
						mFileIterator = mFileList.iterator();
						getNextFile();
					} else {
						sendMessage(FmFileDefine.searchResult.FAIL_NO_RESULT);
					}
				}
			}).start();
			
			sendMessage(FmFileDefine.searchResult.SHOW_PROGRESS);
		}
	}

	/**
	 * Appends every non-hidden, unlocked entry below a_strPath to mFileList, each directory before
	 * its own contents, and returns FAIL_USER_CANCEL up the recursion as soon as the flag is seen.
	 * A folder that cannot be listed counts as SUCCESS with nothing added; e.g. root holding a.snb
	 * and folder B with b.snb yields a.snb, B, b.snb (sibling order follows listFiles).
	 */
	public int prepareSearch(String a_strPath) {
		if (a_strPath == null) {
			return FmFileDefine.searchResult.FAIL_NO_RESULT;
		}

		if (m_bCancel) {
			return FmFileDefine.searchResult.FAIL_USER_CANCEL;
		}

		File folderPath = new File(a_strPath);
		File[] listFiles = folderPath.listFiles();
		if (listFiles == null) {
			return FmFileDefine.searchResult.SUCCESS;
		}
		// One property object is reused for every entry; clearing it before each query keeps one
		// entry's lock flag from carrying into the next.
		EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
		
		for (File file : listFiles) {
			if (m_bCancel) {
				return FmFileDefine.searchResult.FAIL_USER_CANCEL;
			}

			// Names starting with '.' are skipped with their whole subtree.
			if (file.getName().charAt(0) == '.') {
				continue;

			}
			// locked notes are left out of the search
			oSnoteProperty.clear();
			ICoEngineInterface.getInterface().IGetSNBProperty(file.getAbsolutePath(), oSnoteProperty);
			if (oSnoteProperty.bLock) {
				continue;
			}

			if (!file.isDirectory()) {
				mFileList.add(file);
			} else {
				// Folders are listed too so the name search can match them, then descended into.
				mFileList.add(file);
				if (prepareSearch(file.getAbsolutePath()) == FmFileDefine.searchResult.FAIL_USER_CANCEL) {
					return FmFileDefine.searchResult.FAIL_USER_CANCEL;
				}
			}
		}

		return FmFileDefine.searchResult.SUCCESS;
	}
	
	/**
	 * Posts the next-step decision onto m_oPostHandler's thread. If a file is still pre-opened it
	 * only posts IPreClose, and OnPreClose continues the loop once the close finishes; otherwise
	 * it reports SUCCESS when the list is used up or starts a worker running searchFile.
	 */
	public void  getNextFile() {
		m_oPostHandler.post( new Runnable() {
			@Override
			public void run() {
				if (m_bCancel)  {
					if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
					else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
				} else if(mPreOpenInterface.IsInPreOpenMode() == 1) {
					m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
				} else if(!mFileIterator.hasNext()) {
					sendMessage(FmFileDefine.searchResult.SUCCESS);
				} else {
					new Thread(new searchRunnable()).start();
				}
			}
		});
	}
	
	/**
	 * Terminal codes clear the searching flag. Every message carries what = SEARCH and the code in
	 * arg2 and is delivered 300 ms later.
	 */
	public void sendMessage(int a_nResult) {
		if (a_nResult == FmFileDefine.searchResult.FAIL_NO_RESULT || a_nResult == FmFileDefine.searchResult.FAIL_USER_CANCEL || a_nResult == FmFileDefine.searchResult.SUCCESS) {
			m_bIsOnSearching = false;
		}
		if (a_nResult != FmFileDefine.searchResult.UPDATE_LIST || m_bCannotUpdateResult==false) {
			Message msg = Message.obtain();
			msg.what = FmFileDefine.Operation.SEARCH;
			msg.arg2 = a_nResult;

			mHandler.sendMessageDelayed(msg, 300);
		}
	}	

	/**
	 * Callers check hasNext before this runs. The name test is case-insensitive containment, e.g.
	 * keyword "Memo" matches "my memo.snb". Size is whole kilobytes, so 2047 bytes gives 1. Name
	 * matches are recorded with page 0 and skip the content search. Any entry not recorded by
	 * name, including unmatched folders and files other than .snb, falls through to
	 * searchCategory.
	 */
	public void searchFile() {
		if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else {
			mCurrentFile = mFileIterator.next();

			// An entry deleted since the walk is skipped.
			if (!mCurrentFile.exists())
				getNextFile();
			else {
				String fileName = mCurrentFile.getName();
				if ((mSearchTypeFolder || mSearchTypeFile) && fileName.toLowerCase().contains(m_strKeyword.toLowerCase())) {
					SearchFileItem oItem = new SearchFileItem(fileName, mCurrentFile.getAbsolutePath(), mCurrentFile.isDirectory(),
							(int) (mCurrentFile.length() / 1024), m_strKeyword, FmFileDefine.SearchMode.FILEITEM, 0);
					if (!oItem.isDirectory() && mSearchTypeFile) {
						String oFileExt = FmFileUtil.getFileExtString(mCurrentFile.getAbsolutePath());
						if (oFileExt != null && oFileExt.compareToIgnoreCase("snb") == 0) {
							addItem(oItem);
							sendMessage(FmFileDefine.searchResult.UPDATE_LIST);
							getNextFile();
							return;
						}
					} else if (oItem.isDirectory() && mSearchTypeFolder) {
						addItem(oItem);
						sendMessage(FmFileDefine.searchResult.UPDATE_LIST);
						getNextFile();
						return;
					}
				}
				searchCategory();
			}
		}
	}

	private class searchRunnable implements Runnable {
		public searchRunnable() {
		}
		public void run() {
			searchFile();
		}
	}

	/**
	 * Pre-opens mCurrentFile with the current orientation (1 landscape, 0 otherwise), locale type
	 * and temp folder; the result comes back in OnPreOpen.
	 */
	public void searchCategory() {
		if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else {
			Configuration config = SNote.getInstance().getResources().getConfiguration();
			
			final String filePath = mCurrentFile.getAbsolutePath();
			final int landScape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
			final int locale = Utils.getLocaleType(config.locale);
			final String szTempPath = Utils.getDefaultTempDirectory(SNote.getInstance().getApplicationContext());

			// The listener is set before the open is posted so OnPreOpen reaches this object;
			// OnPreClose removes it again.
			mPreOpenInterface.ISetPreOpenListener(this);
			
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreOpen(filePath, 760, 1000, locale, landScape, szTempPath);
				}
			});
		}
	}

	/**
	 * Without tag search it goes straight to textSearch; otherwise mode 0 object search is
	 * answered in OnPreObjectSearch.
	 */
	public void tagSearch() {
		if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else if (!mSearchTypeTag) {
			new Thread(new Runnable() {
				public void run() {
					textSearch();
				}
			}).start();
		} else {
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreSearchObject(m_strKeyword, 0, 0);
				}
			});
		}
	}

	/**
	 * Without text search it goes to favoriteSearch; otherwise the answer comes in
	 * OnPreSearchMode.
	 */
	public void textSearch() {
		if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {
				public void run() {
					mPreOpenInterface.IPreClose();
				}
			} );
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else if (!mSearchTypeText) {
			new Thread(new Runnable() {
				public void run() {
					favoriteSearch();
				}
			}).start();
		} else {
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreSearchStart(m_strKeyword, 0, 0, 0, 0);
				}
			});
		}
	}

	/**
	 * Without favorite search, getNextFile finds the file still open and closes it; otherwise mode
	 * 1 object search is answered in OnPreObjectSearch.
	 */
	public void favoriteSearch() {
		if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else if (!mSearchTypeFavorite) {
			getNextFile();
		} else {
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreSearchObject(m_strKeyword, 0, 1);
				}
			} );
		}
	}

	/**
	 * Type 1 with a positive page records a TEXT hit on that page and moves to the next file,
	 * skipping favorites; type 1 with page 0 and type 2 both go on to favoriteSearch. The running
	 * search is stopped first in both handled types.
	 */
	@Override
	public void OnPreSearchMode(int EEV_SEARCH_TYPE, final int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
		if (m_bCancel) {
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreClose();
				}
			});
		} else if (EEV_SEARCH_TYPE == 1) {
			mPreOpenInterface.IPreSearchStop();
			if (nCurrentPage > 0) {
				SearchFileItem oItem = new SearchFileItem(mCurrentFile.getName(), mCurrentFile.getAbsolutePath(),
						mCurrentFile.isDirectory(), (int) mCurrentFile.length() / 1024, m_strKeyword, FmFileDefine.SearchMode.TEXT,
						nCurrentPage);
				addItem(oItem);
				sendMessage(FmFileDefine.searchResult.UPDATE_LIST);

				new Thread(new Runnable() {
					public void run() {
						getNextFile();
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					public void run() {
						favoriteSearch();
					}
				}).start();
			}
		} else if (EEV_SEARCH_TYPE == 2) {
			mPreOpenInterface.IPreSearchStop();

			new Thread(new Runnable() {
				public void run() {
					favoriteSearch();
				}
			}).start();
		}
	}

	/**
	 * Mode 0 answers tagSearch: a hit records the first page and skips text and favorites, no hit
	 * moves on to textSearch. Mode 1 answers favoriteSearch: a hit is recorded, then the next file
	 * follows either way.
	 */
	@Override
	public void OnPreObjectSearch(int a_nSearchMode, final int[] a_nszPageIndex) {
		if (m_bCancel) {
			m_oPostHandler.post( new Runnable() {
				@Override
				public void run() {
					mPreOpenInterface.IPreClose();
				}
			});
		} else if (a_nSearchMode == 0) {
			if (a_nszPageIndex.length > 0) {
				SearchFileItem oItem = new SearchFileItem(mCurrentFile.getName(), mCurrentFile.getAbsolutePath(),
						mCurrentFile.isDirectory(), (int) mCurrentFile.length() / 1024, m_strKeyword, FmFileDefine.SearchMode.TAG, a_nszPageIndex[0]);
				addItem(oItem);
				sendMessage(FmFileDefine.searchResult.UPDATE_LIST);

				new Thread(new Runnable() {
					public void run() {
						getNextFile();
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					public void run() {
						textSearch();
					}
				}).start();
			}
		} else if (a_nSearchMode == 1) {
			if (a_nszPageIndex.length > 0) {
				SearchFileItem oItem = new SearchFileItem(mCurrentFile.getName(), mCurrentFile.getAbsolutePath(),
						mCurrentFile.isDirectory(), (int) mCurrentFile.length() / 1024, m_strKeyword,
						FmFileDefine.SearchMode.FAVORITE, a_nszPageIndex[0]);
				addItem(oItem);
				sendMessage(FmFileDefine.searchResult.UPDATE_LIST);
			}
			new Thread(new Runnable() {
				public void run() {
					getNextFile();
				}
			}).start();
		}
	}

	@Override
	public void OnPreObjectTypeSearch(int a_nSearchMode, final int[] a_nPages, int[] a_nObjIDs) {
	}

	@Override
	public void OnPreObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes) {
	}

	/**
	 * A result other than 1 closes the file at once, so OnPreClose moves on with nothing recorded
	 * for it.
	 */
	@Override
	public void OnPreOpen(final int a_nResult) {
		if (a_nResult != 1) {
			mPreOpenInterface.IPreClose();
		} else if (m_bCancel) {
			if(mPreOpenInterface.IsInPreOpenMode() == 1) m_oPostHandler.post(new Runnable() {public void run() {mPreOpenInterface.IPreClose();}});
			else sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else {
			new Thread(new Runnable() {
				public void run() {
					tagSearch();
				}
			}).start();
		}
	}

	/**
	 * The per-file loop resumes here after each pre-opened file closes: cancel report, SUCCESS at
	 * the end of the list, or searchFile on a new worker.
	 */
	@Override
	public void OnPreClose(final int a_nResult) {
		mPreOpenInterface.ISetPreOpenListener(null);
		if (m_bCancel) {
			sendMessage(FmFileDefine.searchResult.FAIL_USER_CANCEL);
		} else if (!mFileIterator.hasNext()) {
			sendMessage(FmFileDefine.searchResult.SUCCESS);
		} else {
			new Thread(new searchRunnable()).start();
		}
	}

	/**
	 * True from startSearch until a terminal code is sent.
	 */
	public boolean isOnSearching() {
		return m_bIsOnSearching;
	}

	public void cancel() {
		m_bCancel = true;
	}

	private void addItem(SearchFileItem item) {
		if(m_bCannotUpdateResult==false){
			m_oSearchResult.add(item);
		}
	}
	
	/**
	 * The search keeps running; only further results and list updates are suppressed.
	 */
	public void stopUpdateResult(){
		m_bCannotUpdateResult = true;
	}
}
