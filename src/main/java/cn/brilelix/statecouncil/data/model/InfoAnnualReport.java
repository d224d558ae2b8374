/*
 * Read-only id, title and publish date of one annual report entry; the id is a String, unlike
 * Information's int.
 */
package cn.brilelix.statecouncil.data.model;

public class InfoAnnualReport {

    private String id;
    private String title;
    private String publishDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
