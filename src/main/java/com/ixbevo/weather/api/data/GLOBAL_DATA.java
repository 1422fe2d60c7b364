/*
 * Keeps one process-wide copy of the current location: longitude, latitude, and a short and a full
 * address. It is loaded from the userInfo SharedPreferences on first access, and saveData writes
 * it back.
 */
package com.ixbevo.weather.api.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 全局数据实体
 * 
 */
@Table(name = "GLOBAL_DATA")
public class GLOBAL_DATA extends Model {
	
	@Column(name = "currLon")
	public double currLon;
	@Column(name = "currLat")
	public double currLat;
	@Column(name = "currAddr")
	public String currAddr;
	@Column(name = "currFullAddr")
	public String currFullAddr;

	/**
	 * Only the first call reads preferences; later calls return the cached instance and ignore
	 * their Context.
	 */
	public static GLOBAL_DATA getInstance(Context client){
		if(instance == null){
			instance = new GLOBAL_DATA();
			instance.loadData(client);
		}
		return instance;
	}
	
	private static GLOBAL_DATA instance;
	
	private void loadData(Context client){
		final SharedPreferences pref = client.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Values are stored as floats, so the doubles lose precision over a save and load cycle.
		// When nothing has been saved, fixed default coordinates and address strings are used.
		currLon = pref.getFloat("currLon", (float) 116.404);
		currLat = pref.getFloat("currLat", (float) 39.915);
		currAddr = pref.getString("currAddr", "北京");
		currFullAddr = pref.getString("currFullAddr", "中国北京市");
	}
	
	public void saveData(Context client){
		final SharedPreferences pref = client.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat("currLon", (float) currLon);
		editor.putFloat("currLat",(float) currLat);
		editor.putString("currAddr", currAddr);
		editor.putString("currFullAddr", currFullAddr);
		editor.commit();
	}
	
	
	
}
