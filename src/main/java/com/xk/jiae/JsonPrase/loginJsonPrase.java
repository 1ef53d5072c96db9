/*
 * Turns a JSON array of products into one flat list. Each product that has products_involved is
 * replaced by a copy of eight of its fields without products_involved, followed by its children,
 * which are expanded recursively in the same way.
 */
package com.xk.jiae.JsonPrase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xk.jiae.http.asy.cacheTask;
import com.xk.jiae.jsonBean.Product;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class loginJsonPrase implements cacheTask.dataListener
{

	public static ArrayList<Product> GetloginJsonPrase(String html)
	{
		Type type = new TypeToken<ArrayList<Product>>()
		{
		}.getType();
		Gson gson = new Gson();

		ArrayList<Product> parsed = gson.fromJson(html, type);
		ArrayList<Product> list=null;
		// A null or empty parse result makes the method return null, not an empty list.
		if (null != parsed && parsed.size() != 0)
		{
			list = new ArrayList<Product>();
			list(list, parsed);
		}

		return list;

	}

	/**
	 * Flattens depth-first and appends to the given list: [A{B,C}, D] becomes [copy of A, B, C,
	 * D]. Products without children are added as the same objects, not copies.
	 */
	public static void list(ArrayList<Product> list,
			ArrayList<Product> products_involved)
	{
		for (Product pr : products_involved)
		{
			if (pr.products_involved != null)
			{
				
				Product parent=new Product();
				
				parent.__type=pr.__type;
				parent.cover_path=pr.cover_path;
				parent.desc=pr.desc;
				parent.id=pr.id;
				parent.name=pr.name;
				parent.price=pr.price;
				parent.sale_taobao=pr.sale_taobao;
				parent.date_begin=pr.date_begin;
				
				list.add(parent);
				list(list, pr.products_involved);
			} else
			{
				list.add(pr);
			}
		}

	}
}
