package com.lanvanix.model;

/**
 * zddm;//站点代码
 * zdmc;//站点名称
 * zddz;//站点地址
 * distance;//指定经纬度到充电站的距离
 * distanceloc;//距离描述
 * full_count_60;//60满电电池剩余
 * not_full_count_60;//60非满电电池剩余
 * not_full_count_48;//48非满电电池剩余
 * full_count_48;//48满电电池剩余
 * zdwd;//站点纬度
 * zdjd;//站点经度
 * iscon;//0 不可点 1 可点
 */

public class StationInfo {
    /**
     * The coordinates arrive as doubles, while the distance fields stay strings.
     */
    public String zddm;
    public String zdmc;
    public String zddz;
    public String distance;
    public String distanceloc;
    public int full_count_60;
    public int not_full_count_60;
    public int not_full_count_48;
    public int full_count_48;
    /**
     * iscon is 0 when absent, which the header above lists as not clickable.
     */
    public int iscon;
    public double zdwd;
    public double zdjd;
}
