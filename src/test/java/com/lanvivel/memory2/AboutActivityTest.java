package com.lanvivel.memory2;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheUsageAndTheInstalledVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals(activity.getString(R.string.help_description),
                ((TextView) activity.findViewById(R.id.aboutTextViewUsage)).getText().toString());
        assertEquals("1.1.9", ((TextView) activity.findViewById(R.id.aboutTextViewVersion)).getText().toString());
    }
}
