// Stand-in for previewlibrary's IThumbViewInfo: an image to preview.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
