/*
 * Draws a start menu on a custom view placed above a banner ad: a background image scaled to cover
 * the view, four level buttons, a quit button and a button that opens a store developer page. The
 * field gamenjyotai1 is the screen state shared by the activity and its inner view. Touches and
 * the back key change it and call invalidate, and onDraw reads it to draw either the menu (1) or a
 * thank-you screen (10). Choosing a level starts another activity with the level as the LEVEL
 * extra and drops the background bitmap, which onResume decodes again while setting the state back
 * to 1.
 */
package com.dalribex.makisukesoft.hanbun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class hajime extends AppCompatActivity {
    private int gamenjyotai2;
    private int image2w;
    private int image2h;
    private int ransu1;
    private int ransu2;
    private int judgeResult;
    private boolean thjyotai1;
    private Bitmap image;
    private Bitmap image2;
    private Bitmap image2r;
    private int drawWidthTemp;
    private float ritu;
    private int gamenjyotai1;
    private boolean threadRunning2;
    private Random random;
    private Resources res;
    private MainView mainview;
    private float scale;
    private int bitmapWidth;
    private int bitmapHeight;
    private int vw;
    private int vh;
    private int loopIndex;

    private String moji1;
    private String moji2;

    /**
     * Level picked on the menu, 1 to 4; onTouchEvent sets it just before it builds the Intent that
     * carries it.
     */
    int level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        res = this.getResources();
        // Decoded here and again in onResume, because starting a level sets it to null.
        image = BitmapFactory.decodeResource(
                res, R.drawable.haikei);

        gamenjyotai1=1;
        random=new Random();
        setContentView(R.layout.activity_hajime);
        mainview =new MainView(this);

        //この下３行広告を表示
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        RelativeLayout zentai = findViewById(R.id.zentai);
        mAdView.setId(1); // arbitrary id, lets the game view be placed above the ad
        // The ABOVE rule anchors the game view's bottom to the ad's top, so the view fills the
        // layout except the ad's strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, mAdView.getId());
        mainview.setLayoutParams(params);
        try{
            // Blocks the UI thread for 30 ms before the view is added; an interrupt is ignored.
            Thread.sleep(30);
        }catch(InterruptedException e){
        }
        zentai.addView(mainview);

    }
    public void msofthyoji(){
        // ACTION_VIEW hands the URI to whichever app the system picks to open it.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example_Developer");
        Intent intentm = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intentm);
    }
    @Override
    public void onBackPressed() {
        // State 2 goes back to the menu, and state 10 (the thank-you screen) closes. Any other
        // state shows the thank-you screen through owari.
        if(gamenjyotai1==2){
            gamenjyotai1=1;
            mainview.invalidate();
        }
        else if(gamenjyotai1==10){
            finish();
        }
        else {
            owari();
        }
    }
    /**
     * Does not close the activity; it switches to the thank-you screen, and the next tap or back
     * press finishes.
     */
    public void owari(){
        gamenjyotai1=10;
        mainview.invalidate();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Null after a level was started from the menu, so the menu background is decoded again on
        // return.
        if(image==null) {
            image = BitmapFactory.decodeResource(
                    res, R.drawable.haikei);
        }
        // Any return to this activity shows the menu, including a return from the thank-you
        // screen.
        gamenjyotai1=1;
        mainview.postInvalidate();
    }
    class MainView extends View{
        private int gw;
        private int gh;
        private Paint paint;
        private RectF rect;
        private float mainasux;
        private float mainasuy;
        private float textWidth;
        private Paint.FontMetrics fontMetrics;
        private int msize;

        public MainView(Context context){
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event){


            if(event.getAction()==MotionEvent.ACTION_DOWN) {
                float ix = event.getX();
                float iy = event.getY();
                if(gamenjyotai1==1){
                    // Hit area covering the four level buttons, 25–75% of width and 48–80% of
                    // height, split into four 8% bands. For example, with gh 1600 a tap at y 1000
                    // is at 0.625 and picks level 2.
                    if(ix>=gw*0.25f&&ix<=gw*0.75f&&iy>=gh*0.48f&&iy<=gh*0.8f){
                        if(iy<=gh*0.56){
                            level=1;
                        }
                        else if(iy<=gh*0.64){
                            level=2;
                        }
                        else if(iy<=gh*0.72){
                            level=3;
                        }
                        else {
                            level=4;
                        }

                        Intent intent;
                        // Level 4 starts a different activity from levels 1 to 3.
                        if(level==4){
                            intent = new Intent(hajime.this, Main2fukusukiru.class);
                        }
                        else {
                            intent = new Intent(hajime.this, MainActivity.class);
                        }
                        intent.putExtra("LEVEL", level);
                        startActivity(intent);
                        // With image null, onDraw skips the background until onResume decodes it
                        // again.
                        image=null;
                    }
                    // The quit and store hit areas match the two bottom rounded rectangles drawn
                    // in onDraw.
                    if(ix>=gw*0.1f&&ix<=gw*0.47f&&iy>=gh*0.85f&&iy<=gh*0.93f){
                        owari();
                    }
                    if(ix>=gw*0.53f&&ix<=gw*0.9f&&iy>=gh*0.85f&&iy<=gh*0.93f){
                        msofthyoji();
                    }

                }
                else if(gamenjyotai1==10){
                    // On the thank-you screen any tap closes the activity.
                    finish();
                }

            }
            // Consuming every event keeps the later events of the gesture coming to this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas){
            super.onDraw(canvas);
            paint=new Paint();
            gw=this.getWidth();
            gh=this.getHeight();
            // Base text size is the smaller of a tenth of the width and a twelfth of the height.
            // For example, 1080x1600 gives min(108, 133) = 108.
            msize=gw/10;
            if(msize>=gh/12){
                msize=gh/12;
            }
            fontMetrics = paint.getFontMetrics();

            ritu =0.84f*gw/image2w;


            if(image!=null) {
                bitmapHeight = image.getHeight();
                bitmapWidth = image.getWidth();
                // Cover scaling takes the larger of the width and height ratios, so the bitmap
                // fills both sides. For example, 720x960 into 1080x1600 gives 1.5 against 1.667,
                // so the bitmap becomes 1200x1600, and the extra width on the right is cut off
                // because it is drawn at 0,0.
                scale = (float) gw / bitmapWidth;
                if(scale<=(float)gh/bitmapHeight){
                    scale = (float) gh / bitmapHeight;
                }


                // The result replaces image, so later draws rescale the already scaled bitmap, and
                // the scale is then about 1.
                image = Bitmap.createScaledBitmap(image, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), false);
            }
            mainview.setBackgroundColor(Color.BLACK);
            if(image==null) {
                Log.d("画像がnull",String.valueOf(100));
            }
            else {
                canvas.drawBitmap(image, 0, 0, paint);
            }

            if(gamenjyotai1==1) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setAlpha(200);
                for ( loopIndex = 1; loopIndex <= 4; loopIndex++){
                    // Button i spans 0.08i+0.40 to 0.08i+0.47 of the height: i=1 covers 48–55% and
                    // i=4 covers 72–79%. The 1% gaps still fall inside the touch bands in
                    // onTouchEvent.
                    rect = new RectF(gw*0.25f, gh*(loopIndex*0.08f+0.4f), gw*0.75f, gh*(loopIndex*0.08f+0.47f));
                    canvas.drawRoundRect(rect, 10, 10, paint);
                }
                rect = new RectF(gw*0.1f,gh*0.85f,gw*0.47f,gh*0.93f);
                canvas.drawRoundRect(rect, 10,10,paint);
                rect = new RectF(gw*0.53f,gh*0.85f,gw*0.9f,gh*0.93f);
                canvas.drawRoundRect(rect, 10,10,paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.CYAN);
                paint.setAlpha(200);
                // The cyan band at 15–33% with a white strip at 18–30% on top leaves a cyan border
                // around the title line at 24%.
                canvas.drawRect(0,gh*0.15f,gw,gh*0.33f,paint);

                paint.setColor(Color.WHITE);
                paint.setAlpha(200);
                canvas.drawRect(0,gh*0.18f,gw,gh*0.3f,paint);

                moji2 = getString(R.string.saishonohyouji);
                paint=new Paint();
                paint.setColor(Color.BLUE);
                paint.setTextSize(msize*1.32f);
                fontMetrics = paint.getFontMetrics();
                textWidth = paint.measureText(moji2);
                mainasux = textWidth/2;
                // Ascent is negative, so half of ascent+descent is the offset from the baseline to
                // the middle of the glyphs. Subtracting it centers the text vertically on the
                // target y.
                mainasuy = (fontMetrics.ascent + fontMetrics.descent)/2;
                canvas.drawText(moji2,(gw/2)-mainasux,gh*0.24f-mainasuy,paint);



                paint=new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(msize*0.80f);



                for ( loopIndex = 1; loopIndex <= 4; loopIndex++){
                    if(loopIndex==1){
                        moji1 = getString(R.string.level1);
                    }
                    else if(loopIndex==2){
                        moji1 = getString(R.string.level2);
                    }
                    else if(loopIndex==3){
                        moji1 = getString(R.string.level3);
                    }
                    else if(loopIndex==4){
                        moji1 = getString(R.string.level4);
                    }
                    fontMetrics = paint.getFontMetrics();
                    textWidth = paint.measureText(moji1);
                    mainasux = textWidth/2;
                    mainasuy = (fontMetrics.ascent + fontMetrics.descent)/2;
                    // 0.08i+0.435 is the vertical middle of button i's rectangle.
                    canvas.drawText(moji1,(gw/2)-mainasux,gh*(loopIndex*0.08f+0.435f)-mainasuy,paint);
                }


                paint.setTextSize(msize*0.5f);
                moji1 = getString(R.string.shuryou);
                fontMetrics = paint.getFontMetrics();
                textWidth = paint.measureText(moji1);
                mainasux = textWidth/2;
                mainasuy = (fontMetrics.ascent + fontMetrics.descent)/2;
                // 0.285 and 0.715 are the horizontal centers of the two bottom rectangles, and
                // 0.89 is their vertical center.
                canvas.drawText(moji1,(gw*0.285f)-mainasux,gh*0.89f-mainasuy,paint);

                moji1 = getString(R.string.msofthe);
                fontMetrics = paint.getFontMetrics();
                textWidth = paint.measureText(moji1);
                mainasux = textWidth/2;
                mainasuy = (fontMetrics.ascent + fontMetrics.descent)/2;
                canvas.drawText(moji1,(gw*0.715f)-mainasux,gh*0.89f-mainasuy,paint);


            }
            else if(gamenjyotai1==10){
                // The background is already drawn, so this state only adds white text centered in
                // the view.
                paint=new Paint();
                paint.setTextSize(msize*0.77f);
                paint.setColor(Color.WHITE);
                fontMetrics = paint.getFontMetrics();
                textWidth = paint.measureText("Thank you for playing!");
                mainasux = textWidth/2;
                mainasuy = (fontMetrics.ascent + fontMetrics.descent)/2;
                canvas.drawText("Thank you for playing!",(gw/2)-mainasux,(gh/2)-mainasuy,paint);
            }




        }

    }
}
