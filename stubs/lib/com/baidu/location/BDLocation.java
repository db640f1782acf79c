// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), not served here: a fix
// type and the address fields the app reads (null when the address is not known).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String addrStr, province, city;

    BDLocation(int locType, String addrStr, String province, String city) {
        this.locType = locType;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
