/*
 * Holds a shop's details as 29 String fields with plain getters and setters and no validation.
 * Every value, including lon, lat, sharenum and collectnum, stays as text, and any reader that
 * needs a number must convert it. The field set and the toString layout match Shop exactly.
 * Because toString also begins with the label Shop, printed output does not tell the two classes
 * apart. SearchData and SearchCountActivity hold one of these, and CountActivity holds one beside
 * a Shop.
 */
package com.lorrarex.bean;

public class SearchShop{
	private String sid;
	private String shopAddress;
	private String province;
	private String city;
	private String county;
	private String businesslimitdate;
	private String address;
	private String contactTelephone;
	private String fax;
	/**
	 * The four time fields are independent strings. Nothing here checks their format or that a
	 * start comes before the matching end.
	 */
	private String starttimeAm;
	private String starttimePm;
	private String endtimeAm;
	private String endtimePm;
	/**
	 * The three image fields are fixed slots rather than a list. A fourth image would need a new
	 * field, two accessors and a new toString entry.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String isverify;
	private String shopName;
	private String shopLogo;
	/**
	 * shoplabels and shoplabel are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String shoplabels;
	private String shoplabel;
	/**
	 * lon and lat are strings, so numeric use means parsing them first. Double.parseDouble, for
	 * example, throws NumberFormatException on text that is not a number.
	 */
	private String lon;
	private String lat;
	private String sharenum;
	private String apprec;
	private String collectnum;
	/**
	 * apprecstatus and collstatus are the last two fields declared but the first to get accessors
	 * below. toString leaves both of them out.
	 */
	private String apprecstatus;
	private String collstatus;
	private String shopclassname;
	
	public String getApprecstatus() {
		return apprecstatus;
	}
	public void setApprecstatus(String apprecstatus) {
		this.apprecstatus = apprecstatus;
	}
	public String getCollstatus() {
		return collstatus;
	}
	public void setCollstatus(String collstatus) {
		this.collstatus = collstatus;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getBusinesslimitdate() {
		return businesslimitdate;
	}
	public void setBusinesslimitdate(String businesslimitdate) {
		this.businesslimitdate = businesslimitdate;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContactTelephone() {
		return contactTelephone;
	}
	public void setContactTelephone(String contactTelephone) {
		this.contactTelephone = contactTelephone;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getStarttimeAm() {
		return starttimeAm;
	}
	public void setStarttimeAm(String starttimeAm) {
		this.starttimeAm = starttimeAm;
	}
	public String getStarttimePm() {
		return starttimePm;
	}
	public void setStarttimePm(String starttimePm) {
		this.starttimePm = starttimePm;
	}
	public String getEndtimeAm() {
		return endtimeAm;
	}
	public void setEndtimeAm(String endtimeAm) {
		this.endtimeAm = endtimeAm;
	}
	public String getEndtimePm() {
		return endtimePm;
	}
	public void setEndtimePm(String endtimePm) {
		this.endtimePm = endtimePm;
	}
	public String getImg1() {
		return img1;
	}
	public void setImg1(String img1) {
		this.img1 = img1;
	}
	public String getImg2() {
		return img2;
	}
	public void setImg2(String img2) {
		this.img2 = img2;
	}
	public String getImg3() {
		return img3;
	}
	public void setImg3(String img3) {
		this.img3 = img3;
	}
	public String getIsverify() {
		return isverify;
	}
	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getShoplabels() {
		return shoplabels;
	}
	public void setShoplabels(String shoplabels) {
		this.shoplabels = shoplabels;
	}
	public String getShoplabel() {
		return shoplabel;
	}
	public void setShoplabel(String shoplabel) {
		this.shoplabel = shoplabel;
	}
	public String getSharenum() {
		return sharenum;
	}
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	public String getApprec() {
		return apprec;
	}
	public void setApprec(String apprec) {
		this.apprec = apprec;
	}
	public String getCollectnum() {
		return collectnum;
	}
	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}
	public String getShopclassname() {
		return shopclassname;
	}
	public void setShopclassname(String shopclassname) {
		this.shopclassname = shopclassname;
	}
	/**
	 * Builds a single string in declaration order from 27 of the 29 fields, skipping apprecstatus
	 * and collstatus. The lines form one concatenated expression, so a newly added field shows up
	 * only if it is appended here by hand. For example, a fresh instance prints Shop
	 * [sid=null,shopAddress=null,...,shopclassname=null].
	 */
	@Override
	public String toString() {
		return "Shop [sid="+sid+",shopAddress="+shopAddress+",province="+province+",city="+city+",county="+county+""
				+ ",businesslimitdate="+businesslimitdate+",address="+address+",contactTelephone="+contactTelephone+",fax="+fax+","
						+ "starttimeAm="+starttimeAm+",starttimePm="+starttimePm+",endtimeAm="+endtimeAm+",endtimePm="+endtimePm+",img1="+img1+",img2="+img2+","
								+ "img3="+img3+",isverify="+isverify+",shopName="+shopName+",shopLogo="+shopLogo+",shoplabels="+shoplabels+","
										+ "shoplabel="+shoplabel+",lon="+lon+",lat="+lat+",sharenum="+sharenum+","
												+ "apprec="+apprec+",collectnum="+collectnum+",shopclassname="+shopclassname+"]";
	}

	
}
