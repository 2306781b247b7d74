/*
 * Receives a broadcast asking to add an image to the scrapbook note, sizes the image to fit the
 * page, and hands it to SNoteModify to append to the scrapbook .snb file. onReceive checks the
 * intent and the shared scraping flag on SNote. If the scrapbook is the document currently open,
 * it is saved and closed first, and only then does processAddScrapbook run. getRealPathFromURI
 * resolves the image to a file path, copying the content into a temporary file when needed;
 * m_oScrapHandler later deletes that file and clears the flag. Every path that does not leave an
 * append pending clears the scraping flag itself, so later broadcasts are not refused.
 */
package com.privenex.note;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.snoteutil.config.ModifyConfig;
import com.privenex.snoteutil.modify.SNoteModify;
import com.privenex.snoteutil.snb.SnbFile;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SNoteScrapbookProbider extends BroadcastReceiver {
	
	private static final String SCRAPBOOK_FILE_NAME = "Scrapbook";
	private static final String SCRAPBOOK_ASSET_FILE_NAME = "Scrapbook";
	private static final String SCRAPBOOK_FILE_PATH = "/storage/sdcard0/S Note/";
	/**
	 * Multiplier from pixels to points; convertPxToPt truncates the product, so 801 px gives 600
	 * pt (600.75 cut down).
	 */
	private static final float RATIO_PXTOPT = 0.75f;
	private String m_sScrapFileName;
	
	private Context	m_oContext = null;
	private Intent	m_oIntent = null;
	private ProgressDialog m_oProgressDialog = null;
	private Handler m_oScrapHandler;
	
	/**
	 * Set per broadcast; only Image is ever assigned here, and processAddScrapbook adds data only
	 * for that value.
	 */
	private ReceivedActionMimeType m_eReceivedMimetype = ReceivedActionMimeType.Unsupported;
	private enum ReceivedActionMimeType { 
		Unsupported, Image, Text;
	}
	
	/**
	 * Target size in pixels, first taken from the Width and Height extras, then replaced in
	 * processAddScrapbook when the decoded image exceeds a page limit.
	 */
	private int m_nWidth;
	private int m_nHeight;
	private Uri m_oReceivedUri;
	private String m_szReceivedPath;
	/**
	 * Cache for getTempImagePath; once built, it is reused until getRealPathFromURI makes a new copy.
	 */
	private String m_sTempImagePath;
	
	public SNoteScrapbookProbider() {
		
		// The no-argument Handler binds to the looper of the thread that constructs this receiver
		// and is passed to appendScrapbookData. Whatever message arrives, the temporary copy is
		// deleted and the scraping flag cleared; what 8 also shows the failure toast.
		m_oScrapHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				
				File oFile = new File(getTempImagePath());
				oFile.delete();				
				SNote.getInstance().setScraping(false);
				switch (msg.what) {
				case 8:
					Toast.makeText(m_oContext, R.string.string_scrap_fail, Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		if (intent == null || context == null) {
			return;
		}
		
		// Kept in fields because, on the delayed save path, processAddScrapbook runs after
		// onReceive has returned.
		m_oIntent = intent;
		m_oContext = context;
		
		// 이미 스크랩북 처리중이면,
		if( SNote.getInstance().isScraping() == true ) {
			Toast.makeText( context, R.string.string_scrap_processing, Toast.LENGTH_LONG ).show();			
		}
		else {	
			// 스크래핑 상태를 설정한다 (true - 스크래핑 중)
			SNote.getInstance().setScraping( true );
		
		
			String szAction = m_oIntent.getAction();
			String szMimetype = m_oIntent.getType();
			m_sScrapFileName = SCRAPBOOK_FILE_NAME;
			
			boolean isSupportedIntent = false;		
			// Accepted only for the ADD_SCRAPBOOK action with an image MIME type, extras present
			// and no data URI, in which case the image comes from EXTRA_STREAM. Any other
			// combination leaves isSupportedIntent false, and the flag is cleared below.
			if( szAction.equals( "android.intent.action.ADD_SCRAPBOOK" ) == true && szMimetype != null && szMimetype.toLowerCase().contains( "image" ) ) {
				m_eReceivedMimetype = ReceivedActionMimeType.Image;
				m_oReceivedUri = m_oIntent.getData();
				
				Bundle oExtra = m_oIntent.getExtras();		
				if( oExtra != null )
				{
					if (m_oReceivedUri == null) {
						m_oReceivedUri = m_oIntent.getParcelableExtra(Intent.EXTRA_STREAM);					
						m_nWidth = oExtra.getInt("Width");
						m_nHeight = oExtra.getInt("Height");
						isSupportedIntent = true;
					}
				}
			}
			
			if(isSupportedIntent) {
				// 열려있는 문서가 스크랩북일경우 저장시키고 Write 상태 해지시킨다.
				String szOpenedDocument = UxInboundSaveHelper.getOpenDocumentName();
				String szScrapDocFileName = SCRAPBOOK_FILE_PATH + m_sScrapFileName + ".snb";
				
				// When the scrapbook file is the open document, it is saved and closed before
				// appending, so processAddScrapbook runs from the save-complete callback 300 ms
				// later. The flag stays set meanwhile, so a second broadcast only gets the
				// processing toast.
				if( (szOpenedDocument != null) && (szScrapDocFileName.compareTo(szOpenedDocument) == 0) ) {
					new Handler().postDelayed( new Runnable() {
						public void run() {
							final UxInboundSaveHelper oHelper = new UxInboundSaveHelper();
							oHelper.save( new UxInboundSaveHelper.OnSaveCompleteListener() {
								public void onSaveComplete() {
									oHelper.OnCloseDoc();
											
									// 스크랩북 추가
									processAddScrapbook();
								}
							} );
						}
					}, 300 );
				}
				else {
					// 스크랩북 추가
					processAddScrapbook();
				}				
			}
			else {
				SNote.getInstance().setScraping( false );
			}
		}
	}

	private void processAddScrapbook() {
		
		// 스크랩북 추가
		SNoteModify oModify = new SNoteModify();
		ModifyConfig oConfig = oModify.getConfig();		
		// Working directory in the app cache, handed to appendScrapbookData.
		String sTempDirectory = m_oContext.getCacheDir().getAbsolutePath() + "/unzip_temp/";
		oConfig.setUserTextArgType( ModifyConfig.E_STRARG_TYPE.eSTRARG_DATA );
		oConfig.setAssetName( SCRAPBOOK_ASSET_FILE_NAME + ".snb" );
		oModify.setConfig(oConfig);
		
		String strFilename = m_sScrapFileName;
		boolean bFavorite = false;
		
		// 데이터 추가
		SnbFile snbFile = new SnbFile();
		snbFile.setFavorite(bFavorite);
		
		boolean bAddData = false;
		if( m_eReceivedMimetype == ReceivedActionMimeType.Image ) {
			ArrayList<Pair<String, Rect>> arrImages = new ArrayList<Pair<String, Rect>>();
			// Gives a path under external storage or a temporary copy. On a null result decodeFile
			// fails and sets outWidth to -1, so nothing is added.
			m_szReceivedPath = getRealPathFromURI(Uri.parse(m_oReceivedUri.toString()));
			
			BitmapFactory.Options oOptions = new BitmapFactory.Options();
			// Reads only the dimensions into oOptions, without allocating the bitmap.
			oOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( m_szReceivedPath, oOptions );
			int nWidth = oOptions.outWidth;
			int nHeight = oOptions.outHeight;
						
			// Scaling keeps the aspect ratio: a 2000x1000 image wider than the width limit W gets
			// width W and height W*1000/2000, that is W/2. The width check runs second on the
			// height-fitted size, so both limits hold. If neither limit is exceeded, the sizes
			// from the intent extras are kept.
			if( nWidth > 0 && nHeight > 0 ) {
				if( nHeight > UDM.DOCUMENT_HEIGHT ) {
					m_nHeight = UDM.DOCUMENT_HEIGHT;
					m_nWidth = (UDM.DOCUMENT_HEIGHT * nWidth ) / nHeight;
					nWidth = m_nWidth;
					nHeight = m_nHeight;
				}
				
				if( nWidth > UDM.DOCUMENT_WIDTH ) {
					m_nWidth = UDM.DOCUMENT_WIDTH;
					m_nHeight = (UDM.DOCUMENT_WIDTH * nHeight ) / nWidth;
				}

				// Rect is in points, with left and top at 0 and right and bottom the scaled width
				// and height passed through convertPxToPt.
				arrImages.add(new Pair<String, Rect>( m_szReceivedPath, new Rect(0, 0, convertPxToPt(m_nWidth), convertPxToPt(m_nHeight))));	// l,t,r,b
				snbFile.AddData(arrImages, null, null, null, null, null, null, null);
				bAddData = true;
			}

		}
		
		if(bAddData) {
			// 파일 생성
			if( oModify.appendScrapbookData(m_oContext, sTempDirectory, strFilename, snbFile, m_oScrapHandler) != 1 ) {
				SNote.getInstance().setScraping( false );
			}					
		}
		else {
			SNote.getInstance().setScraping( false );
		}	
	}
	
	/**
	 * Sends a one-shot PendingIntent for ACTION_VIEW with type application/snb, the scrapbook file
	 * URI in EXTRA_STREAM and the index in the page_index extra. It then clears the scraping flag
	 * whether or not the send succeeded.
	 */
	public void startSNoteActivity(int a_nInsertPageIndex) {
		
		// SNote 처리후 SNote 자동으로 구동하기 위한 코드, PendingIntent 사용
		String FileName = SCRAPBOOK_FILE_PATH + m_sScrapFileName + ".snb";
		File file = new File(FileName);
		Uri oUri = Uri.fromFile(file);
		
		Intent oIntent = new Intent();
		oIntent.setAction( Intent.ACTION_VIEW );
		oIntent.setData( null );
		oIntent.setType( "application/snb" );
		oIntent.putExtra( Intent.EXTRA_STREAM, oUri );
		oIntent.putExtra( "scrapbook", true );
		oIntent.putExtra( "page_index", a_nInsertPageIndex );
		
		PendingIntent pi = PendingIntent.getActivity( m_oContext, 0, oIntent, PendingIntent.FLAG_ONE_SHOT );
		
		try {
			pi.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
		
		SNote.getInstance().setScraping( false );
	}
	
	/**
	 * Returns the URI's own path if it lies under external storage, else the MediaStore DATA
	 * column if that does, else a copy of the content stream in the external cache dir. Returns
	 * null when the query yields no cursor or no rows, or when copying fails.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		
		String szPath = contentUri.getPath();
		if (szPath != null) {
			if (isInExternalStorage(szPath)){
				return szPath;
			}
		}
			
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = m_oContext.getContentResolver().query(contentUri, proj, null, null, null);
		if(cursor==null){
			return null;
		}

		try{
			if(cursor != null && cursor.getCount() > 0){
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				szPath = cursor.getString(column_index);
				
				if (isInExternalStorage(szPath)){
					return szPath;
				}

				// 이미지를 복사한다.
				FileOutputStream fos = null;
				InputStream in = null;
				try{					
					m_szReceivedPath = szPath;
					m_sTempImagePath = null;
					File oFile = new File(getTempImagePath());
					fos = new FileOutputStream(oFile);
					in = m_oContext.getContentResolver().openInputStream(contentUri);
					
					int nRead = 0;
					// Copies in 1000-byte chunks until read returns -1; a zero-length read writes
					// nothing and the loop continues.
					while (nRead != -1){
						byte[] szBuffer = new byte[1000];
						nRead = in.read(szBuffer);
						if (nRead>0){
							fos.write(szBuffer, 0, nRead);
						}				
					}
					fos.flush();
					fos.close();
					in.close();
				}catch(Exception e){
					if (cursor != null) {
						cursor.close();
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					return null;
				}
				
				// The caller stores this in m_szReceivedPath, and m_oScrapHandler deletes this
				// same file when it handles a message.
				return getTempImagePath();
			}
		}catch(Exception e){
			e.printStackTrace();
			cursor.close();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Compares canonical paths so that symlinks and .. segments are resolved. Requiring the
	 * separator after the base rejects a sibling such as /base2/x.jpg for base /base. Any
	 * IOException counts as outside.
	 */
	private static boolean isInExternalStorage(String a_szPath) {
		try {
			String szBase = Environment.getExternalStorageDirectory().getCanonicalPath();
			String szCanonical = new File(a_szPath).getCanonicalPath();
			return szCanonical.equals(szBase) || szCanonical.startsWith(szBase + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String getTempImagePath(){
		
		// Built from the file name part of m_szReceivedPath at the first call after a reset; later
		// calls return the same path even if m_szReceivedPath changes.
		if (m_sTempImagePath == null){
			m_sTempImagePath = m_oContext.getExternalCacheDir().getAbsolutePath() + "/" + Utils.getFileNameWithExtFromPath(m_szReceivedPath);
		}
		return m_sTempImagePath;
	}

	// for snb control
	public int convertPxToPt(int a_px) {
		
		return (int)(a_px * RATIO_PXTOPT);
	}
}
