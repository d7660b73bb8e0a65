package com.lanvivel.memory2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The memo list, kept in AppData.txt in the pictures folder: three lines a memo (file name,
 * title, orientation), an empty field written as C.APPDATA_EMPTY.
 */
public class MainData {
    private static final String TAG = "MainData";

    public static ArrayList<MainData> mList = new ArrayList<>();

    public String mFileName;
    public String mTitle;
    public int mOrientation;

    public MainData(String fileName, String title, int orientation) {
        mFileName = fileName;
        mTitle = title;
        mOrientation = orientation;
    }

    private static File getAppDataFile(Context context) {
        return new File(L.File.getExtDir(context, Environment.DIRECTORY_PICTURES), C.APPDATA_FILENAME);
    }

    /**
     * Replaces mList by AppData.txt; before the old data is moved (L.checkAndMovePictures), the
     * old folder's one.
     */
    static void load(Context context) {
        mList.clear();
        File file = getAppDataFile(context);
        if (!file.exists()) {
            file = new File(L.File.getOldExtDir(context), C.APPDATA_FILENAME);
        }
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String fileName;
            while ((fileName = reader.readLine()) != null) {
                String title = reader.readLine();
                String orientation = reader.readLine();
                if (orientation == null) {
                    break;
                }
                mList.add(new MainData(fromField(fileName), fromField(title), Integer.parseInt(orientation.trim())));
            }
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "load(): " + e);
        }
    }

    static void save(Context context) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getAppDataFile(context)), StandardCharsets.UTF_8)) {
            for (MainData data : mList) {
                writer.write(toField(data.mFileName) + "\n" + toField(data.mTitle) + "\n" + data.mOrientation + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "save(): " + e);
        }
    }

    private static String toField(String value) {
        return value.isEmpty() ? C.APPDATA_EMPTY : value;
    }

    private static String fromField(String field) {
        return field.equals(C.APPDATA_EMPTY) ? "" : field;
    }
}
