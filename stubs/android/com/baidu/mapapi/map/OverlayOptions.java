// Plain stand-in for Baidu map's OverlayOptions: what one overlay on the map is to be.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
