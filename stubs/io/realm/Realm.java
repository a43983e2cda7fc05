// Stand-in for Realm's io.realm.Realm: an in-memory object store shared by the whole process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Objects are kept per class in insertion order. Queries return the stored objects themselves,
 * so a found object changed inside a transaction stays changed; inserts store a copy, upserted on
 * the @PrimaryKey field. A transaction that throws restores the rows it added or removed.
 */
public class Realm {
    private static final Object LOCK = new Object();
    private static Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private static Context applicationContext;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    /** Opens the store of this application; a new application starts with an empty store. */
    public static void init(Context context) {
        synchronized (LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (appContext != applicationContext) {
                applicationContext = appContext;
                // Calling init with another application context empties the store, unlike Realm,
                // whose data is kept on disk.
                tables = new LinkedHashMap<>();
            }
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            Map<Class<?>, List<RealmModel>> before = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                before.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                // Only the row lists are restored, so field changes made to stored objects stay,
                // unlike Realm, which discards every change of a failed transaction.
                tables = before;
                throw e;
            }
        }
    }

    /** Runs the transaction, then calls onSuccess or onError on the main looper. */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        try {
            // The transaction runs at once on the caller's thread, where Realm runs it on a
            // background thread; callbacks here always go to the main looper.
            executeTransaction(transaction);
        } catch (final Throwable error) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onError == null) {
                    throw new RuntimeException("Async transaction failed", error);
                }
                onError.onError(error);
            });
            return;
        }
        if (onSuccess != null) {
            new Handler(Looper.getMainLooper()).post(onSuccess::onSuccess);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** Stores a copy of the object (or keeps it if it is stored already) and returns the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            // No open transaction is needed here, and a class with no @PrimaryKey is simply
            // appended, where Realm throws in both cases.
            List<RealmModel> table = table(object.getClass());
            if (containsSame(table, object)) {
                return object;
            }
            // The copy is shallow, so linked objects and lists are shared with the caller's
            // object, where Realm copies the whole object graph.
            E copy = copy(object);
            Field primaryKey = primaryKey(object.getClass());
            if (primaryKey != null) {
                Object key = value(primaryKey, copy);
                for (int i = 0; i < table.size(); i++) {
                    if (Objects.equals(value(primaryKey, table.get(i)), key)) {
                        table.set(i, copy);
                        return copy;
                    }
                }
            }
            table.add(copy);
            return copy;
        }
    }

    static void remove(RealmModel object) {
        synchronized (LOCK) {
            List<RealmModel> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    return;
                }
            }
        }
    }

    static List<RealmModel> objects(Class<?> clazz) {
        synchronized (LOCK) {
            return new ArrayList<>(table(clazz));
        }
    }

    private static List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static boolean containsSame(List<RealmModel> table, RealmModel object) {
        for (RealmModel stored : table) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass() + " cannot be stored", e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
