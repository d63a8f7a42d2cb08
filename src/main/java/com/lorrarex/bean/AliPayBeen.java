package com.lorrarex.bean;

/**
 * What a payment is for: the trade name, its description and the price.
 */
public class AliPayBeen {
	private String trade_Name;
	private String describe;
	private String price;

	public String getTrade_Name() {
		return trade_Name;
	}
	public void setTrade_Name(String trade_Name) {
		this.trade_Name = trade_Name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
