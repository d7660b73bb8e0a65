/*
 * Robolectric tests for the memo viewer screen, which shows one entry of the shared static
 * MainData.mList picked by the index in its start intent. Each test fills the list before calling
 * view(), because the activity is built and set up at once and reads that entry while doing so.
 * One test writes a real JPEG with an EXIF timestamp, then checks the title, date line, image
 * sizing, rotate button and cancel; the other checks an entry with no photo.
 */
package com.lanvivel.memory2;

import android.content.Intent;
import android.media.ExifInterface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.lanvivel.memory2.TestFiles.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainViewActivityTest {

    @Before
    public void setUp() {
        // The memo list is static and outlives each test, so it is cleared here; otherwise index 0
        // could point at an entry left by an earlier test.
        reset();
    }

    private MainViewActivity view(int id) {
        Intent intent = new Intent(context(), MainViewActivity.class).putExtra(C.id, id);
        // Focus is delivered after create, start and resume, so any work the screen does on
        // gaining focus has run before the assertions.
        return Robolectric.buildActivity(MainViewActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private String text(MainViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMemoTurnsItAndCloses() throws Exception {
        File photo = writeJpeg(new File(pictures(), "a.jpg"), 80, 60);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:01 10:20:30");
        exif.saveAttributes();
        MainData.mList.add(new MainData("a.jpg", "Parking", 0));

        MainViewActivity activity = view(0);

        assertEquals("Parking", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.screen_date_taken) + " 2026:12:01 10:20:30",
                text(activity, R.id.viewTextViewDateTime));
        ImageView imageView = (ImageView) activity.findViewById(R.id.viewImageView);
        int parentWidth = activity.findViewById(R.id.viewLinearLayoutParent).getWidth();
        assertNotNull(imageView.getDrawable());
        assertEquals(parentWidth, imageView.getLayoutParams().width);
        // The height follows the photo's 80 by 60 aspect using integer division: a parent width of
        // 400 would give 400 * 60 / 80 = 300.
        assertEquals(parentWidth * 60 / 80, imageView.getLayoutParams().height);
        assertEquals("000°", text(activity, R.id.viewTextViewRotate));

        activity.findViewById(R.id.viewImageButtonRotate).performClick();
        assertEquals("090°", text(activity, R.id.viewTextViewRotate));
        // The turn is written back to the shared list entry, not only shown on screen.
        assertEquals(90, MainData.mList.get(0).mOrientation);
        // After a 90 degree turn the drawable's height equals the photo's original width of 80.
        assertEquals(80, imageView.getDrawable().getIntrinsicHeight());

        activity.findViewById(R.id.viewButtonCancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memoWithoutPhotoShowsNoDate() {
        // An empty file name and an empty title.
        MainData.mList.add(new MainData("", "", 0));

        MainViewActivity activity = view(0);

        // An empty title falls back to a string resource.
        assertEquals(activity.getString(R.string.item_title_no_title), activity.getTitle().toString());
        assertEquals("", text(activity, R.id.viewTextViewDateTime));
    }
}
