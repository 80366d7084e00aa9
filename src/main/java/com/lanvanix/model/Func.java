/*
 * An entry with a path, name and image that also reports a list item type.
 */
package com.lanvanix.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Func implements MultiItemEntity {
    public String path;
    public String name;
    public int id;
    public String type;
    public String image;
    public int bluetooth;

    public int t = 1;

    public Func(){}

    public Func(int itemType){
        this.t = itemType;
    }

    /**
     * Any t other than 2, such as 0 or 3, reports type 1.
     */
    @Override
    public int getItemType() {
        return t==2 ? 2 : 1;
    }
}
