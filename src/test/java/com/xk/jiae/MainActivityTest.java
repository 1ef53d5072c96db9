/*
 * Robolectric tests of the app's start and its main screen, with HTTP routed through a proxy
 * property to the local server that AppHost sets up. Most tests go through AppHost.launch, which
 * goes from the splash to MainActivity and waits for the product list; others build one activity
 * or run a task directly. Cards are compared as text lists from AppHost.cards. Find loads are
 * awaited through the private findTask field. One test points the proxy at a dead port, so
 * AppHost.serve sets the port again before each use.
 */
package com.xk.jiae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.asy.cacheTask;
import com.xk.jiae.http.asy.loginJsonTask;
import com.xk.jiae.http.util.MD5;
import com.xk.jiae.jsonBean.Product;
import com.xk.jiae.ui.MainActivity;
import com.xk.jiae.ui.XkWebWiewContent;
import com.xk.jiae.ui.loginActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Expected main-list cards in order: the kind, taken from the image view's visibility, then
	 * the visible texts. There are six, matching the count that
	 * loginJsonTaskHandsTheListToItsCallback expects.
	 */
	private static final List<String> PRODUCTS = Arrays.asList(
			"[image] Porcelain tea set Six cups and a pot",
			"[text] Summer picks Light things for hot days 2014-06-01",
			"[image] Straw hat Wide brim",
			"[image] Paper fan Hand painted",
			"[image] Desk lamp Warm light, two levels",
			"[text] Shipping Free shipping over 99 2014-06-15");

	/**
	 * The four ideas expected on the first find page, after ideas carrying a source are left out.
	 */
	private static final List<String> FIRST_PAGE = Arrays.asList(
			"[image] Oak shelf in a small hall", "[image] Open kitchen with copper pots",
			"[image] Stone path between herbs", "[image] Tiles in two blues");

	private static ListView list(MainActivity main) {
		return main.findViewById(android.R.id.list);
	}

	@Test
	public void splashMakesTheCacheFolderAndOpensTheMainScreenAfterTwoSeconds() throws Exception {
		AppHost.serve();
		loginActivity splash = Robolectric.buildActivity(loginActivity.class).setup().get();
		// The splash is expected to create the cache directory on external storage; AppHost.serve
		// marked that storage mounted beforehand.
		assertTrue(new File(Environment.getExternalStorageDirectory() + Contants.DIRECTORY
				+ Contants.CACHE).isDirectory());
		// At 1900 ms nothing has started yet; 100 ms more reaches the two-second mark, when
		// MainActivity starts and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A second splash is destroyed before its delay runs out. After a further 2000 ms it must
		// not have started anything, so its pending start is expected to be dropped on destroy.
		ActivityController<loginActivity> left = Robolectric.buildActivity(loginActivity.class)
				.setup();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void mainScreenListsTheFlattenedProductsAndNewLoadsThemAgain() throws Exception {
		MainActivity main = AppHost.launch();
		assertEquals(PRODUCTS, AppHost.cards(list(main)));

		// Switching to find and then back to new shows that new reloads the products instead of
		// keeping find's cards.
		findLoads(main, () -> main.findViewById(R.id.header_find).performClick());
		main.findViewById(R.id.header_new).performClick();
		// The progress view for new shows while loading and is gone once the list is back.
		assertEquals(View.VISIBLE, main.findViewById(R.id.header_new_pro).getVisibility());
		AppHost.waitFor(() -> main.findViewById(R.id.header_new_pro).getVisibility() == View.GONE);
		assertEquals(PRODUCTS, AppHost.cards(list(main)));
	}

	@Test
	public void cacheTaskShowsTheCachedCopyFirstThenTheDownloadedOne() throws Exception {
		AppHost.serve();
		// The cache file is named by the URL's MD5 hex and seeded with a one-product list before
		// the task runs.
		String url = "http://mall.example/api/mall";
		File cache = new File(Environment.getExternalStorageDirectory() + Contants.DIRECTORY
				+ Contants.CACHE, MD5.getMD5(url));
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), "[{\"id\":9,\"__type\":\"Notice\",\"name\":\"Old\"}]"
				.getBytes(StandardCharsets.UTF_8));
		List<String> calls = new ArrayList<String>();
		// SaveBack is expected to get the cached copy and ShowBack the downloaded one; the casts
		// assume both hand over a List of Product.
		new cacheTask(new cacheTask.cacheListener() {
			@Override
			public void SaveBack(Object products) {
				calls.add("cached " + ((List<Product>) products).size());
			}

			@Override
			public void ShowBack(Object products) {
				calls.add("downloaded " + ((List<Product>) products).size());
			}
		}, url).run();
		AppHost.waitFor(() -> calls.size() == 2);
		// Order matters: cached 1 first, then downloaded 6. Afterwards the cache file is expected
		// to hold the downloaded text, not the seeded one.
		assertEquals(Arrays.asList("cached 1", "downloaded 6"), calls);
		assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)
				.contains("Porcelain tea set"));
	}

	@Test
	public void loginJsonTaskHandsTheListToItsCallback() throws Exception {
		AppHost.serve();
		List<Object> results = new ArrayList<Object>();
		loginJsonTask task = new loginJsonTask();
		// results::add fits the one-method callback and collects whatever object the task hands
		// back.
		task.setTaskCallback(results::add);
		task.execute();
		AppHost.waitFor(() -> !results.isEmpty());
		assertEquals(6, ((List<Product>) results.get(0)).size());
	}

	@Test
	public void tappingAProductWithASalePageOpensIt() throws Exception {
		MainActivity main = AppHost.launch();
		// Positions count the header view at 0. Position 4 is expected to open nothing, while
		// position 1 opens its sale page.
		shadowOf(list(main)).performItemClick(4);
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(list(main)).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(XkWebWiewContent.class.getName(), intent.getComponent().getClassName());
		XkWebWiewContent page = Robolectric.buildActivity(XkWebWiewContent.class, intent).setup()
				.get();
		// The WebView is the whole content view, so it is child 0 of android.R.id.content.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://item.shopapp.example/item/1", shadowOf(web).getLastLoadedUrl());
	}

	/** Drags the finger from (x, y) by (dx, dy), slowly, so that the list stops without a fling. */
	private static void drag(ListView list, int x, int y, int dx, int dy) {
		// Each of the 60 moves is one second after the last, so the release speed is tiny.
		// Example: a dy of -2400 moves 40 px per step.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 60; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE,
					x + i * dx / 60, y + i * dy / 60, 0));
		}
		// Ending the gesture at the full offset lets the list settle into its idle scroll state.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60000, MotionEvent.ACTION_UP, x + dx,
				y + dy, 0));
	}

	/** Runs action, then waits until the find task it starts has called back. */
	private static void findLoads(MainActivity main, Runnable action) throws Exception {
		// Comparing against the task from before the action makes the wait apply to a new task,
		// not an earlier one that already finished.
		Object before = ReflectionHelpers.getField(main, "findTask");
		action.run();
		AppHost.waitFor(() -> {
			AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(main, "findTask");
			return task != before && task.getStatus() == AsyncTask.Status.FINISHED;
		});
	}

	@Test
	public void findShowsTheFirstPageWithoutIdeasThatHaveASource() throws Exception {
		MainActivity main = AppHost.launch();
		findLoads(main, () -> main.findViewById(R.id.header_find).performClick());
		assertEquals(FIRST_PAGE, AppHost.cards(list(main)));
	}

	@Test
	public void stoppingAtTheBottomOfFindAppendsTheNextPageAndAsksAgainForAFailedOne()
			throws Exception {
		MainActivity main = AppHost.launch();
		ListView list = list(main);
		findLoads(main, () -> main.findViewById(R.id.header_find).performClick());
		// Dragging up 2400 px reaches the bottom of the first page; stopping there is expected to
		// load page two after the first four cards.
		findLoads(main, () -> drag(list, 50, 200, 0, -2400));
		List<String> twoPages = AppHost.cards(list);
		assertEquals(FIRST_PAGE, twoPages.subList(0, 4));
		assertEquals(Arrays.asList("[image] Terrace with climbing roses",
				"[image] Low sofa and a wool rug", "[image] Spice rack made of crates",
				"[image] Rain barrel under the gutter", "[image] Lamp over the dining table"),
				twoPages.subList(4, 9));

		// Opening and closing a ServerSocket yields a local port nobody listens on, so the next
		// page request through the proxy fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		findLoads(main, () -> drag(list, 50, 200, 0, -2400));
		// A failed page leaves the cards exactly as they were.
		assertEquals(twoPages, AppHost.cards(list));

		// Restores the working proxy port. Dragging down and then up again stops at the bottom
		// once more, which is expected to request the failed page again.
		AppHost.serve();
		drag(list, 50, 200, 0, 2400);
		findLoads(main, () -> drag(list, 50, 200, 0, -2400));
		// The retried page appears from index 9 on, after the two pages already shown.
		assertEquals(Arrays.asList("[image] Bread board on the wall",
				"[image] Bench under an apple tree"), AppHost.cards(list).subList(9, 11));
	}

	@Test
	public void swipingAProductAwayRemovesIt() throws Exception {
		MainActivity main = AppHost.launch();
		ListView list = list(main);
		// Child 0 is the header view, so child 1 is the first product card; a 300 px drag to the
		// right through its middle swipes it.
		View card = list.getChildAt(1);
		drag(list, 10, card.getTop() + card.getHeight() / 2, 300, 0);
		// The count includes the header, so 6 means five product cards remain.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals(PRODUCTS.subList(1, 6), AppHost.cards(list));

		findLoads(main, () -> main.findViewById(R.id.header_find).performClick());
		card = list.getChildAt(1);
		drag(list, 10, card.getTop() + card.getHeight() / 2, 300, 0);
		// In find the same swipe is expected to remove nothing; the 1000 ms idle gives any removal
		// time to happen before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(FIRST_PAGE, AppHost.cards(list));
	}

	@Test
	public void updateCheckAndAnalyticsRunThroughPauseAndResume() throws Exception {
		AppHost.serve();
		// Built without the splash; idling lets the update agent's posted "no update" answer
		// arrive.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		// With status 1, meaning no update, no dialog is expected, and the activity keeps running
		// through pause and resume.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(controller.get().isFinishing());
	}

	/** Presses and releases Back. */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backHidesTheZoomedImageElseAsksToExitAndOkFinishes() throws Exception {
		MainActivity main = AppHost.launch();
		// The zoom layer is shown by hand. Back is expected to hide it and use up the press, so no
		// exit dialog appears.
		main.findViewById(R.id.activity_main_touch_image_layout).setVisibility(View.VISIBLE);
		back(main);
		assertEquals(View.GONE, main.findViewById(R.id.activity_main_touch_image_layout).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		back(main);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the activity running; the next Back brings a new dialog, whose
		// positive button finishes it.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs any work the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		back(main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
