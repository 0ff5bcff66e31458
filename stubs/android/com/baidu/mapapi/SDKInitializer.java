// Plain stand-in for the Baidu map SDK's SDKInitializer (a map service that can't be had here):
// keeps the coordinate type it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
