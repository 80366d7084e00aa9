/*
 * Builds the part map that upload and uploadLog take: File values become file parts typed by their
 * extension, and every other value becomes a text/plain part holding its string form.
 */
package com.lanvanix.http;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitHelper {
    public static Map<String, RequestBody> createMultipartParam(Map<String, Object> objectMap) {
        // A HashMap, so parts are not sent in the input map's order.
        Map<String, RequestBody> paramMap = new HashMap<>();
        Set<String> keySet = objectMap.keySet();

        for (String key : keySet) {
            Object value = objectMap.get(key);
            if (value instanceof File) {
                // For key avatar and file photo.jpg the key written below is avatar";
                // filename="photo.jpg, which Retrofit places inside its quoted part name.
                File file = (File) value;
                RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeTypeFromUrl(file
                        .getAbsolutePath())), file);
                // The part name carries the file name so the upload is sent as a file part
                paramMap.put(key + "\"; filename=\"" + file.getName(), requestBody);
            } else {
                // value + "" gives 42 for 42 and the text null for a null value.
                paramMap.put(key, RequestBody.create(MediaType.parse("text/plain"), value + ""));
            }
        }
        return paramMap;
    }


    /**
     * Extension lookup, e.g. /a/photo.PNG gives png and then image/png; no dot, a trailing dot or
     * an unknown extension all fall back to image/jpeg.
     */
    private static String getMimeTypeFromUrl(String url) {
        String type = null;
        if (url != null && url.length() > 0) {
            int lastDot = url.lastIndexOf('.');
            if ((lastDot > -1) && (lastDot < (url.length() - 1))) {
                String extension = url.substring(lastDot + 1);
                if (!TextUtils.isEmpty(extension)) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    type = mime.getMimeTypeFromExtension(extension.toLowerCase());
                }
            }
        }
        return type == null ? "image/jpeg" : type;
    }
}
