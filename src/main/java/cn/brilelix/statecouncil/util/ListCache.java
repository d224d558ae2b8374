/*
 * Keeps a copy of the list given to setLists, or an empty list for null; getLists hands back that
 * held list itself, and clean swaps in a new empty one.
 */
package cn.brilelix.statecouncil.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list from a list screen to WebviewPageActivity.
 */
public class ListCache {

    private List<Object> lists = new ArrayList<>();

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<?> list) {
        lists = list == null ? new ArrayList<>() : new ArrayList<Object>(list);
    }

    public void clean() {
        lists = new ArrayList<>();
    }
}
