/*
 * Serializable holder that groups one LoginActivityList, one SearchActivityList, one ActivityList,
 * one Shop, one SearchShop and the String dis. It has only plain getters and setters and no logic,
 * so any value left unset reads back as null. No setter copies or checks its argument.
 */
package com.lorrarex.bean;

import java.io.Serializable;

public class CountActivity implements Serializable{
	private LoginActivityList loginActivityList;
	private String dis;
	private SearchActivityList searchActivityList;
	private ActivityList activityList;
	private Shop shop;
	private SearchShop searchShop;
	public LoginActivityList getLoginActivityList() {
		return loginActivityList;
	}
	public void setLoginActivityList(LoginActivityList loginActivityList) {
		this.loginActivityList = loginActivityList;
	}
	public SearchShop getSearchShop() {
		return searchShop;
	}
	public void setSearchShop(SearchShop searchShop) {
		this.searchShop = searchShop;
	}
	public SearchActivityList getSearchActivityList() {
		return searchActivityList;
	}
	public void setSearchActivityList(SearchActivityList searchActivityList) {
		this.searchActivityList = searchActivityList;
	}
	public ActivityList getActivityList() {
		return activityList;
	}
	public void setActivityList(ActivityList activityList) {
		this.activityList = activityList;
	}
	/**
	 * getDis and setDis sit apart, with the shop accessors between them, but both work on the same
	 * dis field.
	 */
	public String getDis() {
		return dis;
	}
	public Shop getShop() {
		return shop;
	}
	public void setShop(Shop shop) {
		this.shop = shop;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}

}
