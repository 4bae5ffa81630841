/*
 * Plain data holder with public fields. The getters cover title, url, image_url and time_stamps,
 * and the setters cover title, desc, image_url and time_stamps. rowId, uniq_id and category are
 * used only through their fields.
 */
package com.leo.kang.cetfour.data;

/**
 * An article or pushed message, as the server sends it and as the articles table stores it.
 */
public class ListenInfo {
    public int rowId;
    public String title;
    public String desc;
    public String url;
    public String image_url;
    public String time_stamps;
    public String uniq_id;
    public int category;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTime_stamps() {
        return time_stamps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setTime_stamps(String time_stamps) {
        this.time_stamps = time_stamps;
    }
}
