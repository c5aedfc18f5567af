package com.ww.adas.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image of the alarm preview gallery.
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;

    /**
     * The gallery reads the image from this url, fixed at construction.
     */
    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
