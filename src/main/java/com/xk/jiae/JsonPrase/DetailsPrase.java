package com.xk.jiae.JsonPrase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xk.jiae.jsonBean.Detail_Idea_bean;

import java.lang.reflect.Type;

/**
 * Returns null when the response is empty or its status is false, so callers must check for null.
 */
public class DetailsPrase {
	public static Detail_Idea_bean getJson(String html){
		Detail_Idea_bean bean;
		
		Type type = new TypeToken<Detail_Idea_bean>(){}.getType();
		Gson gson=new Gson();

		bean=gson.fromJson(html, type);
		
		if (bean == null || !bean.status) {
			bean=null;
		}

		return bean;

	}

	
}
