/*
 * Declares paired realmGet$ and realmSet$ accessors for each of an article record's nine fields,
 * so an implementing class exposes every value through one reader and one writer.
 */
package io.realm;

public interface ArticleRealmObjectRealmProxyInterface {
    /**
     * columnId and id are the only int fields; the other seven are String.
     */
    public int realmGet$columnId();
    public void realmSet$columnId(int value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$img();
    public void realmSet$img(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$showType();
    public void realmSet$showType(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
