/*
 * Gson bean for one row of an article list, filled by ArticleListActivity's parser from the
 * server's JSON. Plain getters and setters cover the scalar fields. The child list has no setter,
 * so only deserialization fills it, and it is read back through decomposeArticle.
 */
package cn.brilelix.statecouncil.data.model;

import java.util.ArrayList;
import java.util.List;

public class Article {

    private int columnId;
    private String type;
    private String name;
    private int id;
    private String title;
    private String date;
    private String img;
    private String url;
    private String showType;
    // children of a "both" or "header" row
    private List<Article> articles;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Never returns null. A row without children yields a fresh empty list that is not stored, so
     * adding to it changes nothing here. Otherwise the stored list itself comes back, so changes
     * to it show in this row.
     */
    public List<Article> decomposeArticle() {
        return articles == null ? new ArrayList<Article>() : articles;
    }
}
