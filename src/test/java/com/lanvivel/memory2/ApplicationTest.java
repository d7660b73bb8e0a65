package com.lanvivel.memory2;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.lanvivel.memory2.TestFiles.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private ImageView imageView;

    @Before
    public void setUp() {
        reset();
        imageView = new ImageView(context());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Test
    public void imageViewSizeFitsTheViewKeepingTheRatio() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        Application.setImageViewSize(imageView, bitmap, 720, 1280);
        assertEquals(720, imageView.getLayoutParams().width);
        assertEquals(540, imageView.getLayoutParams().height);

        Application.setImageViewSize(imageView, bitmap, 1280, 720);
        assertEquals(960, imageView.getLayoutParams().width);
        assertEquals(720, imageView.getLayoutParams().height);
    }

    @Test
    public void imageFromFileIsTurnedByTheSourcesExifPlusTheDegree() throws Exception {
        File photo = writeJpeg(new File(pictures(), "a.jpg"), 80, 60);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File thumbnail = writeJpeg(new File(pictures(), Application.getThumbnailFileName("a.jpg", true)), 40, 30);

        Application.showImageFromFile(context(), photo.getPath(), thumbnail.getPath(), imageView, 100, 100, true, 90);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(75, imageView.getLayoutParams().height);

        Application.showImageFromFile(context(), photo.getPath(), thumbnail.getPath(), imageView, 100, 100, false, 180);
        assertEquals(30, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        assertEquals(75, imageView.getLayoutParams().height);
    }

    @Test
    public void plainJpegHasNoDateAndNoMediaStoreThumbnail() throws Exception {
        File photo = writeJpeg(new File(pictures(), "a.jpg"), 80, 60);

        assertNull(Application.getExifDateTime(photo.getPath()));
        Application.showThumnail(context(), photo.getPath(), imageView);
        assertNull(imageView.getDrawable());
    }

    @Test
    public void thumbnailNameWithAndWithoutItsFolder() {
        assertEquals("Thumbnail/TB_a.jpg", Application.getThumbnailFileName("a.jpg", true));
        assertEquals("TB_a.jpg", Application.getThumbnailFileName("a.jpg", false));
    }

    @Test
    public void debugModeFollowsTheDebuggableFlag() {
        assertFalse(Application.isDebugMode(context()));
        context().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(Application.isDebugMode(context()));
    }

    @Test
    public void doubleClickNeedsTheSameRowAgainInTime() throws Exception {
        assertFalse(Application.checkDoubleClick(1, 500));
        assertFalse(Application.checkDoubleClick(2, 500));
        assertTrue(Application.checkDoubleClick(2, 500));
        assertFalse(Application.checkDoubleClick(2, 500));
        Thread.sleep(30);
        assertFalse(Application.checkDoubleClick(2, 20));
    }
}
