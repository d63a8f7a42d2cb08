package com.lorrarex.bean;

import java.io.Serializable;

/**
 * One type tag of an activity, such as "抢" or "免".
 */
public class Acttypes implements Serializable {
	private String atname;

	public String getAtname() {
		return atname;
	}
}
