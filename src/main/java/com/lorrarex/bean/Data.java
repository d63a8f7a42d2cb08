package com.lorrarex.bean;

import java.util.ArrayList;

/**
 * One shop of a nearby reply, with its distance and its activities.
 */
public class Data {
	private Shop shop;
	private String dis;
	private ArrayList<ActivityList> activityList;

	public Shop getShop() {
		return shop;
	}
	public String getDis() {
		return dis;
	}
	public ArrayList<ActivityList> getActivityList() {
		return activityList;
	}
}
