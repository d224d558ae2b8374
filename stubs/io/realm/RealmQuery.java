// Stand-in for Realm's RealmQuery (Realm is not served): field equality conditions checked by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("No field '" + fieldName + "' in " + clazz.getName());
        }
        conditions.put(field, value);
        return this;
    }

    /**
     * Realm's findAll gives live results that follow later writes; here the file is read once
     * during this call, and the list never updates.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        for (E object : realm.load(clazz)) {
            if (matches(object)) {
                results.add(object);
            }
        }
        return results;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    boolean matches(Object object) {
        try {
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                if (!Realm.sameValue(condition.getKey().get(object), condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
