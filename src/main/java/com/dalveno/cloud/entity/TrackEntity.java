package com.dalveno.cloud.entity;

/**
 * One reported position of the engineer on a work order; positionType 1 is the start, 3 the end.
 */
public class TrackEntity {
    private int positionType;
    private double lat;
    private double lng;

    public int getPositionType() {
        return positionType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
