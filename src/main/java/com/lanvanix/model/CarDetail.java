/*
 * Describes a product and its offers per area. Each AreaInfo in car holds a spec and area id, a
 * price string, lease options and a map of services, and each service lists its stations as City
 * objects. Every nested type implements Serializable, and City does too, so a whole CarDetail
 * graph can go through Java serialization as long as the Map and List objects placed in it are
 * serializable.
 */
package com.lanvanix.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarDetail implements Serializable {

    public String name;//商品名称
    public int sales_actual;//销量
    public int sales_initial;//初始销量
    public String description;//描述
    public String image;//图片
    public String[] banner;//banner图
    public String content;//商品详情
    public String leasing_instructions;//出租说明
    public String common_problem;//常见问题
    /**
     * 传参city_id之后会车辆详情会只有一组车辆信息
     */
    public Map<Integer, AreaInfo> car;
    public String market_price;

    public static class AreaInfo implements Serializable {
        public int spec_id;//规格id
        public int area_id;//区域id
        public String area_name;//区域名称
        public String buy_info;//购买价格信息
        public LeaseInfoBean lease_info;//租赁信息
        public Map<Integer, ServiceInfo> service;//服务列表

        public static class BuyInfoBean implements Serializable {
            public String price;

        }

        public static class LeaseInfoBean implements Serializable {
            //        benchmark_price : 车基准租价
//        detect_cost : 检测费用
//        lease : 租赁列表
            public String benchmark_price;
            public String detect_cost;
            /**
             * Lease options are keyed by integer, and each LeaseBean also carries its own
             * lease_id, which readers can use instead of the key.
             */
            public Map<Integer, LeaseBean> lease;

            public static class LeaseBean implements Serializable {
                //            lease_id : 租赁类型ID
                public int lease_id;
                //            lease_name : 租赁类型名称
//            lease_price : 租赁相应价格
                public String lease_name;
                public String lease_price;
            }
        }

        public static class ServiceInfo implements Serializable {
            //            name : 服务名称
//            number : 已有服务数量
//            service_id : 服务id
//            area_station : 服务点列表
            public String name;
            public int number;
            public int service_id;
            public List<City> area_station;
        }
    }
}
