package com.lorrarex.bean;

/**
 * Gson bean of the {status, msg, data} reply of a like or a favourite.
 */
public class GetColShop {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
