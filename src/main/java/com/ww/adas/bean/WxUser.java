package com.ww.adas.bean;

/**
 * The WeChat user as the share SDK reports it; field names are the keys of its map.
 */
public class WxUser {
    private String openid;
    /**
     * Snake-case name kept so it matches the SDK's map key.
     */
    private String profile_image_url;

    public String getOpenid() {
        return openid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
