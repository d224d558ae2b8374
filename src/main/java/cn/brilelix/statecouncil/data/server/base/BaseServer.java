package cn.brilelix.statecouncil.data.server.base;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;
import java.util.Map;

/**
 * Realm access for the servers: query by a map of field -> value (all must be equal), insert or
 * update by primary key, delete by the same kind of map.
 */
public class BaseServer {
    protected Realm realm;

    public BaseServer() {
        realm = Realm.getDefaultInstance();
    }

    public void closeRealm() {
        realm.close();
    }

    public List<? extends RealmObject> queryRealmObjectFromRealm(Class<? extends RealmObject> clazz, Map<String, Object> queryMap) {
        return query(clazz, queryMap).findAll();
    }

    public void insertRealmObjects(List<? extends RealmObject> objects) {
        realm.beginTransaction();
        try {
            realm.copyToRealmOrUpdate(objects);
        } finally {
            realm.commitTransaction();
        }
    }

    public void deleRealmObjectFromRealm(Class<? extends RealmObject> clazz, Map<String, Object> queryMap) {
        realm.beginTransaction();
        try {
            query(clazz, queryMap).findAll().deleteAllFromRealm();
        } finally {
            realm.commitTransaction();
        }
    }

    private <E extends RealmObject> RealmQuery<E> query(Class<E> clazz, Map<String, Object> queryMap) {
        RealmQuery<E> query = realm.where(clazz);
        for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
            query.equalTo(entry.getKey(), entry.getValue());
        }
        return query;
    }
}
