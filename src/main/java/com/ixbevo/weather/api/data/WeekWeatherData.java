/*
 * Holds one day's weather values as plain fields with getters and setters: separate morning and
 * afternoon string pairs, an air-quality number with its tip, wind direction, speed and
 * description, a temperature range and a class string. Nothing is validated or derived, so unset
 * strings stay null and unset numbers stay 0.
 */
package com.ixbevo.weather.api.data;

public class WeekWeatherData {
	private String time;
	private String wcode_am;
	private String wcode_pm;
	private String w_am;
	private String w_pm;
	private float aqi;
	private String tip_aqi;
	private float wdir;
	private float ws;				//风速
	private String wdirdesc;
	private float tmin;
	private float tmax;
	private String wclass;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getWcode_am() {
		return wcode_am;
	}
	public void setWcode_am(String wcode_am) {
		this.wcode_am = wcode_am;
	}
	public String getWcode_pm() {
		return wcode_pm;
	}
	public void setWcode_pm(String wcode_pm) {
		this.wcode_pm = wcode_pm;
	}
	public String getW_am() {
		return w_am;
	}
	public void setW_am(String w_am) {
		this.w_am = w_am;
	}
	public String getW_pm() {
		return w_pm;
	}
	public void setW_pm(String w_pm) {
		this.w_pm = w_pm;
	}
	public float getAqi() {
		return aqi;
	}
	/**
	 * Takes an int even though the field and getAqi use float. The value is widened, so anything
	 * set through here is a whole number: 75 is read back as 75.0.
	 */
	public void setAqi(int aqi) {
		this.aqi = aqi;
	}
	public String getTip_aqi() {
		return tip_aqi;
	}
	public void setTip_aqi(String tip_aqi) {
		this.tip_aqi = tip_aqi;
	}
	public float getWdir() {
		return wdir;
	}
	public void setWdir(float wdir) {
		this.wdir = wdir;
	}
	public float getWs() {
		return ws;
	}
	public void setWs(float ws) {
		this.ws = ws;
	}
	public String getWdirdesc() {
		return wdirdesc;
	}
	public void setWdirdesc(String wdirdesc) {
		this.wdirdesc = wdirdesc;
	}
	public float getTmax() {
		return tmax;
	}
	public void setTmax(float tmax) {
		this.tmax = tmax;
	}
	public float getTmin() {
		return tmin;
	}
	public void setTmin(float tmin) {
		this.tmin = tmin;
	}
	public String getWclass() {
		return wclass;
	}
	public void setWclass(String wclass) {
		this.wclass = wclass;
	}
}
