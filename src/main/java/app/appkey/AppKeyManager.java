/*
 * Keeps a data-encryption key (DEK): the server wraps it with an RSA public key whose private half
 * stays in the Android Keystore, and this class unwraps it to hex, saves the wrapped form via
 * DekStore and serves dek and kid from memory. init restores the saved key, then fetches if it is
 * missing or within three days of expiry. triggerRefresh runs fetches one at a time on a single
 * background thread, backs off ten seconds after a failure, and counts down a latch that blocking
 * callers wait on. rotateKey keeps the old session as previousSession for getDek. Static methods
 * need getInstance first, otherwise they do nothing or return null or false.
 */
package app.appkey;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AppKeyEntity;
import com.drabetro.cloud.utils.SignatureUtils;
import com.drabetro.ctmediacloud.dns.RxCustomDns;
import com.drabetro.ctmediacloud.util.AccountUtil;
import com.drabetro.ctmediacloud.util.AppUtil;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.ctmediacloud.util.NetworkUtil;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** appkey 自管理：拉取、解包、存取、刷新 DEK。 */
public class AppKeyManager {

    /** 自定义异常：dek 解包失败时抛出，触发删除 kek 后重试。 */
    private static class DekException extends Exception {
        DekException(String msg) { super(msg); }
    }

    private static final String TAG = "AppKeyManager";
    /** The system property "cms.appkey.url" points it elsewhere. */
    private static final String APPKEY_URL = System.getProperty("cms.appkey.url", "https://api.example/v2/appkey");
    /**
     * Refresh lead time of 3 days, which is 259,200,000 ms: a session with expireTime E counts as
     * stale once now exceeds E minus this value.
     */
    private static final long EXPIRE_AHEAD_MS = 3L * 24 * 3600 * 1000;
    /**
     * Back-off after a failed fetch: triggerRefresh ignores triggers until this many ms have
     * passed since lastFailureTime.
     */
    private static final long RETRY_INTERVAL_MS = 10_000;
    /**
     * The single Keystore entry that is generated, read, used for unwrapping and deleted; the
     * stored fingerprint ties a saved wrapped DEK to the public key under this alias.
     */
    private static final String KEYSTORE_ALIAS = "mediacloud_dek_kek";

    /**
     * Written only inside the synchronized getInstance; volatile so the static accessors can read
     * it without locking.
     */
    private static volatile AppKeyManager instance;

    private final Context context;
    private final OkHttpClient httpClient;
    /**
     * Guards the check-and-set of refreshing, lastFailureTime and refreshLatch in triggerRefresh.
     */
    private final Object lock = new Object();
    /**
     * One worker thread, so init's restore and every ensureKey run one after another in submission
     * order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True from the moment triggerRefresh claims a fetch until that fetch's finally block; while
     * it is true, further triggers return at once.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Starts with count 0, so awaiting it before any refresh returns immediately; each started
     * fetch installs a fresh latch of count 1.
     */
    private volatile CountDownLatch refreshLatch = new CountDownLatch(0);
    private volatile DekStore store;
    /**
     * Starts at 0, so the first trigger always passes the back-off check; it is set only when
     * ensureKey returns false.
     */
    private volatile long lastFailureTime = 0;


    /** 当前使用的 session（解包后的明文 dek + kid + expireTime） */
    private volatile DekSession currentSession;
    /** 上一代 session：rotate 后承载 pending 请求拿的旧 dek */
    private volatile DekSession previousSession;

    private AppKeyManager(Context context) {
        this.context = context;
        this.httpClient = buildHttpClient();
    }

    /**
     * Only the first call builds the instance and keeps that caller's application context; later
     * contexts are ignored.
     */
    public static synchronized AppKeyManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppKeyManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Double-checked creation on this, with store volatile; when called from init, the prefs and
     * Keystore setup runs on the executor thread.
     */
    private DekStore getStore() {
        if (store == null) {
            synchronized (this) {
                if (store == null) {
                    store = new DekStore(context);
                }
            }
        }
        return store;
    }

    /** 启动时在后台恢复并按需拉取，不阻塞调用线程。 */
    public void init() {
        // restoreFromStore runs before refreshIfNeeded, so the expiry check sees any restored
        // session; the fetch it triggers is queued behind this task.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                restoreFromStore();
                refreshIfNeeded();
            }
        });
    }

    /** 从本地存储恢复 dek；公钥指纹不符或解包失败时清空存储。 */
    private void restoreFromStore() {
        DekStore s = getStore();
        String wrappedDek = s.getWrappedDek();
        // Nothing saved: currentSession stays null, so the following refreshIfNeeded fetches.
        if (TextUtils.isEmpty(wrappedDek)) return;
        // getKekPublicKey returns null when the alias is gone, which gives a null hash and clears
        // the store, because a DEK wrapped for a deleted or regenerated key pair cannot be
        // unwrapped.
        String hash = sha256Hex(getKekPublicKey());
        String stored = s.getPubkeySha256();
        if (hash == null || !hash.equals(stored)) {
            s.clear2();
            return;
        }
        String dek;
        try {
            // Any failure clears the store as well, for example a private key invalidated by the
            // system.
            dek = unwrapDek(wrappedDek);
        } catch (Exception e) {
            Log.w(TAG, "restore dek fail: " + e.getClass().getSimpleName());
            s.clear2();
            return;
        }
        // Keeps the saved expiry; a missing expiry reads as 0, which refreshIfNeeded treats as
        // expired.
        currentSession = new DekSession(dek, s.getKid(), s.getExpireTime());
    }

    /** 非阻塞公共 API：清除旧 dek/session，立即触发后台异步拉取（不阻塞调用线程）。 */
    public static void rotateKey() {
        AppKeyManager m = instance;
        if (m == null) return;
        DekSession cur = m.currentSession;
        if (cur != null) {
            m.previousSession = cur;  // 保留旧 dek，pending 请求可解密
            // With no current session, ensureKey skips its short-circuit and really fetches; until
            // then getDek answers only for the previous kid and returns null for any other.
            m.currentSession = null;
        }
        // This trigger is dropped while a fetch is running or within RETRY_INTERVAL_MS of a
        // failure.
        m.triggerRefresh();
    }

    /**
     * 事件驱动 kid 获取：触发拉取后阻塞等待。
     *
     * <p>有 key：直接返回。无 key：触发拉取 → 等待完成（max wait）→ 返回。</p>
     * <p>max wait = timeout。</p>
     */
    public static String getKeyId(long timeoutMs) {
        // Returns at once when a session already exists; otherwise it waits up to timeoutMs for a
        // fetch.
        if (!awaitKey(timeoutMs)) return null;
        DekSession s = instance.currentSession;
        return s != null ? s.kid : null;
    }

    /** 阻塞确保 dek 就绪。无 key：触发拉取 → 等待。 */
    private static boolean awaitKey(long timeoutMs) {
        AppKeyManager m = instance;
        if (m == null) return false;
        // Fast path: no trigger and no waiting.
        if (m.currentSession != null) return true;
        m.triggerRefresh();
        try {
            // refreshLatch is read after the trigger. If the trigger was dropped, this is an older
            // latch: with a failure 3 s ago, the old latch is already at 0, so the wait ends at
            // once and the result is false.
            m.refreshLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Success is judged from the session, not from whether the wait timed out.
        return m.currentSession != null;
    }

    /** 轮换 key 并阻塞等待拉取，返回当前 kid。 */
    public static String awaitKeyId(long timeoutMs) {
        AppKeyManager m = instance;
        if (m == null) return null;
        // Unlike getKeyId, this always discards the current session, so a new fetch is forced
        // unless the trigger is dropped.
        rotateKey();
        try {
            m.refreshLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Null when the fetch failed, was dropped or did not finish within timeoutMs.
        return currentKeyId();
    }

    /** 当前 kid：供 header 填充。 */
    public static String currentKeyId() {
        // Non-blocking: never triggers a fetch.
        AppKeyManager m = instance;
        DekSession s = (m == null) ? null : m.currentSession;
        return s != null ? s.kid : null;
    }

    /**
     * 返回指定 kid 对应的 dek。
     *
     * <ul>
     *   <li>kid=null：返回 current dek</li>
     *   <li>kid=旧 kid 且 previous 有：返回 previous dek（pending 请求用旧 kid 签名）</li>
     *   <li>kid=新 kid：返回 current dek</li>
     *   <li>否则：返回 current（兜底）</li>
     * </ul>
     */
    public static String getDek(String kid) {
        AppKeyManager m = instance;
        if (m == null) return null;
        DekSession cur = m.currentSession;
        if (cur != null && (kid == null || kid.equals(cur.kid))) return cur.dek;
        DekSession prev = m.previousSession;
        if (prev != null && kid != null && kid.equals(prev.kid)) return prev.dek;
        // Unknown kid falls back to current. Example: current kid "b" and previous kid "a" give
        // getDek("a") the previous dek and getDek("c") the current one; with current null,
        // getDek("c") returns null.
        return cur != null ? cur.dek : null;
    }

    private void triggerRefresh() {
        synchronized (lock) {
            // The running flag and the back-off are checked under the same lock, so two callers
            // cannot both start a fetch.
            if (refreshing.get()) return;
            long now = System.currentTimeMillis();
            // Example: a failure at t=100000 makes a trigger at 105000 return (5000 < 10000),
            // while one at 110000 goes ahead.
            if (now - lastFailureTime < RETRY_INTERVAL_MS) return;
            refreshing.set(true);
            // The latch is installed before the task is queued, so a caller that reads
            // refreshLatch after this call waits on this fetch.
            refreshLatch = new CountDownLatch(1);
        }
        // No other trigger can replace the latch before this read, because refreshing stays true
        // until this fetch's finally.
        final CountDownLatch latch = refreshLatch;
        executor.execute(new Runnable() {
            @Override public void run() {
                try {
                    boolean ok = ensureKey();
                    if (!ok) {
                        // Starts the back-off; a success leaves lastFailureTime unchanged.
                        lastFailureTime = System.currentTimeMillis();
                    }
                } finally {
                    // Cleared in finally so a thrown fetch never leaves refreshing stuck true or
                    // waiters blocked until timeout. The latch counted down is this fetch's own,
                    // even if a new trigger has installed another since.
                    refreshing.set(false);
                    latch.countDown();
                }
            }
        });
    }

    private void refreshIfNeeded() {
        DekSession s = currentSession;
        // Example: expireTime 2 days ahead is within the 3-day lead, so a fetch is triggered;
        // expireTime 0 always triggers one.
        if (s == null || TextUtils.isEmpty(s.kid)
                || System.currentTimeMillis() > (s.expireTime - EXPIRE_AHEAD_MS)) {
            triggerRefresh();
        }
    }

    /** 取 public key → 拉取 → 解包 → 持久化；成功 true，失败 false。 */
    private boolean ensureKey() {
        // 当前 session 有效且未临近过期时无需拉取
        DekSession cur = currentSession;
        // Checked again on the executor because a queued fetch may run after an earlier one has
        // already installed a fresh session.
        if (cur != null && !TextUtils.isEmpty(cur.kid)
                && System.currentTimeMillis() <= (cur.expireTime - EXPIRE_AHEAD_MS)) {
            return true;
        }

        // kek 失效或解包失败时删除 kek，重新生成后再试一次。
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                // A false result (HTTP error, rejection, bad response) returns without retrying
                // and keeps the KEK.
                return fetchAppKey();
            } catch (KeyPermanentlyInvalidatedException e) {
                Log.w(TAG, "kek invalid, regenerate and refetch");
                deleteKek();
            } catch (DekException e) {
                Log.w(TAG, "kek invalid, regenerate and refetch");
                deleteKek();
            } catch (Exception e) {
                // Network and other errors neither retry nor delete the KEK.
                Log.w(TAG, "fetch appkey fail: " + e.getClass().getSimpleName());
                return false;
            }
        }
        return false;
    }

    /** 删除 KEK 密钥对，下次拉取时重新生成。 */
    private void deleteKek() {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            ks.deleteEntry(KEYSTORE_ALIAS);
        } catch (Exception ignore) {
            // On failure the old entry stays, and the next fetch reuses it.
            Log.w(TAG, "delete kek fail");
        }
    }

    private boolean fetchAppKey() throws Exception {
        // Creates the key pair if it is missing; the server wraps the DEK for this public key,
        // sent as PEM.
        byte[] pubKeyDer = getOrCreateKekPublicKey().getEncoded();
        String pubKeyPem = toPem(pubKeyDer);
        String certSha256 = SignatureUtils.getCertSha256(context).toLowerCase(Locale.ROOT);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(APPKEY_URL)
                .newBuilder()
                .addQueryParameter("siteid", "YOUR_SITE_ID")
                .addQueryParameter("clientid", "1")
                .addQueryParameter("type", "android")
                .addQueryParameter("system_name", "android")
                .addQueryParameter("app_version", AppUtil.getAppCodeName(context))
                .addQueryParameter("is_ciphertext", "1")
                .addQueryParameter("modules", "common:1");
        String token = AccountUtil.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.addQueryParameter("token", token);
        }
        String account = AccountUtil.getMemberId(context);
        if (!TextUtils.isEmpty(account)) {
            urlBuilder.addQueryParameter("member_id", account);
        }
        if (DeviceUtils.isDeviceAvailable(context)) {
            urlBuilder.addQueryParameter("ip", NetworkUtil.getLocalIP());
        }

        // ts is in seconds, and nonce is a fresh random UUID for each request.
        FormBody body = new FormBody.Builder()
                .add("device_id", DeviceUtils.getDeviceId(context))
                .add("pubkey", pubKeyPem)
                .add("cert_sha256", certSha256)
                .add("ts", String.valueOf(System.currentTimeMillis() / 1000))
                .add("nonce", UUID.randomUUID().toString())
                .build();

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(body)
                .build();

        // Synchronous call on the executor thread; an IOException propagates to ensureKey, which
        // returns false.
        Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful() || response.body() == null) {
            Log.w(TAG, "appkey http error: " + response.code());
            response.close();
            return false;
        }

        // string() reads the whole body and closes the response.
        String json = response.body().string();

        AppKeyEntity entity;
        try {
            entity = JSON.parseObject(json, AppKeyEntity.class);
        } catch (Exception e) {
            Log.w(TAG, "appkey resp parse fail");
            return false;
        }
        if (entity == null || !entity.isState()) {
            Log.w(TAG, "appkey rejected: " + (entity == null ? "bad json" : entity.getError()));
            return false;
        }
        AppKeyEntity.Common common = entity.getData() == null ? null : entity.getData().getCommon();
        if (common == null || TextUtils.isEmpty(common.getWrapped_dek())
                || TextUtils.isEmpty(common.getKid())) {
            Log.w(TAG, "appkey resp missing wrapped_dek/kid");
            return false;
        }

        String wrappedDek = common.getWrapped_dek();
        String kid = common.getKid();
        // The server's expire_time may be in seconds or milliseconds; toMillis normalizes it.
        long expireTime = toMillis(common.getExpire_time());

        // 解包失败抛给上层：可能是 kek 被系统销毁了，需重新生成后重试
        String dek = unwrapDek(wrappedDek);
        // The fingerprint is of the DER sent in this request, which restoreFromStore later
        // compares with the Keystore key.
        getStore().save(kid, wrappedDek, expireTime, sha256Hex(pubKeyDer));

        // 置 current，previous 留给 pending 旧 kid 签名的请求用
        currentSession = new DekSession(dek, kid, expireTime);
        return true;
    }

    /**
     * Replaced as a whole object, so a reader of currentSession gets dek, kid and expiry from the
     * same fetch.
     */
    private static final class DekSession {
        final String dek;
        final String kid;
        final long expireTime;
        DekSession(String dek, String kid, long expireTime) {
            this.dek = dek; this.kid = kid; this.expireTime = expireTime;
        }
    }

    /** 取 KEK 公钥（仅查询，不生成）。用于 init 阶段比对指纹。 */
    private byte[] getKekPublicKey() {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (!ks.containsAlias(KEYSTORE_ALIAS)) return null;
            return ks.getCertificate(KEYSTORE_ALIAS).getPublicKey().getEncoded();
        } catch (Exception e) {
            // Any Keystore error reads as no key, which restoreFromStore treats as a fingerprint
            // mismatch.
            return null;
        }
    }

    /** 取/创建 KEK 公钥。不存在则生成新 RSA-2048。 */
    private PublicKey getOrCreateKekPublicKey() throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (!ks.containsAlias(KEYSTORE_ALIAS)) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore");
            // Decrypt-only key with OAEP padding and a SHA-1 digest, matching the cipher in
            // unwrapDek; no user authentication, so it works on the background thread.
            gen.initialize(new KeyGenParameterSpec.Builder(KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048)
                    .setDigests(KeyProperties.DIGEST_SHA1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setUserAuthenticationRequired(false)
                    .build());
            gen.generateKeyPair();
        }
        return ks.getCertificate(KEYSTORE_ALIAS).getPublicKey();
    }

    /** RSA/ECB/OAEPWithSHA-1AndMGF1Padding 解包：用 KEK 私钥 decrypt base64 → hex dek。 */
    private String unwrapDek(String wrappedDek) throws DekException, KeyPermanentlyInvalidatedException {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            PrivateKey privateKey = (PrivateKey) ks.getKey(KEYSTORE_ALIAS, null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] ciphertext = Base64.decode(wrappedDek, Base64.DEFAULT);
            byte[] dekBytes = cipher.doFinal(ciphertext);
            return toDekHex(dekBytes);
        } catch (KeyPermanentlyInvalidatedException kpe) {
            throw kpe;
        } catch (Exception e) {
            // Every other failure (Base64, key lookup, cipher) becomes a DekException, which also
            // makes ensureKey regenerate the KEK and refetch.
            throw new DekException(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /** 将解包后的 dek 原始字节转成 32 字符 hex：16B 裸随机→hex；32B hex 文本→小写 hex；其余抛异常。 */
    private static String toDekHex(byte[] dekBytes) throws DekException {
        if (dekBytes == null) throw new DekException("empty dek");
        if (dekBytes.length == 16) return toHex(dekBytes);
        if (dekBytes.length == 32) {
            String ascii = new String(dekBytes, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            // The match runs after lowercasing, so uppercase hex text is accepted; both accepted
            // paths return 32 lowercase hex characters. A 24-byte result, for example, throws.
            if (ascii.matches("[0-9a-f]{32}")) return ascii;
        }
        throw new DekException("bad dek length: " + dekBytes.length);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        // The & 0xff mask makes byte -1 format as "ff" rather than "ffffffff".
        for (byte v : b) sb.append(String.format("%02x", v & 0xff));
        return sb.toString();
    }

    /** SHA-256 摘要 hex（小写）。input null 返回 null。 */
    private static String sha256Hex(byte[] input) {
        if (input == null) return null;
        try {
            // Returns 64 lowercase hex characters.
            return toHex(MessageDigest.getInstance("SHA-256").digest(input));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toPem(byte[] der) {
        String b64 = Base64.encodeToString(der, Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder();
        sb.append("-----BEGIN PUBLIC KEY-----\n");
        // Splits the Base64 into 64-character lines; for example, 392 characters give six full
        // lines and one line of 8.
        for (int i = 0; i < b64.length(); i += 64) {
            sb.append(b64, i, Math.min(i + 64, b64.length())).append('\n');
        }
        sb.append("-----END PUBLIC KEY-----");
        return sb.toString();
    }

    /** 归一化 expire_time：≤1e11 视为秒，乘 1000；否则按毫秒处理。 */
    private static long toMillis(long expire) {
        final long SEC_THRESHOLD = 100_000_000_000L; // 1e11
        // Example: 2000000000 is at most 1e11, so it is read as seconds and becomes 2000000000000
        // ms; 2000000000000 is above the threshold and passes through; 0 stays 0.
        return expire <= SEC_THRESHOLD ? expire * 1000 : expire;
    }

    private static OkHttpClient buildHttpClient() {
        // The 10-second timeouts bound how long one fetch can hold the single executor thread.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        builder.dns(new RxCustomDns())
                .proxy(Proxy.NO_PROXY);
        return builder.build();
    }
}
