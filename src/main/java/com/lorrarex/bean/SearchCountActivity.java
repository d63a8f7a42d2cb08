/*
 * Groups one SearchActivityList, one SearchShop and the String dis behind plain accessors. Unlike
 * SearchData, it holds a single activity list, not a list of them.
 */
package com.lorrarex.bean;

public class SearchCountActivity {
	private SearchActivityList activityList;
	private String dis;
	private SearchShop shop;
	public SearchActivityList getActivityList() {
		return activityList;
	}
	public void setActivityList(SearchActivityList activityList) {
		this.activityList = activityList;
	}
	public String getDis() {
		return dis;
	}
	public SearchShop getShop() {
		return shop;
	}
	public void setShop(SearchShop shop) {
		this.shop = shop;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
	

}
