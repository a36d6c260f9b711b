package com.dalribex.makisukesoft.hanbun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Host part that Robolectric lacks: its SurfaceView never gets a surface, so the game screens
 * could never draw. This shadow's holder draws into a Bitmap of the surface's size once
 * {@link #show} gives the surface that size, as the host does when the view is laid out.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Creates the surface at the view's laid-out size and tells the view's callbacks. */
    public static Holder show(SurfaceView view) {
        return show(view, view.getWidth(), view.getHeight());
    }

    public static Holder show(SurfaceView view, int width, int height) {
        Holder holder = ((ShadowGameSurfaceView) Shadow.extract(view)).holder;
        holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        return holder;
    }

    public static class Holder extends FakeSurfaceHolder {
        private final ReentrantLock lock = new ReentrantLock(true);
        private volatile Bitmap bitmap;
        private volatile Bitmap pauseOn;
        private final Semaphore paused = new Semaphore(0);

        @Override
        public Canvas lockCanvas() {
            if (bitmap == null) {
                return null;
            }
            lock.lock();
            return new Canvas(bitmap) {
                @Override
                public void drawBitmap(Bitmap picture, float left, float top, Paint paint) {
                    if (picture == pauseOn) {
                        pauseOn = null;
                        paused.release();
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    super.drawBitmap(picture, left, top, paint);
                }
            };
        }

        /** Returns once a frame has begun to draw the picture; that frame stays there for 300 ms. */
        public void catchDrawing(Bitmap picture) throws InterruptedException {
            pauseOn = picture;
            paused.acquire();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            lock.unlock();
        }

        /** A copy of the last frame posted; a thread that died mid-frame keeps the lock. */
        public Bitmap snapshot() throws InterruptedException {
            if (!lock.tryLock(2, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the drawing thread holds the surface");
            }
            try {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } finally {
                lock.unlock();
            }
        }
    }
}
