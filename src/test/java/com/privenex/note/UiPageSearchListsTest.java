/*
 * The favourites list takes an int array of one-based page numbers. The tag list takes strings of
 * the form page number, ":;:" and tag text. A tap on either finishes the activity with RESULT_OK
 * and the zero-based page under the extra "page index changed". An empty list shows the nomatch
 * view.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The page lists of a favourites search and of a tag search: a tap answers the page to show. */
@RunWith(RobolectricTestRunner.class)
public class UiPageSearchListsTest {
	@Test
	public void aFavouriteTapAnswersItsZeroBasedPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiFavoritesDialogActivity.class)
				.putExtra(UiFavoritesDialogActivity.EXTRA_PAGE_LIST, new int[] { 2, 5 });
		UiFavoritesDialogActivity a = Robolectric.buildActivity(UiFavoritesDialogActivity.class, intent).setup().get();
		GridView grid = a.findViewById(R.id.grid);
		ShadowLooper.idleMainLooper();

		assertEquals(2, grid.getAdapter().getCount());
		// Item 1 is page 5, so the answer is zero-based 4.
		shadowOf(grid).performItemClick(1);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("page index changed", -1));
	}

	@Test
	public void aTagSearchListsEachPageWithItsTags() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiTagSearchListActivity.class)
				.putStringArrayListExtra(UiTagSearchListActivity.EXTRA_PAGE_LIST, new ArrayList<String>(Arrays.asList("3:;:work, home")));
		UiTagSearchListActivity a = Robolectric.buildActivity(UiTagSearchListActivity.class, intent).setup().get();
		GridView grid = a.findViewById(R.id.grid);
		View item = grid.getAdapter().getView(0, null, grid);

		assertEquals("work, home", ((TextView) item.findViewById(R.id.tag_texts)).getText().toString());
		shadowOf(grid).performItemClick(0);
		// Page 3 answers zero-based 2.
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("page index changed", -1));
	}

	@Test
	public void anEmptySearchShowsNoMatch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiFavoritesDialogActivity.class)
				.putExtra(UiFavoritesDialogActivity.EXTRA_PAGE_LIST, new int[0]);
		UiFavoritesDialogActivity a = Robolectric.buildActivity(UiFavoritesDialogActivity.class, intent).setup().get();

		// With no pages listed, the nomatch view is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nomatch).getVisibility());
	}
}
