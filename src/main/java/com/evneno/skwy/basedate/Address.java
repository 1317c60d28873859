/*
 * A place or shipping address with recipient and coordinates. Every field has a setter, so the
 * client can build or edit one before sending it. toString joins the four place parts into one
 * line.
 */
package com.evneno.skwy.basedate;

/**
 * 地址（上课地址、收货地址）。toString() gives the text shown and sent for it.
 */
@SuppressWarnings("serial")
public class Address extends AbstractAuditableEntity {

	private String province;
	private String city;
	// 区/县
	private String county;
	private String street;
	// 收货人姓名、电话
	private String name;
	private String phone;
	private double lat;
	private double lon;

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

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * 省市区街道连写，空的部分略去，如 "上海市上海市徐汇区漕溪北路"
	 */
	@Override
	public String toString() {
		// Parts are appended in province, city, county, street order with no separator. name,
		// phone and the coordinates are left out.
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { province, city, county, street }) {
			// Only null parts are skipped. If all four are null, the result is an empty string,
			// never null.
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
