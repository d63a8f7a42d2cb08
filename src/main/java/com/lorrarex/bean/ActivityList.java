/*
 * Holds one activity's values as private fields with getters only, so the fields are filled only
 * by reflection-based filling or Java deserialization. It is Serializable, and so is Acttypes,
 * which lets the object and its list be serialized together.
 */
package com.lorrarex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One activity of a shop. Every value is a string; acttypes is null only when the reply sends it
 * as null.
 */
public class ActivityList implements Serializable {
	private String activityid;
	private String content;
	/**
	 * Starts as an empty list, so callers can iterate it when nothing overwrites it.
	 */
	private ArrayList<Acttypes> acttypes = new ArrayList<Acttypes>();
	private String activityposttype;
	private String videoimg;
	/**
	 * Nine fixed image slots with no list form; callers must read each getter, and a slot that was
	 * never filled is null.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;
	private String img9;
	private String mediatimes;
	/**
	 * Amounts, counts and times are kept as text; any arithmetic must parse them and cope with
	 * null or non-numeric text.
	 */
	private String totalFee;
	private String feeSeatnumber;
	private String actStarttime;
	private String actEndtime;
	private String isUseCard;
	private String occUserNumber;
	private String realPerNumber;
	private String totalNumber;
	private String audio;
	private String video;

	public String getActivityid() {
		return activityid;
	}
	public String getContent() {
		return content;
	}
	/**
	 * Returns the field itself, so changes made by a caller change this object.
	 */
	public ArrayList<Acttypes> getActtypes() {
		return acttypes;
	}
	public String getActivityposttype() {
		return activityposttype;
	}
	public String getVideoimg() {
		return videoimg;
	}
	public String getImg1() {
		return img1;
	}
	public String getImg2() {
		return img2;
	}
	public String getImg3() {
		return img3;
	}
	public String getImg4() {
		return img4;
	}
	public String getImg5() {
		return img5;
	}
	public String getImg6() {
		return img6;
	}
	public String getImg7() {
		return img7;
	}
	public String getImg8() {
		return img8;
	}
	public String getImg9() {
		return img9;
	}
	public String getMediatimes() {
		return mediatimes;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public String getFeeSeatnumber() {
		return feeSeatnumber;
	}
	public String getActStarttime() {
		return actStarttime;
	}
	public String getActEndtime() {
		return actEndtime;
	}
	public String getIsUseCard() {
		return isUseCard;
	}
	public String getOccUserNumber() {
		return occUserNumber;
	}
	public String getRealPerNumber() {
		return realPerNumber;
	}
	public String getTotalNumber() {
		return totalNumber;
	}
	public String getAudio() {
		return audio;
	}
	public String getVideo() {
		return video;
	}
}
