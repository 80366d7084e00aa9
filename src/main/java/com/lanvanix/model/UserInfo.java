/*
 * Holds a user's ids, names, contact details, token with expiry values, and flags.
 */
package com.lanvanix.model;

public class UserInfo {

    public int id;
    public String username;
    public String nickname;
    public String mobile;
    public String avatar;
    /**
     * id, userid and user_id are three separate integer fields with no link between them.
     */
    public int userid;
    public String token;
    public int expires_in;
    public String real_name;
    public String id_card;
    public int expiretime;
    public int user_id;
    public int isbind;
    public String qrcode_path;
    public int createtime;
    public boolean checked;
    public int score;
    public int pid;
}
