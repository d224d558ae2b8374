/*
 * Realm row holding one article, with one field for each Article property. ArticleServer copies
 * values between this class and the Article model in both directions.
 */
package cn.brilelix.statecouncil.data.proxy;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ArticleRealmObject extends RealmObject {

    /**
     * Copied from Article by ArticleServer; as an int it holds 0 when never set.
     */
    private int columnId;

    private String type;
    private String name;
    private int id;
    private String title;
    private String date;
    private String img;

    /**
     * The link is the primary key, so two articles with the same url map to a single row, even
     * when their id or columnId differ.
     */
    @PrimaryKey    //数据库保存标记
    private String url;//文章链接

    private String showType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
