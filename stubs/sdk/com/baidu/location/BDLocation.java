// Stand-in for Baidu location SDK's BDLocation: one fix, read from the "skwy.location" setting.
package com.baidu.location;

public class BDLocation {
    private String city;
    private String cityCode;
    private String province;
    private String district;
    private String street;
    private double latitude;
    private double longitude;

    /**
     * The fix named by the system property "skwy.location"
     * ("city,cityCode,province,district,street,lat,lng"), or null when it is absent or short.
     */
    static BDLocation fromSetting() {
        String value = System.getProperty("skwy.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", -1);
        if (parts.length < 7) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.city = parts[0];
        location.cityCode = parts[1];
        location.province = parts[2];
        location.district = parts[3];
        location.street = parts[4];
        location.latitude = Double.parseDouble(parts[5].trim());
        location.longitude = Double.parseDouble(parts[6].trim());
        return location;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
