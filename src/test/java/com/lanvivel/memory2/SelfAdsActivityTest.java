/*
 * Tests for the screen that lists the maker's other apps, reached through
 * SelfAdsActivity.checkAndStart, which decides whether to start it. The helper catches the intent
 * checkAndStart sent through the shadow application and builds the screen from it, or returns null
 * when nothing was started. The versionCheck flag makes a stored dismissal count, and the
 * installCheck flag makes install order count. The tests cover the list, row taps, Korean texts,
 * the do-not-show-again preference, install order, and a subclass posing as another of the apps.
 */
package com.lanvivel.memory2;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import static com.lanvivel.memory2.TestFiles.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfAdsActivityTest {
    /**
     * The shadow records activities started from the application context, which is where
     * checkAndStart starts the screen.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Setting the stored version to 0 clears any dismissal, so the first test shows
        // checkAndStart(true, true) starting the screen.
        L.Pref.putInt(context(), SelfAdsActivity.mPrefSelfAdsVer, 0);
    }

    /** The screen as checkAndStart starts it, or null when it starts nothing. */
    private SelfAdsActivity checkAndStart(boolean versionCheck, boolean installCheck) {
        SelfAdsActivity.checkAndStart(context(), versionCheck, installCheck);
        Intent intent = application.getNextStartedActivity();
        // getNextStartedActivity takes the intent off the recorded queue, so each call sees only
        // what its own checkAndStart started.
        return intent == null ? null : Robolectric.buildActivity(SelfAdsActivity.class, intent).setup().get();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOtherAppsAndOpensTheTappedOnesStorePage() {
        SelfAdsActivity activity = checkAndStart(true, true);
        ListView list = (ListView) activity.findViewById(R.id.selfAdsListView);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);

        assertEquals(4, list.getAdapter().getCount());
        assertTrue(text(first, R.id.selfAdsTextView).startsWith("[VIP SMS Alert3]"));
        assertEquals("Introduce Lanvivel's other apps", text(activity.getWindow().getDecorView(), R.id.selfAdsTextViewHeader));
        // Only the first row carries the new marker; the second row keeps its space but hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.selfAdsTextViewNew).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.selfAdsTextViewNew).getVisibility());
        assertTrue(text(list.getAdapter().getView(3, null, list), R.id.selfAdsTextView).startsWith("[SMS Collect Call2]"));

        // Tapping row 1 starts a store page view for that row's package.
        list.performItemClick(second, 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanvivel.missedcallalert", store.getDataString());

        // Later only closes the screen and stores nothing; the next test shows that
        // do-not-show-again is what stores a value.
        activity.findViewById(R.id.selfAdsButtonLater).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanLocaleShowsKoreanTexts() {
        SelfAdsActivity activity = checkAndStart(true, true);
        ListView list = (ListView) activity.findViewById(R.id.selfAdsListView);

        assertEquals("나중에", text(activity.getWindow().getDecorView(), R.id.selfAdsButtonLater));
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.selfAdsTextView).startsWith("[VIP문자알림3]"));
    }

    @Test
    public void doNotShowAgainStopsLaterStartsButNotForcedOnes() {
        SelfAdsActivity activity = checkAndStart(true, true);
        // This stores THIS_SELF_ADS_VER, so a version-checked start afterwards returns null.
        activity.findViewById(R.id.selfAdsButtonDoNotShowAgain).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(SelfAdsActivity.THIS_SELF_ADS_VER, L.Pref.getInt(context(), SelfAdsActivity.mPrefSelfAdsVer, 0));
        assertNull(checkAndStart(true, true));

        // With versionCheck false the screen still starts despite the stored dismissal, but both
        // dismiss buttons are gone.
        SelfAdsActivity forced = checkAndStart(false, true);
        assertEquals(View.GONE, forced.findViewById(R.id.selfAdsButtonLater).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.selfAdsButtonDoNotShowAgain).getVisibility());
    }

    @Test
    public void showsOnlyInTheFirstInstalledOfTheApps() {
        // Another of the apps installed at time 1000 and this app at 2000 makes this app the later
        // one, so with installCheck true nothing starts; with it false the screen starts. Moving
        // this app to 500 makes it the earliest, and the screen starts again.
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.lanvivel.smartcollectcall";
        other.firstInstallTime = 1000;
        packageManager.installPackage(other);
        packageManager.getInternalMutablePackageInfo(context().getPackageName()).firstInstallTime = 2000;

        assertNull(checkAndStart(true, true));
        assertNotNull(checkAndStart(true, false));

        packageManager.getInternalMutablePackageInfo(context().getPackageName()).firstInstallTime = 500;
        assertNotNull(checkAndStart(true, true));
    }

    /** The same screen as another of the maker's apps carries it. */
    public static class InOtherApp extends SelfAdsActivity {
        /**
         * Overriding the package name makes the screen run as though it were inside that other
         * app.
         */
        @Override
        public String getPackageName() {
            return "com.lanvivel.missedcallalert";
        }
    }

    @Test
    public void inAnotherAppTheScreenOpensWithTheHomeIconHidden() {
        // Built directly with no intent, skipping checkAndStart.
        SelfAdsActivity activity = Robolectric.buildActivity(InOtherApp.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.selfAdsListView);

        // The DISPLAY_SHOW_HOME bit is cleared, while the list still holds four rows.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME);
        assertEquals(4, list.getAdapter().getCount());
    }
}
