/*
 * Stand-in for the ActiveAndroid ORM (not served by any registry): the base class of the app's
 * models. Select fills the @Column fields of a model from a row.
 */
package com.external.activeandroid;

import android.database.Cursor;

import com.external.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

    /** Copies each @Column field that the row holds, by the field's type. */
    public void loadFromCursor(Cursor cursor) {
        for (Class<?> c = getClass(); c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int index = column == null ? -1 : cursor.getColumnIndex(column.name());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                try {
                    if (type == String.class) {
                        field.set(this, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(this, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(this, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(this, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(this, cursor.getFloat(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // Fields of other types are left unset, unlike ActiveAndroid, which also
                        // maps types such as dates and related models.
                        field.set(this, cursor.getInt(index) != 0);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
