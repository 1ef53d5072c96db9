/*
 * Fetches one item's detail JSON on a background thread, parses it into a Detail_Idea_bean and
 * hands it to a TaskCallback on the UI thread. The id comes in as params[0]. setBack must be
 * called before execute, since onPostExecute uses the callback without a check.
 */
package com.xk.jiae.http.asy;

import android.os.AsyncTask;

import com.xk.jiae.JsonPrase.DetailsPrase;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.util.HttpRequest;
import com.xk.jiae.inface.TaskCallback;
import com.xk.jiae.jsonBean.Detail_Idea_bean;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DetailsTask extends AsyncTask<String, Integer, Boolean>{
	private TaskCallback back;
	private Detail_Idea_bean bean;

	public TaskCallback getBack() {
		return back;
	}
	public void setBack(TaskCallback back) {
		this.back = back;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		 ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		  param.add(new BasicNameValuePair("all", "true"));
			try {
					// With id 42 the request is Url + "/api/idea/detail/42" + Access_token +
					// "&all=true"; the '&' fits because Access_token starts the query with '?'.
					String result = HttpRequest.Get(Contants.Url
							+ Contants.DetailsContants.DetailUrl
							+ params[0]+ Contants.Access_token+"&"+"all=true");
					System.out.println(Contants.Url
							+ Contants.DetailsContants.DetailUrl
							+ params[0]);
					bean=DetailsPrase.getJson(result);
					if(bean!=null){
						return true;
					}
			} catch (IOException e) {
				e.printStackTrace();
			}
		return false;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// The bean is delivered whatever doInBackground returned, so it is null after an
		// IOException or when DetailsPrase returns null.
		back.taskCallback(bean);
		super.onPostExecute(result);
	}
}
