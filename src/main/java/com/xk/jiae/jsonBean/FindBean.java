/*
 * Data holder for one find item; MainActivity opens details only when desrc is non-null, and it
 * passes id along.
 */
package com.xk.jiae.jsonBean;

public class FindBean {
	public String src;
	public String id;
	public String desrc;
	public String desc;
}
