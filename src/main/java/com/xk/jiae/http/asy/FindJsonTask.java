/*
 * Downloads one page of the editor-choice list on a background thread, parses it into FindBean
 * objects and passes them to a FindTaskCallBack on the UI thread, together with a flag the caller
 * chose. Call setBack, and setFlag if needed, before execute.
 */
package com.xk.jiae.http.asy;

import android.os.AsyncTask;

import com.xk.jiae.JsonPrase.FindJsonPrase;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.util.HttpRequest;
import com.xk.jiae.jsonBean.FindBean;

import java.io.IOException;
import java.util.ArrayList;

public class FindJsonTask extends AsyncTask<String, Integer, Boolean> {
	private FindTaskCallBack back;
	private ArrayList<FindBean> bean;

	public FindTaskCallBack getBack() {
		return back;
	}

	public void setBack(FindTaskCallBack back) {
		this.back = back;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// params[0] is the page number, appended as "&page=" after the access token that
			// FindUrl already carries.
			bean = FindJsonPrase.FindJsonGet(HttpRequest.Get(Contants.FindUrl
					+ "&page=" + params[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// bean stays null if the download throws, but the callback still runs, and flag is passed
		// through unchanged.
		back.findTaskCallBackLisener(bean, flag);
		super.onPostExecute(result);
	}

	public interface FindTaskCallBack {
		void findTaskCallBackLisener(ArrayList<FindBean> bean, Boolean flag);
	}

}
