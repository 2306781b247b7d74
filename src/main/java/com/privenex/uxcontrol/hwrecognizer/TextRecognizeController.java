/*
 * Wraps a native handwriting recognition engine as a singleton that is created on first use.
 * Stroke points go into one shared ink buffer through setData and endStroke. run() recognizes that
 * ink and reports the text and the last stroke count to the result listener, and dispose() then
 * clears the ink. The engine setting holds the active language, fixed extra languages and a
 * punctuation user set, and setEngineAttribute rebuilds all of it whenever the language changes.
 * Every engine call is guarded by whether the native library file exists, and the offered language
 * list is built once from engine languages, OS asset locales and per-model filters.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.cylazo.dhwr.DHWR;
import com.cylazo.madeleine.Language;
import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TextRecognizeController extends HWRecognizeController {

	private final String TAG = "TextRecognizeController";
	// static ----------------------------------------------------------
	private static TextRecognizeController mInstance = null;

	// ----------------------------------------------------------------
	// Value
	// ----------------------------------------------------------------
	int m_nLastStrokeCount;
	/**
	 * searchTextByTrueKnowledge appends the URI-encoded text directly after this prefix.
	 */
	private final String TRUEKNOWLEDGE_URL = "http://www.trueknowledge.com/q/?input=";
	/**
	 * Filled by the first getAvailableLanguageList call that has the library. It stays empty when
	 * the library is missing, and no shown code clears it afterwards.
	 */
	private ArrayList<AvailableLanguage> mAvailableLanguages = new ArrayList<AvailableLanguage>();
	/**
	 * Set only in the constructor. When it is false, mInk and mSetting stay null and every
	 * engine-facing method returns early or falls back.
	 */
	private boolean mHWLibExist = false;
	/**
	 * True while a user character set registered by setDHWRUserCharSet is held, so
	 * releaseDHWRUserCharSet calls FreeUserCharSet at most once per registration.
	 */
	private boolean mBSetUserChar = false;

	/**
	 * Stays null until setInputRect is called. insertTextToDocument scales its left and top by the
	 * zoom ratio.
	 */
	private RectF mInputBoundaries;

	// ----------------------------------------------------------------
	// Inner Value
	// ----------------------------------------------------------------
	private Language mCurrentLanguage;
	private DHWR.Setting mSetting;
	private DHWR.Ink mInk;

	// initialize
	private TextRecognizeController() {

		// When the file is absent, none of the native calls below run.
		File hwr_lib_file = new File("/system/lib/libdhwrex.so");
		if ( hwr_lib_file.exists() ) {
			mHWLibExist = true;
	
			// engine debug level parameter
			final byte[] p = new byte[8];
			// Only the first of the eight bytes is set, to 4 in debuggable builds and 0 otherwise,
			// before Create is called.
			if (SNote.getInstance().isDebuggable())
			{
				p[0] = 4;
				DHWR.SetParam(8, p);
			}
			else
			{
				p[0] = 0;
				DHWR.SetParam(8, p);
			}

			// A nonzero result is only logged: setup continues and mHWLibExist stays true.
			int nRet = DHWR.Create();
			if(nRet != 0)
			{
				CoLog.e(TAG, "DHWR Create:" + nRet);
			}
	
			DHWR.SetExternalLibraryPath("/system/lib/".toCharArray());
			DHWR.SetExternalResourcePath("/system/hdic/".toCharArray());
	
			mInk = new DHWR.Ink();
			mSetting = new DHWR.Setting();
			
			
			
			// Language codes are shared static fields, and an empty code never matches a non-empty
			// OS locale, so blanking a Chinese code hides that language. This must happen before
			// getSystemLanguage builds and caches the available list.
			if( IsChineseModel() ) {
				Language.TYPE_SIMPLFIED_CHINESE.code 	= "zh_CN";
				Language.TYPE_TRADITIONAL_CHINESE.code 	= "";	//Chinese - Simplified 과 Traditional Chinese 가 같이 들어가 있어서 필요없는 중국어는 막는다.
			}
			else if( isHongKongModel() ) {
				Language.TYPE_SIMPLFIED_CHINESE.code 	= "";	
				Language.TYPE_TRADITIONAL_CHINESE.code 	= "zh_TW";
			}
			else {
				Language.TYPE_SIMPLFIED_CHINESE.code 	= "";
				Language.TYPE_TRADITIONAL_CHINESE.code 	= "";
			}
			
			// 시스템 로케일에 따라서 해당 언어 HWR Engine을 설정한다. 
			setEngineAttribute( getSystemLanguage() );
		}
		else {
			mHWLibExist = false;
		}
	}

	/**
	 * Creates the controller, and with it the native engine, on the first call. Every later call
	 * returns that same instance.
	 */
	public static TextRecognizeController getInstance() {
		if( mInstance == null) {
			mInstance = new TextRecognizeController();
		}
		return mInstance;
	}


	@Override
	public void init() {
		super.init();
	}

	public void setData(PointF strokePoint)
	{
		if ( mHWLibExist )
		{
			// Float coordinates are cast to short, which drops fractions and wraps values outside
			// the short range.
			mInk.AddPoint((short) strokePoint.x, (short) strokePoint.y);
		}
	}

	public void endStroke()
	{
		if ( mHWLibExist )
		{
			mInk.EndStroke();
		}
	}

	public void setEngineAttribute(Language modes) {
		if ( mHWLibExist )
		{
			// Frees the set registered by the previous call before setDHWRUserCharSet registers it
			// again at the end of this method.
			releaseDHWRUserCharSet();

			mCurrentLanguage = modes;
			mSetting.ClearLanguage();
			mSetting.SetContinuity(true);
			mSetting.SetMode(1);
			mSetting.SetCandidateSize(10);

			// Cursive types get only the multi-line flag. Every other type also gets automatic
			// spacing.
			if ((mCurrentLanguage.type & DHWR.DTYPE_CURSIVE) == DHWR.DTYPE_CURSIVE)
			{
				mSetting.AddLanguage(mCurrentLanguage.lang, mCurrentLanguage.type | DHWR.DTYPE_MULTI_LINE);
			}
			else
			{	
				mSetting.AddLanguage(mCurrentLanguage.lang, mCurrentLanguage.type | DHWR.DTYPE_AUTO_SPACE | DHWR.DTYPE_MULTI_LINE);
			}


			if (modes == Language.TYPE_JAPANESE)
			{
				mSetting.AddLanguage(113, DHWR.DTYPE_NONE);
			}

			// additional recognition languages, except for engine languages 133 and 131
			if( modes.lang != 133 && modes.lang != 131 )
			{
				// Hebrew skips these two additions, but the Korean, Chinese and Hong Kong branches
				// below do not depend on this check.
				if(modes != Language.TYPE_HEBREW) {
					mSetting.AddLanguage(132, DHWR.DTYPE_NONE);
					mSetting.AddLanguage(131, DHWR.DTYPE_NONE);
				}
				
				if(modes == Language.TYPE_KOREAN || modes == Language.TYPE_SIMPLFIED_CHINESE || modes == Language.TYPE_TRADITIONAL_CHINESE)
				{
					mSetting.AddLanguage(0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE);
				}
				//HongKongChinese 추가 
				else if(modes == Language.TYPE_HONGKONG_CHINESE)
				{
					mSetting.AddLanguage(103, DHWR.DTYPE_NONE);
					mSetting.AddLanguage(107, DHWR.DTYPE_NONE);
					mSetting.AddLanguage(0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE);
				}
			}
			
			//hwr UserCharSet 
			setDHWRUserCharSet();
	
			// Applies the whole assembled setting, including the user character set, in one call.
			DHWR.SetAttribute(mSetting); 
		}
	}

	/**
	 * Returns null without the library and an empty string when Recognize returns nonzero.
	 * Otherwise it appends the first candidate of each block, with single spaces between the
	 * blocks of a line, and adds each line directly after the previous one; for example, one line
	 * with blocks "hello" and "world" gives "hello world".
	 */
	public String recognize()
	{
		String strOutPut = null;
		if( mHWLibExist )
		{
			strOutPut = "";
			DHWR.Result result = new DHWR.Result();
			short nReturn;
	
			// The engine's return value is narrowed to short before it is compared with zero.
			if ((nReturn = (short) DHWR.Recognize(mInk, result)) == 0)
			{
				int lCnt = result.size();
				for (int i = 0; i < lCnt; i++)
				{
					DHWR.Line line = result.get(i);
					final int wCnt = line.size();
					for (int j = 0; j < wCnt; j++)
					{
						final DHWR.Block word = line.get(j);
						strOutPut += word.candidates.get(0);
						if (j + 1 != wCnt)
						{
							strOutPut += " ";
						}
					}
				}
			}
		}
		return strOutPut;
	}

	public void setStrokeSize(int size)
	{
		// Kept only so that run() can report it alongside the next result.
		m_nLastStrokeCount = size;
	}

	/**
	 * The listener is called exactly once per run, receiving an empty string when the library is
	 * missing. The inherited mOnResultListener must therefore be set before run is called.
	 */
	@Override
	public void run() {
		if ( mHWLibExist )
		{
			String result = recognize();
			mOnResultListener.onTextRecognize(result, m_nLastStrokeCount);
		}
		else {
			mOnResultListener.onTextRecognize("", m_nLastStrokeCount);
		}
	}

	@Override
	public void dispose() {
		if ( mHWLibExist )
		{
			// Points accumulate in mInk across strokes, and this is the only place in the class
			// that empties it.
			mInk.Clear();
		}
	}

	public void searchTextByTrueKnowledge(String a_data) {
		Intent oIntent = new Intent(Intent.ACTION_VIEW);
		String strTrueKnowledgeURL = TRUEKNOWLEDGE_URL + Uri.encode(a_data);
		Uri uri = Uri.parse(strTrueKnowledgeURL);
		oIntent.setData(uri);

		// Opens the encoded query URL with a view intent started from the current viewer.
		SNote.getInstance().getCurrentViewer().startActivity(oIntent);
	}

	public void setInputRect(RectF a_inputRect) {
		mInputBoundaries = a_inputRect;
	}

	public void insertTextToDocument(String a_insertString) {
		// With a caret, the string goes straight to the caret position. Without one, a text box is
		// created first at the input rectangle's position.
		boolean bCaretStatus = CoCoreFunctionInterface.getInstance().getCaretStatus();

		if (!bCaretStatus) {
			int nInsertPosX = 0;
			int nInsertPosY = 0;

			EV.SNOTE_SET_ZOOM_EVENT zoomdata = ICoEngineInterface.getInterface().ISNoteGetZoomData();
			if (mInputBoundaries != null) {
				// nZoom is a percentage: with zoom 150 and a left edge of 40, the box x becomes 60
				// plus nXOrgPos.
				float fZoomRatio = (zoomdata.nZoom / 1.0f) / 100.0f;
				nInsertPosX = (int)(mInputBoundaries.left * fZoomRatio);
				nInsertPosY = (int)(mInputBoundaries.top * fZoomRatio);
				
				// A negative scaled Y is raised to 0 before the origin offset is added.
				if (nInsertPosY < 0) {
					nInsertPosY = 0;
				}
			}

			int nOffsetX = zoomdata.nXOrgPos;
			int nOffsetY = zoomdata.nYOrgPos;

			ICoEngineInterface.getInterface().IInsertTextBox(nInsertPosX + nOffsetX, nInsertPosY + nOffsetY);
		}

		CoCoreFunctionInterface.getInstance().insertRecognizedStr(a_insertString);
	}

	public void onLocaleChanged() {
		Utils.getCurrentLocaleType(SNote.getInstance().getResources());
	}

	public Language getCurrentLang() {
		return (mHWLibExist == true) ? mCurrentLanguage : null;
	}

	public String getCurrentLanguageName() {
		String strLanguage = null;
		if ( mHWLibExist )
		{
			TypedArray r = mContext.getResources().obtainTypedArray(R.array.hwr_lanuge_List);
			// The display name is looked up by the language's ordinal, so the string array must
			// list names in Language declaration order.
			strLanguage = r.getString(mCurrentLanguage.ordinal());
			r.recycle();
		}
		return strLanguage;
	}

	public List<String[]> getSupportLanguages() {
		return null;
	}

	/**
	 * Pairs an engine language with its display name. toString returns the name, which the
	 * comparator uses to sort.
	 */
	public class AvailableLanguage
	{
		public AvailableLanguage(Language language, String languageName)
		{
			this.language = language;
			this.languageName = languageName;
		}
		public Language language;
		public String languageName;

		@Override
		public String toString() {
			return languageName;
		}
	}

	/**
	 * Uses a Collator for the default locale, so names sort by locale collation rules rather than
	 * by raw character codes.
	 */
	private final Comparator<AvailableLanguage> customComparator = new Comparator<AvailableLanguage>() {
		private final Collator       collator = Collator.getInstance();

		@Override
		public int compare(AvailableLanguage object1, AvailableLanguage object2) {
			return collator.compare(object1.toString(), object2.toString());
		}
	};
	
	
	/**
	 * Returns the cached list when one exists. Otherwise it keeps the engine languages whose code
	 * equals, ignoring case, a non-empty OS asset locale, applies a per-model filter and sorts the
	 * result by name.
	 */
	public ArrayList<AvailableLanguage> getAvailableLanguageList()
	{
		if ( mHWLibExist == false )
			return mAvailableLanguages;
		else if (mAvailableLanguages != null && mAvailableLanguages.size() > 0)
			return mAvailableLanguages;

		String[] osLanguageList = mContext.getAssets().getLocales();

		final ArrayList<String> osLanguages = new ArrayList<String>();
		Arrays.sort(osLanguageList);
		
		// osLanguageList 정렬
		
		for (String osLanguage : osLanguageList)
		{
			// Empty locale entries are dropped, so the Chinese codes blanked in the constructor
			// can never match here.
			if(osLanguage.length() > 0){
				osLanguages.add(osLanguage);
			}
		}

		final ArrayList<Language> engineLanguages = new ArrayList<Language>();

		int nSize = Language.getSize();
		for(int i=0; i<nSize; i++)
		{
			engineLanguages.add( Language.get(i) );
		}
		
		TypedArray hwrLangArray = mContext.getResources().obtainTypedArray(R.array.hwr_lanuge_List);
		ArrayList<String> languageNameList = new ArrayList<String>();
		for(int i=0;i<hwrLangArray.length();i++)
		{
			languageNameList.add(hwrLangArray.getString(i));
		}
		hwrLangArray.recycle();

		mAvailableLanguages = new ArrayList<TextRecognizeController.AvailableLanguage>();

		int iSize = engineLanguages.size();
		for (int i=0; i< iSize; i++) {
			final Language availableLanguage = engineLanguages.get(i);

			for (String osLanguage : osLanguages) {
				// Add only OS available languages.
				if (!availableLanguage.code.toLowerCase().equals(osLanguage.toLowerCase()))
					continue;

				// US model: only a fixed subset of languages
				if( isAmericanModel() )
				{
					if(availableLanguage == Language.TYPE_ENGLISH
					|| availableLanguage == Language.TYPE_GERMAN
					|| availableLanguage == Language.TYPE_FRENCH
					|| availableLanguage == Language.TYPE_ITALIAN
					|| availableLanguage == Language.TYPE_SPANISH
					|| availableLanguage == Language.TYPE_KOREAN  ) {
						// The name is taken at the same index i as Language.get(i), so the name
						// array and the engine language order must line up.
						mAvailableLanguages.add(new AvailableLanguage(availableLanguage, languageNameList.get(i)));
					}
				}
				else if( isJapaneseModel() ) {
					if(availableLanguage == Language.TYPE_KOREAN
					|| availableLanguage == Language.TYPE_JAPANESE
					|| availableLanguage == Language.TYPE_ENGLISH)
					{
						mAvailableLanguages.add(new AvailableLanguage(availableLanguage, languageNameList.get(i)));
					}
				}
				else if( IsChineseModel() || isHongKongModel() ) {
					// Chinese and Hong Kong models keep every language that matches a locale.
					mAvailableLanguages.add(new AvailableLanguage(availableLanguage, languageNameList.get(i)));
				}
				else {
					// other models: no Chinese or Japanese
					if( availableLanguage != Language.TYPE_SIMPLFIED_CHINESE 
					&& availableLanguage != Language.TYPE_TRADITIONAL_CHINESE
					&& availableLanguage != Language.TYPE_HONGKONG_CHINESE
					&& availableLanguage != Language.TYPE_JAPANESE
					) {
						mAvailableLanguages.add(new AvailableLanguage(availableLanguage, languageNameList.get(i)));
					}
				}
			}
		}
		
		// The display-name sort alone sets the returned order.
		Collections.sort(mAvailableLanguages, customComparator);

		return mAvailableLanguages;
	}

	/**
	 * Matches the first two letters of each available code against the system locale's language
	 * and falls back to English when nothing matches. Calling it also builds or reuses the cached
	 * available list.
	 */
	public Language getSystemLanguage() {
		final Locale systemLocale = mContext.getResources().getConfiguration().locale;
		final ArrayList<TextRecognizeController.AvailableLanguage> engineLanguageList = getAvailableLanguageList();
		final ArrayList<Language> candidateLang = new ArrayList<Language>();

		for (int i=0; i<engineLanguageList.size(); i++)
		{
			// 지원하는 언어에 대해서 언어리스트로부터 앞 2자리를 자른다.
			String strCode = engineLanguageList.get(i).language.code;
			// Skips codes that are too short to compare, such as the blanked Chinese codes.
			if (strCode == null || strCode.length() < 2)
			{
				continue;
			}
			strCode = strCode.substring(0, 2);
			// 시스템 로케일과 동일한 언어만 찾는다.
			if (strCode.equalsIgnoreCase(systemLocale.getLanguage()))
			{
				candidateLang.add(engineLanguageList.get(i).language);
			}
		}
		if (candidateLang.size() == 0)
		{
			// 시스템 로케일과 맞는 HWR 언어가 없다면 영어 설정
			return Language.TYPE_ENGLISH;
		}
		else if (candidateLang.size() == 1)
		{
			// 해당 로케일과 동일한 언어가 하나밖에 없으면 이 언어로 설정
			return candidateLang.get(0);
		}
		else
		{
			// 해당 로케일과 동일하게 맞는 언어가 여러개일 경우, Locale이 완전히 일치 하는것을 선택 (ex. zh-TW == zh-TW)
			for (Language hLang : candidateLang)
			{
				// Locale.toString() uses an underscore, so a system locale of zh_TW picks the
				// language whose code is "zh_TW" over the one coded "zh_CN".
				if (hLang.code.equalsIgnoreCase(systemLocale.toString()))
				{
					return hLang;
				}
			}
		}
		return Language.TYPE_ENGLISH;
	}
	
	public boolean isAmericanModel() {
		
		// True only for one exact model string, compared ignoring case.
		return (android.os.Build.MODEL.equalsIgnoreCase("SAMSUNG-SGH-I717")) ? true : false;
	}	
	
	public boolean isJapaneseModel() {
		
		return (android.os.Build.MODEL.equalsIgnoreCase("SC-05D")) ? true : false;
	}
	
	public boolean isHongKongModel() {
		
		// Reads a system property and returns true for any of four sales codes.
		String salesCode = android.os.SystemProperties.get("ro.csc.sales_code");
		
		if ((salesCode != null) && (("TGY".equals(salesCode)) || ("BRI".equals(salesCode)) || ("CWT".equals(salesCode)) || ("TWM".equals(salesCode)))) {
			return true;
		}
			
		return false;
	}
	
	
	/**
	 * Static, because it checks only the device model against three fixed strings.
	 */
	public static boolean IsChineseModel() {
		String strModelName = android.os.Build.MODEL;
		
		if( strModelName.equalsIgnoreCase("GT-I9228") || 
			strModelName.equalsIgnoreCase("GT-I9220") ||
			strModelName.equalsIgnoreCase("SCH-i889")) {
			return true;
		}
		
		return false;
	}
	
	
	public void setEnglishOnlyMode(boolean bOnlyEnglishMode) {
		// The English-only mode leaves mCurrentLanguage unchanged, so passing false restores the
		// full setting for the stored language through setEngineAttribute.
		if (bOnlyEnglishMode == true) {
			// 영어 전용 인식 모드.

			if ( mHWLibExist )
			{
				mSetting.ClearLanguage();
	
				// Same character set as setDHWRUserCharSet. This path calls SetAttribute itself.
				final String strCustomUserCharSet = "!@#$%&*-+=:;,?";
	
				mSetting.SetUserCharSet(strCustomUserCharSet.toCharArray());
				mSetting.AddLanguage(Language.TYPE_ENGLISH.lang, Language.TYPE_ENGLISH.type | DHWR.DTYPE_AUTO_SPACE | DHWR.DTYPE_MULTI_LINE);
				DHWR.SetAttribute(mSetting);
			}
		} 
		else {
			// 현재 로캘리에 맞는 인식 언어 .
			setEngineAttribute(mCurrentLanguage);
		}
	}
	
	private boolean setDHWRUserCharSet() {
		boolean bUserCharSetSettingSuccess = false;
		if (mSetting != null) {
			String strCustomUserCharSet = "!@#$%&*-+=:;,?";

			// SetUserCharSet returns zero on success, and only then is the set recorded as held.
			if (mSetting.SetUserCharSet(strCustomUserCharSet.toCharArray()) == 0) {
				mBSetUserChar = true;
			} else {
				mBSetUserChar = false;
			}

			bUserCharSetSettingSuccess = mBSetUserChar;
		}
		// Returns false when mSetting is null or registration fails.
		return bUserCharSetSettingSuccess;
	}

	private void releaseDHWRUserCharSet() {
		// Does nothing when no set is recorded as held, so calling it twice in a row is harmless.
		if (mBSetUserChar) {
			DHWR.FreeUserCharSet();
			mBSetUserChar = false;
		}
	}
}
