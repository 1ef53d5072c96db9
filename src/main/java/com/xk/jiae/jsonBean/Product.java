/*
 * Data holder for one product. products_involved holds further Product objects, so products can
 * nest, and MainActivity opens sale_taobao as a web page.
 */
package com.xk.jiae.jsonBean;

import java.util.ArrayList;

public class Product {
	public float price;
	public ArrayList<Product> products_involved;
	public String date_begin;
	public String cover_path;
	public int id;
	public String __type;
	public String desc;
	public String name;
	public String sale_taobao;
}
