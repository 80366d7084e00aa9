package com.lanvanix.model;

/**
 * name : 1期
 * value : 1
 */

public class FenqiInfo {
    public String name;
    /**
     * Boxed Integer, so a missing value stays null rather than becoming 0.
     */
    public Integer value;
}
