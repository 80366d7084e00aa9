/*
 * Holds an auth flow's id, its auth and original URLs, and an expiry value.
 */
package com.lanvanix.model;

public class AuthInfo {
    public String originalUrl;
    public long expire;
    public String flowId;
    public String authUrl;
}
