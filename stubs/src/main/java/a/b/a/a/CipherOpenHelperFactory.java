/*
 * Stand-in for the obfuscated SQLCipher open-helper factory that DRDBFactory passes to Room.
 * SQLCipher is an Android-native library that can't load under Robolectric, so this factory opens
 * the database through the framework SQLite (FrameworkSQLiteOpenHelperFactory). It takes the
 * passphrase the callers pass and does not use it: the database file is not encrypted.
 */
package a.b.a.a;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    public CipherOpenHelperFactory(char[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
