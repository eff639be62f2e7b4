/*
 * Holds one saved key record (kid, wrapped DEK, expiry in ms and public-key fingerprint) in a
 * preferences file named dek_prefs. It prefers EncryptedSharedPreferences keyed by a Keystore
 * master key and falls back to plain private preferences if creating them throws. AppKeyManager
 * writes all four values together after a fetch and wipes the file when they no longer fit the
 * Keystore key.
 */
package app.appkey;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/** EncryptedSharedPreferences 持久化 RSA 包裹的 dek、kid、过期时间与公钥指纹。 */
public class DekStore {
    private static final String PREFS_NAME = "dek_prefs";
    private final SharedPreferences prefs;

    public DekStore(Context context) {
        prefs = openPrefs(context);
    }

    private static SharedPreferences openPrefs(Context context) {
        // 优先使用 Keystore Master Key 加密的 prefs，创建失败时退回普通 prefs。
        try {
            return EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    new MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps the same file name, so callers use the same keys either way.
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public void save(String kid, String wrappedDek, long expireTime, String pubkeySha256) {
        // One edit writes all four values together; apply() persists asynchronously.
        prefs.edit()
                .putString("kid", kid)
                .putString("wrapped_dek", wrappedDek)
                .putLong("expire_time", expireTime)
                .putString("pubkey_sha256", pubkeySha256)
                .apply();
    }

    public String getKid() { return prefs.getString("kid", null); }
    public String getWrappedDek() { return prefs.getString("wrapped_dek", null); }
    /**
     * A missing expiry reads as 0, which AppKeyManager treats as already expired.
     */
    public long getExpireTime() { return prefs.getLong("expire_time", 0); }
    public String getPubkeySha256() { return prefs.getString("pubkey_sha256", null); }

    public void clear2() {
        // Removes every key in this preferences file, not only the four written by save.
        prefs.edit().clear().apply();
    }
}
