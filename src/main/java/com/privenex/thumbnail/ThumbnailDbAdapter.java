package com.privenex.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.CoLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton front for thumbnail requests. It checks the DB record and cached bitmaps or files,
 * then either sends a load-complete event through the queue manager or queues generation.
 */
public class ThumbnailDbAdapter {

	private static final String LOG_TAG = "ThumbnailDbAdapter.java";
	private static final int THUMBNAIL_DB_VERSION = 1;
	private static ThumbnailDbHelper m_oThumbnailDbHelper;
	private static ThumbnailQueueMgr m_oThumbnailQueueMgr;

	public static final int CANCEL_ON_OTHERS = 103;
	
	/* For RequestType Enum 
	 * interface : It won't send typecast int to DBHelperDefine.RequestType
	 * */
	public interface E_THUMBNAIL_REQ_TYPE {
		 public static final int REQTYPE_COVER = DBHelperDefine.RequestType.Cover.ordinal();
		 public static final int REQTYPE_CAPTURE = DBHelperDefine.RequestType.Capture.ordinal();
		 public static final int REQTYPE_THUMBNAIL = DBHelperDefine.RequestType.Thumbnail.ordinal();
		 /**
		  * Built on THUMBNAIL's ordinal, e.g. ordinals 0, 1, 2 give REQUEST_TIMEOUT 3 and MAX 4,
		  * so reordering the enum shifts these too.
		  */
		 public static final int REQTYPE_REQUEST_TIMEOUT = REQTYPE_THUMBNAIL + 1;
		 public static final int REQTYPE_MAX = REQTYPE_REQUEST_TIMEOUT + 1;
	}
	
	
	/**
	 * Created at class load, and its constructor creates the static queue manager, so the manager
	 * exists from then on.
	 */
	private final static ThumbnailDbAdapter m_oDbAdapterInstance = new ThumbnailDbAdapter();
	
	/* Singleton */
	private ThumbnailDbAdapter() {
		if(m_oThumbnailQueueMgr == null) {
			m_oThumbnailQueueMgr = new ThumbnailQueueMgr();
		}
	}
	
	public static ThumbnailDbAdapter getInstance() {
		return m_oDbAdapterInstance;
	}
	
	/*
	 * 데이터베이스 핼퍼 생성 및, ThumbnailDbHelper에 이벤트 리스너 등록 
	 */
	public void createDbHelper(Context a_oContext) {
		// The helper is created only once, so a later call with another context keeps the first
		// helper but registers it on both loaders again.
		if(m_oThumbnailDbHelper == null) {
			m_oThumbnailDbHelper = new ThumbnailDbHelper(a_oContext, null, THUMBNAIL_DB_VERSION);
		}
		
		/* Thumbnail Loader들에 Queue Request Key를 쓰기 위한 Listener 등록 */
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).setThumbnailDbQueryListener(m_oThumbnailDbHelper);
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).setThumbnailDbQueryListener(m_oThumbnailDbHelper);
	}
	
	
	/**
	 * The stored thumbnail image of a note, or null when there is none or it is older than the
	 * note (or createDbHelper has not run).
	 */
	public String getMinimapThumbnailPath(String a_strFilePath) {
		return m_oThumbnailDbHelper == null ? null : m_oThumbnailDbHelper.getThumbnailInfo(a_strFilePath);
	}
	
	/*
	 * Thumbnail Queue를 생성한다.
	 * @param ThumbnailRequestType, 생성할 썸네일 타입, ThumbnailRequestType를 참조한다.
	 * @param ThumbnailQueueType
	 * */
	public void createQueue(int a_nReqType, int a_nQueueType) {
		m_oThumbnailQueueMgr.createQueue(a_nReqType, a_nQueueType);
	}
	
	/*
	 * 하나의 Thumbnail을 요청한다.
	 * @param ThumbnailRequestType, 요청하는 썸네일 타입, ThumbnailRequestType를 참조한다.
	 * @param a_strFilePath, 파일의 경로
	 * @return true(성공)/false(실패), 썸네일 캐시여부로 썸네일 생성여부가 결정되지 않는다. 
	 * 주의! 로딩 완료까지 시간이 오래 걸릴 수 있다.
	 * */
	public boolean requestThumbnail(int a_eRequestType, String a_strFilePath) {
		// False only when createDbHelper has not run. Every other path returns true, whether a
		// bitmap was sent, generation was queued, or nothing was sent.
		boolean bRequestResult = false;
		
		if(m_oThumbnailDbHelper == null) {
			bRequestResult = false;
		}
		else {
			/* 파일명으로 체크하는데, 파일명으로 저장된 데이터가 존재하는 지 체크한다. */
			String strFileName = m_oThumbnailDbHelper.getThumbnailInfo(a_strFilePath);
			
			CoLog.v(LOG_TAG, "[requestThumbnail] a_eRequestType: " + a_eRequestType + ", a_strFilePath: " + a_strFilePath);
			
			
			/* 데이터가 존재하지 않으면 썸네일 생성을 큐에 요청한다.*/	
			if(strFileName == null) {
				// No record means nothing is cached yet. Generation is queued and no bitmap is
				// sent now.
				m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
				bRequestResult = true;
			}
			else {
				/* 썸네일 요청 타입마다 리턴해줄 수 있는 페이지가 다르다 */
				Bitmap oPendingBitmap = null;
				
				/* 표지가 있는지 확인한다. 표지가 있으면 표지를 보내준다. */
				if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_COVER) {
					// An in-memory bitmap is reported with the request type stored with it, not
					// a_eRequestType.
					oPendingBitmap = ThumbnailFileCreator.getInstance().getThumbnailBitmap(a_strFilePath + "." + "cover");
					if(oPendingBitmap != null) {
						int nReqType = ThumbnailFileCreator.getInstance().getThumbnailBitmapReqType(a_strFilePath + "." + "cover");
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(nReqType, a_strFilePath, oPendingBitmap, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
				}
				/* 슬라이드 섬네일이 있는지 확인한다. 슬라이드 섬네일이 있으면 보내준다. */
				else if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_CAPTURE) {
					oPendingBitmap = ThumbnailFileCreator.getInstance().getThumbnailBitmap(a_strFilePath + "." + "capture");
					if(oPendingBitmap != null) {
						int nReqType = ThumbnailFileCreator.getInstance().getThumbnailBitmapReqType(a_strFilePath + "." + "capture");
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(nReqType, a_strFilePath, oPendingBitmap, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
				}
				/* 썸네일(CellView)이 있는지 확인한다. 캐시된 CellView Bitmap을 다 가져다 준다. */
				else if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL) {
					boolean bReqOnQueue = false;
					
					int nReqType = 0;
					ArrayList<Bitmap> oBitmapList = new ArrayList<Bitmap>();

					// Pages 0 to 3. For each page an in-memory bitmap wins, otherwise the file
					// "<record name without extension>_thumbnailN.png" is decoded, e.g.
					// "/d/a.b.png" becomes "/d/a.b_thumbnail2.png".
					for(int nIndex=0; nIndex<4; nIndex++) {
						oPendingBitmap = ThumbnailFileCreator.getInstance().getThumbnailBitmap(a_strFilePath + "." + "thumbnail" + nIndex);
						
						if(oPendingBitmap == null) {
							String oThumbnailFileName = strFileName;
							// The record name must contain a '.'. With none, lastIndexOf gives -1
							// and substring throws.
							oThumbnailFileName = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf("."));
							oThumbnailFileName += "_" + "thumbnail" + nIndex + ".png";
							
							File fileThumbnail = new File(oThumbnailFileName);
							if(fileThumbnail.exists()) {
								Bitmap oBitmap = BitmapFactory.decodeFile(oThumbnailFileName);
								
								/* 디코드 실패입니다. 썸네일 파일이 깨져 있어서 제거합니다*/
								if(oBitmap == null) {
									/* 해당 DB 정보를 제거한다. */
									long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
									m_oThumbnailDbHelper.deleteRecord(nID);
									
									/* 해당 Thumbnail을 다시 생성할 예약을 한다. */
									m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
									// Bitmaps already collected for earlier pages are dropped, and
									// the whole set is regenerated.
									return bRequestResult = true;
								}
								oBitmapList.add(oBitmap);
							}
						}
						

						if(oPendingBitmap != null) {
							oBitmapList.add(oPendingBitmap);
							nReqType = ThumbnailFileCreator.getInstance().getThumbnailBitmapReqType(a_strFilePath + "." + "thumbnail" + nIndex);
							// Any in-memory page marks the set as pending, and the event uses the
							// stored type of the last such page.
							bReqOnQueue = true;
						}
					}

					/* 큐에서 요청이 아직 처리 전인 Bitmap이 있으면 Queue에 발송하고, 아니면 여기서 발송하고 종료한다. */
					if(bReqOnQueue == true) {
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(nReqType, a_strFilePath, oBitmapList, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
					else if(oBitmapList.size() > 0) {
						// With no in-memory page, the decoded files are sent with the caller's type.
						// An empty list continues into the file-based thumbnail branch below.
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(a_eRequestType, a_strFilePath, oBitmapList, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
				}
				
				
				/* 데이터가 존재하면 썸네일 파일을 디코드해서 보내준다. */
				if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_COVER) {
					String oThumbnailFileName = strFileName;	//파일명에는 이미 확장자가 포함되어 있음.
					oThumbnailFileName = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf("."));
					oThumbnailFileName += "_" + "cover" + ".png";

					File fileThumbnail = new File(oThumbnailFileName);
					if(fileThumbnail.exists() == false) {
						/* 데이터가 있지만 썸네일 파일이 없을 수 있다, 이럴 때 데이터를 지우고 새로 만들어야 된다. */
						/* 해당 DB 정보를 제거한다. */
						long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
						m_oThumbnailDbHelper.deleteRecord(nID);
						
						/* 해당 Thumbnail을 다시 생성할 예약을 한다. */
						m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
						return bRequestResult = true;
					}
					
					Bitmap oBitmap = null;
					oBitmap = BitmapFactory.decodeFile(oThumbnailFileName);
					if(oBitmap != null) {
						CoLog.v(LOG_TAG, "[requestThumbnail] File exists. decode to bitmap: " + strFileName);
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(a_eRequestType, a_strFilePath, oBitmap, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
					else {
						CoLog.e(LOG_TAG, "Decode File to Bitmap failed.");
					}
					// A cover decode failure deletes the record and queues regeneration.
					long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
					m_oThumbnailDbHelper.deleteRecord(nID);
					m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
					return bRequestResult = true;
				}
				else if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_CAPTURE) {
					// strFileName itself is rewritten here, unlike the cover branch, which works
					// on a copy.
					strFileName = strFileName.substring(0, strFileName.lastIndexOf("."));
					strFileName += "_" + "capture" + ".png";
					
					File fileThumbnail = new File(strFileName);
					if(fileThumbnail.exists() == false) {
						/* 데이터가 있지만 썸네일 파일이 없을 수 있다, 이럴 때 데이터를 지우고 새로 만들어야 된다. */
						/* 해당 DB 정보를 제거한다. */
						long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
						m_oThumbnailDbHelper.deleteRecord(nID);
						
						/* 해당 Thumbnail을 다시 생성할 예약을 한다. */
						m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
						return bRequestResult = true;
					}
					
					Bitmap oBitmap = null;
					oBitmap = BitmapFactory.decodeFile(strFileName);
					if(oBitmap != null) {
						CoLog.v(LOG_TAG, "[requestThumbnail] File exists. decode to bitmap: " + strFileName);
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(a_eRequestType, a_strFilePath, oBitmap, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
					else {
						CoLog.e(LOG_TAG, "Decode File to Bitmap failed.");
					}
					// Same as cover: a decode failure deletes the record and queues regeneration.
					long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
					m_oThumbnailDbHelper.deleteRecord(nID);
					m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
					return bRequestResult = true;
				}
				else if(a_eRequestType == E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL) {
					ArrayList<Bitmap> oBitmapList = new ArrayList<Bitmap>();

					for(int nIndex=0; nIndex<4; nIndex++) {
						String oThumbnailFileName = strFileName;
						oThumbnailFileName = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf("."));
						oThumbnailFileName += "_" + "thumbnail" + nIndex + ".png";
						
						File fileThumbnail = new File(oThumbnailFileName);
						if(fileThumbnail.exists() == false) {
							// Stops at the first missing page, so files 0, 1 and 3 give two
							// bitmaps. Pages that fail to decode are skipped without stopping.
							break;
						}
						
						Bitmap oBitmap = null;
						oBitmap = BitmapFactory.decodeFile(oThumbnailFileName);
						if(oBitmap != null) { 
							oBitmapList.add(oBitmap);
						}
					}
					
					// The list is never null. An empty list deletes the record and queues
					// regeneration.
					if(oBitmapList != null && oBitmapList.size() > 0) {
						CoLog.v(LOG_TAG, "[requestThumbnail] File exists. decode to bitmap: " + strFileName);
						m_oThumbnailQueueMgr.sendLoadCompleteEvent(a_eRequestType, a_strFilePath, oBitmapList, ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED);
						return bRequestResult = true;
					}
					else {
						/* 해당 DB 정보를 제거한다. */
						long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
						m_oThumbnailDbHelper.deleteRecord(nID);
						
						/* 해당 Thumbnail을 다시 생성할 예약을 한다. */
						m_oThumbnailQueueMgr.addQueue(a_eRequestType, a_strFilePath, a_eRequestType, ThumbnailLoader.THUMBNAIL_LOADING_TIMED_OUT);
						return bRequestResult = true;
					}
				}
				
				/* 매칭되는 파일이 존재하지 않는다. 데이터 삭제 */
				long nID = m_oThumbnailDbHelper.getRecordIdByFilePath(a_strFilePath);
				if(nID >= 0) {
					m_oThumbnailDbHelper.deleteRecord(nID);
				}
				
				bRequestResult = true;
			}
		}
		
		return bRequestResult;
	}
	
	/*
	 * 썸네일 Multi Requset
	 * @param ThumbnailRequestType, 요청하는 썸네일 타입, ThumbnailRequestType를 참조한다.
	 * @param a_arrFilePathList, 파일의 경로 목록
	 * @return true(성공)/false(실패), 썸네일 캐시여부로 썸네일 생성여부가 결정되지 않는다. 
	 * 주의! 로딩 완료까지 시간이 오래 걸릴 수 있다.
	 * */
	public boolean requestThumbnail(int a_eRequestType, ArrayList<String> a_arrFilePathList) {
		boolean bRequestResult = false;
		
		if(m_oThumbnailDbHelper == null) {
			return false;
		}
			
		// The list must not be null. An empty list returns true without doing anything.
		int nListSize = a_arrFilePathList.size();
		for (int nIndex=0; nIndex < nListSize; nIndex++) {
			String strFilePath = a_arrFilePathList.get(nIndex);
			// Per-path results are ignored. True is returned whenever the helper exists.
			requestThumbnail(a_eRequestType, strFilePath);
		}
		
		bRequestResult = true;
		
		
		return bRequestResult;
	}

	/*
	 * 리스너를 등록한다.
	 * 하나의 리스너는 하나의 요청에 대해서만 처리한다.
	 * 같은 요청에 해서 리스너를 등록할 때마다 덮어 쓴다.
	 * 표지, 슬라이드 썸네일 등 상황에 따라 동일 액티비티에서 여러 리스너 등록이 가능하다.
	 * @param ThumbnailRequestType, 리스너 타입
	 * @param ThumbnailResultListener, 리스너 인터페이스에 대한 함수 호출
	 * */
	public void setThumbnailListener(int a_eRequestType, ThumbnailResultListener a_oListener) {
		if(m_oThumbnailQueueMgr == null) {
			return;
		}
		
		m_oThumbnailQueueMgr.setThumbnailListner(a_eRequestType, a_oListener);
	}
	
	/*
	 * 요청 타입의 Thumbnail Loading 취소 
	 * @param ThumbnailRequestType
	 * */
	public void cancel(int a_eRequestType) {
		if(m_oThumbnailQueueMgr == null) {
			return;
		}
		
		// Pending entries of this type are dropped first, then both loaders are asked to cancel.
		// Each loader acts only if its current request type matches.
		m_oThumbnailQueueMgr.emptyQueue(a_eRequestType);
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).cancelLoading(a_eRequestType);
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).cancelLoading(a_eRequestType);
	}
	
	/*
	 * 현재 Queue에 등록된 모든 요청 취소
	 * */
	public void cancelAll(int a_eCallerRequestType) {
		if(m_oThumbnailQueueMgr != null) {
			m_oThumbnailQueueMgr.emptyAllQueue();
		}
		
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).cancelAll(a_eCallerRequestType);
		m_oThumbnailQueueMgr.getLoader(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).cancelAll(a_eCallerRequestType);
	}

	/*
	 * Queue 우선순위를 설정한다.
	 * @param ThumbnailRequestType, 우선순위를 설정할 큐
	 * @param int, 우선순위 순위
	 * => 같은 우선순위 갖는 경우 FIFO 적용
	 * */
	public void setQueuePriority(int a_eRequestType, int a_nPriority) {
		if(m_oThumbnailQueueMgr == null) {
			return;
		}
		
		m_oThumbnailQueueMgr.setQueuePriority(a_eRequestType, a_nPriority);
	}
	
	/*
	 * 요청 Queue의 우선순위를 가져온다.
	 * @param ThumbnailRequestType, 우선순위 값을 설정할 요청
	 * @return int, 우선순위 값
	 * */
	public int getQueuePriority(int a_eRequestType) {
		if(m_oThumbnailQueueMgr == null) {
			return -1;
		}
		
		return m_oThumbnailQueueMgr.getQueuePriority(a_eRequestType);
	}
	
	public void changeQueueUseType(int a_eReqType, int a_eQueueUseType) {
		if(m_oThumbnailQueueMgr == null){
			return;
		}
		
		m_oThumbnailQueueMgr.changeQueueUseType(a_eReqType, a_eQueueUseType);
	}
	
	/*
	 * 현재 Queue에서 가장 낮은 우선순위 값을 가져온다.
	 * */
	public int getLowestPriorityValue() {
		if(m_oThumbnailQueueMgr == null) 
			return -1;
		
		return m_oThumbnailQueueMgr.getLowestPriorityValue();
	}
	
	/* 캐시파일의 정보를 파일 이동 후 적용한다.*/
	public boolean modifyThumbnailAfterMovingFile(String a_strOriFilePath, String a_strDestFilePath) {
		// Null or empty paths return false before any DB change.
		if(a_strOriFilePath == null || a_strOriFilePath.equals("")) {
			return false;
		}
		
		if(a_strDestFilePath == null || a_strDestFilePath.equals("")) {
			return false;
		}
		
		if(m_oThumbnailDbHelper == null) 
			return true;
		
		m_oThumbnailDbHelper.modifyThumbnailAfterMovingFile(a_strOriFilePath, a_strDestFilePath);
		
		return true;
	}
	
	/* 캐시파일의 정보를 파일 복사 후 적용한다.*/
	public boolean modifyThumbnailAfterCopyingFile(String a_strOriFilePath, String a_strDestFilePath) {
		if(a_strOriFilePath == null || a_strOriFilePath.equals("")) {
			return false;
		}
		
		if(a_strDestFilePath == null || a_strDestFilePath.equals("")) {
			return false;
		}
		
		if(m_oThumbnailDbHelper == null) 
			return true;
		
		m_oThumbnailDbHelper.modifyThumbnailAfterCopyingFile(a_strOriFilePath, a_strDestFilePath);
		
		return true;
	}
	
	/* 파일 삭제 후 생성된 캐쉬파일의 sql상에 존재하는 정보 및 캐쉬파일 전체를 삭제한다. */
	public boolean modifyThumbnailAfterDeletingFile(String a_strFilePath) {
		if(a_strFilePath == null || a_strFilePath.equals("")) {
			return false;
		}
		
		if(m_oThumbnailDbHelper == null) 
			return false;
		
		m_oThumbnailDbHelper.modifyThumbnailAfterDeletingFile(a_strFilePath);
		
		return true;
	}
}
