/*
 * Downloads the product list from the LOGIN URL on a background thread, parses it into Product
 * objects and passes the list to a TaskCallback on the UI thread. Call setTaskCallback before
 * execute; any params given to execute are ignored.
 */
package com.xk.jiae.http.asy;

import android.os.AsyncTask;

import com.xk.jiae.JsonPrase.loginJsonPrase;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.util.HttpRequest;
import com.xk.jiae.inface.TaskCallback;
import com.xk.jiae.jsonBean.Product;

import java.io.IOException;
import java.util.ArrayList;

public class loginJsonTask extends AsyncTask<String, Integer, Boolean> {
	private TaskCallback taskCallback;
	private ArrayList<Product> linked;

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			linked = loginJsonPrase.GetloginJsonPrase(HttpRequest
					.Get(Contants.LOGIN));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return linked != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// linked is passed on even when the request threw, in which case it is null.
		taskCallback.taskCallback(linked);
		super.onPostExecute(result);
	}

	public void setTaskCallback(TaskCallback taskCallback) {
		this.taskCallback = taskCallback;
	}
}
