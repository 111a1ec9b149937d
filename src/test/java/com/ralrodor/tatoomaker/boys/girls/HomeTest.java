/*
 * Robolectric tests that work the launcher screen through taps, flings and the back key, then
 * check what it shows, which intents it starts and whether it finishes. Each test gets a fresh
 * launcher from the field, so recorded intents and finishing state never carry over between tests.
 * Replies from the exit screen come from a real ExitActivity built from the launcher's own
 * request, and its result code is passed back to the launcher.
 */
package com.ralrodor.tatoomaker.boys.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrodor.tatoomaker.boys.girls.activities.LauncherActivity;
import com.ralrodor.tatoomaker.boys.girls.exitpage.ExitActivity;
import com.ralrodor.tatoomaker.boys.girls.viewflipper.Viewflipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 home, J5 rate, J6 more apps, J7 leave: driven from LauncherActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new instance for each test, so this runs once per test and takes the activity
     * through Robolectric's setup to the resumed state.
     */
    private final LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    @Test
    public void homeShowsFiveCardsAndFlingFlipsHeader() {
        UiDriver.idle();
        for (int id : new int[]{R.id.lay_tattoo, R.id.collec_lay, R.id.referencecard, R.id.ratelay, R.id.moreapplay}) {
            assertTrue(home.findViewById(id).isShown());
        }
        Viewflipper flipper = home.findViewById(R.id.viewFlipper);
        assertEquals(5, flipper.getChildCount());
        assertEquals(0, flipper.getDisplayedChild());

        View header = home.findViewById(R.id.mainImagelay);
        // A right-to-left fling moves on one page; two left-to-right flings from page 1 reach page
        // 0 and then wrap round to page 4, the last of the five.
        fling(header, 600, 100);
        assertEquals(1, flipper.getDisplayedChild());
        fling(header, 100, 600);
        fling(header, 100, 600);
        assertEquals(4, flipper.getDisplayedChild());
    }

    @Test
    public void rateOpensMarketOrToastsWithoutStore() {
        // With activity checking on, a start that nothing resolves throws instead of being
        // recorded. With no store present, the tap starts nothing and shows the toast, and the
        // toast text must match exactly, leading space included.
        shadowOf(home.getApplication()).checkActivities(true);
        UiDriver.tap(home.findViewById(R.id.ratelay));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a store whose filter takes VIEW intents on market: URIs in the default
        // category lets the second tap resolve.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("store.app", "store.app.Store"));
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("store.app", "store.app.Store"), market);
        UiDriver.tap(home.findViewById(R.id.ratelay));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), intent.getData());
    }

    @Test
    public void moreAppsViewsTheMoreAppsAddress() {
        UiDriver.tap(home.findViewById(R.id.moreapplay));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(home.getString(R.string.more_apps)), intent.getData());
    }

    @Test
    public void backAsksToLeaveAndOnlyYesFinishes() {
        // No is answered first, since after yes the launcher is already finishing and a later
        // round could not show that no keeps it open.
        assertFalse(answerExit(R.id.exit_no));
        assertTrue(answerExit(R.id.exit_yes));
    }

    private boolean answerExit(int button) {
        home.onBackPressed();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), asked.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked).setup().get();
        exit.findViewById(button).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(home).receiveResult(asked, shadowOf(exit).getResultCode(), null);
        return home.isFinishing();
    }

    /**
     * Down, a halfway move and up at y = 100, each 10 ms apart, make a 500-pixel horizontal swipe
     * in 20 ms. Idling afterwards lets the flip finish before the checks.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        UiDriver.idle();
    }
}
