/*
 * Mutable description of one map place, filled through setters. The text fields start null.
 */
package com.jalrobex.entity;

/**
 * 地图地点：名称、地址、经纬度、电话、邮编
 */
public class MapDataBean {

	private String name;
	private String address;
	/**
	 * Latitude and longitude are primitives that default to 0.0, so an unset place reads as
	 * coordinates 0,0 rather than as missing.
	 */
	private double latitude;
	private double longitude;
	private String phoneNumber;
	private String postCode;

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

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
}
