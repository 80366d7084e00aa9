/*
 * Plain holder for one push message: its title, type, content, time, id and a map of extra string
 * pairs.
 */
package com.lanvanix.push;

import java.util.Map;

public class PushInfo {

    public String pushTitle;
    public String pushType;
    public String pushContent;
    public String pushTime;
    public String pushId;
    public Map<String,String> extra;

}
