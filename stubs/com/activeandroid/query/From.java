// Stands in for ActiveAndroid's com.activeandroid.query.From (library not served): the FROM and WHERE
// of a Select or Delete, and its execution.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mSelect;
    private String mWhere;
    private String[] mArguments = new String[0];

    From(Class<? extends Model> type, boolean select) {
        mType = type;
        mSelect = select;
    }

    /** Booleans are bound as 1 or 0, any other argument as its text. */
    public From where(String clause, Object... args) {
        mWhere = clause;
        mArguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i] instanceof Boolean ? ((Boolean) args[i] ? 1 : 0) : args[i];
            mArguments[i] = arg.toString();
        }
        return this;
    }

    private String toSql(String tail) {
        return (mSelect ? "SELECT * FROM " : "DELETE FROM ") + ActiveAndroid.getTableName(mType)
                + (mWhere != null ? " WHERE " + mWhere : "") + tail;
    }

    /** The matching rows of a Select; a Delete deletes them and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mSelect) {
            return (List<T>) ActiveAndroid.rawQuery(mType, toSql(""), mArguments);
        }
        ActiveAndroid.getDatabase(mType).execSQL(toSql(""), mArguments);
        return null;
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<T> entities = (List<T>) ActiveAndroid.rawQuery(mType, toSql(" LIMIT 1"), mArguments);
        return entities.isEmpty() ? null : entities.get(0);
    }
}
