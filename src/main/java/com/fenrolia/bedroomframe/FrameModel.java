/*
 * Read-only holder of three strings behind getters. Nothing in the class assigns them, so they
 * stay null unless they are set from outside.
 */
package com.fenrolia.bedroomframe;

/**
 * One frame of the strip, as the database stores it: the frame image, its thumbnail and the dir code
 * of its two photo spots.
 */
public class FrameModel {
    private String url;
    private String fthumburl;
    private String dir;

    public String getUrl() {
        return url;
    }

    public String getFthumburl() {
        return fthumburl;
    }

    public String getDir() {
        return dir;
    }
}
