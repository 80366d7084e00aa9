/*
 * Unit checks for three helpers: TimeUtil.formatSeconds output by unit, SPUtils round-trips per
 * value type, and FileCompressUtils.compress dropping paths that do not exist.
 */
package com.lanvanix.utils;

import android.graphics.Bitmap;

import com.lanvanix.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** TimeUtil.formatSeconds, SPUtils by type, FileCompressUtils skipping missing paths. */
public class UtilsTest extends AppTestBase {

    @Test
    public void formatSecondsByUnit() {
        // Units above the largest nonzero one are dropped, but lower units show even when zero: 60
        // gives 1分0秒, and 90061 = 86400 + 3600 + 60 + 1 gives 1天1小时1分1秒.
        assertEquals("59秒", TimeUtil.formatSeconds(59));
        assertEquals("1分0秒", TimeUtil.formatSeconds(60));
        assertEquals("1分1秒", TimeUtil.formatSeconds(61));
        assertEquals("1小时1分1秒", TimeUtil.formatSeconds(3661));
        assertEquals("1天1小时1分1秒", TimeUtil.formatSeconds(90061));
    }

    @Test
    public void spUtilsKeepsEachType() {
        SPUtils.set("s", "a");
        SPUtils.set("i", 3);
        SPUtils.set("b", true);
        SPUtils.set("f", 1.5f);
        SPUtils.set("l", 5L);
        assertEquals("a", SPUtils.get("s", ""));
        assertEquals(3, SPUtils.get("i", 0));
        assertEquals(true, SPUtils.get("b", false));
        assertEquals(1.5f, SPUtils.get("f", 0f));
        assertEquals(5L, SPUtils.get("l", 0L));
        // A key never set answers the given default.
        assertEquals(7, SPUtils.get("missing", 7));
        SPUtils.set("d", 2.5d); // no Double type: not stored, and get answers null
        assertNull(SPUtils.get("d", 0d));
    }

    @Test
    public void compressSkipsMissingPaths() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 120×90 JPEG so compress has a decodable file.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String missing = new File(photo.getParent(), "gone.jpg").getPath();
        // Two missing paths around one real photo give a single non-empty file. A list of only
        // missing paths gives an empty list rather than an error.
        List<File> files = FileCompressUtils.compress(Arrays.asList(missing, photo.getPath(), missing)).toBlocking().single();
        assertEquals(1, files.size());
        assertTrue(files.get(0).length() > 0);
        assertEquals(Collections.emptyList(), FileCompressUtils.compress(Collections.singletonList(missing)).toBlocking().single());
    }
}
