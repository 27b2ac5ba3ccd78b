/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: the table of one model class, read from its @Table and the @Column fields of the class
 * and its superclasses, with the auto id column "Id".
 */
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class TableInfo {

    static final String ID_NAME = "Id";

    private final String mName;
    private final List<Field> mFields = new ArrayList<>();

    TableInfo(Class<? extends Model> type) {
        mName = getTableName(type);
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    String getName() {
        return mName;
    }

    List<Field> getFields() {
        return mFields;
    }

    static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName)
                .append(" (").append(ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            sql.append(", ").append(getColumnName(field)).append(' ').append(getSqlType(field));
            if (field.getAnnotation(Column.class).unique()) {
                sql.append(" UNIQUE ON CONFLICT FAIL");
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Model-typed fields are stored as the id of the other row.
     */
    private static String getSqlType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of "
                + field.getDeclaringClass().getName() + "." + field.getName());
    }
}
