/*
 * Realm-stored record of the logged-in user, keyed by its int id; only the head image path can be
 * changed through this class.
 */
package cn.brilelix.statecouncil.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    /**
     * As the primary key, it makes copyToRealmOrUpdate replace a stored User with the same id
     * instead of adding a second one.
     */
    @PrimaryKey
    private int id;
    private String uid;
    private String name;
    private String phone;
    private String headImgPath;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }
}
