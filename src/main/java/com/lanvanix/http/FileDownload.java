/*
 * Fetches a URL with an asynchronous OkHttp call and streams the body into a temporary
 * "<fileName>.part" file in dir. The file is renamed to fileName only after every byte is written.
 * Each event from the network thread (a failure, each chunk's progress, or success) is posted to
 * the main-thread Handler from AppClient.getDelivery before the Callback runs. Any error while
 * handling the response, including a non-2xx status or a failed rename, deletes the partial file
 * and reports onError.
 */
package com.lanvanix.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into dir/fileName off the main thread; every callback runs on the main thread.
 * The file only appears under its name once complete.
 */
public class FileDownload {
    private final String dir;
    private final String fileName;

    public FileDownload(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    /**
     * A new OkHttpClient is created per call, so this download uses OkHttp's default timeouts, not
     * the ones AppClient sets.
     */
    public void download(String url, final Callback callback) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures end here; nothing has been written, so there is no
                // partial file to remove.
                AppClient.getDelivery().post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                // try-with-resources closes the body on every path, including when the status
                // check below throws.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    // The mkdirs result is ignored; if the directory cannot be made, opening the
                    // output stream fails and the catch reports the error.
                    file.getParentFile().mkdirs();
                    long total = body.contentLength(), sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            sum += n;
                            // contentLength is -1 when the size is unknown, so progress then stays
                            // 0; for example, 16384 of 65536 bytes gives 0.25.
                            float progress = total > 0 ? sum * 1f / total : 0;
                            // progress and total are effectively final on each pass, so the lambda
                            // captures that chunk's values; at most one post is made per read of
                            // up to 8192 bytes.
                            AppClient.getDelivery().post(() -> callback.inProgress(progress, total));
                        }
                    }
                    // renameTo reports failure by returning false instead of throwing, so this
                    // check turns it into an error.
                    if (!part.renameTo(file))
                        throw new IOException("rename failed: " + file);
                    AppClient.getDelivery().post(() -> callback.onSuccess(file));
                } catch (Exception e) {
                    // Also reached before the .part file exists, for example on a non-2xx status;
                    // delete then does nothing.
                    part.delete();
                    AppClient.getDelivery().post(() -> callback.onError(e));
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void inProgress(float progress, long total);

        void onError(Exception error);
    }
}
