package com.dalribex.makisukesoft.hanbun;

import static com.dalribex.makisukesoft.hanbun.GameHost.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Zukei on a 400 x 400 play area; block(400, 400, 200, 200) covers x 100-299 and y 100-299. */
@RunWith(RobolectricTestRunner.class)
public class ZukeiTest {
    private static int vertical(Zukei zukei, float x) {
        return zukei.hantei(x, 0, x, 400, 1000, 2, 0);
    }

    @Test
    public void aVerticalCutCountsTheShareLeftOfIt() {
        Zukei zukei = block(400, 400, 200, 200);
        assertEquals(50, vertical(zukei, 200));
        assertEquals(0, vertical(zukei, 50));
        assertEquals(100, vertical(zukei, 350));
    }

    @Test
    public void aSlantedCutCountsTheSideLeftOfTheLine() {
        Zukei zukei = block(400, 400, 200, 200);
        // y = x + 100 going down to the right: the left side is below it, a corner of about 1/8
        int corner = zukei.hantei(0, 100, 300, 400, 1, 1, 0);
        assertTrue("corner " + corner, corner > 5 && corner < 20);
        // y = 400 - x going up to the right: the left side is above it, about one half
        int half = zukei.hantei(0, 400, 400, 0, -1, 1, 0);
        assertTrue("half " + half, half > 40 && half < 60);
    }

    @Test
    public void anEmptyShapeGivesZero() {
        Zukei zukei = new Zukei(400, 400, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(0, vertical(zukei, 200));
    }

    /** The shape lies inside its box and the bitmap: a cut left of the box gives 0, right of it 100. */
    private static void assertBoxHoldsTheShape(Zukei zukei) {
        assertTrue(zukei.minx >= 0 && zukei.miny >= 0 && zukei.maxx < 400 && zukei.maxy < 400);
        assertEquals("ktype " + zukei.ktype, 0, vertical(zukei, zukei.minx - 1));
        assertEquals("ktype " + zukei.ktype, 100, vertical(zukei, zukei.maxx + 1));
    }

    @Test
    public void randomShapesChangeEachTimeAndLieInTheirBox() {
        for (int sts = 1; sts <= 4; sts++) {
            int zenkai = -1;
            for (int i = 0; i < 15; i++) {
                Zukei zukei = new Zukei(400, 400, sts, zenkai);
                assertNotEquals(zenkai, zukei.ktype);
                assertBoxHoldsTheShape(zukei);
                zenkai = zukei.ktype;
            }
        }
    }

    /** A lone circle, or the circle drawn first, starts the box: it does not reach up to the origin. */
    @Test
    public void aFirstCircleStartsTheBox() {
        int[][] stsAndKtype = {{12, 12}, {22, 22}, {3, 5}};
        for (int[] pair : stsAndKtype) {
            Zukei zukei;
            do {
                zukei = new Zukei(400, 400, pair[0], -1);
            } while (zukei.ktype != pair[1] || (pair[1] == 5 && zukei.spareInt <= 1));
            assertTrue("ktype " + zukei.ktype + ", miny " + zukei.miny, zukei.miny >= 400 * 0.2 - 8);
        }
    }

    @Test
    public void levelTwoPairsLieInTheirBoxes() {
        for (int sts = 11; sts <= 12; sts++) {
            for (int i = 0; i < 15; i++) {
                Zukei first = new Zukei(400, 400, sts, -1);
                Zukei second = first.ktype == 17 || first.ktype == 18
                        ? new Zukei(400, 400, sts + 10, first.ktype, first.tateyokokazu, first.sagyo)
                        : new Zukei(400, 400, sts + 10, first.ktype);
                assertBoxHoldsTheShape(first);
                assertBoxHoldsTheShape(second);
            }
        }
    }
}
