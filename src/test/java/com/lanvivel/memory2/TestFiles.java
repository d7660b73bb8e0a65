package com.lanvivel.memory2;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's state as a fresh install has it, and files as a user leaves them. */
class TestFiles {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: no memos loaded, no pending click, the other-apps screen dismissed. */
    static void reset() {
        MainData.mList.clear();
        Application.mDoubleClickLastID = -1;
        L.Pref.putInt(context(), SelfAdsActivity.mPrefSelfAdsVer, SelfAdsActivity.THIS_SELF_ADS_VER);
    }

    /** Runs what the main thread has queued, such as a dialog button's click. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static File pictures() {
        return context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    static void writeJpeg(OutputStream out, int width, int height) throws IOException {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static File writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(file), width, height);
        return file;
    }

    static void writeText(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
