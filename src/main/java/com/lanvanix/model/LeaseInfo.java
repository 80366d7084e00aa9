/*
 * Holds one spec's lease options, keyed by string ids.
 */
package com.lanvanix.model;

import java.util.Map;

public class LeaseInfo {
    /**
     * spec_id : 106
     * spec_lease : {"1":{"lease_id":"1","lease_name":"周租","lease_price":"10.00"},"2":{"lease_id":"2","lease_name":"月租","lease_price":"50.00"}}
     */

    public int spec_id;
    /**
     * Keys are strings, as in the sample, so get("1") finds the first option, while get with an
     * Integer 1 finds nothing.
     */
    public Map<String, SpecLeaseBean> spec_lease;

    public static class SpecLeaseBean {
        /**
         * lease_id : 1
         * lease_name : 周租
         * lease_price : 10.00
         */

        public String lease_id;
        public String lease_name;
        public String lease_price;
    }
}
