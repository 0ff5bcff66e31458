// Plain stand-in for Baidu map's BitmapDescriptor: the resource a marker shows.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
