/*
 * Plain bean for a saved place: nine private fields, each with a getter and setter and no checks,
 * so any of the eight string fields may be null.
 */
package com.ixbevo.weather.api.data;

/**
 * A place the user saved, with its name, address, coordinates and the user's own comment.
 */
public class PoiInfo {
	/**
	 * Stays 0 until set_id is called.
	 */
	private int _id;
	private String name;
	private String address;
	private String city;
	/**
	 * Latitude and longitude are kept as decimal strings, such as "31.2397" and "121.4909" in the
	 * tests, not as numbers.
	 */
	private String lat;
	private String lng;
	private String postcode;
	private String phonenum;
	private String comment;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
