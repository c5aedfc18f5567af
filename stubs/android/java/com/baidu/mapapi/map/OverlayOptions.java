// Stand-in for the Baidu Map SDK's OverlayOptions (the SDK is not served): what BaiduMap.addOverlay builds an overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
