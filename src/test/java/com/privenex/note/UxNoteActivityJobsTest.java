/*
 * Each test opens the stub note Alpha.snb on the note screen and triggers one menu job. Where the
 * note starts an activity for a result, the test either builds that activity from the recorded
 * intent or feeds a result back with receiveResult. Jobs that search or make images in the
 * background are waited for by polling the recorded starts with SnbTestFiles.waitFor. app() builds
 * the package-manager entries that the mail, share and set-as jobs list. tearDown closes the
 * screen unless it is already destroyed, then clears the notes folder.
 */
package com.privenex.note;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.common.helper.EvSearchDocumentHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The note screen's menu jobs: add tag, search, add page, send pages by e-mail, share. */
@RunWith(RobolectricTestRunner.class)
public class UxNoteActivityJobsTest {
	ActivityController<UxNoteActivity> controller;
	UxNoteActivity note;

	@Before
	public void setUp() throws Exception {
		NoteFiles.reset();
		controller = NoteFiles.open(NoteFiles.noteIntent(NoteFiles.note("Alpha.snb")));
		note = controller.get();
	}

	@After
	public void tearDown() {
		// If a test already destroyed the screen, running the lifecycle again is skipped.
		if (!note.isDestroyed())
			controller.pause().stop().destroy();
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	@Test
	public void addTagStoresTheTagAndComesBack() {
		shadowOf(note).clickMenuItem(R.id.note_add_tag);
		ShadowActivity.IntentForResult request = shadowOf(note).getNextStartedActivityForResult();
		// The tag screen writes into the note's engine directly. The test therefore reads the
		// engine, not a passed-back result.
		UiAddTagActivity tags = Robolectric.buildActivity(UiAddTagActivity.class, request.intent).setup().get();

		((EditText) tags.findViewById(R.id.edit)).setText("home");
		// "home" is added and then deleted. OK then keeps the text still in the field, leaving
		// exactly one tag: "work".
		tags.findViewById(R.id.add).performClick();
		tags.findViewById(R.id.delete).performClick();
		((EditText) tags.findViewById(R.id.edit)).setText("work");
		((Button) tags.findViewById(R.id.ok)).performClick();

		assertTrue(tags.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
		// With no page given, tag 0 is read from the current page.
		assertEquals("work", note.getCoreInterface().getPageTagString(0));
		assertEquals(1, note.getCoreInterface().getPageTagStringCount());
	}

	@Test
	public void favouritesListTheFavouritePagesAndGoToTheTappedOne() {
		// After the insert there are two pages. The second (one-based 2) is the favourite, and the
		// first is shown.
		note.getCoreInterface().insertPage(1);
		note.getCoreInterface().setFavoritePage(true, 2);
		note.getCoreInterface().setDisplayPage(0);
		ShadowLooper.idleMainLooper();

		shadowOf(note).clickMenuItem(R.id.note_favorites);
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult list = shadowOf(note).getNextStartedActivityForResult();
		assertEquals(UiFavoritesDialogActivity.class.getName(), list.intent.getComponent().getClassName());
		// The favourites list holds one-based page numbers.
		assertArrayEquals(new int[] { 2 }, list.intent.getIntArrayExtra(UiFavoritesDialogActivity.EXTRA_PAGE_LIST));

		// Zero-based 1 is page 2, and getCurrentPageIndex reports pages one-based.
		shadowOf(note).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("page index changed", 1));
		ShadowLooper.idleMainLooper();
		assertEquals(2, note.getCoreInterface().getCurrentPageIndex());
	}

	@Test
	public void tagSearchListsThePagesCarryingTheChosenTag() {
		// Page 1 has "work", and page 2 has "work" and "home". Picking the first tag in the dialog
		// lists both pages, each with all of its tags joined by ", ".
		note.getCoreInterface().setPageTagString("work", 1);
		note.getCoreInterface().insertPage(1);
		note.getCoreInterface().setPageTagString("work", 2);
		note.getCoreInterface().setPageTagString("home", 2);
		ShadowLooper.idleMainLooper();

		shadowOf(note).clickMenuItem(R.id.note_tag_search);
		shadowOf(NoteFiles.dialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();

		ShadowActivity.IntentForResult list = shadowOf(note).getNextStartedActivityForResult();
		assertEquals(UiTagSearchListActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(Arrays.asList("1:;:work", "2:;:work, home"), list.intent.getStringArrayListExtra(UiTagSearchListActivity.EXTRA_PAGE_LIST));
	}

	@Test
	public void searchInTheNoteShowsThePageHoldingTheWordOrSaysNotFound() {
		note.getCoreInterface().insertPage(1);
		// The insert shows the new second page, so the typed text lands there. Showing page 1
		// afterwards gives the search somewhere to move from.
		NoteFiles.type(note, "Team meeting");
		note.getCoreInterface().setDisplayPage(0);
		ShadowLooper.idleMainLooper();
		assertEquals(1, note.getCoreInterface().getCurrentPageIndex());

		// The upper-case word still finds the lower-case text, moving the display to page 2.
		search("MEETING");
		assertTrue(note.isSearchMode());
		assertEquals(2, note.getCoreInterface().getCurrentPageIndex());

		// A word with no match leaves search mode and shows a toast.
		search("holiday");
		assertFalse(note.isSearchMode());
		assertEquals(note.getString(R.string.string_note_search_nomatch), ShadowToast.getTextOfLatestToast());
	}

	void search(String word) {
		shadowOf(note).clickMenuItem(R.id.note_search);
		AlertDialog dialog = NoteFiles.dialog();
		((EditText) shadowOf(dialog).getView()).setText(word);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addPageAddsABlankPageAfterTheCurrentOne() {
		// Page 2 is tagged "last" and page 1 is shown. A blank page added after it should
		// therefore push the tagged page to 3.
		note.getCoreInterface().insertPage(1);
		note.getCoreInterface().setPageTagString("last", 2);
		note.getCoreInterface().setDisplayPage(0);
		ShadowLooper.idleMainLooper();
		shadowOf(note).clickMenuItem(R.id.note_add_page);
		ShadowDialog.getLatestDialog().findViewById(R.id.add_page_blank).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(3, note.getCoreInterface().getPageCount());
		assertEquals("the new page is shown", 2, note.getCoreInterface().getCurrentPageIndex());
		assertEquals(0, note.getCoreInterface().getPageTagStringCount(2));
		assertEquals("the page that followed moves on", "last", note.getCoreInterface().getPageTagString(0, 3));
	}

	@Test
	public void sendByEmailMailsImagesAndTextOfThePickedPages() throws Exception {
		// The first text goes on page 1. After two inserts the shown page is page 3; tapping it
		// and committing through the same connection puts the second text there.
		InputConnection keyboard = NoteFiles.type(note, "Buy milk");
		note.getCoreInterface().insertPage(1);
		note.getCoreInterface().insertPage(2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		NoteFiles.tap(note.findViewById(R.id.document), 100, 50);
		ShadowLooper.idleMainLooper();
		keyboard.commitText("Call Ann", 1);
		Intent compose = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822");
		// A mail composer is registered so the job has an app to send to.
		shadowOf(note.getPackageManager()).addResolveInfoForIntent(compose, app("com.android.email", "com.android.email.activity.MessageCompose"));
		shadowOf(note).clickMenuItem(R.id.note_send_email);
		ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
		assertEquals(UiInternalPagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker start is also in the plain started list. Taking it off lets the peek below
		// wait for the mail intent alone.
		shadowOf(note).getNextStartedActivity();

		// The picked pages are zero-based 0 and 2, the two pages that carry text.
		Intent picked = new Intent().putIntegerArrayListExtra(UiPagePickerActivity.EXTRA_PAGE_INDICES, new ArrayList<Integer>(Arrays.asList(0, 2)));
		shadowOf(note).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		// Title, contacts and text are searched, then the page images made in the background.
		SnbTestFiles.waitFor(() -> shadowOf(note).peekNextStartedActivity() != null);
		Intent mail = shadowOf(note).getNextStartedActivity();

		assertEquals("com.android.email.activity.MessageCompose", mail.getComponent().getClassName());
		// The page image and the note file go together.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		// The image of the first picked page is written to the export folder as the note's name
		// with a number starting at 01.
		assertTrue(new File(FmFileDefine.SNOTE_EXPORT_DEFAULT, "Alpha_01.jpg").exists());
		// The texts of the picked pages are joined by a newline, in page order.
		assertEquals("the pages' typed text is the mail's body", "Buy milk\nCall Ann", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setAsHandsAnImageOfThePageToTheChosenApp() throws Exception {
		Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/png");
		shadowOf(note.getPackageManager()).addResolveInfoForIntent(attach, app("com.example.wallpaper", "com.example.wallpaper.SetAs"));

		shadowOf(note).clickMenuItem(R.id.note_set_as);
		AlertDialog apps = NoteFiles.dialog();
		assertEquals("Set as", shadowOf(apps).getTitle().toString());
		// Only the one registered app that takes a PNG is listed.
		assertEquals("the apps that take an image", 1, apps.getListView().getAdapter().getCount());
		shadowOf(apps).clickOnItem(0);
		// The page image is made by a background task that waits for the engine's answers.
		SnbTestFiles.waitFor(() -> shadowOf(note).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult setAs = shadowOf(note).getNextStartedActivityForResult();

		assertEquals(3897, setAs.requestCode);
		assertEquals("com.example.wallpaper.SetAs", setAs.intent.getComponent().getClassName());
		// The started intent's data points to the page image file written on disk.
		assertTrue(new File(setAs.intent.getData().getPath()).exists());
	}

	@Test
	public void aSearchStartedFromAnAnswerGetsItsOwnAnswer() {
		// Each callback starts the next request from inside the previous one's answer. The third
		// argument is the id handed back to the callback, so the innermost request must be
		// answered with its own id, 3, and nothing else.
		EvSearchDocumentHelper search = new EvSearchDocumentHelper(note, note.getCoreInterface());
		ArrayList<Integer> answers = new ArrayList<Integer>();
		search.getObjectTextByType(0, 21, 1, (start, id, text) -> search.getObjectValueStringByName(0, "uri", 2,
				(start2, id2, uri) -> search.getObjectTextByType(0, 19, 3, (start3, id3, text3) -> answers.add(id3))));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(3), answers);
	}

	/** Another app's activity, as the package manager would list it. */
	public static ResolveInfo app(String packageName, String activity) {
		// The package name is set on both the activity and its application info, so either lookup
		// gives the same app.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activity;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	@Test
	public void shareAsTextOnlySharesTheNotesText() {
		// the keyboard types, mistypes and takes the slip back
		NoteFiles.type(note, "Buy milkk").deleteSurroundingText(1, 0);
		// Deleting one character before the cursor turns "Buy milkk" into "Buy milk". The shared
		// text ends each line with a newline.
		assertEquals("Buy milk\n", NoteFiles.shareTextOnly(note));
	}
}
