/*
 * Holds one current-conditions reading for an area as plain strings, filled from a JSONObject by
 * fromJson and read back through getters. Because it is Serializable, instances can be passed
 * whole through Java serialization, and toString prints every field for logging.
 */
package com.ixbevo.weather.api.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentWeather implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable across builds; changing it makes older
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 7383537137186560380L;
	
	private String areaid;//地区编号
	private String wcode;//实况天气状况代码
	private String tmp;//温度
	private String wind;//风向
	private String hum;//湿度
	private String st;
	private String tip_st;//气象台发布的气象提醒，可能为空。
	private String aqi;//空气质量指数
	private String tip_aqi;//气象台发布的气象提醒，可能为空。
	private String wen;//英文天气状况
	private String wcn;//中文天气状况
	private String wtxt;//文字提醒
	private String bg;//背景
	private String txt_aqi;//空气质量描述
	private String txt_st;
	
	private String time;//更新时间

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getWcode() {
		return wcode;
	}

	public void setWcode(String wcode) {
		this.wcode = wcode;
	}

	/**
	 * getTemp/setTemp and getTmp/setTmp read and write the same tmp field, so a value set through
	 * either pair is seen by both getters.
	 */
	public String getTemp() {
		return tmp;
	}

	public void setTemp(String temp) {
		this.tmp = temp;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public String getWcn() {
		return wcn;
	}

	public void setWcn(String wcn) {
		this.wcn = wcn;
	}

	

	public String getHum() {
		return hum;
	}

	public void setHum(String hum) {
		this.hum = hum;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getTip_st() {
		return tip_st;
	}

	public void setTip_st(String tip_st) {
		this.tip_st = tip_st;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getTip_aqi() {
		return tip_aqi;
	}

	public void setTip_aqi(String tip_aqi) {
		this.tip_aqi = tip_aqi;
	}

	public String getWen() {
		return wen;
	}

	public void setWen(String wen) {
		this.wen = wen;
	}

	public String getWtxt() {
		return wtxt;
	}

	public void setWtxt(String wtxt) {
		this.wtxt = wtxt;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getTxt_aqi() {
		return txt_aqi;
	}

	public void setTxt_aqi(String txt_aqi) {
		this.txt_aqi = txt_aqi;
	}

	public String getTxt_st() {
		return txt_st;
	}

	public void setTxt_st(String txt_st) {
		this.txt_st = txt_st;
	}

	/**
	 * Copies each JSON key into the field of the same name. A null object leaves all fields
	 * unchanged. optString never throws for a missing or mistyped key and falls back to its
	 * default instead, so none of these reads raises the declared JSONException.
	 */
	public void fromJson(JSONObject localJSONObject)
            throws JSONException
        {
            if (localJSONObject != null) {
            	areaid = localJSONObject.optString("areaid");
            	wcode = localJSONObject.optString("wcode");
            	tmp = localJSONObject.optString("tmp");
            	hum = localJSONObject.optString("hum");
            	st = localJSONObject.optString("st");
            	wind = localJSONObject.optString("wind");
            	tip_st = localJSONObject.optString("tip_st");
            	aqi = localJSONObject.optString("aqi");
            	tip_aqi = localJSONObject.optString("tip_aqi");
            	wen = localJSONObject.optString("wen");
            	wcn = localJSONObject.optString("wcn");
            	wtxt = localJSONObject.optString("wtxt");
            	bg = localJSONObject.optString("bg");
            	wcode = localJSONObject.optString("wcode");
            	txt_aqi = localJSONObject.optString("txt_aqi");
            	txt_st = localJSONObject.optString("txt_st");
            	// time is kept as the string received, without parsing it into a date or time
            	// value.
            	time= localJSONObject.optString("time");
            	if(wcode == null){
            		wcode = "00";
            	}
            	
            }
        }
	
	@Override
	public String toString() {
		// Lists all sixteen fields in declaration order, each string wrapped in single quotes; a
		// null field shows as the text null.
		return "CurrentWeather{areaid='" + areaid + "', wcode='" + wcode
				+ "', tmp='" + tmp + "', wind='" + wind + "', hum='" + hum + "', st='"
				+ st + "', tip_st='" + tip_st + "', aqi='" + aqi + "', tip_aqi='"
				+ tip_aqi + "', wen='" + wen + "', wcn='" + wcn + "', wtxt='" + wtxt
				+ "', bg='" + bg + "', txt_aqi='" + txt_aqi + "', txt_st='" + txt_st
				+ "', time='" + time + "'}";
	}

}
