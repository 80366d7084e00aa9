/*
 * Target size of 1080x1920 and a limit of 300, which FileCompressUtils uses when compressing
 * images.
 */
package com.lanvanix.utils;

public interface Constants {
    int IMAGE_WIDTH = 1080;
    int IMAGE_HEIGHT = 1920;
    int LIMIT_SIZE = 300;
}
