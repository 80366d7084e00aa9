/*
 * Turns image paths into an Observable that emits one list of compressed temporary JPEG files.
 * Paths whose file does not exist are filtered out. Each remaining path is downscaled toward
 * 1080x1920 and compressed against a limit of 300.
 */
package com.lanvanix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FileCompressUtils {
    public static Observable<List<File>> compress(final List<String> paths){
        final List<File> files = new ArrayList<>();
        return Observable.from(paths)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        File file = new File(s);
                        return file.exists();
                    }
                })
                .map(new Func1<String, List<File>>() {
                    @Override
                    public List<File> call(String s) {
                        File smallFile = FileUtils.getTempFile();
                        Bitmap smallBitmap = PhotoUtils.getSmallBitmap(s, Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
                        PhotoUtils.compressBmpToFile(smallBitmap,smallFile, Constants.LIMIT_SIZE, Bitmap.CompressFormat.JPEG);
                        // Every map call appends to and returns the same list, so lastOrDefault
                        // emits all files. When no path exists, it emits the empty list.
                        files.add(smallFile);
                        return files;
                    }
                }).lastOrDefault(files);
    }

}
