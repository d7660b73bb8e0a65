/*
 * Holds shared string constants: intent extra keys, preference keys, the app data file name, and
 * the thumbnail directory and prefix that Application and L join into paths.
 */
package com.lanvivel.memory2;

////////////////////////////////////////////////////////////
//
// 定数クラス
//
////////////////////////////////////////////////////////////
public class C {

    //////////////////////////////
    // 共通定数
    //////////////////////////////
    public static String id = "id";
    public static String selectedNo = "selectedNo";
    public static String currentFileName = "currentFileName";
    public static String NOMEDIA_FILENAME = ".nomedia";

    // プリファレンス
    public static String prefAdViewTouchTime = "prefAdViewTouchTime";
    public static String prefAdViewHeight = "prefAdViewHeight";

    public static String prefCheckAndMovePictures = "prefCheckAndMovePictures";

    // アプリデータ
    public static String APPDATA_FILENAME = "AppData.txt";
    public static String APPDATA_EMPTY = " ";

    // サムネイル画像
    public static String THUMBNAIL_DIR_NAME = "Thumbnail";
    /**
     * Application.getThumbnailFileName puts this in front of the image name, so a.jpg becomes
     * TB_a.jpg.
     */
    public static String THUMBNAIL_PREFIX = "TB_";

}
