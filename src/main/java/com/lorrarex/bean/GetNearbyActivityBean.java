package com.lorrarex.bean;

import java.util.ArrayList;

/**
 * Gson bean of the nearby/searchactivity/findotherbranchshop reply {status, msg, data}.
 */
public class GetNearbyActivityBean {
	private ArrayList<Data> data;

	public ArrayList<Data> getData() {
		return data;
	}
}
