/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: a row of the table named by the subclass's @Table. Only save(), getId() and the loading
 * used by the queries.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;

public abstract class Model {

    /**
     * Row id, null until saved or loaded. Transient (and not named mId, which several models use),
     * so Gson never reads or writes it.
     */
    private transient Long mRowId;

    public Model() {
    }

    public final Long getId() {
        return mRowId;
    }

    /**
     * Inserts a row when the model has no id yet, otherwise updates the row with its id. As in
     * ActiveAndroid, an insert that SQLite refuses (a unique column already holding the value)
     * throws nothing: the model keeps no id and -1 is returned.
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                putValue(values, TableInfo.getColumnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        if (mRowId == null) {
            long id = db.insert(info.getName(), null, values);
            if (id == -1) {
                return -1L;
            }
            mRowId = id;
        } else {
            db.update(info.getName(), values, TableInfo.ID_NAME + " = ?",
                    new String[]{mRowId.toString()});
        }
        return mRowId;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Model) {
            values.put(column, ((Model) value).getId());
        } else {
            throw new IllegalArgumentException("Unsupported column value " + value.getClass().getName());
        }
    }

    /**
     * Fills the id and the column fields from the current row. A NULL column leaves the field as
     * the constructor set it; a Model-typed column is loaded as the row it refers to.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        mRowId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID_NAME));
        try {
            for (Field field : info.getFields()) {
                int index = cursor.getColumnIndex(TableInfo.getColumnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Object value = readValue(field.getType(), cursor, index);
                if (value != null) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (Model.class.isAssignableFrom(type)) {
            return new Select().from((Class<? extends Model>) type)
                    .where(TableInfo.ID_NAME + " = ?", cursor.getLong(index)).executeSingle();
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    /**
     * As in ActiveAndroid: saved models are equal when they have the same id and table; unsaved
     * ones only to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mRowId != null) {
            Model other = (Model) obj;
            return mRowId.equals(other.mRowId)
                    && TableInfo.getTableName(getClass()).equals(TableInfo.getTableName(other.getClass()));
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        int hash = 31 * (mRowId == null ? super.hashCode() : mRowId.hashCode());
        return hash + 31 * TableInfo.getTableName(getClass()).hashCode();
    }
}
