// Stand-in for Realm's RealmResults (Realm is not served): a detached list of the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final transient Realm realm;
    private final transient RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    /** Deletes the stored objects the query matches (inside a transaction) and empties this list. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> stored = realm.load(query.getModelClass());
        boolean deleted = false;
        for (Iterator<E> it = stored.iterator(); it.hasNext(); ) {
            if (query.matches(it.next())) {
                it.remove();
                deleted = true;
            }
        }
        if (deleted) {
            realm.save(query.getModelClass(), stored);
        }
        clear();
        return deleted;
    }
}
