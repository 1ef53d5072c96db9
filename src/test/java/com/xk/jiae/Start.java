package com.xk.jiae;

import android.widget.ListView;

import com.xk.jiae.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host: loginActivity launched against the stand-in
 * server, then what the main screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.launch();
		System.out.println("== The main screen shows:");
		for (String card : AppHost.cards((ListView) main.findViewById(android.R.id.list))) {
			System.out.println(card);
		}
	}
}
