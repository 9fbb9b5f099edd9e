/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no package registry serves.
 * Only the members GeneralDb calls. Rows are kept in memory per database name and entity class,
 * as copies, for the life of the process.
 */
package com.litesuits.orm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Object store: save inserts or replaces by primary key (a field named "id" or "_id" with a
 * value; otherwise the row is the same instance), query/delete/update by class, QueryBuilder or
 * WhereBuilder.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final Map<String, Map<Class<?>, List<Object>>> DATABASES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final String dbName;
    private boolean debugged;
    private boolean open = true;

    private LiteOrm(String dbName) {
        this.dbName = dbName;
    }

    /**
     * The context is unused and rows live only in the static map of this process, so nothing
     * reaches disk or survives a restart, unlike the library, which keeps them in an SQLite
     * database file.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(dbName);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public synchronized void openOrCreateDatabase() {
        open = true;
        tables();
    }

    public synchronized void close() {
        open = false;
    }

    private Map<Class<?>, List<Object>> tables() {
        synchronized (DATABASES) {
            Map<Class<?>, List<Object>> tables = DATABASES.get(dbName);
            if (tables == null) {
                tables = new HashMap<>();
                DATABASES.put(dbName, tables);
            }
            return tables;
        }
    }

    private List<Object> table(Class<?> c) {
        if (!open) {
            throw new IllegalStateException("database " + dbName + " is closed");
        }
        Map<Class<?>, List<Object>> tables = tables();
        List<Object> rows = tables.get(c);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(c, rows);
        }
        return rows;
    }

    /**
     * Saves one entity or every element of a collection; returns the number of rows written.
     */
    public synchronized int save(Object entity) {
        if (entity == null) {
            return 0;
        }
        if (entity instanceof Collection) {
            int n = 0;
            for (Object o : (Collection<?>) entity) {
                n += save(o);
            }
            return n;
        }
        List<Object> rows = table(entity.getClass());
        int index = indexOf(rows, entity);
        Object copy = copy(entity);
        if (index >= 0) {
            rows.set(index, copy);
        } else {
            rows.add(copy);
        }
        log("save " + entity.getClass().getSimpleName());
        return 1;
    }

    public synchronized <T> ArrayList<T> query(Class<T> c) {
        return query(new QueryBuilder<>(c));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        List<T> rows = new ArrayList<>();
        for (Object o : table(qb.getQueryClass())) {
            rows.add((T) copy(o));
        }
        return qb.apply(rows);
    }

    public synchronized int delete(Object entity) {
        if (entity == null) {
            return 0;
        }
        if (entity instanceof Collection) {
            int n = 0;
            for (Object o : (Collection<?>) entity) {
                n += delete(o);
            }
            return n;
        }
        List<Object> rows = table(entity.getClass());
        int index = indexOf(rows, entity);
        if (index >= 0) {
            rows.remove(index);
            return 1;
        }
        return 0;
    }

    public synchronized <T> int delete(Class<T> c, WhereBuilder where) {
        int n = 0;
        for (Iterator<Object> it = table(c).iterator(); it.hasNext(); ) {
            if (where == null || where.matches(it.next())) {
                it.remove();
                n++;
            }
        }
        log("delete " + n + " from " + c.getSimpleName());
        return n;
    }

    public synchronized <T> int deleteAll(Class<T> c) {
        List<Object> rows = table(c);
        int n = rows.size();
        rows.clear();
        return n;
    }

    /**
     * Updates an existing row (same primary key); returns 0 when there is none.
     */
    public synchronized int update(Object entity, ConflictAlgorithm conflict) {
        if (entity == null) {
            return 0;
        }
        List<Object> rows = table(entity.getClass());
        int index = indexOf(rows, entity);
        if (index < 0) {
            return 0;
        }
        rows.set(index, copy(entity));
        return 1;
    }

    public synchronized int update(Object entity) {
        if (entity instanceof Collection) {
            int n = 0;
            for (Object o : (Collection<?>) entity) {
                n += update(o, ConflictAlgorithm.None);
            }
            return n;
        }
        return update(entity, ConflictAlgorithm.None);
    }

    private int indexOf(List<Object> rows, Object entity) {
        Object key = primaryKey(entity);
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (key == null ? isSameRow(row, entity) : key.equals(primaryKey(row))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSameRow(Object row, Object entity) {
        return row == entity || GSON.toJson(row).equals(GSON.toJson(entity));
    }

    private static Object primaryKey(Object entity) {
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (String name : new String[]{"id", "_id"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    Object v = f.get(entity);
                    if (v == null || (v instanceof Number && ((Number) v).longValue() == 0)) {
                        return null;
                    }
                    return v;
                } catch (NoSuchFieldException ignored) {
                    // try the next name or the superclass
                } catch (IllegalAccessException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Object copy(Object entity) {
        try {
            return GSON.fromJson(GSON.toJson(entity), entity.getClass());
        } catch (Exception e) {
            // When Gson cannot copy the entity, the caller's own instance is stored or returned,
            // so later changes to that object show in the stored rows; the library builds new
            // objects from database rows.
            return entity;
        }
    }

    private void log(String msg) {
        if (debugged) {
            Log.d(TAG, dbName + ": " + msg);
        }
    }
}
