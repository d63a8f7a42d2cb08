/*
 * Wraps a list of Adata records; datas stays null until setDatas is called.
 */
package com.lorrarex.bean;

import java.util.ArrayList;

public class QueryAllCuisine {
	
	private ArrayList<Adata> datas;

	public ArrayList<Adata> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<Adata> datas) {
		this.datas = datas;
	}
}
