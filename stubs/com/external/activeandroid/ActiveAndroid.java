/*
 * Stand-in for the ActiveAndroid ORM (not served by any registry): opens the app's SQLite
 * database and, when it is new, runs the app's SQL scripts from assets/migrations/ in name order.
 */
package com.external.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ActiveAndroid {
    private static final String DB_NAME = "weather.db";
    private static final String MIGRATIONS = "migrations";
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        boolean isNew = !context.getDatabasePath(DB_NAME).exists();
        sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Runs only for a new file; unlike ActiveAndroid, no tables come from @Table models and no
        // scripts run on a version upgrade.
        if (isNew) {
            try {
                String[] scripts = context.getAssets().list(MIGRATIONS);
                // Plain name order puts 10.sql before 2.sql, unlike ActiveAndroid's natural order.
                Arrays.sort(scripts);
                sDatabase.beginTransaction();
                for (String script : scripts) {
                    for (String statement : read(context.getAssets().open(MIGRATIONS + "/" + script)).split(";\\s*\n")) {
                        if (statement.trim().length() > 0) {
                            sDatabase.execSQL(statement);
                        }
                    }
                }
                sDatabase.setTransactionSuccessful();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + MIGRATIONS, e);
            } finally {
                sDatabase.endTransaction();
            }
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
