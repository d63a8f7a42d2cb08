/*
 * Pairs a SearchShop and the String dis with a list of SearchActivityList entries, each behind a
 * plain getter and setter.
 */
package com.lorrarex.bean;

import java.util.ArrayList;

public class SearchData {
	private  SearchShop  shop;
	private String dis;
	private  ArrayList<SearchActivityList>  activityList;
	public  SearchShop getShop() {
		return shop;
	}
	public void setShop( SearchShop shop) {
		this.shop = shop;
	}
	public String getDis() {
		return dis;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
	public  ArrayList<SearchActivityList> getActivityList() {
		return activityList;
	}
	public void setActivityList( ArrayList<SearchActivityList> activityList) {
		this.activityList = activityList;
	}
	
	/**
	 * Nested values print through their own toString. A fresh instance gives Data
	 * [shop=null,dis=null,activityList=null].
	 */
	@Override
	public String toString() {
		return "Data [shop="+shop+",dis="+dis+",activityList="+activityList+"]";
	}
}
