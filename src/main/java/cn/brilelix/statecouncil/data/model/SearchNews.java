/*
 * Read-only title, url, image and date of one search hit; without setters, only reflective filling
 * such as JSON parsing sets them.
 */
package cn.brilelix.statecouncil.data.model;

public class SearchNews {

    private String title;
    private String url;
    private String img;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }
}
