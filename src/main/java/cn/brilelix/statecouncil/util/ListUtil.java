/*
 * Joins strings with "; " between them, so ["a", "b"] gives "a; b"; a null or empty list gives "".
 */
package cn.brilelix.statecouncil.util;

import java.util.List;

public class ListUtil {

    public static String list2String(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // The separator goes in only once something is written, so a leading empty string
                // is dropped: ["", "b"] gives "b".
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
