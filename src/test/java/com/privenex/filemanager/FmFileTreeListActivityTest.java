/*
 * Drives the launcher activity FmFileTreeListActivity under Robolectric on a notes folder made
 * afresh for each test, holding Alpha.snb and Work/Inner.snb. Each test calls start to build the
 * activity, and waitForList lets the folder listing, built on a thread, reach the adapter. The
 * other helpers act through menu ids, item clicks, context menus, dialogs and drag events, and
 * read names from the adapter's data. Checks look at files on disk, the listed names and the
 * intents the activity starts.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.privenex.Launch;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.search.FmSearchresultActivity;
import com.privenex.note.NoteFiles;
import com.privenex.note.UiExternalPagePickerActivity;
import com.privenex.note.UxNoteActivity;
import com.privenex.service.SNoteUtilServiceManager;
import com.privenex.snoteutil.SnbTestFiles;
import com.privenex.uxcontrol.uicontrol.UiFileCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.UiSmemoSelectActivity;
import com.privenex.uxcontrol.uicontrol.UiSmemoSelectActivityTest;
import com.sec.android.app.snotebook.R;

import libsnote.ShadowEvNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The launcher's jobs, reached through its menus, list, dialogs and intents, on the notes folder
 * /mnt/sdcard/S Note/ that the app uses (made afresh for each test).
 */
@RunWith(RobolectricTestRunner.class)
public class FmFileTreeListActivityTest {
	static final File ROOT = NoteFiles.DIR;
	/**
	 * Sample notes placed here before the first start are expected to be copied into the notes
	 * folder.
	 */
	static final File SAMPLES = new File(FmSampleCopyMachine.ORIGIN_SAMPLE_FOLDER);

	/**
	 * Set by start and replaced whenever a test starts the activity again, so tearDown destroys
	 * only the latest one.
	 */
	ActivityController<FmFileTreeListActivity> controller;
	FmFileTreeListActivity activity;

	@Before
	public void setUp() throws Exception {
		// The engine stand-in keeps note locks by path across tests; the notes here are new.
		ShadowEvNative.reset();
		// Alpha sits at the root and Inner inside Work, the layout most tests rely on.
		NoteFiles.reset();
		NoteFiles.note("Alpha.snb");
		new File(ROOT, "Work").mkdir();
		NoteFiles.note("Work/Inner.snb");
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
		NoteFiles.deleteTree(ROOT);
		NoteFiles.deleteTree(SAMPLES);
	}

	void start(Intent intent) {
		// setup runs create, start and resume, and the listing is then awaited.
		controller = Robolectric.buildActivity(FmFileTreeListActivity.class, intent).setup();
		activity = controller.get();
		waitForList();
	}

	void start() {
		start(new Intent(Intent.ACTION_MAIN));
	}

	UiLocalFileList list() {
		return activity.getLocalFileList();
	}

	/** The folder is listed on a thread; waits until its last part reached the list. */
	void waitForList() {
		// Each round runs 10 ms of main-looper tasks and sleeps 10 ms, for up to 1000 rounds, so
		// the wait gives up after about 20 seconds without failing.
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			FmFileOperator op = list().getFileOperator();
			// Listing is done when the operator is not loading and, for the local operator, its
			// thread has also finished.
			if (!op.isOnLoading() && !(op instanceof FmLocalFileOperator && ((FmLocalFileOperator) op).isThreadWork()))
				break;
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		// A final flush runs whatever the finished thread posted.
		ShadowLooper.idleMainLooper();
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		// Names are read from the adapter's file list, not from views, so they are known before
		// layout and include rows that are off screen.
		for (FmFileItem item : list().getFileOperator().getFileListData().m_oFileAdapter.getFileList())
			names.add(item.m_strName);
		return names;
	}

	int position(String name) {
		// Gives -1 when the name is not listed.
		return names().indexOf(name);
	}

	AdapterView<?> shownList() {
		// The grid and the list are separate views, and only the one for the current mode is
		// shown.
		return list().m_bListViewMode ? list().getListView() : list().getGridView();
	}

	void click(String name) {
		AdapterView<?> view = shownList();
		int pos = position(name);
		// No view is passed, and the position also serves as the row id.
		view.performItemClick(null, pos, pos);
		waitForList();
	}

	void menu(int id) {
		// The handler is called directly, without the options menu; any dialog it opens is shown
		// once the looper runs.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		ShadowLooper.idleMainLooper();
	}

	/** The row (or cell) of an item, once the list has laid it out. */
	View row(String name) {
		AdapterView<?> view = shownList();
		int pos = position(name);
		// getChildAt takes an index among laid-out children, so the first visible position is
		// subtracted. The row may not exist yet, so the lookup is retried up to 100 times at 20 ms
		// each, and null comes back if the row never appears.
		View child = view.getChildAt(pos - view.getFirstVisiblePosition());
		for (int i = 0; i < 100 && child == null; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			child = view.getChildAt(pos - view.getFirstVisiblePosition());
		}
		return child;
	}

	void contextMenu(String name, int id) {
		// The menu is shown for the item's row before the chosen item is handed to the activity.
		shownList().showContextMenuForChild(row(name));
		activity.onContextItemSelected(new RoboMenuItem(id));
		ShadowLooper.idleMainLooper();
	}

	/** Types into the last dialog's first text field and presses OK. */
	void typeAndOk(String... texts) {
		AlertDialog dialog = NoteFiles.dialog();
		List<EditText> edits = new ArrayList<EditText>();
		// Fields are collected depth first through the dialog's view tree, and the i-th text goes
		// to the i-th field; passing more texts than there are fields throws.
		collectEdits(dialog.getWindow().getDecorView(), edits);
		for (int i = 0; i < texts.length; i++)
			edits.get(i).setText(texts[i]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void collectEdits(View v, List<EditText> out) {
		if (v instanceof EditText)
			out.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectEdits(((ViewGroup) v).getChildAt(i), out);
	}

	void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Once the condition holds, the list is awaited again so that any reload it caused has
		// finished.
		SnbTestFiles.waitFor(done);
		waitForList();
	}

	@Test
	public void launcherListsNotesAndFoldersWithSamplesCopiedOnFirstStart() throws Exception {
		// The sample folder exists before the first start, so its note is copied and listed as
		// Sample.
		SAMPLES.mkdirs();
		NoteFiles.note(new File(SAMPLES, "Sample.snb"));
		start();
		List<String> names = names();
		// The folder is listed ahead of the notes.
		assertEquals("Work", names.get(0));
		assertTrue(names.contains("Alpha"));
		assertTrue(names.contains("Sample"));
		assertEquals("S Note", activity.getTitle().toString());
	}

	@Test
	public void openFolderAndGoUp() {
		start();
		click("Work");
		assertEquals("/mnt/sdcard/S Note/Work/", list().getFileOperator().getCurrentPath());
		assertEquals("[Inner]", names().toString());
		assertEquals("Work", activity.getTitle().toString());
		// Back inside a folder goes up one level instead of finishing the activity.
		activity.onBackPressed();
		waitForList();
		assertEquals("/mnt/sdcard/S Note/", list().getFileOperator().getCurrentPath());
		assertTrue(names().contains("Alpha"));
		assertFalse(activity.isFinishing());

		// the folder tree beside the list opens a folder too
		ListView tree = (ListView) activity.findViewById(R.id.filemanager_folder_tree);
		// The tree holds the root and Work; row 1 is Work, shown as "> Work".
		assertEquals(2, tree.getCount());
		tree.performItemClick(null, 1, 1);
		waitForList();
		assertEquals("/mnt/sdcard/S Note/Work/", list().getFileOperator().getCurrentPath());
		assertEquals("[Inner]", names().toString());
		assertEquals("> Work", tree.getAdapter().getItem(1).toString().trim());
	}

	@Test
	public void newFolder() {
		start();
		menu(R.id.menu_localfilelist_mainmenu_newfolder);
		typeAndOk("Ideas");
		waitForList();
		assertTrue(new File(ROOT, "Ideas").isDirectory());
		assertTrue(names().contains("Ideas"));
	}

	@Test
	public void newNoteOfTheChosenTemplateOpensAsANewNoteAndKeepsItsTemplate() {
		start();
		menu(R.id.menu_localfilelist_mainmenu_newfile);
		// Position 4 of the template grid is the template that is later asserted to be DIARY.
		DialogFragment templates = (DialogFragment) activity.getFragmentManager().findFragmentByTag("template");
		((GridView) templates.getDialog().findViewById(R.id.template_grid)).performItemClick(null, 4, 4);
		((EditText) NoteFiles.dialog().findViewById(R.id.dialogexittextnewfile)).setText(" alpha"); // the name of a note there
		// " alpha" differs from Alpha only by a leading space and by case, yet OK stays disabled,
		// so the name check treats it as a clash.
		assertFalse(NoteFiles.dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		// Typing Shopping replaces the clashing text and lets OK start the note screen.
		typeAndOk("Shopping");
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(UxNoteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/mnt/sdcard/S Note/Shopping.snb", next.getStringExtra("key_filename"));
		assertTrue(next.getBooleanExtra("new_file", false));
		assertEquals(CoCoreFunctionInterface.TemplateType.DIARY.ordinal(), next.getIntExtra("template_type", -1));

		// saved on leaving, the Diary note's row opens it as a Diary note, and the reopened note reads Diary
		NoteFiles.saveNew(NoteFiles.open(next));
		// The launcher is destroyed and started again, so the saved note is listed from disk.
		controller.pause().stop().destroy();
		start();
		click("Shopping");
		Intent reopen = Shadows.shadowOf(activity).getNextStartedActivity();
		// The template saved in the note comes back on the intent that reopens it.
		assertEquals(CoCoreFunctionInterface.TemplateType.DIARY.ordinal(), reopen.getIntExtra("template_type", -1));
		ActivityController<UxNoteActivity> note = NoteFiles.open(reopen);
		assertEquals(CoCoreFunctionInterface.TemplateType.DIARY, note.get().getCoreInterface().getTemplateType());
		note.pause().stop().destroy();
	}

	/** The name dialog made for a list mode names the new note in the folder the list shows. */
	@Test
	public void newNoteDialogOfAListModeNamesTheNoteInTheListedFolder() {
		start();
		UiFileCreateDialog oDialog = new UiFileCreateDialog(activity, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		oDialog.setTemplateType(CoCoreFunctionInterface.TemplateType.NOTE);
		oDialog.createView();
		oDialog.show(true);
		typeAndOk("Shopping");
		// The path is the listed folder, here the root, plus the typed name and .snb.
		assertEquals("/mnt/sdcard/S Note/Shopping.snb", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key_filename"));
	}

	@Test
	public void selectionCountFollowsTheTicks() {
		start();
		// The delete menu opens selection mode, in which clicks tick items instead of opening
		// them.
		menu(R.id.menu_localfilelist_mainmenu_delete_main);
		click("Alpha");
		click("Work");
		// Two ticks show 2 in the context bar, and unticking Alpha brings it to 1.
		assertEquals("2", actionTitle());
		click("Alpha");
		assertEquals("1", actionTitle());
	}

	String actionTitle() {
		// The context bar's class is internal to the platform, so getTitle is called by
		// reflection. The cast to Object makes String.valueOf use its Object overload rather than
		// the char[] one.
		return String.valueOf((Object) ReflectionHelpers.callInstanceMethod(bar(), "getTitle"));
	}

	View bar() {
		// The bar's id belongs to the android package and is not in the app's R, so it is looked
		// up by name.
		return activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_context_bar", "id", "android"));
	}

	@Test
	public void gridShowsTheNotesThumbnail() throws Exception {
		// The grid's note thumbnails come from the file service, which is bound here.
		Launch.bindFileService();
		Bitmap page = Bitmap.createBitmap(24, 32, Bitmap.Config.ARGB_8888);
		// Alpha.snb is replaced by a zip whose only entry is the first page's thumbnail, a 24 by
		// 32 picture.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(ROOT, "Alpha.snb")))) {
			zip.putNextEntry(new ZipEntry("snote/media/snb_thumbnailimage_001.jpg"));
			page.compress(Bitmap.CompressFormat.PNG, 100, zip);
		}
		start();
		// The icon is checked in the grid, so list mode is switched off first.
		if (list().m_bListViewMode)
			menu(R.id.menu_localfilelist_mainmenu_gridview);
		// the note icon placeholder is 24 x 24; the page thumbnail is 24 x 32
		waitFor(() -> ((BitmapDrawable) icon("Alpha")).getBitmap().getHeight() == 32);
		// After the service quits, the icon already shown keeps its thumbnail.
		SNoteUtilServiceManager.instance().quit(RuntimeEnvironment.getApplication());
		assertEquals(32, ((BitmapDrawable) icon("Alpha")).getBitmap().getHeight());
	}

	android.graphics.drawable.Drawable icon(String name) {
		return ((ImageView) row(name).findViewById(R.id.filemanager_item_icon)).getDrawable();
	}

	@Test
	public void importAddsTheChosenMemosAsNotes() throws Exception {
		// on the device /storage/sdcard0, where imports are written, is the storage of /mnt/sdcard
		Path storage = Paths.get("/storage/sdcard0"), kept = Paths.get("/storage/sdcard0.kept");
		if (Files.exists(storage, LinkOption.NOFOLLOW_LINKS))
			Files.move(storage, kept);
		Files.createDirectories(storage.getParent());
		Files.createSymbolicLink(storage, Paths.get("/mnt/sdcard"));
		try {
			start();
			File memos = new File(activity.getApplicationInfo().dataDir, "smemo");
			memos.mkdirs();
			// The first memo carries a title, text with extra spaces, a tag, checkPreference 1 and
			// one stroke; the second has only a title and text.
			UiSmemoSelectActivityTest.memo(new File(memos, "memo1.png"), "{\"title\":\"Shopping\",\"memos\":[\"  milk and bread \"],\"tags\":[\"home\"],"
					+ "\"checkPreference\":1,\"objects\":[{\"type\":\"stroke\",\"style\":0,\"color\":4294901760,\"size\":4,"
					+ "\"points\":[10,10,50,50,90,20],\"pressures\":[1,1,1]}]}");
			UiSmemoSelectActivityTest.memo(new File(memos, "memo2.png"), "{\"title\":\"Eggs\",\"memos\":[\"eggs\"]}");
			menu(R.id.menu_localfilelist_mainmenu_import);
			ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
			// The memo picker is built from the intent the launcher asked to start.
			UiSmemoSelectActivity memoList = Robolectric.buildActivity(UiSmemoSelectActivity.class, pick.intent).setup().get();
			// Positions 0 and 1 tick both memos before done is pressed.
			memoList.onItemClick(null, null, 0, 0);
			memoList.onItemClick(null, null, 1, 1);
			Shadows.shadowOf(memoList).clickMenuItem(R.id.changeorder_done);
			waitFor(() -> memoList.isFinishing());
			comeBack(pick);
			// two chosen memos make two notes, though imported in the same second
			assertEquals(names().toString(), 2, names().stream().filter(n -> n.startsWith("SMemoToSNote")).count());
			// the memo's text, tag, favourite and image (the note's thumbnail) reach the note; its stroke was drawn as the memo's drawing
			Map<String, String> entries = null;
			// Among the imported notes, the one whose snote.xml holds the first memo's trimmed
			// text is picked out.
			for (File note : ROOT.listFiles((dir, name) -> name.startsWith("SMemoToSNote")))
				if (SnbTestFiles.read(note).get("snote/snote.xml").contains("milk and bread"))
					entries = SnbTestFiles.read(note);
			assertTrue(entries.containsKey("snote/media/snb_thumbnailimage_001.jpg"));
			String page = entries.get("snote/snote.xml");
			assertTrue(page.contains("<sn:t>milk and bread</sn:t>"));
			assertTrue(page.contains("sn:val=\"home\""));
			assertTrue(page.contains("sn:sNoteFavorite=\"1\""));
			// The picker leaves a non-empty smemo_temp0.png in its cache.
			assertTrue(new File(memoList.getCacheDir(), "smemo/smemo_temp0.png").length() > 0);
		} finally {
			Files.delete(storage);
			if (Files.exists(kept, LinkOption.NOFOLLOW_LINKS))
				Files.move(kept, storage);
		}
	}

	@Test
	public void sortsGroupTaggedAndFavouriteNotesFirst() throws Exception {
		// a page of Zulu gets a tag and a page of Yak becomes a favourite, each saved on the note screen
		NoteFiles.saveChanged(NoteFiles.note("Zulu.snb"), note -> note.getCoreInterface().setPageTagString("trip"));
		NoteFiles.saveChanged(NoteFiles.note("Yak.snb"), note -> note.getCoreInterface().setFavoritePage(true));
		start();
		// Sort item 3 must put the tagged Zulu before Alpha, and item 4 the favourite Yak, though
		// both names come after Alpha in the alphabet.
		for (int sort = 3; sort <= 4; sort++) {
			menu(R.id.menu_localfilelist_mainmenu_sortby);
			Shadows.shadowOf(NoteFiles.dialog()).clickOnItem(sort);
			assertTrue(names().toString(), names().indexOf(sort == 3 ? "Zulu" : "Yak") < names().indexOf("Alpha"));
		}
	}

	@Test
	public void renameNote() throws Exception {
		start();
		contextMenu("Alpha", R.id.menu_file_context_rename);
		EditText name = NoteFiles.dialog().findViewById(R.id.dialogexittextnewfolder);
		// A ? inserted at index 2 is removed, and the text stays Alpha.
		name.getText().insert(2, "?"); // a bad character typed inside the name goes, the rest stays
		assertEquals("Alpha", name.getText().toString());
		// typeAndOk then replaces the whole text with Beta.
		typeAndOk("Beta");
		waitForList();
		assertTrue(new File(ROOT, "Beta.snb").exists());
		assertFalse(new File(ROOT, "Alpha.snb").exists());
		assertTrue(names().contains("Beta"));
	}

	@Test
	public void deleteNote() {
		start();
		// No confirmation is answered here, so the context item deletes the note at once.
		contextMenu("Alpha", R.id.menu_file_context_delete);
		waitForList();
		assertFalse(new File(ROOT, "Alpha.snb").exists());
		assertFalse(names().contains("Alpha"));
	}

	@Test
	public void copyAndMoveThenPaste() throws Exception {
		start();
		// The copy menu enters selection mode, and the copy action keeps the ticked Alpha for a
		// paste made after opening Work.
		menu(R.id.menu_localfilelist_mainmenu_copy);
		click("Alpha");
		assertTrue(list().getFileOperator().getFileListData().getFileItem(position("Alpha")).m_bIsSelected);
		actionItem(R.id.menu_filemanager_actionmode_copy);
		click("Work");
		actionItem(R.id.menu_filemanager_actionmode_paste);
		waitFor(() -> new File(ROOT, "Work/Alpha.snb").exists());
		assertTrue(new File(ROOT, "Alpha.snb").exists());

		// The move starts inside Work, where the copy left the list, and ticks Inner. It then goes
		// back to the root before pasting, so Inner leaves Work.
		menu(R.id.menu_localfilelist_mainmenu_move);
		click("Inner");
		actionItem(R.id.menu_filemanager_actionmode_move);
		activity.onBackPressed();
		waitForList();
		actionItem(R.id.menu_filemanager_actionmode_paste);
		waitFor(() -> new File(ROOT, "Inner.snb").exists() && !new File(ROOT, "Work/Inner.snb").exists());
	}

	@Test
	public void dragCheckedNoteOntoFolderMovesOrCopiesIt() throws Exception {
		NoteFiles.note("Beta.snb");
		start();
		// the drop asks Move (positive) or Copy (neutral): Alpha is moved into Work, Beta copied there
		for (String name : new String[] { "Alpha", "Beta" }) {
			boolean copy = name.equals("Beta");
			menu(R.id.menu_localfilelist_mainmenu_copy);
			click(name);
			drop(longPress(name), "Work");
			NoteFiles.dialog().getButton(copy ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
			// The source stays at the root only when it is copied, so its existence must equal
			// copy.
			waitFor(() -> new File(ROOT, "Work/" + name + ".snb").exists() && new File(ROOT, name + ".snb").exists() == copy);
			// After the drop, selection mode has ended.
			assertFalse(list().isActionModeEnabled());
		}
	}

	@Test
	public void dropOnANoteOrOnTheDraggedFolderDoesNothing() {
		start();
		menu(R.id.menu_localfilelist_mainmenu_copy);
		// with nothing checked the pressed item is dragged
		Object dragged = longPress("Work");
		assertEquals("[/mnt/sdcard/S Note/Work]", String.valueOf(dragged));
		// The dialog count must not change, since neither drop lands on a folder other than the
		// dragged one.
		int dialogs = ShadowDialog.getShownDialogs().size();
		drop(dragged, "Alpha");
		drop(dragged, "Work");
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Selection mode is still on after the ignored drops.
		assertTrue(list().isActionModeEnabled());
	}

	/** Long press on an item; returns what the drag it starts carries. */
	Object longPress(String name) {
		assertTrue(row(name).performLongClick());
		// The drag's local state is read by reflection from the view root, where the started drag
		// keeps it.
		return ReflectionHelpers.getField(shownList().getViewRootImpl(), "mLocalDragState");
	}

	/** The platform tells every view of the window that a drag starts, then drops it on the item's row. */
	void drop(Object dragged, String onto) {
		int[] at = new int[2];
		// The drop point is one pixel inside the row's top-left corner, in window coordinates.
		row(onto).getLocationInWindow(at);
		// ACTION_DRAG_STARTED goes first so views can accept the drag, then ACTION_DROP at the
		// same point. Both are dispatched down from the decor view.
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
			activity.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
					.setLocalState(dragged).setX(at[0] + 1).setY(at[1] + 1).build());
		ShadowLooper.idleMainLooper();
	}

	void actionItem(int id) {
		ShadowLooper.idleMainLooper();
		ViewGroup bar = (ViewGroup) bar();
		// Each action menu view in the context bar must perform the id, and the assertion fails if
		// the item is missing.
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof android.widget.ActionMenuView)
				assertTrue(((android.widget.ActionMenuView) bar.getChildAt(i)).getMenu().performIdentifierAction(id, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void sortAndListOrGridView() throws Exception {
		// Zulu gets time 3000 and Alpha 1000, in ms since the epoch. With sort item 0 Alpha comes
		// first, and the choice is stored as 0.
		NoteFiles.note("Zulu.snb").setLastModified(3000);
		NoteFiles.note("Alpha.snb").setLastModified(1000);
		start();
		menu(R.id.menu_localfilelist_mainmenu_sortby);
		Shadows.shadowOf(NoteFiles.dialog()).clickOnItem(0);
		assertEquals(0, FmFileUtil.getSortType(activity));
		List<String> names = names();
		assertTrue(names.indexOf("Alpha") < names.indexOf("Zulu"));

		boolean wasList = list().m_bListViewMode;
		// Switches to the other mode, then checks that it shows and that the grid preference
		// follows.
		menu(wasList ? R.id.menu_localfilelist_mainmenu_gridview : R.id.menu_localfilelist_mainmenu_listview);
		assertEquals(!wasList, list().m_bListViewMode);
		assertEquals(View.VISIBLE, shownList().getVisibility());
		assertEquals(wasList, FmFileUtil.getIsLastModeGridView(activity));
	}

	@Test
	public void searchStartsTheResultScreenAndOpensThePick() {
		start();
		menu(R.id.menu_localfilelist_mainmenu_search);
		typeAndOk("Alpha");
		ShadowActivity shadow = Shadows.shadowOf(activity);
		ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
		assertEquals(FmSearchresultActivity.class.getName(), search.intent.getComponent().getClassName());
		assertEquals("Alpha", search.intent.getStringExtra("keyword"));

		// The result acts like the search screen's: the chosen file, its keyword, search mode 1
		// and page 2, sent with result code 1.
		Intent result = new Intent().putExtra("searchresult", "/mnt/sdcard/S Note/Alpha.snb").putExtra("keyword", "Alpha")
				.putExtra("searchmode", 1).putExtra("openpage", 2);
		shadow.receiveResult(search.intent, 1, result);
		Intent open = shadow.getNextStartedActivity();
		assertEquals(UxNoteActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("Alpha", open.getStringExtra("search_keyword"));
		// The keyword and the page go on to the note screen as search_keyword and page_index.
		assertEquals(2, open.getIntExtra("page_index", -1));
	}

	@Test
	public void recentFilesListOpenedNotesAndClear() {
		start();
		click("Alpha");
		assertEquals(UxNoteActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.menu_localfilelist_recentfile);
		assertEquals(FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES, list().getAdapterMode());
		assertTrue(names().contains("Alpha"));
		menu(R.id.menu_recentfilelist_recentfile_clear);
		// Clearing empties the stored recent list as well as the shown one.
		assertEquals(0, FmFileRecent.getInstance().getRecentFileCount(activity));
		assertFalse(names().contains("Alpha"));
	}

	@Test
	public void lockAndUnlockWithPassword() throws Exception {
		lockAlpha();
		contextMenu("Alpha", R.id.menu_file_context_unlock);
		typeAndOk("1234");
		waitFor(() -> alpha() != null && !alpha().m_bIsLock);
	}

	FmFileItem alpha() {
		// Looked up by name; the waits check for null before reading it.
		return list().getFileOperator().getFileListData().getFileItem("Alpha");
	}

	/** Starts the launcher and locks Alpha with the password 1234 from its context menu. */
	void lockAlpha() throws Exception {
		start();
		contextMenu("Alpha", R.id.menu_file_context_lock);
		// Locking asks for the password twice, once in each field.
		typeAndOk("1234", "1234");
		waitFor(() -> alpha() != null && alpha().m_bIsLock);
	}

	@Test
	public void addShortcut() {
		start();
		contextMenu("Alpha", R.id.menu_file_context_shortcut);
		assertEquals("/mnt/sdcard/S Note/Alpha.snb", activity.getFileName());
		typeAndOk("My note");
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("My note", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void aRejectedCharacterTypedIntoTheShortcutNameIsTheOneRemoved() {
		start();
		contextMenu("Alpha", R.id.menu_file_context_shortcut);
		EditText name = NoteFiles.dialog().findViewById(R.id.shortname);
		name.setText("My note");
		name.getText().insert(2, "?");
		assertEquals("My note", name.getText().toString());
	}

	@Test
	public void pickerForAnotherAppReturnsThePickedPage() {
		// Started as a page picker for another app, the launcher opens the page picker for a note
		// when it is clicked.
		start(new Intent(FmFileDefine.ACTION_ATTACH).putExtra("SelectMode", "Page"));
		click("Alpha");
		ShadowActivity shadow = Shadows.shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(UiExternalPagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals("/mnt/sdcard/S Note/Alpha.snb", picker.intent.getStringExtra("szFilename"));
		assertEquals(FmFileTreeListActivity.PickerActionMode.Attach, picker.intent.getSerializableExtra("PickerActionMode"));
		assertEquals(FmFileTreeListActivity.PickerSelectMode.Page, picker.intent.getSerializableExtra("SelectMode"));

		Intent pick = new Intent().putExtra("page_id", 3);
		// The picked page comes back, and the launcher finishes with it as its own result.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, pick);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(3, shadow.getResultIntent().getIntExtra("page_id", 0));
	}

	@Test
	public void quickCommandSearchReachesTheLauncher() {
		start();
		// The broadcast is limited to the app's package and carries the keyword the search screen
		// opens with.
		activity.sendBroadcast(new Intent("android.intent.action.SEARCH_START").setPackage(activity.getPackageName()).putExtra("search_keyword", "Work"));
		ShadowLooper.idleMainLooper();
		Intent search = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(FmSearchresultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Work", search.getStringExtra("keyword"));
	}

	@Test
	public void pickerAsksThePasswordOfALockedNoteAndHandsItOn() throws Exception {
		lockAlpha();
		// The locked note is reached again in insert mode from a new launcher.
		controller.pause().stop().destroy();
		start(new Intent(FmFileDefine.ACTION_INSERT));
		assertTrue(alpha().m_bIsLock);
		click("Alpha");
		// No picker starts until the password is given.
		assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivityForResult());
		typeAndOk("1234");
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("1234", picker.intent.getStringExtra("password"));
		assertEquals(FmFileTreeListActivity.PickerActionMode.Insert, picker.intent.getSerializableExtra("PickerActionMode"));
		assertEquals(FmFileTreeListActivity.PickerSelectMode.Single, picker.intent.getSerializableExtra("SelectMode"));
	}

	@Test
	public void folderIsNotCopiedIntoItself() throws Exception {
		start();
		menu(R.id.menu_localfilelist_mainmenu_copy);
		click("Work");
		actionItem(R.id.menu_filemanager_actionmode_copy);
		click("Work");
		actionItem(R.id.menu_filemanager_actionmode_paste);
		// The paste ends in a dialog saying the folder cannot be copied into itself, and Work
		// keeps only Inner.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& String.valueOf(Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("cannot be copied into"));
		assertFalse(new File(ROOT, "Work/Work").exists());
		assertEquals("[Inner]", names().toString());
	}

	/** Back from a started screen as on the device: stopped meanwhile, the result comes after onStart and a while before onResume. */
	void comeBack(ShadowActivity.IntentForResult started) throws Exception {
		controller.pause().stop().restart();
		Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		Thread.sleep(50);
		controller.resume();
		waitForList();
	}

	@Test
	public void returnFromANoteShowsTheList() throws Exception {
		start();
		click("Alpha");
		comeBack(Shadows.shadowOf(activity).getNextStartedActivityForResult());
		// After coming back from the note, the list is filled again with the folder first.
		assertEquals("[Work, Alpha]", names().toString());
	}
}
