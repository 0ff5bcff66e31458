package com.dalveno.cloud.java.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the region tree: a name and the regions under it.
 */
public class Region {
    private String name;
    private List<Region> subList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<Region> getSubList() {
        return subList == null ? new ArrayList<>() : subList;
    }

    @Override
    public String toString() {
        return name;
    }
}
