package com.lanvivel.memory2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;

import com.lanvivel.memory2.lib.Lanvivel2Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the activities; one Lanvivel2Image instance and the double-click state
 * are shared by every caller.
 */
public class Application {
    static String TAG = "Application";

    public static Lanvivel2Image imageUtil = new Lanvivel2Image();

    /**
     * 表示画像サイズを指定する
     *
     * オリジナル画像の縦横比率を維持しつつ、
     * 画像が参照領域に収まる（参照幅・高さのいずれかが画像と一致する）ように拡大する。
     *
     * @param  imageView : 画像幅・高さを参照する領域
     * @param  bitmap : 参照画像
     * @param  viewWidth : 画像を表示する領域の幅
     * @param  viewHeight : 画像を表示する領域の高さ
     */
    static public void setImageViewSize(ImageView imageView, Bitmap bitmap, int viewWidth, int viewHeight) {
        float ratio;
        // Fits one side to the view and derives the other from the bitmap ratio, so the image
        // stays inside the view. A bitmap wider than the view's ratio fixes the width: view
        // 720x1280 with a 4000x3000 bitmap gives width 720, height 720*0.75=540. Otherwise height
        // is fixed: view 1280x720 gives width 720*1.333=960.
        if (bitmap.getHeight() * viewWidth < bitmap.getWidth() * viewHeight) { // 画像が領域より横長の場合
            ratio = (float) bitmap.getHeight() / bitmap.getWidth();
            imageView.getLayoutParams().width = viewWidth;
            imageView.getLayoutParams().height = (int) (viewWidth * ratio);
        }
        else {
            ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            imageView.getLayoutParams().height = viewHeight;
            imageView.getLayoutParams().width = (int) (viewHeight * ratio);
        }
    }

    /**
     * デバッグモードか否かを判定する
     *
     * @param  context : コンテキスト
     * @return isDebug : デバッグモードならtrue
     */
    public static boolean isDebugMode(Context context) {
        // Any non-zero result of the mask means the installed app carries the debuggable flag.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * ファイルから取得した画像を参照サイズに合わせてから表示させる
     *
     * @param  context : コンテキスト
     * @param  srcFullName : 回転角度を取得するファイルのフルパス
     * @param  destFullName : 表示する画像ファイルのフルパス
     * @param  iv : 画像を表示させるImageViewのインスタンス
     * @param  viewWidth : 画像を表示する領域の幅
     * @param  viewHeight : 画像を表示する領域の高さ
     * @param  isResized : 表示画像サイズを設定する場合はtrue
     * @param  degree : 追加する回転角度
     */
    public static void showImageFromFile(Context context, String srcFullName, String destFullName,
                                  ImageView iv, int viewWidth, int viewHeight, boolean isResized, int degree) {
        // 1. 原画像の回転角度を取得する
        int orientation = imageUtil.getExifOrientation(srcFullName);
        // Wraps the sum into 0..359 for non-negative inputs, e.g. orientation 270 plus degree 180
        // gives 90; a negative sum stays negative because Java's % keeps the sign.
        int targetDegree = (orientation + degree) % 360;
        Log.e(TAG, String.format("showImageFromFile(): degree=%d, orientation=%d, targetDegree=%d",
                degree, orientation, targetDegree));

        // 2. ファイル画像をImageViewの領域に収まるように拡縮
        Bitmap resizedBitmap = imageUtil.loadBackgroundBitmap(context, destFullName, viewWidth, viewHeight);
        // On a failed decode the ImageView is left unchanged.
        if (resizedBitmap == null) {
            Log.e(TAG, String.format(Locale.ENGLISH, "showImageFromFile(): resizedBitmap is null (filePath=%s)", destFullName));
            return;
        }
        // 3. 画像を回転させる

        Bitmap bitmap = imageUtil.getRotatedBitmap(resizedBitmap, targetDegree);

        // 4. 表示画像サイズを設定
        if (isResized) {
            // Sized from the rotated bitmap, so a 90 or 270 turn swaps which side drives the
            // ratio.
            setImageViewSize(iv, bitmap, viewWidth, viewHeight);
        }

        // 5. 画像を表示
        iv.setImageBitmap(bitmap);
    }

    /**
     * ファイルのサムネイル画像をImageViewに表示させる
     *
     * @param  context : コンテキスト
     * @param  filePath : 画像ファイルのフルパス
     * @param  iv : 画像を表示させるImageViewのインスタンス
     */
    public static void showThumnail(Context context, String filePath, ImageView iv) {
        // MediaStoreからサムネイル画像を取得する（無ければ何もしない）
        Bitmap bitmap = imageUtil.getThumbnailFromMediaStore(context, filePath);
        // Without a MediaStore thumbnail the ImageView keeps what it showed before.
        if (bitmap == null) {
            return;
        }

        // 1. 原画像の回転角度を取得する
        int degree = imageUtil.getExifOrientation(filePath);

        // 2. 画像を回転させる
        bitmap = imageUtil.getRotatedBitmap(bitmap, degree);

        // 3. 画像を表示
        iv.setImageBitmap(bitmap);
    }

    /**
     * ActionBarのアイコンを設定する
     *
     * @param  activity : アクティビティのインスタンス
     * @param  resourceId : ResourceId値
     */
    public static void setIcon(AppCompatActivity activity, int resourceId) {
        // The activity must have a support action bar for these calls.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(resourceId);
    }

    /**
     * ImageViewアクティビティを起動する
     *
     * @param  context : コンテキスト
     * @param  current : 選択中のインデックス
     */
    static void startViewActivity(Context context, int current) {
        Intent intent = new Intent(context, MainViewActivity.class);
        // The selected index travels under key C.id.
        intent.putExtra(C.id, current);
        // SINGLE_TOP reuses a MainViewActivity already on top of the stack; NEW_TASK allows
        // starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 画像からリサイズ・回転させたサムネイル画像を保存する
     *
     * @param  context : コンテキスト
     * @param  srcFullName : 元画像ファイルのフルパス
     * @param  destFullName : サムネイル画像ファイルのフルパス
     * @param  imageWidth : 画像の表示幅
     * @param  imageHeight : 画像の表示高さ
     */
    static boolean saveThumbnail(Context context, String srcFullName, String destFullName, int imageWidth, int imageHeight) {
        return imageUtil.saveBackgroundBitmap(context, srcFullName, destFullName, imageWidth, imageHeight);
    }

    /**
     * ファイルから撮影日付を取得する
     *
     * @param  filePath : 画像ファイルのフルパス
     * @return String : Exifの撮影日付
     */
    static String getExifDateTime(String filePath) {
        return imageUtil.getExifDateTime(filePath);
    }

    /**
     * 画像ファイル名を生成する
     *
     * @param  r : ファイル名に付ける番号
     * @return String : 画像ファイル名
     */
    static String createImageFileName(int r){

        // 日時と番号からなるファイル名
        Date date = new Date(System.currentTimeMillis());
        // Second resolution, so names created within the same second differ only by r, e.g.
        // "yyyyMMdd_HHmmss_memory_3.jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateStr = sdf.format(date);
        return String.format(Locale.ENGLISH, "%s_memory_%d.jpg", dateStr, r);
    }

    /**
     * アプリ独自のサブディレクトリに保存するサムネイル画像のファイル名を生成する
     *
     * @param  fileName : 元画像のファイル名（サムネイル画像はこのファイル名を使用して作る）
     * @param  isPutDir : ディレクトリを含めた形で取得する
     * @return String : サムネイル画像のファイル名
     */
    static String getThumbnailFileName(String fileName, boolean isPutDir) {

        // With the directory, "a.jpg" gives "Thumbnail/TB_a.jpg"; without it, "TB_a.jpg". Both are
        // relative to the pictures directory.
        String thumbnailFileName = String.format(Locale.ENGLISH, "%s/%s%s", C.THUMBNAIL_DIR_NAME, C.THUMBNAIL_PREFIX, fileName);
        if (!isPutDir) {
            thumbnailFileName = String.format(Locale.ENGLISH, "%s%s", C.THUMBNAIL_PREFIX, fileName);
        }

        return thumbnailFileName;
    }

    /**
     * MainDataクラスのmListデータから該当要素を削除する
     *
     * @param  context : コンテキスト
     * @param  current : 選択中のインデックス
     */
    static void deleteItem(Context context, int current) {

        // current must be a valid index into mList.
        String fileName = MainData.mList.get(current).mFileName;

        // 保存している画像ファイル（1つ）を削除する
        if (!fileName.equals("")) {
            File file = new File(L.File.getExtDir(context, Environment.DIRECTORY_PICTURES), fileName);
            // The result of delete is ignored, so a missing file does not stop the entry from
            // being removed.
            file.delete();
        }
        // サムネイル画像ファイル（1つ）を削除する
        String thumbnailFileName = getThumbnailFileName(fileName, true);
        // This string always contains at least the directory and prefix, so this check always
        // passes.
        if (!thumbnailFileName.equals("")) {
            File file = new File(L.File.getExtDir(context, Environment.DIRECTORY_PICTURES), thumbnailFileName);
            file.delete();
        }

        // リストの項目を削除する
        MainData.mList.remove(current);
    }

    /**
     * MainDataクラスのmListデータから該当要素のタイトルを返す
     *
     * @param  context : コンテキスト
     * @param  i : 選択中のインデックス
     * @return String : 選択中のタイトル
     */
    static String getTitle(Context context, int i) {
        String newTitle = MainData.mList.get(i).mTitle;
        // An empty title falls back to the localized placeholder text.
        if (newTitle.equals("")) {
            newTitle = context.getString(R.string.item_title_no_title);
        }
        return newTitle;
    }

    /**
     * メッセージダイアログ
     *
     * @param  context : コンテキスト
     * @return AlertDialog.Builder ：ダイアログ
     */
    static AlertDialog.Builder createAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     *「アイテムを選択してください」を表示する
     *
     * @param  context : コンテキスト
     */
    static void toastNoSelected(Context context) {
        L.Util.Toast(context, context.getString(R.string.toast_select_item_first), Gravity.CENTER, 0);
    }

    /**
     * Shared by all callers. Id -1 and time 0 mean no pending first click.
     */
    static int mDoubleClickLastID = -1;
    static long mDoubleClickLastTime = 0;
    static boolean checkDoubleClick(int mid, long msec) {
        boolean isClicked = false;
        long mAct = System.currentTimeMillis();
        // With msec 500, clicks on the same id at t and t+300 return true and reset the state, so
        // a third click starts a new pair; a second click at t+600 instead becomes the new first
        // click.
        if(mDoubleClickLastID == mid && (mAct - mDoubleClickLastTime < msec)) {
            mDoubleClickLastID = -1;
            mDoubleClickLastTime = 0;
            isClicked = true;
        }
        else {
            mDoubleClickLastID = mid;
            mDoubleClickLastTime = mAct;
        }
        return isClicked;
    }
}
