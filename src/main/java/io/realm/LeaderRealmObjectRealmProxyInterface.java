/*
 * Declares a realmGet$ reader and a realmSet$ writer for each field of a leader record: typeId and
 * leaderInfoId are int, while name, picUrl and positions are String.
 */
package io.realm;

public interface LeaderRealmObjectRealmProxyInterface {
    public int realmGet$typeId();
    public void realmSet$typeId(int value);
    public int realmGet$leaderInfoId();
    public void realmSet$leaderInfoId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$picUrl();
    public void realmSet$picUrl(String value);
    public String realmGet$positions();
    public void realmSet$positions(String value);
}
