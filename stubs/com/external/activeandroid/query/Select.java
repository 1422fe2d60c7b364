/*
 * Stand-in for the ActiveAndroid ORM (not served by any registry): SELECT [DISTINCT] columns
 * FROM a model's table [WHERE clause with ? parameters], mapped to model objects.
 */
package com.external.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public final class Select {
    private final String[] mColumns;
    private boolean mDistinct;

    public Select() {
        this("*");
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    /**
     * Unlike ActiveAndroid's From, this one has no join, orderBy, groupBy, limit or offset, so a
     * query is only columns, table and an optional WHERE.
     */
    public final class From {
        private final Class<? extends Model> mType;
        private String mWhere;
        private String[] mArgs = new String[0];

        From(Class<? extends Model> type) {
            mType = type;
        }

        public From where(String clause, Object... args) {
            mWhere = clause;
            mArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                mArgs[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public <T extends Model> List<T> execute() {
            return query(null);
        }

        public <T extends Model> T executeSingle() {
            List<T> rows = query("1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        @SuppressWarnings("unchecked")
        private <T extends Model> List<T> query(String limit) {
            String sql = "SELECT " + (mDistinct ? "DISTINCT " : "") + TextUtils.join(", ", mColumns)
                    + " FROM " + mType.getAnnotation(Table.class).name()
                    + (mWhere == null ? "" : " WHERE " + mWhere)
                    + (limit == null ? "" : " LIMIT " + limit);
            List<T> rows = new ArrayList<T>();
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, mArgs);
            try {
                while (cursor.moveToNext()) {
                    T row = (T) mType.newInstance();
                    row.loadFromCursor(cursor);
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }
    }
}
