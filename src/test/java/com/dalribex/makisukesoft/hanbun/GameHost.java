package com.dalribex.makisukesoft.hanbun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** What the tests do as the host and the player would: wait, touch, flick and look. */
final class GameHost {
    private GameHost() {
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger from (x0, y0) to (x1, y1) that the game records as the given number of points. */
    static void flick(View view, float x0, float y0, float x1, float y1, int points) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i < points; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / (points - 1), y0 + (y1 - y0) * i / (points - 1));
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** A shape of known area: a solid block of w x h pixels, as Zukei places a picture. */
    static Zukei block(int gw, int gh, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new Zukei(gw, gh, bitmap);
    }

    /** True when some pixel of the given colour lies in the rectangle. */
    static boolean shows(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        for (int y = Math.max(0, top); y < Math.min(bitmap.getHeight(), bottom); y++) {
            for (int x = Math.max(0, left); x < Math.min(bitmap.getWidth(), right); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T> T get(Object object, String field) {
        return ReflectionHelpers.getField(object, field);
    }

    static void set(Object object, String field, Object value) {
        ReflectionHelpers.setField(object, field, value);
    }

    /**
     * The start screen of a game on a 400 x 500 surface: the finger demo and the description,
     * and only a tap on START starts question 1.
     */
    static void assertStartScreen(View gamen, ShadowGameSurfaceView.Holder surface, IntSupplier state)
            throws InterruptedException {
        waitFor("the description", 3000, () -> get(gamen, "moji11") != null);
        Thread.sleep(200);
        Bitmap screen = surface.snapshot();
        assertTrue("finger", shows(screen, Color.rgb(250, 200, 160), 0, 0, 400, 400));
        assertTrue("description", shows(screen, Color.YELLOW, 0, 320, 400, 400));
        tap(gamen, 200, 300);
        tap(gamen, 50, 450);
        Thread.sleep(100);
        assertEquals(0, state.getAsInt());
        pressStart(gamen, state);
    }

    /** Taps START on a 400 x 500 surface and waits until question 1 takes cuts (state 3). */
    static void pressStart(View gamen, IntSupplier state) throws InterruptedException {
        tap(gamen, 200, 450);
        waitFor("question 1", 3000, () -> state.getAsInt() == 3);
    }

    /** 60 s after START: FINISH, then a tap opens the results with the level and the score. */
    static void assertFinishThenResults(Activity game, View gamen, ShadowGameSurfaceView.Holder surface,
            IntSupplier state, int level, int score) throws InterruptedException {
        waitFor("the end of play", 70000, () -> state.getAsInt() == 10);
        assertTrue("FINISH!", shows(surface.snapshot(), Color.YELLOW, 0, 150, 400, 250));
        tap(gamen, 200, 200);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(kekkahyouji.class.getName(), started.getComponent().getClassName());
        assertEquals(level, started.getIntExtra("LEVEL", 0));
        assertEquals(score, started.getIntExtra("TENSU", 0));
        assertTrue(game.isFinishing());
    }

    /**
     * Back during play, while a frame draws the background: the screen closes, its thread ends
     * with that frame drawn and no result screen follows.
     */
    static void assertBackStopsWithoutResults(Activity game, View gamen, ShadowGameSurfaceView.Holder surface,
            IntSupplier state) throws InterruptedException {
        surface.catchDrawing(get(gamen, "image"));
        game.onBackPressed();
        assertTrue(game.isFinishing());
        Thread thread = get(gamen, "thread");
        thread.join(3000);
        assertFalse(thread.isAlive());
        assertNotNull("the frame was finished", surface.snapshot());
        assertNotEquals(10, state.getAsInt());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** Leaving the start screen: the surface goes, the screen is destroyed and its thread ends. */
    static void assertLeavingTheStartScreenEndsItsThread(ActivityController<?> controller, View gamen,
            ShadowGameSurfaceView.Holder surface) throws InterruptedException {
        waitFor("the start screen", 3000, () -> get(gamen, "moji11") != null);
        assertLeavingEndsTheThread(controller, gamen, surface);
    }

    /** Leaving a screen: the surface goes, the screen is destroyed and its drawing thread ends. */
    static void assertLeavingEndsTheThread(ActivityController<?> controller, View gamen,
            ShadowGameSurfaceView.Holder surface) throws InterruptedException {
        set(surface, "bitmap", null);
        controller.pause().stop().destroy();
        Thread thread = get(gamen, "thread");
        thread.join(2000);
        assertFalse("the thread ended", thread.isAlive());
    }
}
