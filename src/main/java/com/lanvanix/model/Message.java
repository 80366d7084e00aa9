package com.lanvanix.model;

import java.io.Serializable;

/**
 * Holds one message: title, content, images, URL and integer status codes, several paired with a
 * _text string.
 */
public class Message implements Serializable {

    public String createtime;
    public String info_title;
    public String imagec;
    public int info_status;
    public String type_status_text;
    public int weight;
    public String is_delete_text;
    public String content;
    public String info_status_text;
    /**
     * jsondata is kept as one raw String, so any structure inside it must be parsed by the reader.
     */
    public String jsondata;
    public String is_delete;
    public String type_status;
    public int tank_type;
    public String description;
    public int user_id;
    public int handle_status;
    public int sql_type;
    public String url;
    public int id;
    public int updatetime;
    public String image;
}
