/*
 * Loads one idea's details with DetailsTask and shows them in a ListView through DetailsAdappter.
 * The layout inflated in onCreateView is kept so that onActivityCreated can find the list and
 * start the load. The task reports back through taskCallback, and ids the adapter reports pass
 * through fragmentListenerBack to the host activity.
 */
package com.xk.jiae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xk.jiae.R;
import com.xk.jiae.adapter.DetailsAdappter;
import com.xk.jiae.http.asy.DetailsTask;
import com.xk.jiae.inface.TaskCallback;
import com.xk.jiae.jsonBean.Detail_Idea_bean;

public class DetailsFragment extends Fragment implements TaskCallback,
		TaskCallback.fragmentListener {

	private DetailsTask Task;
	private ListView listview;
	private DetailsAdappter adapter;
	private TaskCallback.fragmentListener back;
	private LinearLayout ll;

	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 			Bundle savedInstanceState) {
 		ll = (LinearLayout) inflater.inflate(R.layout.listviewxml, container, false);
		return ll;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listview = (ListView) ll.findViewById(R.id.details_listview);
 		initdata();
	}

	private void initdata() {
		Task = new DetailsTask();
		Task.setBack(this);
		// The "id" argument wins; the host activity's intent extra "id" is used only when that
		// argument is absent.
		if (getArguments().getString("id")==null) {
			Task.execute(getActivity().getIntent().getStringExtra("id"));
		}else {
			Task.execute(getArguments().getString("id"));
		}
	}

	@Override
	public void taskCallback(Object object) {
		// A null result leaves the list as it was.
		if (object != null) {
			adapter = new DetailsAdappter((Detail_Idea_bean) object);
			adapter.setBack(this);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// A host that does not implement fragmentListener fails here at attach time with a
		// ClassCastException.
		back = (TaskCallback.fragmentListener) activity;
		super.onAttach(activity);
	}
	@Override
	public void fragmentListenerBack(String id) {
		back.fragmentListenerBack(id);
	}
}
