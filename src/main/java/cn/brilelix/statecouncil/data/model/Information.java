/*
 * Read-only int id, title, publish date and redirect link of one entry; an id left unset by the
 * data reads as 0.
 */
package cn.brilelix.statecouncil.data.model;

public class Information {

    private int id;
    private String title;
    private String publishDate;
    private String redirectLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getRedirectLink() {
        return redirectLink;
    }
}
