/*
 * Gathers in one class of public fields the payload fields read by endpoints typed with
 * ResultData; a given reply need not fill them all, and unset fields hold null or 0.
 */
package com.lanvanix.http;

import com.lanvanix.model.Banner;
import com.lanvanix.model.BillInfo;
import com.lanvanix.model.CarInfo;
import com.lanvanix.model.Family;
import com.lanvanix.model.Message;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.model.UserInfo;

import java.util.List;

public class ResultData {

    public int order_id;
    public String codeurl;
    public String path;
    public String pageInfo;
    public OrderInfo goods;
    public List<Banner> bannerlist;
    public List<CarInfo> maicar;
    public List<CarInfo> zucar;
    public UserInfo userinfo;
    public BillInfo order;
    public List<Family> list;
    public List<Message> notice;
    public int delayTime;
    public String data;

}
