/*
 * Each value is stored as the UTF-8 bytes of its own file under cacheDir/ACache, and file(key)
 * names that file after the key's hashCode, so put and getAsString reach the same file. Putting
 * null deletes the file. IO failures are logged and swallowed, and a failed read returns null, the
 * same as a missing key.
 */
package com.lanvanix.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small string cache: one file per key in the app's cache dir. Putting null removes the key.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        // Every call makes a new instance, but they all use the same directory and so see the same
        // entries.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(e, "ACache put " + key);
        }
    }

    /**
     * The value put under key, or null if there is none.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into one buffer sized by its length.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            Logger.e(e, "ACache get " + key);
            return null;
        }
    }

    private File file(String key) {
        // Keys with equal hash codes map to the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
