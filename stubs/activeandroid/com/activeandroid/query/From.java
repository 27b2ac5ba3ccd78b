/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: the FROM part of a Select or Delete. Clauses are passed to SQLite as written, and their
 * arguments are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /**
     * A second call adds its clause with AND. Booleans are bound as 1/0 and models as their id,
     * anything else as its toString().
     */
    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                arg = (Boolean) arg ? 1 : 0;
            } else if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            }
            mArguments.add(arg.toString());
        }
        return this;
    }

    /**
     * Applies to a Select wherever it is called in the chain.
     */
    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * A Select returns the matching rows as models; a Delete removes them and, as in ActiveAndroid,
     * returns null.
     */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            String table = Cache.getTableName(mType);
            Cache.openDatabase().execSQL("DELETE FROM " + table + whereSql(), mArguments.toArray());
            return null;
        }
        return query(null);
    }

    /**
     * The first matching row of a Select, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String whereSql() {
        return mWhere.length() > 0 ? " WHERE " + mWhere : "";
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM " + Cache.getTableName(mType) + whereSql()
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + (limit != null ? " LIMIT " + limit : "");
        SQLiteDatabase db = Cache.openDatabase();
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, mArguments.toArray(new String[0]));
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
