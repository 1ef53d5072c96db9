/*
 * Shared constants: the request URLs the network tasks build on, the folder segments of the
 * on-disk JSON cache, and a developer-mode switch.
 */
package com.xk.jiae.entity;

public class Contants {
	public static final String S_Product="Product";
	public static final String Url="http://mobile.shopapp.example";
	public static final String LOGIN="http://mall.shopapp.example/api/mall";
	public static final String Access_token="?access_token=YOUR_ACCESS_TOKEN";
	/**
	 * Access_token opens the query with '?', so callers add more parameters to FindUrl with '&'.
	 */
	public static final String FindUrl=Url+"/api/editor_choice/list"+Access_token;
	public class DetailsContants{
		public static final String DetailUrl="/api/idea/detail/";
	}
	public static final String DIRECTORY="/shopapp";
	public static final String CACHE="/cache";
	public static  class Config {
		public static final boolean DEVELOPER_MODE=false;
	}
}
