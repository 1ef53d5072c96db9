/*
 * Data holder for a category: its id, its name and the products it involves.
 */
package com.xk.jiae.jsonBean;

import java.util.ArrayList;

public class Category {
	
	public ArrayList<Product> products_involved;

	public int id;
	public String name;
}
