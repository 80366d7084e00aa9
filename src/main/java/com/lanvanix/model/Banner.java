/*
 * Holds one banner's image, title and link URL.
 */
package com.lanvanix.model;

public class Banner {
    public String image;
    public String title;
    public String url;
}
