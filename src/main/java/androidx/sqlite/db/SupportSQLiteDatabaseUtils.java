/*
 * isReadOnly returns false for any database, and execSQL throws UnsupportedOperationException
 * whatever arguments it is given.
 */
package androidx.sqlite.db;

public final class SupportSQLiteDatabaseUtils {
    public static boolean isReadOnly(SupportSQLiteDatabase db) {
        return false;
    }

    public static void execSQL(SupportSQLiteDatabase db, String sql, Object[] bindArgs) {
        throw new UnsupportedOperationException();
    }
}
