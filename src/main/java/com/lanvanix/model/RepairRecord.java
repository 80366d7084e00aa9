/*
 * Holds one repair entry: title, listing text and creation time.
 */
package com.lanvanix.model;

public class RepairRecord {

    public String listing;
    public String createtime;
    public String title;
}
