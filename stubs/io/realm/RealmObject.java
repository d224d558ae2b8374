// Stand-in for Realm's RealmObject (Realm is not served): the empty base class of stored models.
package io.realm;

public abstract class RealmObject {
}
