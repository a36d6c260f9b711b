/*
 * Drives the hajime menu activity under Robolectric. Each test sets the activity up, takes the
 * view held in its "mainview" field, draws that view into a bitmap of its laid-out size and checks
 * colours in bands given as fractions of the width and height. Taps also go to fractional points,
 * so every position scales with whatever size the view receives. Results are read from the intent
 * the activity started, from its "gamenjyotai1" field and from whether it is finishing.
 */
package com.dalribex.makisukesoft.hanbun;

import static com.dalribex.makisukesoft.hanbun.GameHost.get;
import static com.dalribex.makisukesoft.hanbun.GameHost.shows;
import static com.dalribex.makisukesoft.hanbun.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HajimeTest {
    private ActivityController<hajime> controller;
    private hajime menu;
    private View view;
    private int gw, gh;

    @Before
    public void open() {
        // setup() runs create, start and resume; idling the main looper then runs any work posted
        // there before the view's width and height are read.
        controller = Robolectric.buildActivity(hajime.class).setup();
        ShadowLooper.idleMainLooper();
        menu = controller.get();
        view = get(menu, "mainview");
        gw = view.getWidth();
        gh = view.getHeight();
        drawn(); // as the host draws the screen before the first touch
    }

    /**
     * Draws the view's current state into a fresh gw x gh bitmap, so each call reflects what
     * earlier taps changed.
     */
    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(gw, gh, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Coordinates are fractions of the view: on a 480 x 800 view, tapAt(0.5f, 0.515f) taps at
     * (240, 412). Returns null when the tap started nothing; each started intent is handed out
     * only once, so none carries over into the next call.
     */
    private Intent tapAt(float x, float y) {
        tap(view, gw * x, gh * y);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void drawsTheMenu() {
        Bitmap bitmap = drawn();
        // A single pixel of exactly the given colour anywhere in the band is enough to pass.
        assertTrue("title", shows(bitmap, Color.BLUE, 0, (int) (gh * 0.18f), gw, (int) (gh * 0.3f)));
        assertTrue("level 1 label", shows(bitmap, Color.BLACK, gw / 4, (int) (gh * 0.48f), gw * 3 / 4, (int) (gh * 0.55f)));
        assertTrue("quit label", shows(bitmap, Color.BLACK, gw / 10, (int) (gh * 0.85f), gw / 2, (int) (gh * 0.93f)));
    }

    @Test
    public void levelButtonsStartTheirGameWithTheLevel() {
        // Vertical middles of the four level buttons, as fractions of the height.
        float[] middles = {0.515f, 0.595f, 0.675f, 0.755f};
        for (int level = 1; level <= 4; level++) {
            Intent started = tapAt(0.5f, middles[level - 1]);
            Class<?> game = level == 4 ? Main2fukusukiru.class : MainActivity.class;
            assertEquals(game.getName(), started.getComponent().getClassName());
            assertEquals(level, started.getIntExtra("LEVEL", 0));
        }
    }

    @Test
    public void levelBandsRunFromEachButtonToTheNext() {
        // Points below each middle (0.555 against 0.515, and so on) still pick that level, so each
        // band reaches down toward the next button. The spot at height 0.47 lies above the bands
        // and the one at 0.82 below them, and x = 0.2 at height 0.5 misses the buttons, so these
        // start nothing.
        assertEquals(1, tapAt(0.5f, 0.555f).getIntExtra("LEVEL", 0));
        assertEquals(2, tapAt(0.5f, 0.63f).getIntExtra("LEVEL", 0));
        assertEquals(3, tapAt(0.3f, 0.71f).getIntExtra("LEVEL", 0));
        assertEquals(4, tapAt(0.7f, 0.8f).getIntExtra("LEVEL", 0));
        assertNull(tapAt(0.2f, 0.5f));
        assertNull(tapAt(0.5f, 0.47f));
        assertNull(tapAt(0.5f, 0.82f));
        assertFalse(menu.isFinishing());
    }

    /**
     * Shared check for the thank-you state: "gamenjyotai1" is 10, the activity stays open, white
     * text shows in the middle band and the blue title band is empty.
     */
    private void assertThankYouScreen() {
        assertEquals(10, (int) get(menu, "gamenjyotai1"));
        assertFalse(menu.isFinishing());
        Bitmap bitmap = drawn();
        assertTrue("thank-you text", shows(bitmap, Color.WHITE, 0, (int) (gh * 0.45f), gw, (int) (gh * 0.55f)));
        assertFalse("menu gone", shows(bitmap, Color.BLUE, 0, (int) (gh * 0.18f), gw, (int) (gh * 0.3f)));
    }

    @Test
    public void quitShowsTheThankYouScreenAndATapThereCloses() {
        // Quit at (0.3, 0.89) starts nothing. A later tap, even where the level 1 button was, only
        // finishes the activity.
        assertNull(tapAt(0.3f, 0.89f));
        assertThankYouScreen();
        assertNull(tapAt(0.5f, 0.515f));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsTheThankYouScreenAndBackAgainCloses() {
        // The first back only switches to the thank-you screen; the second one finishes.
        menu.onBackPressed();
        assertThankYouScreen();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        // Only the action and the https scheme are checked, so the test does not depend on the
        // page address.
        Intent started = tapAt(0.7f, 0.89f);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https", started.getData().getScheme());
    }

    @Test
    public void comingBackShowsTheMenuWithTheBackgroundDecodedAnew() {
        // The corner pixel is sampled first. Leaving for a game drops "image", after which the
        // menu draws black there. The full pause, stop, restart, start and resume cycle must load
        // "image" again and set the state back to 1, so the same corner pixel and the blue title
        // return.
        int background = drawn().getPixel(2, 2);
        tapAt(0.5f, 0.515f);
        assertNull(get(menu, "image"));
        assertEquals(Color.BLACK, drawn().getPixel(2, 2));

        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(get(menu, "image"));
        assertEquals(1, (int) get(menu, "gamenjyotai1"));
        Bitmap bitmap = drawn();
        assertEquals(background, bitmap.getPixel(2, 2));
        assertTrue(shows(bitmap, Color.BLUE, 0, (int) (gh * 0.18f), gw, (int) (gh * 0.3f)));
    }
}
