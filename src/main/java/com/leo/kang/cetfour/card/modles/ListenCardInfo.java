/*
 * Card model carrying the same eight fields as ListenInfo on top of CardInfo. Only the URL and
 * image getters and four setters exist, so the other fields are read or written directly.
 */
package com.leo.kang.cetfour.card.modles;

/**
 * A listen/article card: the fields of ListenInfo on a CardInfo.
 */
public class ListenCardInfo extends CardInfo {
    public int rowId;
    public String title;
    public String desc;
    public String url;
    public String image_url;
    public String time_stamps;
    public String uniq_id;
    public int category;

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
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
