// Stand-in for Realm's io.realm.RealmObject: base of stored classes.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this object from the store. */
    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.remove(object);
    }
}
