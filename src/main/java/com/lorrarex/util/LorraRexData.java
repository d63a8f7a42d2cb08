/*
 * Persists login, user profile, order, screen-size, location and filter values as separate
 * key-value entries in the private preferences file "shiquinfo". Each put method writes one key
 * through the shared editor and commits at once. The matching get method reads that key back, with
 * a fixed default when the key was never written. Every instance opens the same file, so a value
 * written through one instance is visible to any other instance and survives restarts.
 */
package com.lorrarex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class LorraRexData {
	Context context;
	SharedPreferences sharedPreferences;
	/**
	 * One editor per instance is reused by every put method, and because each put commits at once,
	 * no change is left pending between calls.
	 */
	SharedPreferences.Editor ed;

	/**
	 * The file and editor are set up here, so a valid Context is required before any accessor can
	 * be used.
	 */
	public LorraRexData(Context context) {
		this.context = context;
		// MODE_PRIVATE restricts the file to this app.
		sharedPreferences = context.getSharedPreferences("shiquinfo",
				Context.MODE_PRIVATE);
		ed = sharedPreferences.edit();
	}

	/** 登陆ticket */
	public void putTicket(String ticket) {
		ed.putString("ticket", ticket);
		// commit writes synchronously on the calling thread and its boolean success result is not
		// checked, so a put on the UI thread blocks until the write finishes.
		ed.commit();
	}

	public String getTicket() {
		// With no stored ticket this returns the four-character text "null", not a Java null, so
		// callers testing for absence must compare against that text.
		return sharedPreferences.getString("ticket", "null");
	}

	/** 登陆后状态 */
	public void putLoginState(boolean state) {
		ed.putBoolean("loginstate", state);
		ed.commit();
	}

	public boolean getLoginState() {
		// Defaults to false, so a fresh install reads as logged out.
		return sharedPreferences.getBoolean("loginstate", false);
	}
	
	/** 订单状态 */
	public void putOrderStatus(String status) {
		ed.putString("status", status);
		ed.commit();
	}

	public String getOrderStatus() {
		return sharedPreferences.getString("status", "");
	}
	
	/** 屏幕宽度 */
	public void putPinmuWidth(int width) {
		// Stored as an int, so getPinmuWidth returns 0 until a width has been put; the height
		// works the same way.
		ed.putInt("width", width);
		ed.commit();
	}

	public int getPinmuWidth() {
		return sharedPreferences.getInt("width", 0);
	}
	
	/** 屏幕高度 */
	public void putPinmuHeight(int height) {
		ed.putInt("height", height);
		ed.commit();
	}

	public int getPinmuHeight() {
		return sharedPreferences.getInt("height", 0);
	}
	
	/** 用户编号*/
	public void putUserId(String userid){
		ed.putString("userid", userid);
		ed.commit();
	}

	public String getUserId(){
		return sharedPreferences.getString("userid", "");
	}
	
	/** 性别*/
	public void putGender(String gender){
		ed.putString("gender", gender);
		ed.commit();
	}

	public String getGender(){
		return sharedPreferences.getString("gender", "");
	}
	
	/** 电话*/
	public void putTelephone(String telephone){
		ed.putString("telephone", telephone);
		ed.commit();
	}

	public String getTelephone(){
		return sharedPreferences.getString("telephone", "");
	}
	
	/** 生日*/
	public void putBirthday(String birthday){
		ed.putString("birthday", birthday);
		ed.commit();
	}

	public String getBirthday(){
		return sharedPreferences.getString("birthday", "");
	}
	
	/** 头像*/
	public void putUserImg(String userImg){
		ed.putString("userImg", userImg);
		ed.commit();
	}

	public String getUserImg(){
		return sharedPreferences.getString("userImg", "");
	}
	
	/** 积分*/
	public void putScore(String score){
		ed.putString("score", score);
		ed.commit();
	}

	public String getScore(String score){
		return sharedPreferences.getString("score", "");
	}
	
	/** 等级*/
	public void putGrade(String grade){
		ed.putString("grade", grade);
		ed.commit();
	}

	public String getGrade(String grade){
		// The argument is the default, so getGrade("x") returns "x" until a grade is stored, and
		// the stored grade after that.
		return sharedPreferences.getString("grade", grade);
	}
	
	/** 参加活动次数*/
	public void putActivityPart(String activityPart){
		ed.putString("activityPart", activityPart);
		ed.commit();
	}

	public String getActivityPart(){
		return sharedPreferences.getString("activityPart", "");
	}
	
	/** 完成活动次数*/
	public void putActivityComplete(String activityComplete){
		ed.putString("activityComplete", activityComplete);
		ed.commit();
	}

	public String getActivityComplete(){
		return sharedPreferences.getString("activityComplete", "");
	}
	
	/** 世趣加入时间*/
	public void putInscTime(String inscTime){
		ed.putString("inscTime", inscTime);
		ed.commit();
	}

	public String getInscTime(){
		return sharedPreferences.getString("inscTime", "");
	}
	
	/** 登录時間*/
	public void putLoginTime(String loginTime){
		ed.putString("loginTime", loginTime);
		ed.commit();
	}

	public String getLoginTime(){
		return sharedPreferences.getString("loginTime", "");
	}
	
	/** 在线时间*/
	public void putOnlinetime(String onlinetime){
		ed.putString("onlinetime", onlinetime);
		ed.commit();
	}

	public String getOnlinetime(){
		return sharedPreferences.getString("onlinetime", "");
	}
	
	/** 签到*/
	public void putCheck(String check){
		ed.putString("check", check);
		ed.commit();
	}

	public String getCheck(){
		return sharedPreferences.getString("check", "");
	}
	
	/** 更新时间*/
	public void putUpdateTime(String updateTime){
		ed.putString("updateTime", updateTime);
		ed.commit();
	}

	public String getUpdateTime(){
		return sharedPreferences.getString("updateTime", "");
	}
	
	/** 经度*/
	public void putLongitude(String longitude){
		ed.putString("longitude", longitude);
		ed.commit();
	}

	public String getLongitude(){
		return sharedPreferences.getString("longitude", "");
	}
	
	/** 纬度*/
	public void putLatitude(String latitude){
		ed.putString("latitude", latitude);
		ed.commit();
	}

	public String getLatitude(){
		return sharedPreferences.getString("latitude", "");
	}
	
	/**提交订单返回data*/
	public void putData(String data){
		ed.putString("data", data);
		ed.commit();
	}

	public String getData(){
		return sharedPreferences.getString("data", "");
	}
	
	/**提交订单返回result*/
	public void putResult(String Result){
		// The key "Result" is capitalised, and preference keys are case-sensitive, so it never
		// collides with a lowercase "result".
		ed.putString("Result", Result);
		ed.commit();
	}

	public String getResult(){
		return sharedPreferences.getString("Result", "");
	}
	
	/**商圈名*/
	public void putSb(String Sb){
		// Sb, Sb1, Sb2 and Sb3 are four independent keys, so writing one leaves the others
		// unchanged.
		ed.putString("Sb", Sb);
		ed.commit();
	}

	public String getSb(){
		return sharedPreferences.getString("Sb", "");
	}
	
	/**商圈id*/
	public void putSb1(String Sb1){
		ed.putString("Sb1", Sb1);
		ed.commit();
	}

	public String getSb1(){
		return sharedPreferences.getString("Sb1", "");
	}
	
	/**城市id*/
	public void putSb2(String Sb2){
		ed.putString("Sb2", Sb2);
		ed.commit();
	}

	public String getSb2(){
		return sharedPreferences.getString("Sb2", "");
	}
	
	/**区域*/
	public void putSb3(String Sb3){
		ed.putString("Sb3", Sb3);
		ed.commit();
	}

	public String getSb3(){
		return sharedPreferences.getString("Sb3", "");
	}
	
	/**区域*/
	public void putTab1(String tab1){
		ed.putString("tab1", tab1);
		ed.commit();
	}

	public String getTab1(){
		return sharedPreferences.getString("tab1", "");
	}
	
	/**商圈红绿点*/
	public void putTab11(String tab11){
		// tab11 is its own key and is not derived from or cleared with tab1.
		ed.putString("tab11", tab11);
		ed.commit();
	}

	public String getTab11(){
		return sharedPreferences.getString("tab11", "");
	}
	
	/**菜系ID*/
	public void putCuisineId(String cuisineId){
		ed.putString("cuisineId", cuisineId);
		ed.commit();
	}

	public String getCuisineId(){
		return sharedPreferences.getString("cuisineId", "");
	}
	
	/**条件ID*/
	public void putConditionId(String conditionId){
		ed.putString("conditionId", conditionId);
		ed.commit();
	}

	public String getConditionId(){
		return sharedPreferences.getString("conditionId", "");
	}
	
	/**城市ID*/
	public void putCity(String city){
		// "city" is a different key from "Sb2", so the two can hold different values even though
		// both are described as a city id.
		ed.putString("city", city);
		ed.commit();
	}

	public String getCity(){
		return sharedPreferences.getString("city", "");
	}
	
	/**商圈ID*/
	public void putCounty(String county){
		// Likewise "county" is separate from "Sb1", so updating one does not update the other.
		ed.putString("county", county);
		ed.commit();
	}

	public String getCounty(){
		return sharedPreferences.getString("county", "");
	}
	
	/**距离*/
	public void putDistance(String distance){
		ed.putString("distance", distance);
		ed.commit();
	}

	public String getDistance(){
		return sharedPreferences.getString("distance", "");
	}
	
	/**地址*/
	public void putAddress(String address){
		// Keys carry no prefix, so any new accessor must use a key not already listed here or it
		// will overwrite that entry.
		ed.putString("address", address);
		ed.commit();
	}

	public String getAddress(){
		return sharedPreferences.getString("address", "");
	}
}
