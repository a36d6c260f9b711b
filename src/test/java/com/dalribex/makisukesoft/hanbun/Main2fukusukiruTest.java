/*
 * Plays Main2fukusukiru under Robolectric. play opens level 4, gives the surface a 400 x 500 size
 * and presses START, after which gamejyotai1 is 3 while a question takes lines. Some tests flick
 * and then wait on reflected fields: "senb" for lines, "nanmonme1" for the question and "tensu"
 * for the score. Others write the line arrays or touch points directly and call hanteib or
 * chokusenkettei without any touch. The shape is swapped for a solid 200 x 200 block so that every
 * share is known.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Level 4 on a 400 x 500 surface: the play area is 400 x 400. On a 200 x 200 block the tally
 * samples 20 columns (x = 100, 110, ...) and 20 rows (row 9 at y = 192, row 10 at y = 202).
 */
@RunWith(RobolectricTestRunner.class)
public class Main2fukusukiruTest {
    private ActivityController<Main2fukusukiru> controller;
    private Main2fukusukiru game;
    private ShadowGameSurfaceView.Holder surface;

    @After
    public void stop() throws InterruptedException {
        // When a drawing thread exists, shuryo is cleared, gamejyotai1 is set to 15 and stopth is
        // called before the join, so the thread does not outlive its test.
        if (game != null && get(game.gamen, "thread") != null) {
            game.shuryo = false;
            game.gamejyotai1 = 15;
            game.gamen.stopth();
            ((Thread) get(game.gamen, "thread")).join(3000);
        }
    }

    private void open() {
        open(4);
    }

    private void open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2fukusukiru.class).putExtra("LEVEL", level);
        controller = Robolectric.buildActivity(Main2fukusukiru.class, intent).setup();
        game = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void play() throws InterruptedException {
        open();
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        pressStart(game.gamen, () -> game.gamejyotai1);
    }

    private int question() {
        return get(game.gamen, "nanmonme1");
    }

    private int lines() {
        return get(game.gamen, "senb");
    }

    private int score() {
        return get(game, "tensu");
    }

    private int[] slots() {
        return get(game.gamen, "tchjyotai");
    }

    /** One line top to bottom at x (it leaves (x - 95) / 10 of the 20 columns to the left). */
    private void line(int x) throws InterruptedException {
        // The wait ends when the count rises or the game leaves state 3, so a line that ends the
        // question cannot stall it.
        int before = lines();
        flick(game.gamen, x, 20, x, 380, 10);
        waitFor("the line", 2000, () -> lines() > before || game.gamejyotai1 != 3);
    }

    /** One line left to right at y = 197, between row 9 and row 10. */
    private void across() throws InterruptedException {
        int before = lines();
        flick(game.gamen, 20, 197, 380, 197, 10);
        waitFor("the line", 2000, () -> lines() > before || game.gamejyotai1 != 3);
    }

    private int tally() throws InterruptedException {
        // Waits up to 6 s for the next question to be in play and returns the score change of the
        // finished one; a centred cross gives +100.
        int next = question() + 1;
        int before = score();
        waitFor("the next question", 6000, () -> question() == next && game.gamejyotai1 == 3);
        return score() - before;
    }

    @Test
    public void startsWithItsLayout() {
        open();
        RelativeLayout zentai = game.findViewById(R.id.zentai);
        assertTrue(zentai.getChildAt(0) instanceof AdView);
        assertSame(game.gamen, zentai.getChildAt(1));
        assertTrue(game.gamen.getBottom() <= zentai.getChildAt(0).getTop());
    }

    @Test
    public void theStartScreenShowsTheDemoAndStartOnlyOnTheButton() throws Exception {
        open();
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        assertStartScreen(game.gamen, surface, () -> game.gamejyotai1);
    }

    @Test
    public void aLevelTwoStartScreenDrawsItsSecondBox() throws Exception {
        open(2);
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        waitFor("the description", 3000, () -> get(game.gamen, "moji11") != null);
        Thread.sleep(200);
        assertTrue(shows(surface.snapshot(), Color.YELLOW, 225, 255, 315, 295));
    }

    @Test
    public void eachFlickBecomesALineAndBadStrokesLeaveTheSlotFree() throws Exception {
        play();
        line(200);
        assertEquals(1, lines());
        // within the second after a line, before the tally starts
        flick(game.gamen, 50, 20, 50, 100, 3);
        assertEquals("a short stroke", 0, slots()[1]);
        // A stroke at y = 440 lies below the 400-pixel play area, so slot 1 must be free again
        // within 500 ms and the line count stays at 1.
        flick(game.gamen, 20, 440, 380, 440, 8);
        waitFor("the stroke below the play area", 500, () -> slots()[1] == 0);
        assertEquals(1, lines());
        assertEquals(3, game.gamejyotai1);

        // Slot 0 reaches 10 once the first line has been handled, and the sound pool records that
        // R.raw.oto2 was played.
        waitFor("the line drawn", 2000, () -> slots()[0] == 10);
        SoundPool sound = get(game, "sp");
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.oto2));
    }

    @Test
    public void twoLinesCrossingInTheMiddleGiveFourQuarters() throws Exception {
        play();
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        // line(195) splits the 20 columns 10:10 and across() splits the rows 10:10, so each
        // quarter is 25% and the question scores 100 with four pieces.
        line(195);
        across();
        assertEquals(100, tally());
        assertEquals(4, game.gamen.bkazu);
        assertEquals("25%:25%:25%:25%", game.gamen.hanteistr);
        assertEquals(game.getString(R.string.hantei4), get(game.gamen, "mojihantei"));
    }

    @Test
    public void rankBandsByTheLargestDistanceFrom25() throws Exception {
        play();
        // A split at c of 20 columns against the 10:10 rows gives quarters of c/40 and (20 -
        // c)/40. For c = 9 that is 22.5% and 27.5%, and maxzure reads 2; c = 8, 6 and 4 give 5, 10
        // and 15. Scores fall 50, 20, 10, -20, and one line making two pieces also gives -20.
        int[] columns = {9, 8, 6, 4};
        int[] zure = {2, 5, 10, 15};
        int[] points = {50, 20, 10, -20};
        for (int i = 0; i < columns.length; i++) {
            set(game.gamen, "zukei", block(400, 400, 200, 200));
            line(95 + 10 * columns[i]);
            across();
            assertEquals("split at " + columns[i] + " of 20", points[i], tally());
            assertEquals(zure[i], game.gamen.maxzure);
        }
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        line(195);
        assertEquals("two pieces", -20, tally());
        assertEquals(2, game.gamen.bkazu);
    }

    @Test
    public void aQuestionTakesFiveLinesAtMost() throws Exception {
        play();
        // The flicks at x = 60, 120, 180, 240 and 300 make five lines. After them the state is 4,
        // a sixth flick adds nothing and the question scores -20.
        for (int x = 60; x <= 300; x += 60) {
            line(x);
        }
        assertEquals(4, game.gamejyotai1);
        flick(game.gamen, 340, 20, 340, 380, 10);
        assertEquals(4, lines());
        assertEquals(-20, tally());
    }

    /**
     * Writes the line ends into the activity's khx, khy, kmx and kmy arrays, and the slope and
     * kind into the view's katamuki and katamukixy. "senb" is set to count - 1, the last index.
     * The kinds used, 2 for the vertical line with slope 1000 and 1 for the horizontal with slope
     * 0, match what chokusenkettei produces in the later test.
     */
    private void setLines(int count, float[][] ends, float[] slopes, int[] kinds) {
        float[] khx = get(game, "khx");
        float[] khy = get(game, "khy");
        float[] kmx = get(game, "kmx");
        float[] kmy = get(game, "kmy");
        for (int i = 0; i < count; i++) {
            khx[i] = ends[i][0];
            khy[i] = ends[i][1];
            kmx[i] = ends[i][2];
            kmy[i] = ends[i][3];
            game.gamen.katamuki[i] = slopes[i];
            game.gamen.katamukixy[i] = kinds[i];
        }
        set(game.gamen, "senb", count - 1);
    }

    /**
     * Splits hanteistr such as "25%:25%:25%:25%" on colons and sums the numbers, 100 here.
     */
    private int sharesTotal() {
        int total = 0;
        for (String share : game.gamen.hanteistr.split(":")) {
            total += Integer.parseInt(share.replace("%", ""));
        }
        return total;
    }

    @Test
    public void hanteibCountsThePiecesAndTheirShares() {
        open();
        float[][] cross = {{195, 0, 195, 400}, {0, 197, 400, 197}};
        setLines(2, cross, new float[] {1000, 0}, new int[] {2, 1});
        game.gamen.hanteib(block(400, 400, 200, 200));
        assertEquals(4, game.gamen.bkazu);
        assertEquals(100, sharesTotal());

        // x = 185 leaves 9 of the 20 columns to the left, so the halves of each row share 22.5%
        // and 27.5%. Rounding gives 23 + 23 + 28 + 28 = 102, yet the total must still be 100.
        float[][] offCentre = {{185, 0, 185, 400}, {0, 197, 400, 197}};
        setLines(2, offCentre, new float[] {1000, 0}, new int[] {2, 1});
        game.gamen.hanteib(block(400, 400, 200, 200));
        assertEquals(4, game.gamen.bkazu);
        assertEquals("rounded 23, 23, 28, 28 are brought to 100", 100, sharesTotal());

        // A count of 1 uses only the vertical line of cross, so the block splits into two halves.
        setLines(1, cross, new float[] {1000}, new int[] {2});
        game.gamen.hanteib(block(400, 400, 200, 200));
        assertEquals(2, game.gamen.bkazu);
        assertEquals("50%:50%", game.gamen.hanteistr);
    }

    /**
     * Fills tchx and tchy with the points, sets "tchf" to their count and calls chokusenkettei as
     * if that stroke had just been drawn.
     */
    private void stroke(int[] xs, int[] ys) {
        int[] tchx = get(game.gamen, "tchx");
        int[] tchy = get(game.gamen, "tchy");
        System.arraycopy(xs, 0, tchx, 0, xs.length);
        System.arraycopy(ys, 0, tchy, 0, ys.length);
        set(game.gamen, "tchf", xs.length);
        game.gamen.chokusenkettei();
    }

    /**
     * Checks the first line's ends to within one pixel.
     */
    private void assertLine(float x0, float y0, float x1, float y1) {
        assertEquals(x0, ((float[]) get(game, "khx"))[0], 1);
        assertEquals(y0, ((float[]) get(game, "khy"))[0], 1);
        assertEquals(x1, ((float[]) get(game, "kmx"))[0], 1);
        assertEquals(y1, ((float[]) get(game, "kmy"))[0], 1);
    }

    @Test
    public void chokusenketteiMakesLinesEdgeToEdgeAndDropsStrokesBelowThePlayArea() {
        open();
        set(game.gamen, "viewWidth", 800);
        set(game.gamen, "limitY", 320);
        // With width 800 and limitY 320, points straight down at x = 400 give kind 2 and a line
        // from y = 0 to 320. The second stroke moves 20 in x per 32 in y; extended, it meets y = 0
        // at x = 300 and y = 320 at x = 500, giving kind 1. The third lies at y = 350, below
        // limitY, so chokusippai becomes 10 and tchf is reset to 0.
        stroke(new int[] {400, 400, 400, 400, 400, 400}, new int[] {20, 60, 100, 140, 180, 220});
        assertEquals(2, game.gamen.katamukixy[0]);
        assertLine(400, 0, 400, 320);

        stroke(new int[] {310, 330, 350, 370, 390, 410}, new int[] {16, 48, 80, 112, 144, 176});
        assertEquals(1, game.gamen.katamukixy[0]);
        assertLine(300, 0, 500, 320);

        stroke(new int[] {20, 60, 100, 140, 180, 220}, new int[] {350, 350, 350, 350, 350, 350});
        assertEquals(10, game.gamen.chokusippai);
        assertEquals(0, (int) get(game.gamen, "tchf"));
    }

    @Test
    public void afterSixtySecondsFinishThenATapOpensTheResults() throws Exception {
        play();
        set(game.gamen, "zukei", block(400, 400, 200, 200));
        // One scored cross makes the total 100, so the results must carry level 4 and 100 once the
        // 60 s are up.
        line(195);
        across();
        assertEquals(100, tally());
        assertFinishThenResults(game, game.gamen, surface, () -> game.gamejyotai1, 4, 100);
    }

    @Test
    public void backStopsTheGameWithoutResults() throws Exception {
        play();
        // Back during play must end the thread without reaching state 10 or starting the results.
        assertBackStopsWithoutResults(game, game.gamen, surface, () -> game.gamejyotai1);
    }

    @Test
    public void leavingTheStartScreenEndsItsThread() throws Exception {
        // The surface is shown but START is never pressed, so the thread is torn down from the
        // start screen.
        open();
        surface = ShadowGameSurfaceView.show(game.gamen, 400, 500);
        assertLeavingTheStartScreenEndsItsThread(controller, game.gamen, surface);
    }
}
