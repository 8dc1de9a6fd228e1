// Stands in for ActiveAndroid's com.activeandroid.ActiveAndroid (library not served): opens the app's
// SQLite database, creates each model's table on first use, runs transactions, and keeps the entity
// cache: one instance per stored row while the database is open.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<Class<?>>();
    private static final Map<String, Model> sCache = new HashMap<String, Model>();

    private ActiveAndroid() {
    }

    /** Opens (or reopens, for a new application) the database "Application.db". */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sTables.clear();
        clearCache();
        // The file name is fixed here. ActiveAndroid takes it from the manifest's AA_DB_NAME, with
        // this name as the default.
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        sDatabase.execSQL("PRAGMA foreign_keys=ON;");
    }

    /** Empties the entity cache: the next query makes a new instance for each row. */
    public static void clearCache() {
        synchronized (sCache) {
            sCache.clear();
        }
    }

    private static String getCacheKey(Class<?> type, Long id) {
        return getTableName(type) + "@" + id;
    }

    static void addEntity(Model entity) {
        synchronized (sCache) {
            sCache.put(getCacheKey(entity.getClass(), entity.getId()), entity);
        }
    }

    static void removeEntity(Model entity) {
        synchronized (sCache) {
            sCache.remove(getCacheKey(entity.getClass(), entity.getId()));
        }
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public static synchronized void endTransaction() {
        sDatabase.endTransaction();
        // a rolled-back transaction also rolls back the tables it created
        sTables.clear();
    }

    public static boolean inTransaction() {
        return sDatabase.inTransaction();
    }

    /** The database, with the table of the given model created if it is not there yet. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> type) {
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumnFields(type)) {
                Column column = field.getAnnotation(Column.class);
                Class<?> t = field.getType();
                sql.append(", \"").append(column.name()).append("\" ");
                if (Model.class.isAssignableFrom(t)) {
                    getDatabase(t);
                    sql.append("INTEGER REFERENCES ").append(getTableName(t)).append("(Id) ON DELETE ")
                            .append(column.onDelete()).append(" ON UPDATE ").append(column.onUpdate());
                } else if (t == String.class) {
                    sql.append("TEXT");
                } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                    sql.append("REAL");
                } else if (t == byte[].class) {
                    sql.append("BLOB");
                } else {
                    sql.append("INTEGER");
                }
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }

    /**
     * Runs a SELECT over the model's table; a row already in the cache gives that instance, its
     * fields refreshed from the row, and any other row a new instance, which is cached.
     */
    public static <T extends Model> List<T> rawQuery(Class<T> type, String sql, String[] args) {
        List<T> entities = new ArrayList<T>();
        Cursor cursor = getDatabase(type).rawQuery(sql, args);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model cached;
                synchronized (sCache) {
                    cached = sCache.get(getCacheKey(type, cursor.getLong(cursor.getColumnIndex("Id"))));
                }
                T entity = type.isInstance(cached) ? type.cast(cached) : constructor.newInstance();
                entity.loadFromCursor(cursor);
                addEntity(entity);
                entities.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return entities;
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
