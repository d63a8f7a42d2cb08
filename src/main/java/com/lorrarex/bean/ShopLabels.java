/*
 * Bean for a label record with five String fields, slid, slname, slclass, slclassname and status,
 * each with a plain getter and setter. Unlike Actlabels, it adds status and has no toString, and
 * it is not Serializable.
 */
package com.lorrarex.bean;

public class ShopLabels {
	private String slid;
	private String slname;
	private String slclass;
	private String slclassname;
	private String status;
	public String getSlid() {
		return slid;
	}
	public void setSlid(String slid) {
		this.slid = slid;
	}
	public String getSlname() {
		return slname;
	}
	public void setSlname(String slname) {
		this.slname = slname;
	}
	public String getSlclass() {
		return slclass;
	}
	public void setSlclass(String slclass) {
		this.slclass = slclass;
	}
	
	public String getSlclassname() {
		return slclassname;
	}
	public void setSlclassname(String slclassname) {
		this.slclassname = slclassname;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
