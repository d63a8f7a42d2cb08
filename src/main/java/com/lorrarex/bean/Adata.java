/*
 * Bean with the same four String fields as Actlabels, alid, alname, alclass and alclassname, but
 * with no toString and not Serializable. QueryAllCuisine holds a list of these.
 */
package com.lorrarex.bean;

public class Adata {

	private String alid;
	private String alname;
	private String alclass;
	private String alclassname;
	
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
	
}
