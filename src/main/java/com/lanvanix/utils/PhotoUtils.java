package com.lanvanix.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

    /**
     * Decodes path sampled down by a power of two while it stays at least reqWidth x reqHeight.
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
            sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes bmp to file, lowering the quality in steps of 10 until it is at most limitKb KB (or
     * quality 10 is reached).
     */
    public static void compressBmpToFile(Bitmap bmp, File file, int limitKb, Bitmap.CompressFormat format) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(format, quality, bytes);
        while (bytes.size() / 1024 > limitKb && quality > 10) {
            bytes.reset();
            quality -= 10;
            bmp.compress(format, quality, bytes);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            Logger.e(e, "compressBmpToFile");
        }
    }

    /**
     * The media store content Uri of an image file, added to the store if it is not there yet; the
     * file's own Uri where the store refuses the path (Android 11 and later).
     */
    public static Uri getImageContentUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst())
                return ContentUris.withAppendedId(images, cursor.getLong(0));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        try {
            return context.getContentResolver().insert(images, values);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The file path behind a file, media store or document Uri of an image, or null if unknown.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] id = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
                return Environment.getExternalStorageDirectory() + "/" + id[1];
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                args = new String[]{id[1]};
            }
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            Logger.e(e, "getImageAbsolutePath");
            return null;
        }
    }
}
