/*
 * Links one user's identity details to a relation status and a list of allowed integer codes.
 */
package com.lanvanix.model;

import java.util.List;

public class Family {

    public int relevance_status;
    public UserBean user;
    public List<Integer> allow_active;

    public static class UserBean {

        public int id;
        public String avatar;
        public String real_name;
        public String id_card;
        public String username;
    }
}
