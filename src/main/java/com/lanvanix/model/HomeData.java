/*
 * Gathers banners, three lists of Func entries, city data and a delay value.
 */
package com.lanvanix.model;

import java.util.List;

public class HomeData {
    public List<Banner> bannerList;
    public List<Func> handleList;
    public List<Func> specialList;
    public List<Func> modelList;
    public CityWrapper cityList;
    public int delayTime;
}
