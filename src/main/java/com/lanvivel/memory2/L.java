/*
 * Keeps shared helper instances as static fields and adds two routines for the app's picture
 * directory on external storage. checkAndMovePictures copies AppData.txt and every image and
 * thumbnail named in MainData.mList from the older directory into the pictures directory. A
 * preference flag that it sets before copying makes it return at once on later calls.
 * cleanPictures walks the pictures directory and its Thumbnail subdirectory and deletes any jpg
 * file that no mList entry names. Both read MainData.mList as it stands when they are called, so
 * the list should already hold the loaded items.
 */
package com.lanvivel.memory2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

////////////////////////////////////////////////////////////
//
// 独自ライブラリ
//
////////////////////////////////////////////////////////////
public class L {
    // ログ出力に関する定数
    @SuppressWarnings("FieldCanBeLocal")
    private static String TAG = "L";


    //////////////////////////////
    // 共通ライブラリ
    //////////////////////////////
    public static com.lanvivel.memory2.lib.Lanvivel2Util Util = new com.lanvivel.memory2.lib.Lanvivel2Util();
    public static com.lanvivel.memory2.lib.Lanvivel2Pref Pref = new com.lanvivel.memory2.lib.Lanvivel2Pref();
    /**
     * Inside this class, the simple name File in a call such as File.getExtDir resolves to this
     * field. File used as a type, as in new File(...), still means java.io.File, because in Java a
     * variable obscures a type of the same name.
     */
    public static com.lanvivel.memory2.lib.Lanvivel2File File = new com.lanvivel.memory2.lib.Lanvivel2File();
    public static com.lanvivel.memory2.lib.Lanvivel2Time Time = new com.lanvivel.memory2.lib.Lanvivel2Time();
    public static com.lanvivel.memory2.lib.Lanvivel2Image Image = new com.lanvivel.memory2.lib.Lanvivel2Image();


    /**
     * 旧ディレクトリのアプリデータ・画像・サムネイルを外部ストレージの画像ディレクトリへコピーする（初回のみ）
     *
     * @param  context : アプリケーションコンテキスト
     */
    static void checkAndMovePictures(Context context) {
        // 実行済みの場合は何もしない
        boolean isChecked = Pref.getBoolean(context, C.prefCheckAndMovePictures, false);
        if (isChecked) {
            return;
        }

        // The flag is stored before any check or copy. A later call therefore returns at once,
        // even when this run finds nothing to copy or a copy fails partway.
        Pref.putBoolean(context, C.prefCheckAndMovePictures, true);

        // 既存のプリファレンスが無い場合はコピーしない
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Without the older preference key there is taken to be no earlier data to copy. The flag
        // stays set, so the copy is never tried again.
        if (!sp.contains(C.prefAdViewTouchTime)) {
            return;
        }

        Log.e(TAG, "checkAndMovePictures(): start ...");

        // 画像ディレクトリ移動
        // 　ファイル名 AppData.txt
        String srcFullName = File.getOldExtDir(context) + "/" + C.APPDATA_FILENAME;
        String destFullName = File.getExtDir(context, Environment.DIRECTORY_PICTURES) + "/" + C.APPDATA_FILENAME;
        // Files are copied, not moved, so the sources stay in the old directory; a source that
        // does not exist is skipped.
        if (new java.io.File(srcFullName).exists()) {
            Log.e(TAG, "checkAndMovePictures(): srcFullName="+srcFullName+", destFullName="+destFullName);
            File.copyFile(srcFullName, destFullName);
        }
        // 　ディレクトリ名 Thumbnail
        // 　　ディレクトリを作成
        String dirPath = File.getExtDir(context, Environment.DIRECTORY_PICTURES) + "/" + C.THUMBNAIL_DIR_NAME;
        java.io.File tbDir = new java.io.File(dirPath);
        // The Thumbnail directory is created first so that the thumbnail copies below have a
        // parent directory to land in.
        if (!tbDir.exists()) {
            tbDir.mkdirs();
        }

        // 　　ファイル名 <mList.mFileNames>/Thumbnail/TB_<mList.mFileNames>

        int rowCount = MainData.mList.size();
        Log.e(TAG, "checkAndMovePictures(): count="+rowCount);
        if (rowCount > 0) {
            for(int i=0; i < rowCount; i++){
                String fileName = MainData.mList.get(i).mFileName;
                // The thumbnail path keeps its directory part, so a.jpg gives Thumbnail/TB_a.jpg,
                // and that same relative path is used under both the old and the new base
                // directory.
                String thumbnailFileName = Application.getThumbnailFileName(fileName, true);
                if (!fileName.isEmpty()) {
                    srcFullName = File.getOldExtDir(context) + "/" + fileName;
                    destFullName = File.getExtDir(context, Environment.DIRECTORY_PICTURES) + "/" + fileName;
                    if (new java.io.File(srcFullName).exists()) {
                        Log.e(TAG, "checkAndMovePictures(): srcFullName="+srcFullName+", destFullName="+destFullName);
                        File.copyFile(srcFullName, destFullName);
                    }
                }
                if (!thumbnailFileName.isEmpty()) {
                    srcFullName = File.getOldExtDir(context) + "/" + thumbnailFileName;
                    destFullName = File.getExtDir(context, Environment.DIRECTORY_PICTURES) + "/" + thumbnailFileName;
                    if (new java.io.File(srcFullName).exists()) {
                        Log.e(TAG, "checkAndMovePictures(): srcFullName="+srcFullName+", destFullName="+destFullName);
                        File.copyFile(srcFullName, destFullName);
                    }
                }
            }
        }

        Log.e(TAG, "checkAndMovePictures(): end ...");
    }

    /**
     * mListデータビューと、外部ストレージの画像・サムネイルを照合して不要な画像を削除する
     *
     * @param  context : アプリケーションコンテキスト
     */
    static void cleanPictures(Context context) {

        Log.e(TAG, "cleanPictures(): start ...");

        int i, j;
        boolean isFound;
        int rowCount = MainData.mList.size();
        Log.e(TAG, "cleanPictures(): count="+rowCount);

        // オリジナル画像
        File dir = File.getExtDir(context, Environment.DIRECTORY_PICTURES);
        // 拡張子にjpgを持つファイルのみを対象とする
        File[] fileList = dir.listFiles();
        // Only names whose getFileExt result equals jpg, ignoring case, can be deleted; other
        // files here, such as AppData.txt, are left alone.
        for (i=0; i<fileList.length; i++) {
            String ext = File.getFileExt(fileList[i].getName());
            if (ext.equalsIgnoreCase("jpg")) {
                String fileName = fileList[i].getName();
                Log.e(TAG, "cleanPictures(original): fileName="+fileName);

                // 比較対象のリスト要素を検索し、指定ファイルが登録されているか確認する
                isFound = false;
                // Linear scan of mList with case-insensitive matching. With an empty list no name
                // matches, so every jpg file in the directory is deleted.
                for (j=0; j<rowCount; j++){
                    if (fileName.equalsIgnoreCase(MainData.mList.get(j).mFileName)) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    // 未登録のファイルの場合、削除する
                    String deleteFileName = dir + "/" + fileName;
                    File deleteFile = new File(deleteFileName);
                    deleteFile.delete();
                }
            }
        }

        // サムネイル画像
        File dir2 = new File(dir, C.THUMBNAIL_DIR_NAME);
        // 拡張子にjpgを持つファイルのみを対象とする
        File[] fileList2 = dir2.listFiles();
        for (i=0; i<fileList2.length; i++) {
            String ext = File.getFileExt(fileList2[i].getName());
            if (ext.equalsIgnoreCase("jpg")) {
                String fileName = fileList2[i].getName();
                Log.e(TAG, "cleanPictures(thumbnail): fileName="+fileName);

                // 比較対象のリスト要素を検索し、指定ファイルが登録されているか確認する
                isFound = false;
                for (j=0; j<rowCount; j++){
                    // Thumbnails are matched without the directory part, so the entry a.jpg keeps
                    // TB_a.jpg and any other jpg file in Thumbnail is removed.
                    if (fileName.equalsIgnoreCase(Application.getThumbnailFileName(MainData.mList.get(j).mFileName, false))) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    // 未登録のファイルの場合、削除する
                    String deleteFileName = dir2 + "/" + fileName;
                    File deleteFile = new File(deleteFileName);
                    deleteFile.delete();
                }
            }
        }

        Log.e(TAG, "cleanPictures(): end ...");
    }
}
