/*
 * Parses a JSON response into FindBean items. When the top-level status is true, it walks the
 * ideaList array, skips any entry that has a source object, and copies desc, src, detailSrc and id
 * into each bean. If status is false or a JSONException occurs, it returns null.
 */
package com.xk.jiae.JsonPrase;

import com.xk.jiae.jsonBean.FindBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindJsonPrase {

	public static ArrayList<FindBean> FindJsonGet(String html) {
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(html);
			if (jsonobj.optBoolean("status")) {

				ArrayList<FindBean> list = new ArrayList<FindBean>();

				JSONArray jsonarray = jsonobj.optJSONArray("ideaList");

				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject json = jsonarray.getJSONObject(i);
					if (json.optJSONObject("source") == null) {
						FindBean bean = new FindBean();
						bean.desc = json.optString("desc");
						bean.src = json.optString("src");
						bean.desrc = json.optString("detailSrc");
						bean.id = json.optString("id");
						list.add(bean);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

}
