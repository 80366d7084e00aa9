package com.lanvanix.utils;

import android.content.Context;

import com.lanvanix.base.BaseApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files in the app's external dirs, or its internal ones when there is no external storage.
 */
public class FileUtils {
    /**
     * Appends a "yyyy-MM-dd HH:mm:ss msg" line to log.txt in the files dir.
     */
    public static synchronized void writeLog(String msg) {
        try (FileWriter writer = new FileWriter(new File(dir(false), "log.txt"), true)) {
            writer.write(TimeUtil.format(System.currentTimeMillis()) + " " + msg + "\n");
        } catch (IOException e) {
            Logger.e(e, "writeLog");
        }
    }

    /**
     * A new, not yet created .jpg path in the cache dir.
     */
    public static File getTempFile() {
        return new File(dir(true), "tmp_" + System.nanoTime() + ".jpg");
    }

    /**
     * Where a download named fileName is kept: files dir/download/fileName.
     */
    public static File getDownloadFile(String fileName) {
        return new File(new File(dir(false), "download"), fileName);
    }

    private static File dir(boolean cache) {
        Context c = BaseApplication.getInstance();
        File dir = cache ? c.getExternalCacheDir() : c.getExternalFilesDir(null);
        if (dir == null)
            dir = cache ? c.getCacheDir() : c.getFilesDir();
        dir.mkdirs();
        return dir;
    }
}
