/*
 * Keeps one auth token in preferences, encrypted with AES-GCM under the provider's key, and reads
 * an organization value. getToken decrypts lazily once and caches the result, null included, in
 * two volatile fields. saveToken encrypts, writes and then updates the same cache. The stored form
 * is Base64 of the IV followed by the ciphertext.
 */
package unnamed;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.text.Charsets;

public final class TokenStore {

    public final Connection prefs;
    public final KeyProvider keyProvider;
    public volatile String cachedToken;
    public volatile boolean tokenLoaded;

    public TokenStore(Connection prefs, KeyProvider keyProvider) {
        this.prefs = prefs;
        this.keyProvider = keyProvider;
    }

    public String getOrganization() {
        return ((SharedPreferences) prefs.wrapped).getString("org", null);
    }

    public String getToken() {
        // Once loaded, the cache is returned even when it is null, so a missing or unreadable
        // token is not decrypted again.
        if (tokenLoaded) {
            return cachedToken;
        }

        String decrypted = null;
        SharedPreferences prefs = (SharedPreferences) this.prefs.wrapped;

        String base64Token = prefs.getString("token", null);

        if (base64Token != null) {
            try {
                byte[] data = Base64.getDecoder().decode(base64Token);
                // There must be more than the 12 IV bytes. For example, 12 decoded bytes leave no
                // ciphertext and are rejected.
                if (data.length <= 12) {
                    throw new IllegalArgumentException("too short");
                }
                // The first 12 bytes are the GCM IV, the rest is the ciphertext
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // With a 128-bit tag, the last 16 bytes after the IV are the tag, and doFinal
                // checks it.
                cipher.init(Cipher.DECRYPT_MODE, keyProvider.getKey(), new GCMParameterSpec(128, data, 0, 12));
                byte[] plain = cipher.doFinal(data, 12, data.length - 12);
                decrypted = new String(plain, Charsets.UTF_8);
            } catch (Exception e) {
                // Any decode or decrypt failure removes the stored value, and the token then reads
                // as null until it is saved again.
                this.prefs.putString("token", null);
            }
        }

        cachedToken = decrypted;
        tokenLoaded = true;
        return cachedToken;
    }

    public void saveToken(String token) {
        try {
            String encoded = null;
            // A null token skips encryption, and null is written under the key.
            if (token != null) {
                byte[] bytes = token.getBytes(Charsets.UTF_8);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                try {
                    // No IV is given, so the cipher makes a fresh one each time, and getIV reads
                    // it back below.
                    cipher.init(Cipher.ENCRYPT_MODE, keyProvider.getKey());
                } catch (Exception e) {
                    // Drop the stored key entry and try once more
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // After the entry is deleted, the second getKey call no longer gets the old
                    // key, and anything encrypted under the old key can no longer be read.
                    keyStore.deleteEntry(keyProvider.alias);
                    cipher.init(Cipher.ENCRYPT_MODE, keyProvider.getKey());
                }
                byte[] iv = cipher.getIV();
                byte[] encrypted = cipher.doFinal(bytes);
                // Stored as the IV followed by the ciphertext
                byte[] combined = Arrays.copyOf(iv, iv.length + encrypted.length);
                System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
                encoded = Base64.getEncoder().encodeToString(combined);
            }
            this.prefs.putString("token", encoded);
            // The cache changes only after the write, so a failure leaves the old cached value in
            // place.
            this.cachedToken = token;
            this.tokenLoaded = true;
        } catch (Throwable e) {
            // Checked crypto and key store exceptions pass through unchanged without being
            // declared.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
