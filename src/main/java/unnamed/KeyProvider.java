/*
 * Gets the AES key used for the token from the Android key store, and creates it under the alias
 * "alvavan_token" the first time. Later calls find the stored key and return it, so every call
 * uses the same key.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/** The token key: AES-256 for GCM in the device key store, generated when missing. */
public final class KeyProvider {
    public final String alias = "alvavan_token";

    public SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded before use, and it takes no input stream.
        keyStore.load(null);
        // This store holds keys without a password, so the password argument is null.
        SecretKey key = (SecretKey) keyStore.getKey(alias, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key may only encrypt and decrypt, with GCM and no padding; other modes fail when
        // used with it.
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }
}
