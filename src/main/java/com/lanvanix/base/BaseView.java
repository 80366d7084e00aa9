/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.lanvanix.base;

public interface BaseView {

}
