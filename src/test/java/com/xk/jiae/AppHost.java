package com.xk.jiae;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xk.jiae.ui.MainActivity;
import com.xk.jiae.ui.loginActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import server.ShopServer;

/**
 * The host's part under Robolectric: the shop's stand-in server with the app pointed at it, a
 * mounted card, and the launcher's start.
 */
public class AppHost {
	private static ShopServer server;

	public static void serve() throws IOException {
		if (server == null) {
			server = new ShopServer(0, new File("stubs/server"));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Launches loginActivity, lets its 2 s pass and follows it to MainActivity's loaded list. */
	public static MainActivity launch() throws Exception {
		serve();
		loginActivity splash = Robolectric.buildActivity(loginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		ListView list = main.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		return main;
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Each card of the list: its kind, then the texts it shows. */
	public static List<String> cards(ListView list) {
		List<String> cards = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View card = adapter.getView(i, null, list);
			cards.add((card.findViewById(R.id.googlecard_image).getVisibility() == View.VISIBLE
					? "[image]" : "[text]") + texts(card));
		}
		return cards;
	}

	/** The texts that a view shows, each after a space. */
	public static String texts(View view) {
		StringBuilder text = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).length() > 0) {
				text.append(' ').append(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					text.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return text.toString();
	}
}
