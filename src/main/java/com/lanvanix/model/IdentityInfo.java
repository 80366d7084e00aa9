/*
 * Holds a full user profile: account, contact, login and identity card fields, plus flags and
 * status values.
 */
package com.lanvanix.model;

public class IdentityInfo {

    public int id;
    public String username;
    public String nickname;
    public String password;
    public String salt;
    public String email;
    public String mobile;
    public String avatar;
    public int level;
    public int gender;
    /**
     * Typed Object, so its runtime type varies and must be checked with instanceof before casting;
     * the same holds for cars and the qrcode fields.
     */
    public Object birthday;
    public String bio;
    public String account_id;
    public String appopenid;
    public String money;
    public String deviceid;
    public int fasttime;
    public int score;
    public int successions;
    public int maxsuccessions;
    /**
     * prevtime, logintime and jointime are integers, and their readable forms arrive in the
     * matching _text fields.
     */
    public int prevtime;
    public int logintime;
    public String loginip;
    public int loginfailure;
    public String joinip;
    public int jointime;
    public int createtime;
    public int updatetime;
    public String token;
    public String status;
    /**
     * A single String, so the array shown in the note must be parsed by whoever reads it.
     */
    public String verification;//["","","","",""]
    public int group_id;
    public String real_name;
    public String nation;
    public String address;
    public String id_card;
    public String idcard_front;
    public String idcard_back;
    public String imei;
    public String isbind;
    public int bluetooth;
    public int nowcar;
    public int belong_service;
    public Object cars;
    public int city;
    public int pid;
    public String prevtime_text;
    public String logintime_text;
    public String jointime_text;
    public Object qrcode_path;
    public Object qrcode_url;
    public int volume;
    public int have_status;
    public int face_status;
    public String birthdays;
    public int relevance_status;
    public String validityPeriod;
    public String issuedBy;
}
