package com.privenex.filemanager.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The search result screen finds notes by name, text, tag or favourite in the notes folder and returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class FmSearchresultActivityTest {
	static final File ROOT = NoteFiles.DIR;

	@Before
	public void setUp() throws Exception {
		NoteFiles.reset();
		new File(ROOT, "Trips").mkdir();
		NoteFiles.note("Trips/Rome trip.snb");
		NoteFiles.note("Budget.snb");
	}

	@After
	public void tearDown() {
		NoteFiles.deleteTree(ROOT);
	}

	@Test
	public void findsNotesByNameAndReturnsThePick() throws Exception {
		FmSearchresultActivity activity = search(new Intent().putExtra("keyword", "trip").putExtra("type_file", true));
		ListView list = find((ViewGroup) activity.findViewById(R.id.search_result_main));
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(activity.isFinishing());
		assertEquals(1, Shadows.shadowOf(activity).getResultCode());
		assertEquals("/mnt/sdcard/S Note/Trips/Rome trip.snb", Shadows.shadowOf(activity).getResultIntent().getStringExtra("searchresult"));
	}

	@Test
	public void findsNotesByTextTagAndFavourite() throws Exception {
		NoteFiles.note("Zulu.snb");
		// Budget gets the text, Rome trip the tag, Yak is a favourite, each saved on the note screen; Zulu stays plain
		NoteFiles.saveChanged(new File(ROOT, "Budget.snb"), note -> { NoteFiles.type(note, "Buy Milk"); note.getCoreInterface().insertPage(1); });
		NoteFiles.saveChanged(new File(ROOT, "Trips/Rome trip.snb"), note -> note.getCoreInterface().setPageTagString("milk"));
		NoteFiles.saveChanged(NoteFiles.note("Yak.snb"), note -> note.getCoreInterface().setFavoritePage(true));
		FmSearchresultActivity activity = search(new Intent().putExtra("keyword", "milk").putExtra("type_tag", true).putExtra("type_text", true).putExtra("type_favorite", true));
		ListView list = find((ViewGroup) activity.findViewById(R.id.search_result_main));
		List<String> found = new ArrayList<String>();
		int budgetPage = 0;
		for (int i = 0; i < list.getCount(); i++) {
			SearchFileItem item = (SearchFileItem) list.getItemAtPosition(i);
			found.add(item.getName() + " " + item.getSearchMode());
			if (item.getName().equals("Budget.snb"))
				budgetPage = item.getOpenPage();
		}
		Collections.sort(found);
		// search modes: 2 tag, 3 text, 4 favourite
		assertEquals(Arrays.asList("Budget.snb 3", "Rome trip.snb 2", "Yak.snb 4"), found);
		// the text match opens the note on the page that holds it, the first of two
		ActivityController<UxNoteActivity> budget = NoteFiles.open(NoteFiles.noteIntent(new File(ROOT, "Budget.snb")).putExtra("page_index", budgetPage));
		assertEquals(1, budget.get().getCoreInterface().getCurrentPageIndex());
		budget.pause().stop().destroy();
	}

	/** Starts the search screen; its search, which runs on a thread, ends (else waitFor times out) and its results are shown. */
	static FmSearchresultActivity search(Intent intent) throws Exception {
		FmSearchresultActivity activity = Robolectric.buildActivity(FmSearchresultActivity.class, intent).setup().get();
		FmFileSearch search = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "m_oSearchFileList"), "m_oSearchFile");
		SnbTestFiles.waitFor(() -> !search.isOnSearching());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	static ListView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof ListView)
				return (ListView) v;
			if (v instanceof ViewGroup && find((ViewGroup) v) != null)
				return find((ViewGroup) v);
		}
		return null;
	}
}
