/*
 * Robolectric tests in an 800x450dp landscape configuration that start the clock through the
 * launch screen, open the skin screen from the clock's skin button, and check both tabs and what
 * each skin does to the clock. freshStart resets the stored preferences and the in-memory current
 * skin, and sets the privacy flag before any launch. pick chains startClock, openSkins and tab,
 * clicks the named skin, then either feeds the result back to the clock or rebuilds the clock
 * unshown for the analog skin. The fields request and analogClock carry that state from the
 * helpers to the tests.
 */
package com.briroria.lcdclock.view;

import static com.briroria.lcdclock.view.AlarmScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.ads.AdController;
import app.alarm.adapter.SkinAdapter;
import app.alarm.adapter.TabPagerAdapter;
import app.ui.fragment.SkinFragment;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/**
 * The skin screen as the clock's skin button opens it: its two tabs, and the clock each pick brings back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class SkinActivityTest {
    /**
     * The for-result request the clock made when the skin button was clicked; pick needs it so
     * receiveResult can match the clock's request.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * Controller for the clock that is rebuilt after an analog pick; tests keep it to drive that
     * clock's lifecycle later, or to destroy it.
     */
    private ActivityController<ClockActivity> analogClock;

    @Before
    public void freshStart() {
        // currentSkin is a static, so it can outlive a single test; it is reset together with the
        // stored preferences.
        BaseApplication.currentSkin = null;
        // Clears the preference file under this name, so no skin chosen by an earlier test is read
        // back.
        SPUtils.getInstance("com.alarmclock.digitalclock").clear();
        SPUtils.getInstance().put("KEY_INIT_PRIVACY_ACCESS", true);
    }

    private ActivityController<ClockActivity> startClock() {
        // The clock is built from the intent the launch screen starts, so it receives exactly what
        // the launcher sends it.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(ClockActivity.class, next).setup();
    }

    private SkinActivity openSkins(ClockActivity clock) {
        clock.findViewById(R.id.iv_change_skin).performClick();
        // Taking the next for-result start also consumes it; the kept request supplies the intent
        // for both the skin screen and the later result.
        request = shadowOf(clock).getNextStartedActivityForResult();
        return Robolectric.buildActivity(SkinActivity.class, request.intent).setup().get();
    }

    /**
     * Selects a tab page and returns its list; the fragment's view and list items arrive later, so
     * waitFor polls until both exist.
     */
    private static RecyclerView tab(SkinActivity skins, int position) throws InterruptedException {
        ViewPager pager = skins.findViewById(R.id.view_pager_skin);
        pager.setCurrentItem(position);
        SkinFragment fragment = (SkinFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> fragment.rootView != null && fragment.adapter.getItemCount() > 0);
        return fragment.rootView.findViewById(R.id.recycler_view);
    }

    /** Picks the named skin on its tab and returns the clock as it comes back. */
    private ClockActivity pick(String name, int position) throws InterruptedException {
        ActivityController<ClockActivity> clock = startClock();
        SkinActivity skins = openSkins(clock.get());
        RecyclerView list = tab(skins, position);
        SkinAdapter adapter = (SkinAdapter) list.getAdapter();
        int index = 0;
        // A linear search by skin name; a name that is not on the tab runs past the end and ends
        // in an exception from get.
        while (!adapter.skins.get(index).getName().equals(name)) {
            index++;
        }
        int item = index;
        // The holder for that position may not be laid out yet, so the click waits until the
        // RecyclerView can find it.
        waitFor(() -> list.findViewHolderForAdapterPosition(item) != null);
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        // One tap on a skin finishes the skin screen with RESULT_OK.
        assertTrue(skins.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(skins).getResultCode());
        if (name.equals("analog")) {
            // A dial's second hand turns for ever, which keeps the frame loop that Robolectric runs
            // for a shown window busy for ever: the clock is rebuilt as recreate() does, unshown.
            clock.pause().stop().destroy();
            analogClock = Robolectric.buildActivity(ClockActivity.class).create().start().resume();
            return analogClock.get();
        }
        // The clock gets the result and recreates itself with the stored skin.
        shadowOf(clock.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(skins).getResultIntent());
        // Idling the main looper runs the recreate that receiving the result posts, so the
        // returned clock shows the new skin.
        shadowOf(Looper.getMainLooper()).idle();
        return clock.get();
    }

    @Test
    public void showsBothTabsWithAPreviewPerSkin() throws InterruptedException {
        SkinActivity skins = openSkins(startClock().get());
        TabLayout tabs = skins.findViewById(R.id.view_pager_tab);
        String[] titles = skins.getResources().getStringArray(R.array.skin_clock_type);
        // Two tabs, and the second tab's title comes from the skin_clock_type string array.
        assertEquals(2, tabs.getTabCount());
        assertEquals(titles[1], tabs.getTabAt(1).getText());
        // Tab 0 holds one skin and tab 1 holds two; each preview image loads asynchronously, so
        // the test polls until every one has a drawable.
        int[] counts = {1, 2};
        for (int position = 0; position < 2; position++) {
            RecyclerView list = tab(skins, position);
            assertEquals(counts[position], list.getAdapter().getItemCount());
            for (int i = 0; i < counts[position]; i++) {
                int item = i;
                waitFor(() -> list.findViewHolderForAdapterPosition(item) != null && ((ImageView) list
                        .findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.iv_skin_preview)).getDrawable() != null);
            }
        }
    }

    @Test
    public void analogSkinBringsADialWhoseHandsTurn() throws InterruptedException {
        // The analog skin sits on tab 1; the rebuilt clock must report skin type 1 and have a dial
        // view.
        ClockActivity clock = pick("analog", 1);
        assertEquals(1, clock.skin.getType());
        assertNotNull(clock.analogDial);
        // The looper is not run here (the turning hands keep Robolectric's frames busy): the times
        // are handed on as the presenter's ticks do. 3:15:20 puts the hands at 97.5, 90 and 120 degrees.
        clock.showTime(3, 15);
        clock.showSecond(20);
        // The hour hand moves 30 degrees per hour plus 0.5 per minute, 3*30+15*0.5=97.5; the
        // minute and second hands move 6 degrees per step, 15*6=90 and 20*6=120.
        assertEquals(97.5f, clock.hourDegree, 0.01f);
        assertEquals(90f, clock.minuteDegree, 0.01f);
        assertEquals(120f, clock.secondDegree, 0.01f);
        // The hour and second hands each carry a RotateAnimation once a time has been shown.
        assertTrue(clock.analogHour.getAnimation() instanceof RotateAnimation);
        assertTrue(clock.analogSecond.getAnimation() instanceof RotateAnimation);

        // each hand turns about the middle of its bottom edge, which stands on the dial centre;
        // the images come in one task at a time, as idling would run the frames for ever
        for (int i = 0; i < 300 && (clock.analogDial.getDrawable() == null || clock.analogHour.getDrawable() == null
                || clock.analogMinute.getDrawable() == null || clock.analogSecond.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        DisplayMetrics screen = clock.getResources().getDisplayMetrics();
        View root = clock.getWindow().getDecorView();
        // The clock was never made visible, so the test measures and lays out its decor view by
        // hand at screen pixel size to get real positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        View center = clock.findViewById(R.id.view_analog_dial_center);
        for (ImageView hand : new ImageView[]{clock.analogHour, clock.analogMinute, clock.analogSecond}) {
            assertTrue(hand.getHeight() > center.getHeight());
            // Translations are added because the checks cover where each hand is drawn, not only
            // where it is laid out; a 1 px tolerance absorbs rounding to whole pixels.
            assertEquals((center.getLeft() + center.getRight()) / 2f,
                    (hand.getLeft() + hand.getRight()) / 2f + hand.getTranslationX(), 1f);
            assertEquals((center.getTop() + center.getBottom()) / 2f, hand.getBottom() + hand.getTranslationY(), 1f);
        }

        // a return from the settings screen leaves the hands where they were
        float hour = clock.hourDegree;
        float minute = clock.minuteDegree;
        // The settings click followed by pause, stop, restart and resume acts out leaving for the
        // settings screen and coming back to the same clock.
        clock.findViewById(R.id.iv_settings).performClick();
        analogClock.pause().stop();
        analogClock.restart().start().resume();
        assertEquals(hour, clock.hourDegree, 0.01f);
        assertEquals(minute, clock.minuteDegree, 0.01f);
    }

    @Test
    public void pageTurningSkinBringsFlipCards() throws InterruptedException {
        // The flip skin builds flip cards; the hour card's text arrives later, so the test polls
        // until it equals lastHour padded to two digits.
        ClockActivity clock = pick("flip", 1);
        assertNotNull(clock.hourFlip);
        String hour = String.format("%02d", clock.lastHour);
        waitFor(() -> hour.contentEquals(clock.hourFlip.getmVisibleTextView().getText()));
    }

    @Test
    public void defaultSkinBringsDigits() throws InterruptedException {
        // Flip is picked first so that choosing default is a real change back, to type 0 with
        // two-digit hour and minute text.
        pick("flip", 1);
        ClockActivity clock = pick("default", 0);
        assertEquals(0, clock.skin.getType());
        assertTrue(clock.hourText.getText().toString().matches("\\d\\d"));
        assertTrue(clock.minuteText.getText().toString().matches("\\d\\d"));
    }

    @Test
    public void chosenSkinSurvivesARestart() throws InterruptedException {
        pick("analog", 1);
        // its second hand would keep the frames of the next screen's start busy for ever
        analogClock.pause().stop().destroy();
        // With the clock destroyed and the static cleared, only what the pick stored can bring the
        // analog skin back on the next launch.
        BaseApplication.currentSkin = null;
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Built without visible(), as in pick, so that the turning second hand does not keep
        // Robolectric's frames running.
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class, next).create().start().resume().get();
        assertEquals("analog", clock.skin.getName());
        assertNotNull(clock.findViewById(R.id.iv_analog_dial));
    }

    @Test
    public void skinPickShowsTheLoadedInterstitialAndReturnsToTheClock() throws InterruptedException {
        // The placement is marked loaded before the pick; afterwards it is gone from loaded,
        // showing the interstitial used it, and the clock still comes back with flip.
        AdController.getInstance().loadCallback.onAdLoad(AdController.PLACEMENT_ID);
        ClockActivity clock = pick("flip", 1);
        assertFalse(AdController.getInstance().loaded.contains(AdController.PLACEMENT_ID));
        assertEquals("flip", clock.skin.getName());
    }
}
