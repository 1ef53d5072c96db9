package com.xk.jiae.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.xk.jiae.inface.TaskCallback;

/**
 * Hosts DetailsFragment. The first fragment reads the intent's "id"; each related idea that is
 * tapped opens in a new fragment on the back stack.
 */
public class DetailsActivity extends FragmentActivity implements
		TaskCallback.fragmentListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			DetailsFragment fragment = new DetailsFragment();
			fragment.setArguments(new Bundle());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public void fragmentListenerBack(String id) {
		DetailsFragment fragment = new DetailsFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).addToBackStack(null)
				.commit();
	}
}
