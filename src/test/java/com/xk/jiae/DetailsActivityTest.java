/*
 * Robolectric tests of the idea details screen, with HTTP routed to the local server that AppHost
 * sets up. DetailsActivity is reached either by tapping a find card in MainActivity or by building
 * it directly with an "id" extra. Each test waits for the shown fragment's load task to finish.
 * Every list row is then turned into one line of text, so a whole screen compares as a single
 * list: row 0 with its main image's height, later rows with their count of visible thumbnails.
 */
package com.xk.jiae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xk.jiae.ui.DetailsActivity;
import com.xk.jiae.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
	/**
	 * The four thumbnail slots of a related-ideas row; rows() counts how many of them are visible.
	 */
	private static final int[] THUMBNAILS = { R.id.detial_item_image_01, R.id.detial_item_image_02,
			R.id.detial_item_image_03, R.id.detial_item_image_04 };

	/** The shown fragment's list, once its idea has loaded. */
	private static ListView shown(DetailsActivity details) throws Exception {
		// Idling first lets pending fragment transactions, such as the replace after a tap, commit
		// before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = details.getSupportFragmentManager().findFragmentById(
				android.R.id.content);
		// The fragment's private field Task is read by reflection; while it is still null the load
		// has not started, so waiting goes on.
		AppHost.waitFor(() -> {
			AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(fragment, "Task");
			return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
		});
		return fragment.getView().findViewById(R.id.details_listview);
	}

	/** Each row's text, then the main image's height or how many thumbnails the row shows. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Row 0 is the idea itself, so it gets the main image's layout height; every later row
			// is a group of related ideas.
			if (i == 0) {
				rows.add(AppHost.texts(row.findViewById(R.id.details_layout_image)) + " h"
						+ row.findViewById(R.id.detial_image_id).getLayoutParams().height);
			} else {
				int shown = 0;
				for (int id : THUMBNAILS) {
					shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
				}
				rows.add(AppHost.texts(row.findViewById(R.id.detial_item_text)) + " x" + shown);
			}
		}
		return rows;
	}

	/**
	 * Builds DetailsActivity straight from an intent, skipping MainActivity; callers run
	 * AppHost.serve first so that requests reach the local server.
	 */
	private static DetailsActivity open(String id) {
		return Robolectric.buildActivity(DetailsActivity.class,
				new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void tappingAFindCardShowsTheIdeaAndItsBoardOwnerAndSiteIdeas() throws Exception {
		MainActivity main = AppHost.launch();
		ListView list = main.findViewById(android.R.id.list);
		// Find must finish loading, which its progress view hides to show, before the tap.
		// Position 1 is the first card, because position 0 is the header view that the
		// quick-return helper adds.
		main.findViewById(R.id.header_find).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.header_find_pro).getVisibility() == View.GONE);
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup()
				.get();
		// The expected screen is the idea row at height 240, then three related rows; x3 and x4
		// are how many thumbnails each row showed.
		assertEquals(Arrays.asList(" Oak shelf in a small hall h240", "   Living room x3",
				"   anna x3", "   decor.example x4"), rows(shown(details)));
	}

	@Test
	public void tappingARelatedIdeaShowsItsDetails() throws Exception {
		AppHost.serve();
		DetailsActivity details = open("101");
		ListView list = shown(details);
		// Tapping the first thumbnail of row 1 should hand its id to fragmentListenerBack, which
		// replaces the fragment; shown() then waits for the new fragment's task.
		list.getAdapter().getView(1, null, list).findViewById(R.id.detial_item_image_01)
				.performClick();
		assertEquals(Arrays.asList(" Reading corner by the window h240", "   Living room x3",
				"   li x3", "   home.example x4"), rows(shown(details)));
	}

	@Test
	public void anIdeaTheServerDoesNotKnowLeavesTheListEmpty() throws Exception {
		AppHost.serve();
		// For an id the server does not know, the list is expected to get no adapter at all, not
		// an empty one.
		assertNull(shown(open("999")).getAdapter());
	}
}
