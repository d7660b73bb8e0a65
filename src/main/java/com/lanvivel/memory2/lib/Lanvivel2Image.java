package com.lanvivel.memory2.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, turning and saving of photos, and their EXIF data.
 */
public class Lanvivel2Image {

    private ExifInterface getExif(String filePath) {
        try {
            return new ExifInterface(filePath);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The turn that the EXIF orientation asks for: 0, 90, 180 or 270 (0 without EXIF data).
     */
    public int getExifOrientation(String filePath) {
        ExifInterface exif = getExif(filePath);
        if (exif == null) {
            return 0;
        }
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The EXIF date and time of the photo, or null when it has none.
     */
    public String getExifDateTime(String filePath) {
        ExifInterface exif = getExif(filePath);
        return (exif == null) ? null : exif.getAttribute(ExifInterface.TAG_DATETIME);
    }

    /**
     * The photo decoded at the smallest power-of-two step that still covers width x height (the
     * full size when either is 0); null when it can't be decoded.
     */
    public Bitmap loadBackgroundBitmap(Context context, String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public Bitmap getRotatedBitmap(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes srcFullName as a JPEG to destFullName (making its folder), scaled to fit width x height;
     * true on success. The pixels keep the photo's own orientation: the JPEG carries no EXIF, so
     * its viewers take the turn from the photo (Application.showImageFromFile's srcFullName).
     */
    public boolean saveBackgroundBitmap(Context context, String srcFullName, String destFullName, int width, int height) {
        Bitmap bitmap = loadBackgroundBitmap(context, srcFullName, width, height);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File destFile = new File(destFullName);
        destFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(destFile)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The MediaStore's thumbnail of the photo, or null when the MediaStore doesn't hold the file.
     */
    public Bitmap getThumbnailFromMediaStore(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{filePath}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, cursor.getLong(0),
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } finally {
            cursor.close();
        }
    }
}
