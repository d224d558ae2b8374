/*
 * Read-only title, url and date of one entry; unlike SearchNews it has no image field.
 */
package cn.brilelix.statecouncil.data.model;

public class ServCat {

    private String title;
    private String url;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
