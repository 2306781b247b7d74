/*
 * Stand-in for the native document engine "snote" behind com.privenex.evengine.EvNative, which can't be
 * had: a Robolectric shadow (registered with shadows= in src/test/resources/robolectric.properties) that
 * answers the calls the app's flows wait on. It keeps one open document of one page at the screen size it
 * is given, answers init, open, new, draw, save, close and finalize with the engine's callbacks (posted to
 * the main looper, as the engine's timer would deliver them), runs the pre-open engine's open, save and
 * close the same way, and keeps the password lock of each note file. It renders nothing but a blank page.
 * The host has no /system/fonts, so the engine's list of system fonts is empty here.
 */
package libsnote;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.privenex.evengine.E;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Implements(className = "com.privenex.evengine.EvNative", isInAndroidSdk = false)
public class ShadowEvNative {
	/** Engine answers: success for open, save and close; -1 for a note file that isn't there. */
	static final int OK = 1, STORAGE_ERROR = -18, NO_FILE = -1;
	static final int ZOOM = 100, MIN_ZOOM = 50, MAX_ZOOM = 400;

	@RealObject Object realEngine;

	private static final Map<String, String> sLocks = new HashMap<String, String>();
	private static int sWidth, sHeight;
	private static String sDocPath;
	private static String sPreDocPath;

	@Resetter
	public static void reset() {
		synchronized (sLocks) {
			sLocks.clear();
		}
		sWidth = sHeight = 0;
		sDocPath = sPreDocPath = null;
	}

	@Implementation
	protected void MakeSystemFontFileNames() {
		setStatic("mSystemFontFilePaths", new String[0]);
	}

	// --- main engine ---
	@Implementation
	protected void IInitialize(int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nColorType, int nCacheSize, int nOption,
			int nViewMode, int nReserved) {
		sWidth = nWidth;
		sHeight = nHeight;
		post("OnInitComplete", 0);
	}

	@Implementation
	protected void IFinalize() {
		post("OnFinalizeComplete");
	}

	@Implementation
	protected void IOpen(String pszFilePath, int nWidth, int nHeight, int nOpenMode, int nLocale, int nOrientation, int nDpiX, int nDpiY,
			int nViewMode, int nZoom, int nPageIndex, int nTemplate, int nOption, String pszPassword, String pszTempPath, int nLoadMode,
			int nFileFormat, int nReserved, String pszBookmarkPath, String pszCoverPath, String pszExtraPath) {
		if (nWidth > 0 && nHeight > 0) {
			sWidth = nWidth;
			sHeight = nHeight;
		}
		load(pszFilePath);
	}

	@Implementation
	protected void IOpenEx(String pszFilePath, String pszPassword) {
		load(pszFilePath);
	}

	@Implementation
	protected void INewDocument(String pszFile, int nOpenMode, int nWidth, int nHeight, int nLocale, int nTemplate, int nFileFormat,
			String pszAuthor, String pszTitle) {
		post("OnNewDoc", OK);
		load(pszFile);
	}

	private void load(String path) {
		sDocPath = path;
		post("OnLoadComplete");
		draw();
	}

	/** EvCompInterfaceMsg hands over (landscape, width, height, 0, 0). */
	@Implementation
	protected void IChangeScreen(int bLandscape, int nWidth, int nHeight, int nUnused1, int nUnused2) {
		sWidth = nWidth;
		sHeight = nHeight;
		if (sDocPath != null)
			draw();
	}

	private void draw() {
		main().post(new Runnable() {
			@Override
			public void run() {
				if (sWidth > 0 && sHeight > 0) {
					Bitmap page = (Bitmap) call("GetBitmap", sWidth, sHeight);
					if (page != null && !page.isRecycled())
						page.eraseColor(Color.WHITE);
				}
				call("OnDrawBitmap", 0, 0, 0);
			}
		});
	}

	@Implementation
	protected void IClose() {
		sDocPath = null;
		post("OnCloseDoc");
	}

	@Implementation
	protected void ISaveDocument(String pszFile) {
		post("OnSaveDoc", save(sDocPath, pszFile));
	}

	@Implementation
	protected void ISaveDocumentTemp(String pszFile) {
		post("OnSaveDoc", save(sDocPath, pszFile));
	}

	@Implementation
	protected void IGetConfig(E.CONFIG_INFO oConfigInfo) {
		boolean open = sDocPath != null;
		oConfigInfo.nTotalPages = open ? 1 : 0;
		oConfigInfo.nCurPage = 0;
		oConfigInfo.nZoomRatio = open ? ZOOM : 0;
		oConfigInfo.nMinZoom = MIN_ZOOM;
		oConfigInfo.nMaxZoom = MAX_ZOOM;
		oConfigInfo.nFitToWidthZoomValue = ZOOM;
		oConfigInfo.nFitToHeightZoomValue = ZOOM;
	}

	@Implementation
	protected void IGetScreenPos(E.SCREEN_INFO oScreenInfo) {
		oScreenInfo.nX = 0;
		oScreenInfo.nY = 0;
		oScreenInfo.nWidth = sWidth;
		oScreenInfo.nHeight = sHeight;
	}

	@Implementation
	protected void IGetScrollInfo_Editor(E.SCROLLINFO_EDITOR oScrollInfo) {
		oScrollInfo.nCurPosX = 0;
		oScrollInfo.nCurPosY = 0;
		oScrollInfo.nWidth = sWidth;
		oScrollInfo.nHeight = sHeight;
	}

	// --- pre-open engine (headless open for thumbnails, export, page names) ---
	@Implementation
	protected void IPreOpen(String pszFilePath, int nWidth, int nHeight, int horizontalmode, int verticalmode, String pszPass) {
		preOpen(pszFilePath);
	}

	@Implementation
	protected void IPreOpenEx(String pszFilePath, String pszPass) {
		preOpen(pszFilePath);
	}

	@Implementation
	protected void IPreNew(String pszFilename, int nSetPageWidth, int nSetPageHeight, int nViewMode, int nFileFormat, String pszAuthor,
			int nThumbWidth, int nThumbHeight, String pszPass, String pszTemplatePath) {
		preOpen(pszFilename);
	}

	private void preOpen(String path) {
		sPreDocPath = path;
		post("OnPreOpen", OK);
	}

	@Implementation
	protected int IPreGetTotalPageCount() {
		return sPreDocPath != null ? 1 : 0;
	}

	@Implementation
	protected void IPreSave(String pszFile) {
		post("OnPreSaveDoc", save(sPreDocPath, pszFile));
	}

	@Implementation
	protected void IPreClose() {
		sPreDocPath = null;
		post("OnPreClose", OK);
	}

	// --- note file lock (SNB engine), kept per file ---
	@Implementation
	protected int ISetSNBLock(String sPath, String sPassword, String sNewPassword) {
		synchronized (sLocks) {
			String key = key(sPath);
			if (sLocks.containsKey(key) && !sLocks.get(key).equals(sPassword))
				return 0;
			sLocks.put(key, sNewPassword);
			return OK;
		}
	}

	@Implementation
	protected int ISetSNBUnlock(String sPath, String sPassword) {
		synchronized (sLocks) {
			if (ICheckSNBLock(sPath, sPassword) != OK)
				return 0;
			sLocks.remove(key(sPath));
			return OK;
		}
	}

	/** 1 when the note is locked with that password. */
	@Implementation
	protected int ICheckSNBLock(String sPath, String sPassword) {
		synchronized (sLocks) {
			String password = sLocks.get(key(sPath));
			return password != null && password.equals(sPassword) ? OK : 0;
		}
	}

	@Implementation
	protected int IGetSNBProperty(String strFileName, E.SNOTE_PROPERTY oProperty) {
		synchronized (sLocks) {
			oProperty.bLock = sLocks.containsKey(key(strFileName));
		}
		return new File(strFileName).isFile() ? 0 : NO_FILE;
	}

	// --- helpers ---
	private static String key(String path) {
		return new File(path).getAbsolutePath();
	}

	/** Writes the document to a_szTarget: a copy of the file it was opened from, or an empty note when there is none. */
	private static int save(String a_szSource, String a_szTarget) {
		File source = a_szSource != null ? new File(a_szSource) : null;
		File target = new File(a_szTarget);
		try {
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			if (source != null && source.isFile() && !source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
				try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
				}
			} else if (!target.exists()) {
				target.createNewFile();
			}
			return OK;
		} catch (IOException e) {
			return STORAGE_ERROR;
		}
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private void post(final String callback, final Object... args) {
		main().post(new Runnable() {
			@Override
			public void run() {
				call(callback, args);
			}
		});
	}

	/** Calls one of EvNative's engine callbacks, as the native side does by name. */
	private Object call(String name, Object... args) {
		for (Method m : realEngine.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(realEngine, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException)
						throw (RuntimeException) e.getCause();
					throw new IllegalStateException(name, e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(name, e);
				}
			}
		}
		throw new IllegalStateException("no engine callback " + name);
	}

	private void setStatic(String field, Object value) {
		try {
			Field f = realEngine.getClass().getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(field, e);
		}
	}
}
