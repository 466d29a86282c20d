/*
 * Stand-in for the obfuscated SQLCipher open-helper factory that UtilsDataFactory passes to Room;
 * the same thing as CipherOpenHelperFactory under its other name. SQLCipher is Android-native and
 * can't load under Robolectric, so the database opens through the framework SQLite and the
 * passphrase is taken and not used.
 */
package a.b.a.a;

public class SqlCipherHelperFactory extends CipherOpenHelperFactory {

    public SqlCipherHelperFactory(char[] passphrase) {
        super(passphrase);
    }
}
