/*
 * The list field starts as an empty ArrayList, and setList replaces it with a new ArrayList copied
 * from the given array, so later writes to that array do not reach the list.
 */
package cn.com.qualerix.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list response: the data array, the total and the message.
 */
public class ListModel<T> extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String message;
	private int total;
	private ArrayList<T> list = new ArrayList<T>();

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(T[] list) {
		this.list = new ArrayList<T>(Arrays.asList(list));
	}
}
