/*
 * Read-only name, url, image and date of one GoJiaoqu item; without setters, only reflective
 * filling such as JSON parsing sets them.
 */
package cn.brilelix.statecouncil.data.model;

public class GoJiaoqu {

    private String name;
    private String url;
    private String img;
    private String date;

    public String getName() {
        return name;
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
