/*
 * Stand-in for the native document engine "snote" behind com.privenex.evengine.EvNative, which can't be
 * had: a Robolectric shadow (registered with shadows= in src/test/resources/robolectric.properties) that
 * answers the calls the app's flows wait on. It keeps the open document as a list of pages (1-based, each
 * with its name, tags, favourite flag, background and typed text) at the screen size it is given, and answers init,
 * open, new, draw, page moves and edits, searches, thumbnails, video objects, page images for animations and print mode,
 * PDF export (a plain PDF of blank pages), save, close and finalize with the engine's callbacks (posted
 * to the main looper one per turn, as the engine's timer delivers them). A saved note
 * keeps its pages for this run, so it reopens with them; the pre-open engine opens, saves and closes the
 * same way. The password lock of each note file is kept too. It renders nothing but blank pages. The host
 * has no /system/fonts, so the engine's list of system font files is empty here and it offers one face,
 * the platform's default (Roboto). Robolectric runs no resetter of a project shadow, so the state starts
 * afresh with each new application. A page's typed text lives in text boxes with a caret, with copy, cut and
 * paste of text; the note screen's text search and each note's template type are answered too. It keeps the zoom and
 * the screen's place on the page that the note screen sets, each page's pen drawing that the note screen hands over,
 * and puts the date mark that the note screen gives for a new template page in a text box at its top.
 */
package libsnote;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@Implements(className = "com.privenex.evengine.EvNative", isInAndroidSdk = false)
public class ShadowEvNative {
	/** Engine answers: success for open, save and close; -1 for a note file that isn't there. */
	static final int OK = 1, STORAGE_ERROR = -18, NO_FILE = -1;
	/** The draw callbacks after a zoom (the page info shows the ratio and the scroll bars) and after a move (the scroll bars). */
	static final int ZOOMED = 14, MOVED = 2;
	/** The document size UDM gives. */
	static final int PAGE_WIDTH = 760, PAGE_HEIGHT = 1000;
	static final String DEFAULT_FACE = "Roboto";
	/** The plain one-page note (the app's own asset), which a note saved with no file to start from is written as. */
	static final String PLAIN_NOTE = "templates/note.snb";

	@RealObject Object realEngine;

	/** A page of a note. */
	static class Page {
		String name;
		boolean favorite;
		int background;
		String text = "";
		/** The page's foreground drawing (PNG), as the note screen hands it over. */
		byte[] foreground;
		final List<String> tags = new ArrayList<String>();
		final List<TextBox> boxes = new ArrayList<TextBox>();

		Page copy() {
			Page p = new Page();
			p.name = name;
			p.favorite = favorite;
			p.background = background;
			p.text = text;
			p.foreground = foreground;
			p.tags.addAll(tags);
			for (TextBox b : boxes)
				p.boxes.add(b.copy());
			return p;
		}
	}

	/** A picture placed on a page (a video object is a picture that carries its video file), or a shape (its number, no image). */
	static class Picture {
		int id, page, width, height, shape;
		byte[] image;
		String linkText, link;
		String video;
	}

	/** A note's pages and the current one (1-based), its pictures and the selected one. */
	static class Doc {
		final List<Page> pages = new ArrayList<Page>();
		final List<Picture> pictures = new ArrayList<Picture>();
		int current = 1;
		int selected = -1;
		int nextId = 1;
		boolean modified;
		/** The note's template type (a TemplateType ordinal), kept in its file. */
		int template;
		/** Named values of template boxes; these notes hold no boxes, so the note keeps one set. */
		final Map<String, String> values = new HashMap<String, String>();

		Doc copy() {
			Doc d = new Doc();
			for (Page p : pages)
				d.pages.add(p.copy());
			d.pictures.addAll(pictures);
			d.nextId = nextId;
			d.values.putAll(values);
			return d;
		}

		Picture picture(int id) {
			for (Picture p : pictures)
				if (p.id == id)
					return p;
			return null;
		}

		Page page(int n) {
			return n >= 1 && n <= pages.size() ? pages.get(n - 1) : null;
		}

		/** The numbers of the pages found by kind 0, carrying the tag, or 1, favourite; other kinds find none. */
		int[] pagesWith(int kind, String tag) {
			List<Integer> found = new ArrayList<Integer>();
			for (int n = 1; n <= pages.size(); n++)
				if ((kind == 0 && page(n).tags.contains(tag)) || (kind == 1 && page(n).favorite))
					found.add(n);
			int[] numbers = new int[found.size()];
			for (int i = 0; i < numbers.length; i++)
				numbers[i] = found.get(i);
			return numbers;
		}
	}

	/** A page's typed text holds the word: as given when the case counts, else in any case. */
	static boolean holds(String text, String word, boolean matchCase) {
		return matchCase ? text.contains(word) : text.toLowerCase().contains(word.toLowerCase());
	}

	private static final Map<String, String> sLocks = new HashMap<String, String>();
	private static final Map<String, Doc> sSaved = new HashMap<String, Doc>();
	private static int sWidth, sHeight;
	/** The open note's zoom and the screen's place on its page at that zoom (from the page's top left). */
	private static int sZoom = 100, sX, sY;
	/** The screen is landscape, as the note screen hands it over when it opens a note or its screen changes. */
	private static boolean sLandscape;
	private static String sDocPath;
	private static Doc sDoc;
	private static String sPreDocPath;
	private static Doc sPreDoc;

	private static Object sApplication;

	/** A new application (a new run of the app, as each test is) starts the engine afresh. */
	private static void forApplication() {
		Object application = ActivityThread.currentApplication();
		if (application != sApplication) {
			reset();
			sApplication = application;
		}
	}

	@Resetter
	public static void reset() {
		synchronized (sLocks) {
			sLocks.clear();
		}
		sSaved.clear();
		sWidth = sHeight = sX = sY = 0;
		sZoom = 100;
		sLandscape = false;
		sDocPath = sPreDocPath = null;
		sDoc = sPreDoc = null;
		sScrap = null;
		sCaretBox = null;
		sFontName = DEFAULT_FACE;
		sFontSize = 16;
		sFontColor = 0xFF000000;
		synchronized (sTasks) {
			sTasks.clear();
		}
	}

	@Implementation
	protected void MakeSystemFontFileNames() {
		forApplication();
		setStatic("mSystemFontFilePaths", new String[0]);
	}

	// --- main engine ---
	@Implementation
	protected void IInitialize(int nWidth, int nHeight, int nDpiX, int nDpiY, int nLocale, int nColorType, int nCacheSize, int nOption,
			int nViewMode, int nReserved) {
		forApplication();
		sWidth = nWidth;
		sHeight = nHeight;
		post("OnInitComplete", 0);
	}

	@Implementation
	protected void IFinalize() {
		forApplication();
		post("OnFinalizeComplete");
	}

	@Implementation
	protected void IOpen(String pszFilePath, int nWidth, int nHeight, int nOpenMode, int nLocale, int nOrientation, int nDpiX, int nDpiY,
			int nViewMode, int nZoom, int nPageIndex, int nTemplate, int nOption, String pszPassword, String pszTempPath, int nLoadMode,
			int nFileFormat, int nReserved, String pszBookmarkPath, String pszCoverPath, String pszExtraPath) {
		forApplication();
		if (nWidth > 0 && nHeight > 0) {
			sWidth = nWidth;
			sHeight = nHeight;
		}
		sLandscape = nOption != 0; // the landscape flag comes in this slot
		load(pszFilePath);
		// EvCompInterfaceMsg hands the start page over in this slot: a page number as the searches give it, 0 for the first.
		sDoc.current = Math.max(1, Math.min(nDpiX, sDoc.pages.size()));
		// and in these the new-note flag and the template type, which a new note takes; a note file keeps its own
		if (nLoadMode != 0) {
			sDoc.template = nFileFormat;
			dateMark(sDoc.page(1));
		}
	}

	@Implementation
	protected void IOpenEx(String pszFilePath, String pszPassword) {
		forApplication();
		load(pszFilePath);
	}

	@Implementation
	protected void INewDocument(String pszFile, int nOpenMode, int nWidth, int nHeight, int nLocale, int nTemplate, int nFileFormat,
			String pszAuthor, String pszTitle) {
		forApplication();
		post("OnNewDoc", OK);
		load(pszFile);
	}

	private void load(String path) {
		sDocPath = path;
		sDoc = open(path);
		sDoc.template = template(path);
		sZoom = fit();
		sX = sY = 0;
		post("OnLoadComplete");
		draw();
	}

	/** The pages a note was last saved with in this run, or one blank page. */
	private static Doc open(String path) {
		Doc saved = path != null ? sSaved.get(key(path)) : null;
		if (saved != null)
			return saved.copy();
		Doc doc = new Doc();
		doc.pages.add(new Page());
		return doc;
	}

	/** EvCompInterfaceMsg hands over (landscape, width, height, 0, 0). */
	@Implementation
	protected void IChangeScreen(int bLandscape, int nWidth, int nHeight, int nUnused1, int nUnused2) {
		forApplication();
		sWidth = nWidth;
		sHeight = nHeight;
		sLandscape = bLandscape != 0;
		place(sZoom, sX, sY);
		if (sDocPath != null)
			draw();
	}

	private void draw() {
		draw(0);
	}

	private void draw(final int callId) {
		engine(new Runnable() {
			@Override
			public void run() {
				if (sWidth > 0 && sHeight > 0)
					blank((Bitmap) call("GetBitmap", sWidth, sHeight));
				call("OnDrawBitmap", callId, 0, 0);
			}
		});
	}

	@Implementation
	protected void IClose() {
		forApplication();
		sDocPath = null;
		sDoc = null;
		post("OnCloseDoc");
	}

	@Implementation
	protected void ISaveDocument(String pszFile) {
		forApplication();
		post("OnSaveDoc", save(sDocPath, sDoc, pszFile));
		IClose(); // the saving that quits: the engine closes the note it saved
	}

	/** A note saved to a note file goes on as that file (a renamed note's old file then goes). */
	@Implementation
	protected void ISaveDocumentTemp(String pszFile) {
		forApplication();
		int nResult = save(sDocPath, sDoc, pszFile);
		if (nResult == OK && !pszFile.toLowerCase().endsWith(".pdf"))
			sDocPath = pszFile;
		post("OnSaveDoc", nResult);
	}

	/** A note is modified by its edits or, as the engine asks the note screen, by a drawing not yet handed over. */
	@Implementation
	protected boolean IDocumentModified() {
		forApplication();
		return sDoc != null && (sDoc.modified || (Boolean) call("IsForegroundDrawing"));
	}

	/** The note screen's drawing handed over as the page's foreground (insert type 2, 1-based page), as insertForegroundImage gives it. */
	@Implementation
	protected void IRawImageInsert(byte[] data, int nWidth, int nHeight, int nInsertType, int nObjType, int nPage, boolean bMaster,
			String pszVideoFile) {
		forApplication();
		Page page = sDoc != null && nInsertType == 2 ? sDoc.page(nPage) : null;
		if (page != null) {
			page.foreground = data;
			sDoc.modified = true;
		}
	}

	/** The page's foreground drawing, or null when it has none. */
	@Implementation
	protected byte[] IGetForegroundImage(int nPageIndex) {
		forApplication();
		Page page = sDoc != null ? sDoc.page(nPageIndex) : null;
		return page != null ? page.foreground : null;
	}

	@Implementation
	protected void IGetConfig(E.CONFIG_INFO oConfigInfo) {
		forApplication();
		boolean open = sDoc != null;
		oConfigInfo.nTotalPages = open ? sDoc.pages.size() : 0;
		oConfigInfo.nCurPage = open ? sDoc.current : 0;
		oConfigInfo.nZoomRatio = open ? sZoom : 0;
		oConfigInfo.nMinZoom = fit();
		oConfigInfo.nMaxZoom = 4 * fit();
		oConfigInfo.nFitToWidthZoomValue = fit();
		oConfigInfo.nFitToHeightZoomValue = fit();
	}

	/** The screen's place on the page and the page's size at the zoom. */
	@Implementation
	protected void IGetScreenPos(E.SCREEN_INFO oScreenInfo) {
		forApplication();
		oScreenInfo.nX = sX;
		oScreenInfo.nY = sY;
		oScreenInfo.nWidth = zoomed(sWidth);
		oScreenInfo.nHeight = zoomed(sHeight);
	}

	@Implementation
	protected void IGetScrollInfo_Editor(E.SCROLLINFO_EDITOR oScrollInfo) {
		forApplication();
		oScrollInfo.nCurPosX = sX;
		oScrollInfo.nCurPosY = sY;
		oScrollInfo.nWidth = zoomed(sWidth);
		oScrollInfo.nHeight = zoomed(sHeight);
	}

	/** The zoom and the page's top left on the screen (0 or less), as ISNoteSetZoomPos takes them. */
	@Implementation
	protected void ISNoteGetZoomPos(E.SNOTE_SET_ZOOM_EVENT oZoomEvent) {
		forApplication();
		oZoomEvent.nZoom = sZoom;
		oZoomEvent.nXOrgPos = -sX;
		oZoomEvent.nYOrgPos = -sY;
	}

	/**
	 * EvCompInterfaceMsg hands over (type, zoom, 0, 0, 0, 0, key, step, centre given, centre x, y): the page grows or
	 * shrinks to the zoom about that point of the screen (else its middle), which stays in place.
	 */
	@Implementation
	protected void ISetZoom(int nType, int nZoom, int nSx, int nSy, int nEx, int nEy, int nKey, int bStep, int bCentre,
			int nCentreX, int nCentreY) {
		forApplication();
		int x = bCentre != 0 ? nCentreX : sWidth / 2, y = bCentre != 0 ? nCentreY : sHeight / 2;
		int zoom = kept(nZoom);
		zoomTo(zoom, (sX + x) * zoom / sZoom - x, (sY + y) * zoom / sZoom - y);
	}

	/** The zoom and the page's top left on the screen (0 or less), as the note screen's canvas and minimap give them. */
	@Implementation
	protected void ISNoteSetZoomPos(int nZoom, int nXOrgPos, int nYOrgPos) {
		forApplication();
		zoomTo(nZoom, -nXOrgPos, -nYOrgPos);
	}

	/**
	 * EvCompInterfaceMsg hands over (direction 0 up, 1 down, 2 left, 3 right, step, 0, 0, key): the screen moves on the page by
	 * the step, kept on it as the zoom's place is; left at the page's left edge and right at its right edge go on to the
	 * previous and the next page, at its other edge, which the move's redraw reports. Other commands are not kept.
	 */
	@Implementation
	protected void IScroll(int nDirection, int nStep, int nOffsetX, int nOffsetY, int nKey) {
		forApplication();
		if (sDoc == null || nDirection > 3)
			return;
		int edge = zoomed(sWidth) - sWidth, x = sX + (nDirection == 2 ? -nStep : nDirection == 3 ? nStep : 0);
		if (x < 0 && sX <= 0 && sDoc.current > 1) {
			sDoc.current--;
			x = edge;
		} else if (x > edge && sX >= edge && sDoc.current < sDoc.pages.size()) {
			sDoc.current++;
			x = 0;
		}
		zoomTo(sZoom, x, sY + (nDirection == 0 ? -nStep : nDirection == 1 ? nStep : 0));
	}

	/**
	 * The least zoom, which fits the page to the screen (the page is the screen's size at it): 160 in landscape, else 100,
	 * as UxSurfaceView's fit to width sets it. The most is four times it.
	 */
	private static int fit() {
		return sLandscape ? 160 : 100;
	}

	/** Places the screen on the page at the zoom, then draws the page. */
	private void zoomTo(int zoom, int x, int y) {
		if (sDoc == null)
			return;
		int oldZoom = sZoom;
		place(zoom, x, y);
		draw(sZoom != oldZoom ? ZOOMED : MOVED);
	}

	/** Keeps the zoom between the least and the most and the screen on the page. */
	private static void place(int zoom, int x, int y) {
		sZoom = kept(zoom);
		sX = Math.max(0, Math.min(x, zoomed(sWidth) - sWidth));
		sY = Math.max(0, Math.min(y, zoomed(sHeight) - sHeight));
	}

	/** The zoom between the least and the most. */
	private static int kept(int zoom) {
		return Math.max(fit(), Math.min(4 * fit(), zoom));
	}

	/** A length of the screen as the page's length at the zoom (the page is the screen's size at the fit). */
	private static int zoomed(int length) {
		return length * sZoom / fit();
	}

	// --- pages (1-based, as EvCompInterfaceMsg hands them over) ---
	/** 6 goes to page num, 3 to the next page, 1 to the previous one. */
	@Implementation
	protected void IMovePage(int nMoveType, int num) {
		forApplication();
		if (sDoc == null)
			return;
		int page = nMoveType == 6 ? num : nMoveType == 3 ? sDoc.current + 1 : nMoveType == 1 ? sDoc.current - 1 : sDoc.current;
		int error = page >= 1 && page <= sDoc.pages.size() ? 0 : -1;
		if (error == 0)
			sDoc.current = page;
		post("OnPageMove", sDoc.current, sDoc.pages.size(), error);
		draw();
	}

	/** A page of the note's template after page n, which becomes the current one. */
	@Implementation
	protected void ISNotePageInsert(int nPageIndex) {
		forApplication();
		insertPage(nPageIndex + 1, new Page());
		if (sDoc != null)
			dateMark(sDoc.page(sDoc.current));
	}

	/** A new template page's date mark, as the engine asks the note screen for it (string 7), in a text box at its top; none when the answer is empty. */
	private void dateMark(Page page) {
		String mark = (String) call("OnGetResStringID", 7);
		if (mark != null && !mark.isEmpty()) {
			TextBox box = new TextBox();
			page.boxes.add(0, box);
			edit(page, box, 0, 0, mark);
		}
	}

	@Implementation
	protected void ISNotePageInsertExt(int pageIndex) {
		forApplication();
		insertPage(pageIndex + 1, new Page());
	}

	/** A new page at position dst, a copy of page src (its name, background, tags and favourite flag). */
	@Implementation
	protected void ISNotePageDuplicate(int dstIndex, int srcIndex) {
		forApplication();
		if (sDoc != null && sDoc.page(srcIndex) != null)
			insertPage(dstIndex, sDoc.page(srcIndex).copy());
	}

	private void insertPage(int position, Page page) {
		if (sDoc == null)
			return;
		position = Math.max(1, Math.min(position, sDoc.pages.size() + 1));
		sDoc.pages.add(position - 1, page);
		sDoc.current = position;
		pagesChanged();
	}

	/** Deletes pages first..last; a note keeps at least one page. */
	@Implementation
	protected void ISNotePageDelete(int nFirst, int nLast) {
		forApplication();
		if (sDoc == null)
			return;
		for (int n = Math.min(nLast, sDoc.pages.size()); n >= Math.max(nFirst, 1) && sDoc.pages.size() > 1; n--)
			sDoc.pages.remove(n - 1);
		sDoc.current = Math.min(sDoc.current, sDoc.pages.size());
		pagesChanged();
	}

	/** Moves pages first..last so that they start at position dst. */
	@Implementation
	protected void ISNotePageMove(int nDst, int nFirst, int nLast) {
		forApplication();
		if (sDoc == null || sDoc.page(nFirst) == null || sDoc.page(nLast) == null || nFirst > nLast)
			return;
		List<Page> moved = new ArrayList<Page>(sDoc.pages.subList(nFirst - 1, nLast));
		sDoc.pages.removeAll(moved);
		int at = Math.max(0, Math.min(nDst - 1, sDoc.pages.size()));
		sDoc.pages.addAll(at, moved);
		pagesChanged();
	}

	private void pagesChanged() {
		sDoc.modified = true;
		post("OnSNotePageChange");
		draw();
	}

	@Implementation
	protected void ISetPageTagString(String strTag, int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		if (p != null && strTag != null && !p.tags.contains(strTag)) {
			p.tags.add(strTag);
			sDoc.modified = true;
		}
	}

	@Implementation
	protected int IGetPageTagStringCount(int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		return p != null ? p.tags.size() : 0;
	}

	/** EvCompInterfaceMsg hands over (index, page). */
	@Implementation
	protected String IGetPageTagString(int nIndex, int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		return p != null && nIndex >= 0 && nIndex < p.tags.size() ? p.tags.get(nIndex) : null;
	}

	/** Deletes tag nIndex of the current page. */
	@Implementation
	protected void IDeletePageTagString(int nIndex) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(sDoc.current) : null;
		if (p != null && nIndex >= 0 && nIndex < p.tags.size()) {
			p.tags.remove(nIndex);
			sDoc.modified = true;
		}
	}

	@Implementation
	protected void ISetSNoteFavorite(boolean bFavorite, int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		if (p != null) {
			p.favorite = bFavorite;
			sDoc.modified = true;
		}
	}

	@Implementation
	protected boolean IGetSNoteFavorite() {
		forApplication();
		return sDoc != null && sDoc.page(sDoc.current).favorite;
	}

	@Implementation
	protected boolean IIsFavoritePage(int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		return p != null && p.favorite;
	}

	@Implementation
	protected void ISNoteSetPageName(int nPage, String pageName) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		if (p != null)
			p.name = pageName;
	}

	@Implementation
	protected String ISNoteGetPageNameByNumber(int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		return p != null ? p.name : null;
	}

	@Implementation
	protected int ISNoteGetPageNumberByName(String strName) {
		forApplication();
		return numberOf(sDoc, strName);
	}

	private static int numberOf(Doc doc, String name) {
		for (int n = 1; doc != null && n <= doc.pages.size(); n++)
			if (name != null && name.equals(doc.page(n).name))
				return n;
		return -1;
	}

	/** Search kind 0: the pages carrying that tag; 1: the favourite pages; others find nothing. */
	@Implementation
	protected void ISNoteSearchObject(String pszFind, int nObjType, int nSearchMode) {
		forApplication();
		int[] pages = sDoc != null ? sDoc.pagesWith(nSearchMode, pszFind) : new int[0];
		// Kinds 2 (objects of a type) and 3 (objects by value name) answer on their own callbacks;
		// these notes hold no template objects, so they find none.
		if (nSearchMode == 2)
			post("OnSNoteObjectTypeSearch", nSearchMode, new int[0], new int[0]);
		else if (nSearchMode == 3)
			post("OnSNoteObjectNameSearch", new int[0], new int[0], new int[0]);
		else
			post("OnSNoteObjectSearch", nSearchMode, pages);
	}

	/**
	 * Insert type 1 without the master flag sets the current page's background (setPageBackground);
	 * a picture by path or bitmap (not the foreground, type 2) is placed on the current page and
	 * selected, at its own size unless one is given.
	 */
	@Implementation
	protected void IImageInsert(String pszImagePath, Bitmap oImage, int nWidth, int nHeight, boolean bReplace, int nInsertType, int nObjType,
			int nPage, boolean bMaster, String pszVideoFile, int nBackground, boolean bFramePosition, int nFrameX, int nFrameY) {
		forApplication();
		if (sDoc == null)
			return;
		if (nInsertType == 1 && !bMaster) {
			sDoc.page(sDoc.current).background = nBackground;
			sDoc.modified = true;
			draw();
		} else if (nInsertType != 1 && nInsertType != 2 && (pszImagePath != null && pszImagePath.length() > 0 || oImage != null)) {
			Picture picture = new Picture();
			picture.image = oImage != null ? encode(oImage) : read(pszImagePath);
			if (picture.image == null)
				return;
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(picture.image, 0, picture.image.length, bounds);
			picture.width = nWidth > 0 ? nWidth : Math.max(bounds.outWidth, 1);
			picture.height = nHeight > 0 ? nHeight : Math.max(bounds.outHeight, 1);
			picture.id = sDoc.nextId++;
			picture.page = sDoc.current;
			picture.video = pszVideoFile;
			sDoc.pictures.add(picture);
			sDoc.selected = picture.id;
			sDoc.modified = true;
			post("OnSNoteInsertImage");
			selection();
		}
	}

	/** Puts the image into the object of that id, as a filtered picture's new image. */
	@Implementation
	protected void ISignatureImageInsert(String pszImagePath, Bitmap oImage, int nWidth, int nHeight, boolean bReplace, int nInsertType,
			int nObjectId) {
		forApplication();
		Picture p = sDoc != null ? sDoc.picture(nObjectId) : null;
		byte[] image = p == null ? null : oImage != null ? encode(oImage) : read(pszImagePath);
		if (image != null) {
			p.image = image;
			sDoc.modified = true;
			draw();
		}
	}

	private static byte[] encode(Bitmap bitmap) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static byte[] read(String path) {
		try {
			return java.nio.file.Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	/** The video objects of a page, in the order they were placed. */
	private static List<Picture> videos(int nPage) {
		List<Picture> videos = new ArrayList<Picture>();
		for (Picture p : sDoc != null ? sDoc.pictures : new ArrayList<Picture>())
			if (p.page == nPage && p.video != null)
				videos.add(p);
		return videos;
	}

	@Implementation
	protected int IGetVideoCnt(int a_nPageIndex) {
		forApplication();
		return videos(a_nPageIndex).size();
	}

	@Implementation
	protected String IGetVideoPath(int a_nPageIndex, int a_indexInPage) {
		forApplication();
		return videos(a_nPageIndex).get(a_indexInPage).video;
	}

	/** Pictures sit at the top left of the page, as selection() reports their frame. */
	@Implementation
	protected void IGetVideoRect(int a_nPageIndex, int a_indexInPage, Rect oridinaryRect) {
		forApplication();
		Picture p = videos(a_nPageIndex).get(a_indexInPage);
		oridinaryRect.set(0, 0, p.width, p.height);
	}

	/** Engine type of a selected picture (a frame object) and of a shape; none selected is type 0. */
	static final int PICTURE_TYPE = 6, SHAPE_TYPE = 7, SHAPE_SIZE = 200;

	/** The shape of that number, selected, at the top left of the current page in the engine's default size. */
	@Implementation
	protected void IInsertShapeStyle(int nShapeType, int nStyle) {
		forApplication();
		if (sDoc == null)
			return;
		Picture shape = new Picture();
		shape.shape = nShapeType;
		shape.width = shape.height = SHAPE_SIZE;
		shape.id = sDoc.nextId++;
		shape.page = sDoc.current;
		sDoc.pictures.add(shape);
		sDoc.selected = shape.id;
		sDoc.modified = true;
		selection();
	}

	/**
	 * Tells the editor what is selected, in the order EV.EDITOR_OBJECT_POINTARRAY.setValue reads:
	 * the picture's frame at the top left of the screen, its corners and its size.
	 */
	private void selection() {
		Picture p = sDoc != null ? sDoc.picture(sDoc.selected) : null;
		int type = p != null && p.shape > 0 ? SHAPE_TYPE : PICTURE_TYPE;
		final int[] points = p == null ? new int[0] : new int[] {
				1, 2, 0, 0,                          // one object, two points, no clip, not over the frame
				0, 0, p.width, p.height,             // frame
				0, 0, 0, 0,                          // clip start and end
				type, 0, 0, 0, 0, 1, 0, 0,           // type, editing, caret, marks, controller, rotation, angles
				0, 0, p.width, p.height,             // range start and end
				p.width, p.height,                   // object size
				0, 0, 0, 0, 0, 0,                    // editing start, end, start from page
				0, 0, type, p.width, p.height, type };
		post("OnObjectPoints", (Object) points);
		draw();
	}

	@Implementation
	protected int ISNoteGetObjectID() {
		forApplication();
		return sDoc != null && sDoc.picture(sDoc.selected) != null ? sDoc.selected : -1;
	}

	/** SNote object type 1 (a picture) while one is selected; a shape is type 0. */
	@Implementation
	protected int IGetSNoteObjType() {
		forApplication();
		return ISNoteGetObjectID() != -1 && sDoc.picture(sDoc.selected).shape == 0 ? 1 : 0;
	}

	@Implementation
	protected byte[] ISNoteGetObjectImageOfID(int nObjectId, E.SNOTE_RAW_IMAGE_INFO oInfo) {
		forApplication();
		Picture p = sDoc != null ? sDoc.picture(nObjectId) : null;
		return p != null ? p.image : null;
	}

	@Implementation
	protected void ISetObjResize(int nWidth, int nHeight) {
		forApplication();
		Picture p = sDoc != null ? sDoc.picture(sDoc.selected) : null;
		if (p != null && nWidth > 0 && nHeight > 0) {
			p.width = nWidth;
			p.height = nHeight;
			sDoc.modified = true;
			selection();
		}
	}

	@Implementation
	protected void IReleaseObject() {
		forApplication();
		if (sDoc != null && sDoc.selected != -1) {
			sDoc.selected = -1;
			selection();
		}
	}

	/** A link on the selected picture: its text and address, in the order insertHyperText passes them. */
	@Implementation
	protected void IHyperlinkEditor(String pszText, String pszLink) {
		forApplication();
		Picture p = sDoc != null ? sDoc.picture(sDoc.selected) : null;
		if (p != null) {
			p.linkText = pszText;
			p.link = pszLink;
			sDoc.modified = true;
		}
	}

	@Implementation
	protected boolean IGetHyperLinkInfo(E.HYPERLINK_INFO oInfo) {
		forApplication();
		Picture p = sDoc != null ? sDoc.picture(sDoc.selected) : null;
		if (p == null || p.link == null || p.link.length() == 0)
			return false;
		oInfo.bUse = 1;
		oInfo.szHyperText = p.linkText;
		oInfo.szHyperLink = p.link;
		return true;
	}

	@Implementation
	protected void ISetObjectValueString(String strObjectName, String strValue) {
		forApplication();
		if (sDoc != null) {
			sDoc.values.put(strObjectName, strValue);
			sDoc.modified = true;
		}
	}

	@Implementation
	protected boolean IGetObjectValueData(String strName, E.SNOTE_VALUEDATA oInfo) {
		forApplication();
		oInfo.stringValue = sDoc != null ? sDoc.values.get(strName) : null;
		return oInfo.stringValue != null;
	}

	@Implementation
	protected int ISNoteGetBgIndex() {
		forApplication();
		return sDoc != null ? sDoc.page(sDoc.current).background : 0;
	}

	@Implementation
	protected void ISNoteSetBgIndex(int bgIndex) {
		forApplication();
		if (sDoc != null)
			sDoc.page(sDoc.current).background = bgIndex;
	}

	/** The page's size (760 x 1000, the document size) in left and top, no padding. */
	@Implementation
	protected void ISNoteGetPageSizeAndPadding(android.graphics.Rect rect) {
		forApplication();
		if (sDoc != null)
			rect.set(PAGE_WIDTH, PAGE_HEIGHT, 0, 0);
	}

	/** A page image for the page animations, answered like a thumbnail. */
	@Implementation
	protected int ISNoteGetAnimationImage(final int page, final int width, final int height) {
		forApplication();
		if (sDoc == null || sDoc.page(page) == null || width <= 0 || height <= 0)
			return 0;
		engine(new Runnable() {
			@Override
			public void run() {
				if (blank((Bitmap) call("OnSNoteGetAnimationImage", page, width, height)))
					call("OnSNoteDrawAnimationImage", page);
			}
		});
		return OK;
	}

	// --- fonts: the engine knows its built-in face, as it has no system font files here ---
	private static String sFontName = DEFAULT_FACE;
	private static int sFontSize = 16, sFontColor = 0xFF000000;

	@Implementation
	protected String[] IGetSystemFontNames() {
		forApplication();
		return new String[] { DEFAULT_FACE };
	}

	@Implementation
	protected void IGetFontAttInfo(E.FONT_INFO oFontInfo) {
		forApplication();
		oFontInfo.szFontName = sFontName;
		oFontInfo.nFSize = sFontSize;
		oFontInfo.nFColor = sFontColor;
	}

	/** EvCompInterfaceMsg hands over (face, size, mask, attributes, colour, background colour, width, height). */
	@Implementation
	protected void ISetFontAttribute(String pszFontName, int nFontSize, int nMask, int nAttributes, int nColor, int nBgColor, int nWidth, int nHeight) {
		forApplication();
		if (pszFontName != null && pszFontName.length() > 0)
			sFontName = pszFontName;
		if (nFontSize > 0)
			sFontSize = nFontSize;
		sFontColor = nColor;
	}

	/** EvCompInterfaceMsg hands over (page, width, height, mode); the note and viewer listeners both hear of it. */
	@Implementation
	protected void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nMode) {
		forApplication();
		thumbnail(nPage, nWidth, nHeight, nMode);
	}

	@Implementation
	protected void IGetPageThumbnailIdle(int nPage, int nWidth, int nHeight, int nMode) {
		forApplication();
		thumbnail(nPage, nWidth, nHeight, nMode);
	}

	private void thumbnail(final int page, final int width, final int height, final int mode) {
		if (sDoc == null || sDoc.page(page) == null || width <= 0 || height <= 0)
			return;
		engine(new Runnable() {
			@Override
			public void run() {
				if (blank((Bitmap) call("OnSNoteGetPageThumbnail", page, width, height)))
					call("OnSNoteDrawPageThumbnail", page, mode);
				if (blank((Bitmap) call("GetThumbnailBitmap", page, width, height)))
					call("OnDrawThumbnailBitmap", page, mode);
			}
		});
	}

	/**
	 * Page images (print mode). EvCompInterfaceMsg hands over (paper, first, last, file, return type,
	 * margin, boundary, output folder, width, height, user mode); each page is written as a blank
	 * PNG (return type 2) or JPEG into the output folder and reported with OnPrintMode.
	 */
	@Implementation
	protected void ISetPrintEx(int nPaper, int nFirst, int nLast, String pszFile, int nReturnType, int nMargin, String pszBoundary,
			String pszOutput, int nWidth, int nHeight, int nUserMode) {
		forApplication();
		if (sDoc == null || pszOutput == null)
			return;
		if (nWidth <= 0 || nHeight <= 0) {
			// 0 asks for the page at its own size
			nWidth = PAGE_WIDTH;
			nHeight = PAGE_HEIGHT;
		}
		for (int n = Math.max(nFirst, 1); n <= Math.min(nLast, sDoc.pages.size()); n++) {
			String image = pageImage(n, nReturnType, pszOutput, nWidth, nHeight);
			if (image != null)
				post("OnPrintMode", n, image);
		}
	}

	/** A blank page image, PNG (return type 2) or JPEG, in the output folder; null when it can't be written. */
	private static String pageImage(int page, int returnType, String output, int width, int height) {
		File image = new File(output, "page_" + page + (returnType == 2 ? ".png" : ".jpg"));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blank(bitmap);
		image.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(image)) {
			bitmap.compress(returnType == 2 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return null;
		}
		return image.getAbsolutePath();
	}

	private static boolean blank(Bitmap page) {
		if (page == null || page.isRecycled())
			return false;
		page.eraseColor(Color.WHITE);
		return true;
	}

	// --- pre-open engine (headless open for thumbnails, export, page names) ---
	@Implementation
	protected void IPreOpen(String pszFilePath, int nWidth, int nHeight, int horizontalmode, int verticalmode, String pszPass) {
		forApplication();
		preOpen(pszFilePath);
	}

	@Implementation
	protected void IPreOpenEx(String pszFilePath, String pszPass) {
		forApplication();
		preOpen(pszFilePath);
	}

	@Implementation
	protected void IPreNew(String pszFilename, int nSetPageWidth, int nSetPageHeight, int nViewMode, int nFileFormat, String pszAuthor,
			int nThumbWidth, int nThumbHeight, String pszPass, String pszTemplatePath) {
		forApplication();
		preOpen(pszFilename);
	}

	private void preOpen(String path) {
		sPreDocPath = path;
		sPreDoc = open(path);
		sPreDoc.template = template(path);
		post("OnPreOpen", OK);
	}

	// --- text boxes: typed text goes into the box holding the caret; a page's text is its boxes' text ---
	/** A text box on a page: its top left, its text, and its caret, composing text and mark (the selection's other end, -1 none) while it is edited. */
	static class TextBox {
		int x, y, caret, composing, mark = -1;
		String text = "";

		TextBox copy() {
			TextBox b = new TextBox();
			b.x = x;
			b.y = y;
			b.text = text;
			return b;
		}

		/** The box's frame holds the point: one character cell per column and a line per row, at the font size. */
		boolean contains(int px, int py) {
			int columns = 1;
			for (String line : text.split("\n", -1))
				columns = Math.max(columns, line.length());
			return px >= x && py >= y && px < x + columns * sFontSize / 2 && py < y + text.split("\n", -1).length * sFontSize;
		}
	}

	/** The box holding the caret; it counts only while it is on the open note's current page. */
	private static TextBox sCaretBox;

	private static TextBox caretBox() {
		Page page = sDoc != null ? sDoc.page(sDoc.current) : null;
		return page != null && page.boxes.contains(sCaretBox) ? sCaretBox : null;
	}

	/** Puts the caret at the end of that box (null takes it away), releasing a selected picture; a box left empty goes. */
	private void caretTo(TextBox box) {
		if (box != null)
			IReleaseObject();
		TextBox old = caretBox();
		if (old != null && old != box && old.text.isEmpty())
			sDoc.page(sDoc.current).boxes.remove(old);
		sCaretBox = box;
		if (box != null) {
			box.caret = box.text.length();
			box.composing = 0;
			box.mark = -1;
		}
		draw();
	}

	private TextBox newBox(int x, int y) {
		TextBox box = new TextBox();
		box.x = x;
		box.y = y;
		sDoc.page(sDoc.current).boxes.add(box);
		return box;
	}

	/** Insert > Text box: a new box at that point of the current page, with the caret in it. */
	@Implementation
	protected void IInsertTextBox(int x, int y) {
		forApplication();
		if (sDoc != null)
			caretTo(newBox(x, y));
	}

	/**
	 * A press's release (action 2) on the page puts the caret in the text box there, or in a new box at that
	 * point; on a picture (top left, as selection() reports it) or off the screen (the empty press) it takes the caret away.
	 */
	@Implementation
	protected void IHIDAction(int nAction, int x, int y, int nParam) {
		forApplication();
		if (sDoc == null || nAction != 2)
			return;
		boolean onPage = x >= 0 && y >= 0 && x < sWidth && y < sHeight;
		for (Picture p : sDoc.pictures)
			onPage &= p.page != sDoc.current || x >= p.width || y >= p.height;
		TextBox box = null;
		for (TextBox b : sDoc.page(sDoc.current).boxes)
			if (onPage && b.contains(x, y))
				box = b;
		caretTo(box != null || !onPage ? box : newBox(x, y));
	}

	/** bCaret 1 with the caret's place while a box holds it (a cell per character, a line per row), else 0. */
	@Implementation
	protected void IGetCaretInfo(E.CARET_INFO oCaretInfo) {
		forApplication();
		TextBox box = caretBox();
		String before = box != null ? box.text.substring(0, box.caret) : "";
		oCaretInfo.bCaret = box != null ? 1 : 0;
		oCaretInfo.nX = box != null ? box.x + (before.length() - before.lastIndexOf('\n') - 1) * sFontSize / 2 : 0;
		oCaretInfo.nY = box != null ? box.y + (before.split("\n", -1).length - 1) * sFontSize : 0;
		oCaretInfo.nWidth = box != null ? 2 : 0;
		oCaretInfo.nHeight = box != null ? sFontSize : 0;
	}

	/**
	 * Typed text at the caret: type 0 composes, the string replacing the composing text from nPos on (the place in
	 * the composition where the keyboard's change starts, the part before it staying), type 1 commits it and inserts
	 * the first enablekey characters. Without a caret the text goes to the end of the page's last box (a new one at
	 * the top left when it has none).
	 */
	@Implementation
	protected void IInsertString(String pszNewStr, int nCompType, int nPos, int enablekey) {
		forApplication();
		Page page = sDoc.page(sDoc.current);
		TextBox box = caretBox();
		if (box == null) {
			box = page.boxes.isEmpty() ? newBox(0, 0) : page.boxes.get(page.boxes.size() - 1);
			box.caret = box.text.length();
			box.composing = 0;
		}
		String text = pszNewStr.substring(0, Math.max(0, Math.min(enablekey, pszNewStr.length())));
		int start = box.caret - box.composing;
		edit(page, box, nCompType == 0 ? start + Math.max(0, Math.min(nPos, box.composing)) : box.caret, box.caret, text);
		box.composing = nCompType == 0 ? box.caret - start : 0;
	}

	/** Key type 2: backspace (8) and delete (46) remove nRepeat characters (at least one) before or after the caret; type 0 types the character. */
	@Implementation
	protected void ICharInsert(int nType, int nCode, int nRepeat) {
		forApplication();
		TextBox box = caretBox();
		if (box == null)
			return;
		int n = Math.max(nRepeat, 1);
		box.composing = 0;
		if (nType == 2 && (nCode == 8 || nCode == 46))
			edit(sDoc.page(sDoc.current), box, nCode == 8 ? Math.max(0, box.caret - n) : box.caret,
					nCode == 46 ? Math.min(box.text.length(), box.caret + n) : box.caret, "");
		else if (nType == 0)
			edit(sDoc.page(sDoc.current), box, box.caret, box.caret, new String(new char[n]).replace('\0', (char) nCode));
	}

	/** Replaces the box's text from..to with the string, the caret after it, and the page's text with its boxes' text, one a line. */
	private void edit(Page page, TextBox box, int from, int to, String text) {
		box.text = box.text.substring(0, from) + text + box.text.substring(to);
		box.caret = from + text.length();
		box.mark = -1;
		StringBuilder all = new StringBuilder();
		for (TextBox b : page.boxes)
			if (!b.text.isEmpty())
				all.append(all.length() > 0 ? "\n" : "").append(b.text);
		page.text = all.toString();
		sDoc.modified = true;
		draw();
	}

	// --- copy and paste of text: select all marks the caret's box, copy hands the marked text to the note screen ---
	/** The text last copied in the engine, which a paste of no data inserts. */
	private static String sScrap;

	/** Select all: the whole text of the box holding the caret. */
	@Implementation
	protected void ISelectAll() {
		forApplication();
		TextBox box = caretBox();
		if (box != null) {
			box.mark = 0;
			box.caret = box.text.length();
		}
	}

	/**
	 * Edit 1, copy: the marked text becomes the scrap and goes to OnEditCopyCut as an HTML fragment (clip type 1)
	 * with its plain text; edit 0, cut, then removes it from the box. Edit 2, paste at the caret: the fragment's text (data type 1), else the given text, else the scrap.
	 */
	@Implementation
	protected void IEditDocument(int nEdit, int nDataType, String data) {
		forApplication();
		TextBox box = caretBox();
		if (nEdit <= 1 && box != null && box.mark >= 0 && box.mark != box.caret) {
			int from = Math.min(box.mark, box.caret), to = Math.max(box.mark, box.caret);
			sScrap = box.text.substring(from, to);
			post("OnEditCopyCut", 0, 1, sScrap, Html.escapeHtml(sScrap));
			if (nEdit == 0)
				edit(sDoc.page(sDoc.current), box, from, to, "");
		} else if (nEdit == 2 && sDoc != null) {
			String text = nDataType == 1 ? Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY).toString() : data != null ? data : sScrap;
			if (text != null)
				IInsertString(text, 1, 0, text.length());
		}
	}

	/** Up to nLength characters before the caret ("" without a caret). */
	@Implementation
	protected String IGetCaretBeforeString(int nLength) {
		forApplication();
		TextBox box = caretBox();
		return box == null ? "" : box.text.substring(Math.max(0, box.caret - nLength), box.caret);
	}

	@Implementation
	protected String IGetCaretAfterString(int nLength) {
		forApplication();
		TextBox box = caretBox();
		return box == null ? "" : box.text.substring(box.caret, Math.min(box.text.length(), box.caret + nLength));
	}

	// --- the open note's page text, which the e-mail of pages puts in the mail ---
	/** The typed text of the page (1-based), or null. */
	@Implementation
	protected String IGetPageTextData(int nPage) {
		forApplication();
		Page p = sDoc != null ? sDoc.page(nPage) : null;
		return p != null ? p.text : null;
	}

	@Implementation
	protected String IPreGetContentText(int nPage) {
		forApplication();
		Page p = sPreDoc != null ? sPreDoc.page(nPage) : null;
		return p != null ? p.text : null;
	}

	@Implementation
	protected int IPreGetTotalPageCount() {
		forApplication();
		return sPreDoc != null ? sPreDoc.pages.size() : 0;
	}

	@Implementation
	protected boolean IPreIsFavoritePage(int nPage) {
		forApplication();
		Page p = sPreDoc != null ? sPreDoc.page(nPage) : null;
		return p != null && p.favorite;
	}

	@Implementation
	protected String IPreGetPageNameByNumber(int nPage) {
		forApplication();
		Page p = sPreDoc != null ? sPreDoc.page(nPage) : null;
		return p != null ? p.name : null;
	}

	@Implementation
	protected int IPreGetPageNumberByName(String strName) {
		forApplication();
		return numberOf(sPreDoc, strName);
	}

	/** ICoEngineInterfacePreOpen hands over (page, width, height, mode). */
	@Implementation
	protected void IPreGetThumbnail(int nPage, int nWidth, int nHeight, int nMode) {
		forApplication();
		preThumbnail(nPage, nWidth, nHeight);
	}

	@Implementation
	protected void IPreGetThumbnailIdle(int nPage, int nWidth, int nHeight, int nMode) {
		forApplication();
		preThumbnail(nPage, nWidth, nHeight);
	}

	private void preThumbnail(final int page, final int width, final int height) {
		if (sPreDoc == null || sPreDoc.page(page) == null)
			return;
		engine(new Runnable() {
			@Override
			public void run() {
				if (blank((Bitmap) call("OnPreGetThumbnail", width, height)))
					call("OnPreDrawThumbnail", page);
			}
		});
	}

	@Implementation
	protected void IPreSetPageName(int nPage, String pageName) {
		forApplication();
		Page p = sPreDoc != null ? sPreDoc.page(nPage) : null;
		if (p != null)
			p.name = pageName;
	}

	/**
	 * One page image (print mode). ICoEngineInterfacePreOpen hands over (page, return type, output
	 * folder, width, height); the page is written as a blank PNG (return type 2) or JPEG into the
	 * output folder and reported with OnPrePrintMode, or page 0 and no file when it can't be.
	 */
	@Implementation
	protected void IPreSetPrintEx(int nPage, int nReturnType, String pszOutput, int nWidth, int nHeight) {
		forApplication();
		String image = sPreDoc != null && sPreDoc.page(nPage) != null && pszOutput != null
				? pageImage(nPage, nReturnType, pszOutput, nWidth > 0 ? nWidth : PAGE_WIDTH, nHeight > 0 ? nHeight : PAGE_HEIGHT) : null;
		post("OnPrePrintMode", image != null ? nPage : 0, image);
	}

	/** A PDF of the given pages (1-based; a count of 0 means all), answered with OnPreSaveDoc. */
	@Implementation
	protected void IPreExportPDF(String pszFile, int nCount, int[] pages) {
		forApplication();
		int n = sPreDoc == null ? 0 : nCount > 0 ? nCount : sPreDoc.pages.size();
		post("OnPreSaveDoc", n > 0 ? pdf(new File(pszFile), n) : STORAGE_ERROR);
	}

	@Implementation
	protected void IPreSave(String pszFile) {
		forApplication();
		post("OnPreSaveDoc", save(sPreDocPath, sPreDoc, pszFile));
	}

	@Implementation
	protected void IPreClose() {
		forApplication();
		sPreDocPath = null;
		sPreDoc = null;
		post("OnPreClose", OK);
	}

	/** The pre-opened note's search, nType 0: the pages carrying that tag; 1: the favourite pages. */
	@Implementation
	protected void IPreSearchObject(String pszFind, int nMode, int nType) {
		forApplication();
		post("OnPreObjectSearch", nType, sPreDoc != null ? sPreDoc.pagesWith(nType, pszFind) : new int[0]);
	}

	/**
	 * The pre-opened note's text search from its first page (any case unless bCase): search type 1 with the
	 * first page whose typed text holds pszFind, or 2, the search's end, when no page does.
	 */
	@Implementation
	protected void IPreSearchStart(String pszFind, int bCase, int header, int whole, int reverse) {
		forApplication();
		int total = sPreDoc != null ? sPreDoc.pages.size() : 0;
		for (int n = 1; n <= total; n++) {
			if (holds(sPreDoc.page(n).text, pszFind, bCase != 0)) {
				post("OnPreSearchMode", 1, n, total, 0);
				return;
			}
		}
		post("OnPreSearchMode", 2, 0, total, 0);
	}

	/**
	 * The note's text search. EvCompInterfaceMsg hands over (word, whole word, case, up, fixed zoom): from the
	 * current page on (back when up), round the note, the first page whose typed text holds pszFind (any case
	 * unless case) becomes the current one, and search type 1 reports it; 2, the search's end, when no page does.
	 */
	@Implementation
	protected void ISearchStart(String pszFind, int bWholeWord, int bCase, int bUp, int bFixedZoom) {
		forApplication();
		int total = sDoc != null ? sDoc.pages.size() : 0;
		for (int i = 0; i < total; i++) {
			int n = Math.floorMod(sDoc.current - 1 + (bUp != 0 ? -i : i), total) + 1;
			if (holds(sDoc.page(n).text, pszFind, bCase != 0)) {
				sDoc.current = n;
				post("OnPageMove", n, total, 0);
				draw();
				post("OnSearchMode", 1, n, total, 0);
				return;
			}
		}
		post("OnSearchMode", 2, 0, total, 0);
	}

	// --- note file lock (SNB engine), kept per file ---
	@Implementation
	protected int ISetSNBLock(String sPath, String sPassword, String sNewPassword) {
		forApplication();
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
		forApplication();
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
		forApplication();
		synchronized (sLocks) {
			String password = sLocks.get(key(sPath));
			return password != null && password.equals(sPassword) ? OK : 0;
		}
	}

	@Implementation
	protected int IGetSNBProperty(String strFileName, E.SNOTE_PROPERTY oProperty) {
		forApplication();
		synchronized (sLocks) {
			oProperty.bLock = sLocks.containsKey(key(strFileName));
		}
		// A note saved in this run has a tag or favourite when one of its pages has.
		Doc saved = sSaved.get(key(strFileName));
		for (Page p : saved != null ? saved.pages : new ArrayList<Page>()) {
			oProperty.bTag |= !p.tags.isEmpty();
			oProperty.bFavorite |= p.favorite;
		}
		oProperty.nTemplateInfo = template(strFileName);
		return new File(strFileName).isFile() ? 0 : NO_FILE;
	}

	// --- the note's template type (ISetDocTemplateInfo, as Add template page sets it), kept in its file ---
	@Implementation
	protected void ISetDocTemplateInfo(int nTemplateType) {
		forApplication();
		if (sDoc != null) {
			sDoc.template = nTemplateType;
			sDoc.modified = true;
		}
	}

	@Implementation
	protected int IGetDocTemplateInfo() {
		forApplication();
		return sDoc != null ? sDoc.template : 0;
	}

	/** The note file's settings part, which holds the template type as the element TemplateType. */
	static final String SETTINGS = "snote/settings.xml";
	static final Pattern TEMPLATE = Pattern.compile("<sn:TemplateType sn:val=\"(\\d+)\"/>");

	/** The template type a note file holds; 0 (none) when it holds none or is no note file. */
	private static int template(String path) {
		if (path == null)
			return 0;
		try (ZipFile zip = new ZipFile(path)) {
			ZipEntry settings = zip.getEntry(SETTINGS);
			Matcher m = TEMPLATE.matcher(settings != null ? new String(zip.getInputStream(settings).readAllBytes(), "UTF-8") : "");
			return m.find() ? Integer.parseInt(m.group(1)) : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Writes the template type into a note file's settings part, where it differs; a file that is no note is left. */
	private static void template(File note, int template) throws IOException {
		if (template(note.getPath()) == template)
			return;
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(note))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				parts.put(e.getName(), in.readAllBytes());
		}
		if (!parts.containsKey(SETTINGS))
			return;
		String element = "<sn:TemplateType sn:val=\"" + template + "\"/>";
		String settings = new String(parts.get(SETTINGS), "UTF-8");
		Matcher m = TEMPLATE.matcher(settings);
		settings = m.find() ? m.replaceFirst(element) : settings.replace("</sn:settings>", element + "</sn:settings>");
		parts.put(SETTINGS, settings.getBytes("UTF-8"));
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(note))) {
			for (Map.Entry<String, byte[]> part : parts.entrySet()) {
				out.putNextEntry(new ZipEntry(part.getKey()));
				out.write(part.getValue());
				out.closeEntry();
			}
		}
	}

	// --- helpers ---
	private static String key(String path) {
		forApplication();
		return new File(path).getAbsolutePath();
	}

	/**
	 * Writes the document to a_szTarget (a copy of the file it was opened from, also when that is the
	 * target, or the plain one-page note when there is none) and keeps its pages for that file.
	 */
	private static int save(String a_szSource, Doc doc, String a_szTarget) {
		File source = a_szSource != null ? new File(a_szSource) : null;
		File target = new File(a_szTarget);
		if (a_szTarget.toLowerCase().endsWith(".pdf"))
			return pdf(target, doc != null ? doc.pages.size() : 1);
		try {
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			byte[] note;
			try (InputStream in = source != null && source.isFile() ? new FileInputStream(source)
					: ActivityThread.currentApplication().getAssets().open(PLAIN_NOTE)) {
				note = in.readAllBytes();
			}
			try (OutputStream out = new FileOutputStream(target)) {
				out.write(note);
			}
			if (doc != null) {
				template(target, doc.template);
				doc.modified = false;
				sSaved.put(key(a_szTarget), doc.copy());
			}
			return OK;
		} catch (IOException e) {
			return STORAGE_ERROR;
		}
	}

	/** The plainest valid PDF: n blank pages of the document size, with its cross-reference table. */
	private static int pdf(File target, int n) {
		List<String> objects = new ArrayList<String>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < n; i++)
			kids.append(3 + i).append(" 0 R ");
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
		for (int i = 0; i < n; i++)
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT + "] >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		if (target.getParentFile() != null)
			target.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(target)) {
			out.write(pdf.toString().getBytes("US-ASCII"));
			return OK;
		} catch (IOException e) {
			return STORAGE_ERROR;
		}
	}

	private static final ArrayDeque<Runnable> sTasks = new ArrayDeque<Runnable>();
	private static Handler sHandler;

	private static Handler handler() {
		Looper main = Looper.getMainLooper();
		if (sHandler == null || sHandler.getLooper() != main)
			sHandler = new Handler(main);
		return sHandler;
	}

	/**
	 * Runs the engine's work one piece per turn of the main looper, as the engine's timer does, so
	 * whatever a callback posts runs before the next callback comes.
	 */
	private static void engine(Runnable task) {
		forApplication();
		synchronized (sTasks) {
			sTasks.add(task);
		}
		if (!handler().hasCallbacks(TICK))
			handler().post(TICK);
	}

	private static final Runnable TICK = new Runnable() {
		@Override
		public void run() {
			Runnable task;
			synchronized (sTasks) {
				task = sTasks.poll();
			}
			try {
				if (task != null)
					task.run();
			} finally {
				boolean more;
				synchronized (sTasks) {
					more = !sTasks.isEmpty();
				}
				if (more && !handler().hasCallbacks(this))
					handler().post(this);
			}
		}
	};

	private void post(final String callback, final Object... args) {
		engine(new Runnable() {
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
