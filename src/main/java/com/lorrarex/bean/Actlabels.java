/*
 * Serializable bean holding four Strings, alid, alname, alclass and alclassname, each with a plain
 * getter and setter.
 */
package com.lorrarex.bean;

import java.io.Serializable;

public class Actlabels implements Serializable{
	private  String alid;
	private  String alname;
	private  String alclass;
	private  String alclassname;
	public String getAlid() {
		return alid;
	}
	public void setAlid(String alid) {
		this.alid = alid;
	}
	public String getAlname() {
		return alname;
	}
	public void setAlname(String alname) {
		this.alname = alname;
	}
	public String getAlclass() {
		return alclass;
	}
	public void setAlclass(String alclass) {
		this.alclass = alclass;
	}
	public String getAlclassname() {
		return alclassname;
	}
	public void setAlclassname(String alclassname) {
		this.alclassname = alclassname;
	}
	
	/**
	 * Prints all four fields on one line; unset fields print as null. For example, a fresh
	 * instance gives Actlabels [alid=null,alname=null,alclass=null,alclassname=null].
	 */
	@Override
	public String toString() {
		return "Actlabels [alid="+alid+",alname="+alname+",alclass="+alclass+",alclassname="+alclassname+"]";
	}
	
}
