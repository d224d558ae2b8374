/*
 * Read-only id, name and url of a top-level category; the static list is one mutable list shared
 * across the whole process.
 */
package cn.brilelix.statecouncil.data.model;

import java.util.ArrayList;
import java.util.List;

public class RootCategory {

    public static List<RootCategory> selectedCategoryList = new ArrayList<>();

    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
