/*
 * Robolectric tests that start MainActivity with a LEVEL extra, give its surface view a 400 x 500
 * bitmap through ShadowGameSurfaceView, press start and then cut shapes with flicks, checking
 * score, judgement text, sounds and drawing. GameHost's get and set reach private fields by name,
 * so a test can put a known block in zukei before a cut and make each score predictable. cut waits
 * for the question counter to move on, so its assertions see the finished judgement. The
 * chokusenketteiMakes… and chokusenketteiDrops… tests skip touch events and fill the stroke arrays
 * directly. stop ends any drawing thread a test leaves running.
 */
package com.dalribex.makisukesoft.hanbun;

import static com.dalribex.makisukesoft.hanbun.GameHost.assertBackStopsWithoutResults;
import static com.dalribex.makisukesoft.hanbun.GameHost.assertFinishThenResults;
import static com.dalribex.makisukesoft.hanbun.GameHost.assertLeavingTheStartScreenEndsItsThread;
import static com.dalribex.makisukesoft.hanbun.GameHost.assertStartScreen;
import static com.dalribex.makisukesoft.hanbun.GameHost.block;
import static com.dalribex.makisukesoft.hanbun.GameHost.flick;
import static com.dalribex.makisukesoft.hanbun.GameHost.pressStart;
import static com.dalribex.makisukesoft.hanbun.GameHost.get;
import static com.dalribex.makisukesoft.hanbun.GameHost.set;
import static com.dalribex.makisukesoft.hanbun.GameHost.shows;
import static com.dalribex.makisukesoft.hanbun.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Levels 1-3 on a 400 x 500 surface: the play area is 400 x 400. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the activity's lifecycle after setup, as
     * leavingTheStartScreenEndsItsThread does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    private ShadowGameSurfaceView.Holder surface;

    @Before
    public void media() {
        // Every sound source gets media info with a 100 ms duration and no preparation delay, so
        // the activity's players can prepare and start under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stop() throws InterruptedException {
        // Runs only when the view still holds a thread: shuryo is cleared, stopth is called, and
        // the join waits at most 3 s so a live thread does not draw into the next test.
        if (game != null && get(game.gamen, "thread") != null) {
            game.shuryo = false;
            game.gamen.stopth();
            ((Thread) get(game.gamen, "thread")).join(3000);
        }
    }

    private void open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LEVEL", level);
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        game = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void play(int level) throws InterruptedException {
        open(level);
        // The 400 x 500 surface leaves a 400 x 400 play area, which is what block(400, 400, …) and
        // the flick coordinates assume.
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        pressStart(game.gamen, () -> game.gamejyotai1);
    }

    private int question() {
        return get(game.gamen, "nanmonme1");
    }

    private int score() {
        return get(game, "tensu");
    }

    /** A top-to-bottom flick at x; on a 200 px block from x = 100 it leaves (x - 98) / 5 columns of 40 to the left. */
    private void cut(int x) throws InterruptedException {
        // The expected question number is taken before the flick, because the counter advances
        // once the cut is judged.
        int next = question() + 1;
        flick(game.gamen, x, 20, x, 380, 10);
        // A state of 3 as well as the new question number means play has resumed; waiting on the
        // counter alone could read the score too early.
        waitFor("the next question", 5000, () -> question() == next && game.gamejyotai1 == 3);
    }

    @Test
    public void startsWithItsLayout() {
        open(1);
        RelativeLayout zentai = game.findViewById(R.id.zentai);
        assertTrue(zentai.getChildAt(0) instanceof AdView);
        assertSame(game.gamen, zentai.getChildAt(1));
        // The game view ends at or above the banner's top, so the banner never covers the play
        // area.
        assertTrue(game.gamen.getBottom() <= zentai.getChildAt(0).getTop());
    }

    @Test
    public void theStartScreenShowsTheDemoAndStartOnlyOnTheButton() throws Exception {
        open(1);
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        assertStartScreen(game.gamen, surface, () -> game.gamejyotai1);
    }

    @Test
    public void aFlickThroughTheMiddleIsAnExactHalf() throws Exception {
        play(1);
        // An 80 px flick in 3 steps is too short to count, so the state stays 3 and the question
        // stays 0.
        flick(game.gamen, 200, 20, 200, 100, 3);
        Thread.sleep(200);
        assertEquals("a short flick is dropped", 3, game.gamejyotai1);
        assertEquals(0, question());

        set(game.gamen, "zukei", block(400, 400, 200, 200));
        cut(200);
        assertEquals(50, (int) get(game, "kekka"));
        assertEquals(50, score());
        assertEquals(game.getString(R.string.hantei4), get(game.gamen, "mojihantei"));
        // An exact half starts soundHit4 and leaves soundHit1 idle.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.soundHit4).getState());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.soundHit1).getState());
    }

    @Test
    public void judgingBandsAroundTheTarget() throws Exception {
        play(1);
        // Columns 19, 18, 16 and 15 of 40 are 47.5%, 45%, 40% and 37.5%, scored as 30, 20, 10 and
        // -20 points.
        int[] columns = {19, 18, 16, 15};
        int[] points = {30, 20, 10, -20};
        for (int i = 0; i < columns.length; i++) {
            int before = score();
            set(game.gamen, "zukei", block(400, 400, 200, 200));
            // For 19 columns, x = 98 + 95 = 193, and (193 - 98) / 5 = 19 columns fall left of the
            // cut.
            cut(98 + 5 * columns[i]);
            assertEquals("cut at " + columns[i] + " of 40", points[i], score() - before);
        }
        // The last band, -20 points, shows hantei0 and plays soundHit1.
        assertEquals(game.getString(R.string.hantei0), get(game.gamen, "mojihantei"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.soundHit1).getState());
    }

    @Test
    public void levelTwoJudgesBothShapesAndDoublesTwoExactCuts() throws Exception {
        play(2);
        Zukei first = get(game.gamen, "zukei");
        Zukei second = get(game.gamen, "zukei2");
        // The two level-two shapes must differ in colour.
        assertNotEquals(first.iro, second.iro);
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        set(game.gamen, "zukei2", block(400, 400, 80, 120));
        cut(200);
        // One cut through the middle of both blocks is exact twice, and it scores 100 instead of
        // 50.
        assertEquals(100, score());

        set(game.gamen, "zukei", block(400, 400, 200, 200));
        set(game.gamen, "zukei2", block(400, 400, 80, 120));
        // At x = 190, (190 - 98) / 5 gives 18 columns, 45% of the big block.
        cut(190);
        assertEquals("a 45% cut and a miss give (20 - 20) / 2", 100, score());
    }

    @Test
    public void levelThreeJudgesAgainstTheTargetShown() throws Exception {
        play(3);
        int target = get(game, "mokuhyo");
        // The target is always a multiple of 10 from 10 to 40.
        assertTrue(target == 10 || target == 20 || target == 30 || target == 40);
        // The pause lets the drawing thread post a frame before the snapshot looks for white
        // pixels in the band from (100, 40) to (300, 110).
        Thread.sleep(100);
        assertTrue("target drawn", shows(surface.snapshot(), Color.WHITE, 100, 40, 300, 110));
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        // For a target of 30, 30 * 40 / 100 = 12 columns, x = 158, a 30% share, which hits the
        // target and scores like an exact half.
        cut(98 + 5 * (target * 40 / 100));
        assertEquals(target, (int) get(game, "kekka"));
        assertEquals(50, score());
    }

    @Test
    public void afterSixtySecondsFinishThenATapOpensTheResults() throws Exception {
        play(1);
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        cut(200);
        // The expected level is 1 and the expected final score 50.
        assertFinishThenResults(game, game.gamen, surface, () -> game.gamejyotai1, 1, 50);
    }

    @Test
    public void backStopsTheGameWithoutResults() throws Exception {
        play(1);
        assertBackStopsWithoutResults(game, game.gamen, surface, () -> game.gamejyotai1);
    }

    @Test
    public void leavingTheStartScreenEndsItsThread() throws Exception {
        open(1);
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        assertLeavingTheStartScreenEndsItsThread(controller, game.gamen, surface);
    }

    private void stroke(int[] xs, int[] ys) {
        // The arrays are filled in place, so each must hold at least as many points as the stroke;
        // a longer stroke makes arraycopy throw.
        int[] touchXs = get(game.gamen, "touchXs");
        int[] tchy = get(game.gamen, "tchy");
        System.arraycopy(xs, 0, touchXs, 0, xs.length);
        System.arraycopy(ys, 0, tchy, 0, ys.length);
        set(game.gamen, "touchCount", xs.length);
        game.gamen.chokusenkettei();
    }

    private void assertLine(float x0, float y0, float x1, float y1) {
        // Each end point may be off by up to 1 px.
        assertEquals(x0, (float) get(game, "lineStartX"), 1);
        assertEquals(y0, (float) get(game, "lineStartY"), 1);
        assertEquals(x1, (float) get(game, "lineEndX"), 1);
        assertEquals(y1, (float) get(game, "lineEndY"), 1);
    }

    @Test
    public void chokusenketteiMakesVerticalOrSlantedLinesEdgeToEdge() {
        open(1);
        set(game.gamen, "gw", 800);
        set(game.gamen, "ghjj", 320);
        // Six points on x = 400 give katamukixy 2 and a line from the top edge to ghjj.
        stroke(new int[] {400, 400, 400, 400, 400, 400}, new int[] {20, 60, 100, 140, 180, 220});
        assertEquals(2, game.gamen.katamukixy);
        assertLine(400, 0, 400, 320);

        // The slope is 10 / 100 = 0.1, so the line meets x = 0 at y = 150 and x = 800 at y = 150 +
        // 80 = 230.
        stroke(new int[] {100, 200, 300, 400, 500, 600, 700}, new int[] {160, 170, 180, 190, 200, 210, 220});
        assertEquals(1, game.gamen.katamukixy);
        assertLine(0, 150, 800, 230);

        // steep: from the top edge to the bottom edge, which is met at x = 500 in a wide area
        stroke(new int[] {310, 330, 350, 370, 390, 410}, new int[] {16, 48, 80, 112, 144, 176});
        // The slope is 32 / 20 = 1.6, so the top edge is met at x = 310 - 16 / 1.6 = 300.
        assertEquals(1, game.gamen.katamukixy);
        assertLine(300, 0, 500, 320);
    }

    @Test
    public void chokusenketteiDropsAStrokeBelowThePlayArea() {
        open(1);
        set(game.gamen, "gw", 400);
        set(game.gamen, "ghjj", 400);
        // The stroke lies at y = 430, below ghjj = 400; it is dropped, play returns to state 3 and
        // touchCount is reset.
        game.gamejyotai1 = 5;
        stroke(new int[] {20, 60, 100, 140, 180, 220}, new int[] {430, 430, 430, 430, 430, 430});
        assertEquals(3, game.gamejyotai1);
        assertEquals(0, (int) get(game.gamen, "touchCount"));
    }
}
