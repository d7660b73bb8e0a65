package com.lanvivel.memory2.lib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on external storage and plain file helpers.
 */
public class Lanvivel2File {

    /**
     * The app's external files folder of the given type (Environment.DIRECTORY_XXX).
     */
    public File getExtDir(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    /**
     * The folder that older versions kept their data in: the root of the app's external files.
     */
    public File getOldExtDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * Copies srcFullName to destFullName, replacing it; false when the copy failed.
     */
    public boolean copyFile(String srcFullName, String destFullName) {
        try (InputStream in = new FileInputStream(srcFullName);
             OutputStream out = new FileOutputStream(destFullName)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The extension of a file name without its dot, e.g. "jpg" for "a.b.jpg"; "" when it has none.
     */
    public String getFileExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return (dot < 0) ? "" : fileName.substring(dot + 1);
    }
}
