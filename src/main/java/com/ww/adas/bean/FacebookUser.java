package com.ww.adas.bean;

/**
 * The Facebook user as the share SDK reports it; field names are the keys of its map.
 */
public class FacebookUser {
    /**
     * Renaming a field breaks its match with the map key.
     */
    private String uid;
    private String iconurl;

    public String getUid() {
        return uid;
    }

    public String getIconurl() {
        return iconurl;
    }
}
