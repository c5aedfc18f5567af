package com.ww.adas.bean;

/**
 * Address of a stay point (GET /rest/location/detail?lat=&lng=&mapType=&lang=).
 */
public class ReplayStayPointAddressBean {
    /**
     * Null when the response carries no address.
     */
    private String address;

    public String getAddress() {
        return address;
    }
}
