// Stand-in for Realm's io.realm.RealmResults: the objects a query found, in storage order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Removes every object of these results from the store. */
    public boolean deleteAllFromRealm() {
        // No transaction needed here; Realm throws IllegalStateException outside one.
        for (E object : objects) {
            Realm.remove((RealmModel) object);
        }
        return !objects.isEmpty();
    }
}
