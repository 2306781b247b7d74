package com.privenex.filemanager.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.note.NoteFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The search result screen finds notes by name in the notes folder and returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class FmSearchresultActivityTest {
	static final File ROOT = new File("/mnt/sdcard/S Note");

	@Before
	public void setUp() throws Exception {
		NoteFiles.deleteTree(ROOT);
		new File(ROOT, "Trips").mkdirs();
		NoteFiles.note(new File(ROOT, "Trips/Rome trip.snb"));
		NoteFiles.note(new File(ROOT, "Budget.snb"));
	}

	@After
	public void tearDown() {
		NoteFiles.deleteTree(ROOT);
	}

	@Test
	public void findsNotesByNameAndReturnsThePick() throws Exception {
		Intent intent = new Intent().putExtra("keyword", "trip").putExtra("type_file", true);
		FmSearchresultActivity activity = Robolectric.buildActivity(FmSearchresultActivity.class, intent).setup().get();
		ListView list = null;
		for (int i = 0; i < 1000 && (list == null || list.getCount() == 0); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			list = find((ViewGroup) activity.findViewById(R.id.search_result_main));
		}
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(activity.isFinishing());
		assertEquals(1, Shadows.shadowOf(activity).getResultCode());
		assertEquals("/mnt/sdcard/S Note/Trips/Rome trip.snb", Shadows.shadowOf(activity).getResultIntent().getStringExtra("searchresult"));
	}

	@Test
	public void tenSearchesInARowAllEnd() throws Exception {
		for (int n = 0; n < 10; n++) {
			Intent intent = new Intent().putExtra("keyword", "nothing here").putExtra("type_file", true);
			FmSearchresultActivity activity = Robolectric.buildActivity(FmSearchresultActivity.class, intent).setup().get();
			FmFileSearch search = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "m_oSearchFileList"), "m_oSearchFile");
			for (int i = 0; i < 500 && search.isOnSearching(); i++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			}
			assertFalse("search " + n + " never ended", search.isOnSearching());
		}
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
