// Stand-in for the Baidu Map SDK's coordinate systems (the SDK is not served).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
