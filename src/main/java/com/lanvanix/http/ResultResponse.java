/*
 * Wraps every ApiService reply as a status code, a message and the typed payload.
 */
package com.lanvanix.http;

public class ResultResponse<T> {

    public int code;
    public String msg;
    public T data;

}
