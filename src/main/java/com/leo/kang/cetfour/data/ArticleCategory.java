package com.leo.kang.cetfour.data;

/**
 * One reading category of the asset article_category.json.
 */
public class ArticleCategory {
    public int category_id;
    public String category_name;
    public String category_desc;
    public String img_url;
}
