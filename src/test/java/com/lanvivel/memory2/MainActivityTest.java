package com.lanvivel.memory2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

import static com.lanvivel.memory2.TestFiles.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String APP_DATA = "a.jpg\nBirthday\n0\nb.jpg\n \n90\n";

    @Before
    public void setUp() {
        reset();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.mainListView);
    }

    private View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private String rowTitle(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.mainRowTextView)).getText().toString();
    }

    private void select(Activity activity, int position) {
        list(activity).performItemClick(row(activity, position), position, position);
    }

    private MainActivity startWithMemos() throws Exception {
        grantPermissions();
        writeText(new File(pictures(), C.APPDATA_FILENAME), APP_DATA);
        writeJpeg(new File(pictures(), "a.jpg"), 80, 60);
        writeJpeg(new File(pictures(), Application.getThumbnailFileName("a.jpg", true)), 40, 30);
        return start();
    }

    @Test
    public void grantedStartListsTheMemosWithThumbnailsAndTitles() throws Exception {
        MainActivity activity = startWithMemos();

        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Birthday", rowTitle(activity, 0));
        assertEquals(activity.getString(R.string.item_title_no_title), rowTitle(activity, 1));
        assertNotNull(((ImageView) row(activity, 0).findViewById(R.id.mainRowImageView)).getDrawable());
    }

    @Test
    public void permissionsAskedThroughTheDialogAndRefusedCloseTheApp() {
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.popup_permission_required_title), shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{0, 0, -1});

        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDialogDismissedWithBackClosesTheApp() {
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGrantedInTheSystemRequestLoadTheList() throws Exception {
        writeText(new File(pictures(), C.APPDATA_FILENAME), APP_DATA);
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{0, 0, 0});

        assertFalse(activity.isFinishing());
        assertEquals(2, list(activity).getAdapter().getCount());
    }

    @Test
    public void takenPhotoBecomesAMemoWithAThumbnail() throws Exception {
        // FileProvider keeps its folders in a static cache, made for the first test's folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.lanvivel.memory2.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        grantPermissions();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_TAKE_PHOTO);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(activity.getContentResolver().openOutputStream(output), 800, 600);

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(1, MainData.mList.size());
        String name = MainData.mList.get(0).mFileName;
        assertTrue(new File(pictures(), name).length() > 0);
        assertTrue(new File(pictures(), Application.getThumbnailFileName(name, true)).length() > 0);
        assertEquals(name + "\n \n0\n", readText(new File(pictures(), C.APPDATA_FILENAME)));
        assertEquals(activity.getString(R.string.item_title_no_title), rowTitle(activity, 0));
    }

    @Test
    public void cancelledPhotoAddsNothing() {
        grantPermissions();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_TAKE_PHOTO);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void editsTheSelectedTitle() throws Exception {
        MainActivity activity = startWithMemos();
        select(activity, 1);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_EDIT_TITLE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Keys");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Keys", rowTitle(activity, 1));
        assertTrue(readText(new File(pictures(), C.APPDATA_FILENAME)).contains("b.jpg\nKeys\n90\n"));
    }

    @Test
    public void deletesTheSelectedMemoAfterConfirmation() throws Exception {
        MainActivity activity = startWithMemos();
        select(activity, 0);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_DELETE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, list(activity).getAdapter().getCount());
        assertFalse(new File(pictures(), "a.jpg").exists());
        assertFalse(new File(pictures(), Application.getThumbnailFileName("a.jpg", true)).exists());
        assertEquals("b.jpg\n \n90\n", readText(new File(pictures(), C.APPDATA_FILENAME)));
    }

    @Test
    public void editAndDeleteWithNothingSelectedOnlyToast() throws Exception {
        MainActivity activity = startWithMemos();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_EDIT_TITLE);
        assertEquals(activity.getString(R.string.toast_select_item_first), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_DELETE);

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, MainData.mList.size());
    }

    @Test
    public void doubleTapOpensTheMemo() throws Exception {
        MainActivity activity = startWithMemos();
        select(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        select(activity, 1);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra(C.id, -1));
    }

    @Test
    public void listSavesTheTurnMadeInTheViewScreenWhenItResumes() throws Exception {
        grantPermissions();
        writeText(new File(pictures(), C.APPDATA_FILENAME), APP_DATA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        MainData.mList.get(0).mOrientation = 270;
        controller.resume();

        assertTrue(readText(new File(pictures(), C.APPDATA_FILENAME)).startsWith("a.jpg\nBirthday\n270\n"));
    }

    @Test
    public void bannerFrameKeepsTheLargestHeightSeen() {
        grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int height = controller.get().findViewById(R.id.mainFrameLayoutAdView).getHeight();
        assertTrue(height > 0);
        controller.pause();
        assertEquals(height, L.Pref.getInt(context(), C.prefAdViewHeight, 0));

        L.Pref.putInt(context(), C.prefAdViewHeight, height + 1);
        controller.resume().pause();
        assertEquals(height + 1, L.Pref.getInt(context(), C.prefAdViewHeight, 0));
        assertEquals(height + 1, start().findViewById(R.id.mainFrameLayoutAdView).getMinimumHeight());
    }

    @Test
    public void openedAdHidesTheBannerForSevenDays() {
        grantPermissions();
        MainActivity activity = start();
        View frame = activity.findViewById(R.id.mainFrameLayoutAdView);
        assertEquals(View.VISIBLE, frame.getVisibility());

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.adView).performClick();

        assertEquals(View.GONE, frame.getVisibility());
        long until = L.Pref.getLong(context(), C.prefAdViewTouchTime, 0) - 7L * 24 * 60 * 60 * 1000;
        assertTrue(until >= before && until <= System.currentTimeMillis());
        assertEquals(View.GONE, start().findViewById(R.id.mainFrameLayoutAdView).getVisibility());
    }

    @Test
    public void firstStartAfterUpdateMovesOldDataAndCleansStrayPictures() throws Exception {
        grantPermissions();
        L.Pref.putLong(context(), C.prefAdViewTouchTime, 0);   // preferences of an older version
        File old = context().getExternalFilesDir(null);
        writeText(new File(old, C.APPDATA_FILENAME), APP_DATA);
        writeJpeg(new File(old, "a.jpg"), 80, 60);
        writeJpeg(new File(old, Application.getThumbnailFileName("a.jpg", true)), 40, 30);
        File stray = writeJpeg(new File(pictures(), "stray.jpg"), 8, 8);
        File strayThumbnail = writeJpeg(new File(pictures(), Application.getThumbnailFileName("stray.jpg", true)), 8, 8);

        MainActivity activity = start();

        assertEquals("Birthday", rowTitle(activity, 0));
        assertEquals(APP_DATA, readText(new File(pictures(), C.APPDATA_FILENAME)));
        assertTrue(new File(pictures(), "a.jpg").exists());
        assertTrue(new File(pictures(), Application.getThumbnailFileName("a.jpg", true)).exists());
        assertFalse(stray.exists());
        assertFalse(strayThumbnail.exists());
    }

    @Test
    public void startShowsTheOtherAppsUntilDismissed() {
        grantPermissions();
        L.Pref.putInt(context(), SelfAdsActivity.mPrefSelfAdsVer, 0);
        MainActivity activity = start();

        assertEquals(SelfAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutMenuOpensAboutActivity() {
        grantPermissions();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ID_APPINFO);

        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
