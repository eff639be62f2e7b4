/*
 * Reads a local file, Base64-encodes it into a form with the client id, file type, index and name,
 * and posts it with OkHttp from a new thread that start creates. fastjson parses the response as a
 * FileEntity. A non-success code, a missing body or entity, or an entity without a URL becomes an
 * IOException. The outcome is posted to the main looper, so onSuccess or onFailure runs on the
 * main thread, while onLoading is called on the upload thread as ProgressBody writes. Each upload
 * builds its own OkHttpClient.
 */
package base.app.api.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

/**
 * Uploads a file to the CMS ("upload/file", the file Base64-encoded in the form) on its own
 * thread: progress as the form is sent, then the server's FileEntity or the error on the main thread.
 */
public class FileUploadTask {
    /**
     * The base comes from the system property cms.api.base when it is set, otherwise from the
     * default, and "upload/file" is appended to it directly, so the base must end with a slash.
     */
    private static final String UPLOAD_URL = System.getProperty("cms.api.base", "https://api.example/v2/") + "upload/file";

    private final Context context;
    private final UploadFileEntity file;
    private final int clientId;
    private final UploadSubscriber<FileEntity> subscriber;
    /**
     * Bound to the main looper; both result callbacks are posted through it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileUploadTask(Context context, UploadFileEntity file, int clientId, UploadSubscriber<FileEntity> subscriber) {
        this.context = context;
        this.file = file;
        this.clientId = clientId;
        this.subscriber = subscriber;
    }

    public void start() {
        // Each call starts a new thread, so calling start twice uploads the file twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FileEntity entity = upload();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onSuccess(entity);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, from reading the file as well as from the request, is
                    // delivered as a failure.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private FileEntity upload() throws IOException {
        // The whole file is read into memory and Base64-encoded, which makes it about a third
        // larger; for example, a 3 MB file gives about 4 MB of data.
        File source = new File(file.getPath());
        FormBody form = new FormBody.Builder()
                .add("siteid", "10131")
                .add("clientid", String.valueOf(clientId))
                .add("filetype", file.getType())
                .add("index", String.valueOf(file.getIndex()))
                .add("name", source.getName())
                .add("data", Base64.encodeToString(Files.readAllBytes(source.toPath()), Base64.NO_WRAP))
                .build();
        // The form is wrapped so that writing it reports progress.
        Request request = new Request.Builder().url(UPLOAD_URL).post(new ProgressBody(form)).build();
        // try-with-resources closes the response whether the method returns or throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read once as a string; a missing body gives a null entity and so the
            // exception below.
            FileEntity entity = response.body() == null ? null : JSON.parseObject(response.body().string(), FileEntity.class);
            // The message carries only the HTTP code, even when the code was a success and the
            // entity lacked a URL.
            if (!response.isSuccessful() || entity == null || entity.getUrl() == null) {
                throw new IOException("upload failed: " + response.code());
            }
            return entity;
        }
    }

    /** The form, written in 8 KB steps, each reported as progress. */
    private class ProgressBody extends RequestBody {
        private final RequestBody form;

        ProgressBody(RequestBody form) {
            this.form = form;
        }

        @Override
        public MediaType contentType() {
            // Delegated, so the request carries the form's own content type.
            return form.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Delegated, so the declared length equals the bytes the form writes.
            return form.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The whole form is encoded into memory first, so the total is known before anything
            // is sent.
            Buffer all = new Buffer();
            form.writeTo(all);
            long total = all.size();
            long sent = 0;
            while (!all.exhausted()) {
                // Steps of at most 8192 bytes, the last taking the remainder. A 20000-byte form
                // goes out as 8192, 8192 and 3616, reporting 8192, 16384 and 20000 of 20000.
                long step = Math.min(8192, all.size());
                sink.write(all, step);
                sent += step;
                // Called on the upload thread, not through the main handler.
                subscriber.onLoading(sent, total);
            }
        }
    }
}
