/*
 * Tests the kekkahyouji results activity. open builds it from an intent with "LEVEL" and "TENSU";
 * show gives its surface a size, which starts the counting thread; counted waits for counting to
 * end. Tests then read fields by reflection, snapshot the surface for colours and check the
 * default shared preferences, which hold the high scores "hs1" to "hs5" and the "kai" counter.
 * Taps land at points derived from the surface size and msize.
 */
package com.dalribex.makisukesoft.hanbun;

import static com.dalribex.makisukesoft.hanbun.GameHost.assertLeavingEndsTheThread;
import static com.dalribex.makisukesoft.hanbun.GameHost.get;
import static com.dalribex.makisukesoft.hanbun.GameHost.shows;
import static com.dalribex.makisukesoft.hanbun.GameHost.tap;
import static com.dalribex.makisukesoft.hanbun.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KekkahyoujiTest {
    /**
     * Tests write high scores and the counter here before open, and the assertions made right
     * after open show that the activity reads and updates them while it is created.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<kekkahyouji> controller;
    private kekkahyouji screen;
    private ShadowGameSurfaceView.Holder surface;
    private int gw, gh, msize;

    /**
     * Each call builds a new activity and replaces controller and screen, so tests that open twice
     * go on to check the newer one.
     */
    private kekkahyouji open(int level, int tensu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kekkahyouji.class)
                .putExtra("LEVEL", level).putExtra("TENSU", tensu);
        controller = Robolectric.buildActivity(kekkahyouji.class, intent).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Gives the surface its laid-out size, which starts the counting thread. */
    private void show() {
        surface = ShadowGameSurfaceView.show(screen.gamen);
        gw = screen.gamen.getWidth();
        gh = screen.gamen.getHeight();
        // Mirrors a size derived from the surface: min(gw / 9.6, gh / 12), each part truncated.
        // For 480 x 800 it is min(50, 66) = 50. The list rows and the erase button are located
        // from it.
        msize = Math.min((int) (gw / 9.6f), (int) (gh / 12.0f));
    }

    private void counted() throws InterruptedException {
        // Both conditions are needed: gamejyotai2 must reach 3 and thjyotai2 must be false.
        // rankBands clears thjyotai2 and then joins the thread, so a false thjyotai2 lets that
        // thread end.
        waitFor("counting to end", 10000, () -> screen.gamejyotai2 >= 3 && !screen.thjyotai2);
    }

    private boolean levelLineYellow(Bitmap bitmap, int level) {
        // The line for level n has its baseline at gh / 2 + 0.8 * msize * n. It is searched from
        // half an msize above that baseline down to it, between 12% and 70% of the width. With gh
        // = 800 and msize = 50, level 1 spans y 415 to 440.
        float base = gh * 0.5f + msize * 0.8f * level;
        return shows(bitmap, Color.YELLOW, (int) (gw * 0.12f), (int) (base - msize * 0.5f), (int) (gw * 0.7f), (int) base);
    }

    private void tapAt(float x, float y) {
        tap(screen.gamen, x, y);
    }

    @Test
    public void startsWithItsLayout() {
        open(1, 0);
        // The banner is the first child and the surface the second. The surface is laid out above
        // the view with id 1, so it ends at or above the banner's top.
        RelativeLayout zentai = screen.findViewById(R.id.zentai);
        assertTrue(zentai.getChildAt(0) instanceof AdView);
        assertSame(screen.gamen, zentai.getChildAt(1));
        assertEquals(1, ((RelativeLayout.LayoutParams) screen.gamen.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
        assertTrue(screen.gamen.getBottom() <= zentai.getChildAt(0).getTop());
    }

    @Test
    public void countsUpToTheScoreThenShowsTheRank() throws Exception {
        // 320 lies in the 300 to 399 band, giving B; the rank letter is drawn in red somewhere in
        // the upper half.
        open(1, 320);
        show();
        counted();
        assertEquals(320, (int) get(screen, "htensu"));
        assertEquals("B", get(screen, "ranks"));
        assertTrue("rank letter", shows(surface.snapshot(), Color.RED, 0, 0, gw, gh / 2));
    }

    @Test
    public void countsDownToANegativeScore() throws Exception {
        // Counting runs downward to a negative score, which ranks D, the lowest band.
        open(2, -40);
        show();
        counted();
        assertEquals(-40, (int) get(screen, "htensu"));
        assertEquals("D", get(screen, "ranks"));
    }

    @Test
    public void rankBands() throws Exception {
        // The scores come in pairs around each boundary: 149 is D and 150 is C, 300 starts B, 400
        // starts A and 500 starts S. Each band's lower edge is therefore inclusive.
        int[] scores = {149, 150, 299, 300, 399, 400, 499, 500};
        String[] ranks = {"D", "C", "C", "B", "B", "A", "A", "S"};
        for (int i = 0; i < scores.length; i++) {
            open(3, scores[i]);
            show();
            waitFor("the rank", 2000, () -> screen.thjyotai2);
            assertEquals("score " + scores[i], ranks[i], get(screen, "ranks"));
            // Clearing thjyotai2 lets the thread leave, and the join waits for it before the next
            // open replaces screen.
            screen.thjyotai2 = false;
            ((Thread) get(screen.gamen, "thread")).join(2000);
        }
    }

    @Test
    public void aHigherScoreIsStoredAndDrawnInYellow() throws Exception {
        // Only hs1 is below the new score, so open stores 300 at once. Only the level 1 line is
        // yellow, and level 2 keeps its 90.
        prefs.edit().putInt("hs1", 200).putInt("hs2", 90).commit();
        open(1, 300);
        assertEquals(300, prefs.getInt("hs1", 0));
        show();
        counted();
        Bitmap bitmap = surface.snapshot();
        assertTrue(levelLineYellow(bitmap, 1));
        assertFalse(levelLineYellow(bitmap, 2));
    }

    @Test
    public void anEqualOrLowerScoreLeavesTheHighScore() throws Exception {
        // An equal score does not count as higher: 300 against a stored 300 leaves the line plain.
        // Level 4 with 120 leaves 400 stored.
        prefs.edit().putInt("hs1", 300).putInt("hs4", 400).commit();
        open(1, 300);
        assertEquals(300, prefs.getInt("hs1", 0));
        show();
        counted();
        assertFalse(levelLineYellow(surface.snapshot(), 1));
        open(4, 120);
        assertEquals(400, prefs.getInt("hs4", 0));
    }

    @Test
    public void fromTheThirdPlayTheInterstitialShowsAndResetsTheCounter() throws Exception {
        // open raises the counter from 2 to 3 and loads an interstitial. Once counting has ended
        // and the main looper's tasks have run, the counter reads 0.
        prefs.edit().putInt("kai", 2).commit();
        open(1, 30);
        assertEquals(3, prefs.getInt("kai", 0));
        assertTrue(screen.interstitial.isLoaded());
        show();
        counted();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.getInt("kai", -1));
    }

    @Test
    public void theCounterWrapsAndStaysBelowThreeWithoutAnAd() throws Exception {
        // A counter of 29 reads 0 after open, and no interstitial is created. Starting from 1, it
        // reads 2 once counting has ended, still with no ad.
        prefs.edit().putInt("kai", 29).commit();
        open(1, 0);
        assertEquals(0, prefs.getInt("kai", -1));
        assertNull(screen.interstitial);

        prefs.edit().putInt("kai", 1).commit();
        open(1, 30);
        assertNull(screen.interstitial);
        show();
        counted();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs.getInt("kai", -1));
    }

    @Test
    public void retryStartsTheSameLevelAgain() throws Exception {
        for (int level : new int[] {2, 4}) {
            open(level, 30);
            show();
            counted();
            // Retry sits at (0.2, 0.84) of the surface. It starts the same level again,
            // Main2fukusukiru for level 4 and MainActivity otherwise, and finishes this screen.
            tapAt(gw * 0.2f, gh * 0.84f);
            Intent started = shadowOf(screen).getNextStartedActivity();
            Class<?> game = level == 4 ? Main2fukusukiru.class : MainActivity.class;
            assertEquals(game.getName(), started.getComponent().getClassName());
            assertEquals(level, started.getIntExtra("LEVEL", 0));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theTitleButtonClosesTheScreen() throws Exception {
        open(1, 30);
        show();
        counted();
        // The title button at (0.7, 0.84) finishes the screen and starts nothing.
        tapAt(gw * 0.7f, gh * 0.84f);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void eraseZeroesTheHighScoresAndRedraws() throws Exception {
        // open stores 60 as hs1, so its line is yellow. The erase spot at (0.8 * gw, gh / 2 + 1.75
        // * msize) zeroes all five keys and the hscore fields. The thread redraws the list later,
        // so the test polls snapshots until the level 1 line is no longer yellow.
        prefs.edit().putInt("hs2", 70).putInt("hs3", 80).putInt("hs5", 90).commit();
        open(1, 60);
        show();
        counted();
        assertTrue(levelLineYellow(surface.snapshot(), 1));
        tapAt(gw * 0.8f, gh * 0.5f + msize * 1.75f);
        for (int i = 1; i <= 5; i++) {
            assertEquals(0, prefs.getInt("hs" + i, -1));
        }
        assertEquals(0, screen.hscore2 + screen.hscore3 + screen.hscore5);
        counted();
        waitFor("the list drawn again", 2000, () -> {
            try {
                return !levelLineYellow(surface.snapshot(), 1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void leavingWhileCountingEndsTheThread() throws Exception {
        open(1, 400);
        show();
        // htensu moving off 0 shows the thread is mid-count when the activity is torn down.
        waitFor("counting", 2000, () -> (int) get(screen, "htensu") > 0);
        assertLeavingEndsTheThread(controller, screen.gamen, surface);
    }

    @Test
    public void backIsIgnoredWhileCountingAndClosesAfterwards() throws Exception {
        open(1, 200);
        // Back before counting has ended leaves the screen open; the same call after counting
        // finishes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        show();
        counted();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touchesOutsideTheButtonsOrBeforeCountingEndsDoNothing() throws Exception {
        // hs1 holds 500, so a score of 400 stores nothing. Retry and erase taps made before
        // counting ends are ignored. After counting, taps between the buttons, above them and left
        // of the erase spot start nothing, keep the screen open and leave hs1 at 500.
        prefs.edit().putInt("hs1", 500).commit();
        open(1, 400);
        show();
        tapAt(gw * 0.2f, gh * 0.84f);
        tapAt(gw * 0.8f, gh * 0.5f + msize * 1.75f);
        assertTrue(screen.gamejyotai2 < 3);
        counted();
        tapAt(gw * 0.5f, gh * 0.84f);
        tapAt(gw * 0.5f, gh * 0.3f);
        tapAt(gw * 0.6f, gh * 0.5f + msize * 1.75f);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals(500, prefs.getInt("hs1", 0));
    }
}
