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

		ArrayList<Product> pg = gson.fromJson(html, type);
		ArrayList<Product> list=null;
		// Null or empty input gives null, not an empty list.
		if (null != pg && pg.size() != 0)
		{
			list = new ArrayList<Product>();
			list(list, pg);
		}

		return list;

	}

	/**
	 * Flattens the tree depth-first. A product with children is added as a new Product holding
	 * only the copied fields, followed by its children. The result keeps the
	 * parent-before-children order.
	 */
	public static void list(ArrayList<Product> list,
			ArrayList<Product> products_involved)
	{
		for (Product pr : products_involved)
		{
			if (pr.products_involved != null)
			{
				
				Product pio=new Product();
				
				pio.__type=pr.__type;
				pio.cover_path=pr.cover_path;
				pio.desc=pr.desc;
				pio.id=pr.id;
				pio.name=pr.name;
				pio.price=pr.price;
				pio.sale_taobao=pr.sale_taobao;
				pio.date_begin=pr.date_begin;
				
				list.add(pio);
				list(list, pr.products_involved);
			} else
			{
				list.add(pr);
			}
		}

	}
}
