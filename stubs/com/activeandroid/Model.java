// Stands in for ActiveAndroid's com.activeandroid.Model (library not served): a row of the model's
// table; its @Column fields are saved to and read from SQLite, a Model-typed field as the row's Id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.List;

public abstract class Model {

    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it once it has an Id; returns the Id (-1 when the insert fails). */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumnFields(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.getTableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
            ActiveAndroid.addEntity(this);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.removeEntity(this);
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.getTableName(getClass()), "Id=?",
                new String[]{String.valueOf(mId)});
    }

    final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        for (Field field : ActiveAndroid.getColumnFields(getClass())) {
            int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            // ActiveAndroid also loads short, byte, char and enum fields; this stub has no branch
            // for them, so such fields keep whatever value they held.
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(this, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                field.set(this, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                field.set(this, cursor.getLong(i));
            } else if (t == float.class || t == Float.class) {
                field.set(this, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                field.set(this, cursor.getDouble(i));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(this, cursor.getInt(i) != 0);
            } else if (t == byte[].class) {
                field.set(this, cursor.getBlob(i));
            } else if (Model.class.isAssignableFrom(t)) {
                List<? extends Model> parent = ActiveAndroid.rawQuery(t.asSubclass(Model.class),
                        "SELECT * FROM " + ActiveAndroid.getTableName(t) + " WHERE Id=?",
                        new String[]{cursor.getString(i)});
                field.set(this, parent.isEmpty() ? null : parent.get(0));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (mId != null && obj != null && obj.getClass() == getClass()) {
            return mId.equals(((Model) obj).mId);
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId != null ? getClass().hashCode() * 31 + mId.hashCode() : super.hashCode();
    }
}
