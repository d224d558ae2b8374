// Stand-in for the Realm database (not served): keeps objects per class as JSON in the app's files dir.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One file per model class, <filesDir>/realm/<SimpleClassName>.json. Writers hold a process-wide
 * transaction lock from beginTransaction to commitTransaction; file reads and writes are serialized.
 */
public class Realm {
    private static final Gson GSON = new Gson();
    private static final Object IO_LOCK = new Object();
    /**
     * One static lock serves every configuration and every thread in the process, while Realm
     * serializes write transactions per Realm file.
     */
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Realm instances are confined to the thread that opened them and throw when used from
     * another; instances from this stub can be used from any thread.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(configuration);
    }

    public void close() {
        // Files are opened and closed per operation: nothing is held.
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Already in a transaction");
        }
        WRITE_LOCK.lock();
    }

    /**
     * Unlike Realm, where writes become visible and durable only at commit, writes in this stub
     * reach the file inside copyToRealmOrUpdate and deleteAllFromRealm, so commit only releases
     * the lock and nothing can be rolled back.
     */
    public void commitTransaction() {
        checkInTransaction();
        WRITE_LOCK.unlock();
    }

    /** Stores the objects; one with the same @PrimaryKey value as a stored one replaces it. */
    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        Map<Class<?>, List<Object>> changed = new LinkedHashMap<>();
        for (E object : objects) {
            List<Object> stored = changed.get(object.getClass());
            if (stored == null) {
                stored = new ArrayList<Object>(load(object.getClass()));
                changed.put(object.getClass(), stored);
            }
            put(stored, object);
        }
        for (Map.Entry<Class<?>, List<Object>> entry : changed.entrySet()) {
            save(entry.getKey(), entry.getValue());
        }
    }

    private static void put(List<Object> stored, Object object) {
        Field key = primaryKey(object.getClass());
        try {
            // Realm throws IllegalArgumentException from copyToRealmOrUpdate for a class without
            // @PrimaryKey; this stub instead appends such objects, so repeated calls store
            // duplicates.
            if (key != null) {
                Object value = key.get(object);
                for (int i = 0; i < stored.size(); i++) {
                    if (sameValue(key.get(stored.get(i)), value)) {
                        stored.set(i, object);
                        return;
                    }
                }
            }
            stored.add(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a transaction: call beginTransaction() first");
        }
    }

    private File file(Class<?> clazz) {
        return new File(configuration.dir, clazz.getSimpleName() + ".json");
    }

    private static Type listType(Class<?> clazz) {
        return TypeToken.getParameterized(List.class, clazz).getType();
    }

    <T> List<T> load(Class<T> clazz) {
        synchronized (IO_LOCK) {
            File file = file(clazz);
            if (!file.exists()) {
                return new ArrayList<>();
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                List<T> list = GSON.fromJson(reader, listType(clazz));
                return list == null ? new ArrayList<T>() : list;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    void save(Class<?> clazz, List<?> objects) {
        synchronized (IO_LOCK) {
            File file = file(clazz);
            File tmp = new File(file.getPath() + ".tmp");
            configuration.dir.mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                GSON.toJson(objects, listType(clazz), writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Cannot replace " + file);
            }
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** Numbers compare by value (Integer 11 equals long 11L); anything else by equals, null safe. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isDecimal(a) || isDecimal(b)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    private static boolean isDecimal(Object n) {
        return n instanceof Double || n instanceof Float || n instanceof BigDecimal;
    }
}
