/*
 * Shows the result screen after a round. It reads the level and score passed in the launching
 * Intent and compares the score with that level's stored best. It saves any new best and a visit
 * counter to default SharedPreferences, and on some visits loads a full-screen ad. An inner
 * SurfaceView runs its own thread that counts the shown score toward the real one, then draws a
 * letter rank, the stored bests and buttons. The UI thread and drawing thread share gamejyotai2 as
 * a phase: 1 counting, 2 a short pause, 3 or more buttons active with the loop ending after its
 * next drawn frame.
 */
package com.dalribex.makisukesoft.hanbun;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class kekkahyouji extends AppCompatActivity {
    public int level;
    /**
     * Score from the "TENSU" extra, 0 when absent; it may be negative, which run counts down
     * toward instead of up.
     */
    private int tensu;
    /**
     * Amount the shown score moves per frame, chosen in run from score bands.
     */
    private int hplus;
    /**
     * Score currently drawn; 0 tells run that step and rank have not been computed yet.
     */
    private int htensu;
    /**
     * Stored best for the current level; stays 0 when the level is outside 1 to 5, in which case
     * hss stays null.
     */
    int hscore;
    int hscore1;
    int hscore2;
    int hscore3;
    int hscore4;
    int hscore5;
    int hsc1,hsc2,hsc3,hsc4,hsc5;
    /**
     * Visit counter kept under "kai"; it wraps to 0 at 30 and is zeroed when an interstitial is
     * actually shown.
     */
    private int kaisu;
    Bundle extras;
    Intent intent;
    private float touchX,touchY;
    volatile boolean shuryo;
    private SharedPreferences savedata;
    /**
     * gamejyotai2 is the phase shared by the touch handler, Back handling and the drawing loop;
     * values are described in the overview.
     */
    public int gamejyotai1,gamejyotai2,gamejyotai3;
    private Random ran;
    private float textWidth;
    private float mainasux, mainasuy;
    volatile boolean owarijyotai1;
    private boolean hantei;
    private boolean hsshantei;
    private int spareIntA,spareIntB,spareIntC,spareIntD,spareIntE,spareIntF;

    volatile boolean gamenkansei;
    private SharedPreferences.Editor editor;
    private String ranks;
    private float tosa;
    private int imageHeight;
    private int imageWidth;
    private float imageScale;
    private int mati;
    private Paint.FontMetrics fontMetrics;
    private float spareScale;
    private float shukusho;

    //広告
    InterstitialAd interstitial;
    AdRequest adRequestinter;
    Boolean koukokuhyouji;
    /**
     * Created in onCreate on the main thread, so runnables the drawing thread posts here run on
     * the main thread.
     */
    Handler hanhan;
    /**
     * Preference key ("hs1" to "hs5") for the current level's best.
     */
    private String hss;
    /**
     * shokyo is set once bests are cleared, so rows stop highlighting this run's score and show
     * the zeroed values.
     */
    boolean shantei2,shokyo;
    /**
     * thjyotai lets surfaceChanged start the drawing thread; thjyotai2 keeps the drawing loop
     * running while true.
     */
    volatile boolean thjyotai,thjyotai2;

    Gamen gamen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //レベルの読み込み
        level=0;
        tensu=0;
        // intent is null on first creation, so the extras are read once; without extras, level and
        // tensu stay 0.
        if (intent == null) {
            intent = getIntent();
            // Bundleに格納されたデータを取り出す
            extras = intent.getExtras();
            if (extras != null) {
                level = extras.getInt("LEVEL");
                tensu = extras.getInt("TENSU");
            }
        }
        //ハイスコアの取得
        savedata = PreferenceManager.getDefaultSharedPreferences(this);
        hscore1=savedata.getInt("hs1", 0);
        hscore2=savedata.getInt("hs2", 0);
        hscore3=savedata.getInt("hs3", 0);
        hscore4=savedata.getInt("hs4", 0);
        hscore5=savedata.getInt("hs5", 0);
        hsc1=hscore1;
        hsc2=hscore2;
        hsc3=hscore3;
        hsc4=hscore4;
        hsc5=hscore5;
        kaisu=savedata.getInt("kai", 0);

        // Only levels 1 to 5 select a best and key, e.g. level 3 reads hs3 and will write to hs3.
        if(level==1){hscore=hscore1;hss="hs1";}
        if(level==2){hscore=hscore2;hss="hs2";}
        if(level==3){hscore=hscore3;hss="hs3";}
        if(level==4){hscore=hscore4;hss="hs4";}
        if(level==5){hscore=hscore5;hss="hs5";}


        editor=savedata.edit();
        // Each visit increments the counter; a stored 29 becomes 30 and wraps to 0.
        kaisu=kaisu+1;
        if(kaisu>=30)kaisu=0;
        editor.putInt("kai", kaisu);

        hsshantei=false;
        // Strictly greater, so tying the best changes nothing: with best 250, a score of 250 saves
        // nothing while 260 stores 260 under hss and sets hsshantei.
        if(tensu>hscore){
            hsshantei=true;
            editor.putInt(hss, tensu);
            if(level==1){hsc1=tensu;}
            else if(level==1){hsc1=tensu;}
            else if(level==2){hsc2=tensu;}
            else if(level==3){hsc3=tensu;}
            else if(level==4){hsc4=tensu;}
            else if(level==5){hsc5=tensu;}
        }
        // commit writes synchronously, so the counter and any new best are saved before the view
        // is built.
        editor.commit();

        hanhan= new Handler();
        koukokuhyouji=false;
        // Ads load only when the counter is at least 3 after incrementing; from 0, visits 1 and 2
        // skip it and visit 3 loads one.
        if(kaisu>=3){
            koukokuhyouji=true;
            interstitial = new InterstitialAd(kekkahyouji.this);
            interstitial.setAdUnitId(getString(R.string.inter_ad_unit_id));
            adRequestinter = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequestinter);
            try {
                // Blocks the main thread for 220 ms after starting the ad load.
                Thread.sleep(220); //（1/1000秒）
            } catch (InterruptedException e) {
            }
        }
        // Phase 1: the drawing thread starts counting the shown score.
        gamejyotai2 = 1;
        gamen = new Gamen(this);

        // setContentViewで表示するViewを設定します。
        setContentView(R.layout.activity_kekkahyouji);

        AdView mAdView = findViewById(R.id.adView);
        // 広告読み込み
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        RelativeLayout zentai = findViewById(R.id.zentai);
        // Id 1 lets the ABOVE rule refer to the banner, so the drawing surface fills the space
        // above it.
        mAdView.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE,mAdView.getId());
        // レイアウトパラメータの設定
        gamen.setLayoutParams(params);
        // Attaching the view creates its surface; the resulting surfaceChanged starts the drawing
        // thread.
        zentai.addView(gamen);
    }

    /**
     * Reached through hanhan on the main thread, only when kaisu is at least 3, the same condition
     * under which onCreate built interstitial.
     */
    public void koukokuint(){
        // If the ad is shown, the counter is zeroed and saved so the next ad needs three more
        // visits; if not yet loaded, only a log line is written and the counter stays, so the next
        // visit loads again.
        if(interstitial.isLoaded()){
            interstitial.show();
            kaisu=0;
            editor=savedata.edit();
            editor.putInt("kai", kaisu);
            editor.commit();
        }
        else {
            Log.d("インタースティシャル読み込み駄目",String.valueOf(1));
        }
    }

    public void msofthyoji(){
        // The URI is opened through ACTION_VIEW, leaving the system to pick the app that handles
        // it.
        Uri uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example_Dev");
        Intent intentm = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intentm);
    }

    public void gamersranking(){
        // Only pauses the calling thread for 100 ms; nothing is drawn, saved or returned.
        try {
            Thread.sleep(100); //（1/1000秒）
        } catch (InterruptedException e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The loop ends only on a drawn frame, so it is stopped here for a surface that is gone.
        thjyotai2=false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until phase 3, when the buttons are shown; then the screen closes
        // through hajimehe before the default handling.
        if(gamejyotai2>=3) {
            hajimehe();
            super.onBackPressed();
        }
    }

    public void hajimehe(){
        try {
            // In phase 3 the loop ends after drawing one frame, so this join normally returns
            // after that frame.
            gamen.thread.join(); //描画中の背景を破棄しないように待つ
        } catch (InterruptedException e) {
        }
        // Recycling comes after the join and before finish, so drawBitmap never runs on a recycled
        // bitmap.
        gazokesu();
        finish();
    }
    public void gazokesu(){
        // The null check makes repeat calls harmless; clearing the field makes any later frame
        // skip the background, since run checks image for null.
        if(gamen.image!=null){
            gamen.image.recycle();
            gamen.image = null;
        }
    }

    /**
     * Surface view that draws every frame from its own thread, reading and writing the activity's
     * fields directly.
     */
    class Gamen extends SurfaceView implements SurfaceHolder.Callback,Runnable {
        private Resources res;
        private SurfaceHolder holder = getHolder();
        private Bitmap image;
        private int gw,gh;
        private int msize,msize1,msize2;
        private RectF rect ;
        private Paint paint;
        private Thread thread;
        private String moji1,moji2,moji3;
        /**
         * Frame counter for the pause in phase 2; it hides the activity's field of the same name.
         */
        private int mati;
        /**
         * Numeric rank 1 to 5, set together with the letter in ranks.
         */
        private int rank;


        public Gamen(Context context) {
            super(context);
            holder.addCallback(this);
            res = getResources();
            // Background is decoded once here and rescaled to the surface in surfaceChanged.
            image = BitmapFactory.decodeResource(res, R.drawable.haikei);

            try {
                Thread.sleep(30); //（1/1000秒）
            } catch (InterruptedException e) {
            }
            // Lets the first surfaceChanged start the drawing thread.
            thjyotai = true;
            //スコア用初期設定
            htensu = 0;

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            gw=width;
            gh=height;
            // msize is the layout unit: width/9.6 capped at height/12. For 1080x1920, 112 beats
            // 160, so msize is 112.
            msize = (int)(gw /9.6f);
            if(msize>=(int)(gh/12.0f)){msize=(int)(gh/12.0f);}


            //背景の準備
            if(image!=null){
                imageHeight = image.getHeight();
                imageWidth = image.getWidth();
                // Cover scaling takes the larger of the width and height ratios so the image fills
                // the surface; anything past the right or bottom is cut off since it is drawn at
                // 0,0. A 1000x1000 image on 1080x1920 uses 1.92 and becomes 1920x1920.
                imageScale=(float)gw/imageWidth;
                if(imageScale<=((float)gh/imageHeight)){
                    imageScale=(float)gh/imageHeight;}
                // The scaled copy replaces image, so a later surfaceChanged scales the already
                // scaled bitmap again.
                image = Bitmap.createScaledBitmap(image,(int)(imageWidth*imageScale),(int)(imageHeight*imageScale),false);
            }

            // Starts the drawing thread on a surfaceChanged while thjyotai is true and no drawing
            // thread is running.
            if(thjyotai&&(thread==null||!thread.isAlive())){
                gamejyotai1=0;
                startth();
            }
        }

        public void startth(){
            thread = new Thread(this);
            thread.start();
        }



        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Only finger-down is handled; returning true consumes every event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
                if(gamejyotai2>=3){
                    //スタートボタンか終了ボタンか
                    if(touchY>=gh*0.8&&touchY<=gh*0.88){
                        if(touchX>=gw*0.1&&touchX<=gw*0.45){
                            Intent intent;
                            // Level 4 restarts in Main2fukusukiru, other levels in MainActivity,
                            // with the level passed back as "LEVEL".
                            if(level==4){
                                intent=new Intent(kekkahyouji.this,Main2fukusukiru.class);
                            }
                            else{
                                intent=new Intent(kekkahyouji.this,MainActivity.class);
                            }
                            intent.putExtra("LEVEL",level);
                            startActivity(intent);
                            finish();
                        }
                        else if(touchX>=gw*0.55&&touchX<=gw*0.9){


                            hajimehe();

                        }
                    }
                    // Clear box right of the best list: 70% to 95% of the width, from half the
                    // height plus 1 msize to plus 2.5 msize.
                    if(touchX>=gw*0.7f&&touchX<=gw*0.95f
                            &&touchY>=gh*0.5f+msize*1.0f&&touchY<=gh*0.5f+msize*2.5f){


                        // Zeroes the shown bests and all five stored keys; shokyo makes the
                        // highlighted row fall back to the zeroed value.
                        hscore1=hscore2=hscore3=hscore4=hscore5=0;
                        shokyo=true;
                        SharedPreferences savedata = PreferenceManager.getDefaultSharedPreferences(kekkahyouji.this);
                        SharedPreferences.Editor editor = savedata.edit();
                        editor.putInt("hs1", 0);
                        editor.putInt("hs2", 0);
                        editor.putInt("hs3", 0);
                        editor.putInt("hs4", 0);
                        editor.putInt("hs5", 0);
                        editor.commit();
                        // In phase 3 the loop has already ended, so a new thread draws one frame
                        // with the zeros and exits; htensu is nonzero, so rank and step are kept.
                        if(!thjyotai2){
                        startth();}

                    }
                }


            }

            return true;
        }

        @Override
        public void run() {
            mati=0;
            msize = (int)(gw /9.6f);
            if(msize>=(int)(gh/12.0f)){msize=(int)(gh/12.0f);}

            // Step bands: 5 below 150, 10 from 150, 20 from 300, 30 from 500. Ranks: D below 150,
            // C below 300, B below 400, A below 500, S otherwise. A score of 320 gives step 20 and
            // rank B; negative scores get step 5 and D.
            if(htensu==0){
            shokyo=false;
                hplus =5;
                if(tensu>=150){hplus =10;}
                if(tensu>=300){hplus =20;}
                if(tensu>=500){hplus =30;}
                if(tensu<150){rank=1;
                    ranks="D";}
                else if(tensu<300){rank=2;
                    ranks="C";}
                else if(tensu<400){rank=3;
                    ranks="B";}
                else if(tensu<500){rank=4;
                    ranks="A";}
                else {rank=5;
                    ranks="S";}
            }
            thjyotai2 = true;
            while (thjyotai2) {


                // Recomputes msize when it falls outside 21 to 199, such as when the surface size
                // was 0.
                if(msize<=20||msize>=200){msize = (int)(gw /9.6f);
                    if(msize>=(int)(gh/12.0f)){msize=(int)(gh/12.0f);}
                }

                if (gamejyotai2 == 1) {
                    if(tensu>=0){
                        // Counting may overshoot and is then clamped: for 325 with step 20 the
                        // shown value goes 20, 40 … 320, 340, then is set to 325. A score of 0
                        // moves straight to phase 2.
                        if (htensu < tensu) {
                            htensu = htensu + hplus;
                        }
                        if (htensu >= tensu) {
                            Log.d("aaa htensu,tensu : ", String.valueOf(htensu)+","+String.valueOf(tensu));
                            gamejyotai2 = 2;
                            mati = 0;
                            htensu = tensu;
                            Log.d("bbb htensu,tensu : ", String.valueOf(htensu)+","+String.valueOf(tensu));
                        }
                    }
                    // Negative scores count down by the same step and are clamped the same way.
                    if(tensu<0){
                        if (htensu > tensu) {

                            mati = 0;
                            htensu = htensu - hplus;

                        }
                        if (htensu <= tensu) {
                            gamejyotai2 = 2;
                            htensu = tensu;

                        }
                    }
                }

                if(gamejyotai2==2){
                    // Phase 2 lasts three frames with the rank shown; the ad is posted to the main
                    // thread before phase 3 begins.
                    mati=mati+1;
                    if(mati>=3){
                        if(kaisu>=3){
                            hanhan.post(new Runnable() {
                                @Override
                                public void run() {
                                    koukokuint();
                                }
                            });
                        }
                        mati=0;gamejyotai2 = 3;}
                }


                try {
                    // About 110 ms per frame; the sleep runs before locking the canvas, so the
                    // wait does not hold the surface.
                    Thread.sleep(110); //（1/1000秒）
                } catch (InterruptedException e) {
                }

                paint = new Paint();

                // lockCanvas returns null while no surface is ready; that frame is skipped and the
                // phase check after posting is skipped with it.
                Canvas canvas = holder.lockCanvas();

                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    if(image!=null) {
                        canvas.drawBitmap(image, 0, 0, paint);
                    }

                    //フォントサイズの規定　数字*msize=フォントサイズ
                    paint.setTextSize(msize*0.85f);
                    //文字の色（変数paintは上の方で駆動されているからそれでかけばいい感じ）
                    paint.setColor(Color.WHITE);

                    // Titles exist only for levels 1 to 4, matching the four rows of the best
                    // list.
                    if(level==1){
                        canvas.drawText(getString(R.string.level1), gw / 10, msize, paint);
                    }
                    if(level==2){
                        canvas.drawText(getString(R.string.level2), gw / 10, msize, paint);
                    }
                    if(level==3){
                        canvas.drawText(getString(R.string.level3), gw / 10, msize, paint);
                    }
                    if(level==4){
                        canvas.drawText(getString(R.string.level4), gw / 10, msize, paint);
                    }

                    //黄色を指定
                    paint.setColor(Color.YELLOW);
                    canvas.drawText(getString(R.string.score)+String.valueOf(htensu), gw / 10, msize*2.2f, paint);

                    //フォントサイズの規定　数字*msize=フォントサイズ
                    paint.setTextSize(msize *0.65f);
                    //文字の色（変数paintは上の方で駆動されているからそれでかけばいい感じ
                    canvas.drawText(getString(R.string.highscore2), gw / 10, gh*0.495f, paint);
                    paint.setColor(Color.WHITE);

                    // This run's score appears in yellow only in phase 3 or later, for a new best
                    // on this level, before any clear; otherwise the value read in onCreate is
                    // shown, so the old best is visible until phase 3.
                    if(gamejyotai2>=3&&hsshantei&&level==1&&!shokyo){
                        //黄色を指定
                        paint.setColor(Color.YELLOW);
                        canvas.drawText(getString(R.string.level1)+": "+String.valueOf(tensu), (int)(gw*0.12), gh*0.5f+msize*0.8f, paint);
                        paint.setColor(Color.WHITE);
                    }
                    else{
                        canvas.drawText(getString(R.string.level1)+": "+String.valueOf(hscore1), (int)(gw*0.12), gh*0.5f+msize*0.8f, paint);
                    }
                    if(gamejyotai2>=3&&hsshantei&&level==2&&!shokyo){
                        //黄色を指定
                        paint.setColor(Color.YELLOW);
                        canvas.drawText(getString(R.string.level2)+": "+String.valueOf(tensu), (int)(gw*0.12), gh*0.5f+msize*1.6f, paint);
                        paint.setColor(Color.WHITE);
                    }
                    else{
                        canvas.drawText(getString(R.string.level2)+": "+String.valueOf(hscore2), (int)(gw*0.12), gh*0.5f+msize*1.6f, paint);
                    }
                    if(gamejyotai2>=3&&hsshantei&&level==3&&!shokyo){
                        //黄色を指定
                        paint.setColor(Color.YELLOW);
                        canvas.drawText(getString(R.string.level3)+": "+String.valueOf(tensu), (int)(gw*0.12), gh*0.5f+msize*2.4f, paint);
                        paint.setColor(Color.WHITE);
                    }
                    else{
                        canvas.drawText(getString(R.string.level3)+": "+String.valueOf(hscore3), (int)(gw*0.12), gh*0.5f+msize*2.4f, paint);
                    }
                    if(gamejyotai2>=3&&hsshantei&&level==4&&!shokyo){
                        //黄色を指定
                        paint.setColor(Color.YELLOW);
                        canvas.drawText(getString(R.string.level4)+": "+String.valueOf(tensu), (int)(gw*0.12), gh*0.5f+msize*3.2f, paint);
                        paint.setColor(Color.WHITE);
                    }
                    else{
                        canvas.drawText(getString(R.string.level4)+": "+String.valueOf(hscore4), (int)(gw*0.12), gh*0.5f+msize*3.2f, paint);
                    }

                    //ランク
                    if(gamejyotai2>=2) {
                        //赤色を指定
                        paint.setColor(Color.RED);
                        //フォントサイズの規定　数字*msize=フォントサイズ
                        paint.setTextSize((float) ((gh * 0.5 - msize * 2.2) * 0.75f));
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(ranks);
                        mainasux = textWidth / 2f;
                        // ascent is negative, so subtracting half of ascent+descent puts the
                        // text's vertical centre on the given y, here 246.4+356.8=603.2.
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2f;
                        //描く値
                        canvas.drawText(ranks, gw * 0.2f, ((gh * 0.5f - msize * 2.2f) / 2f) + msize * 2.2f - mainasuy, paint);
                    }

                    //ハイスコアの文字
                    if(gamejyotai2>=3&&hsshantei) {
                        //黄色を指定
                        paint.setColor(Color.YELLOW);
                        //フォントサイズの規定　数字*msize=フォントサイズ
                        paint.setTextSize(msize *1.2f);
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(ranks);
                        mainasux = textWidth / 2f;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2f;
                        //描く値
                        canvas.drawText(getString(R.string.highscore1), gw * 0.1f, ((gh * 0.5f - msize * 2.2f) / 2f) + msize * 2.2f, paint);
                    }

                    //再挑戦、終了ボタン枠
                    if(gamejyotai2>=3){
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.FILL);

                        // Half alpha makes the boxes translucent; their coordinates must stay in
                        // step with the touch tests in onTouchEvent.
                        paint.setAlpha(128);
                        rect = new RectF(gw*0.1f, gh*0.8f, gw*0.45f, gh*0.88f);
                        canvas.drawRoundRect(rect,10.0f,10.0f,paint);
                        rect = new RectF(gw*0.55f, gh*0.8f, gw*0.9f, gh*0.88f);
                        canvas.drawRoundRect(rect,10.0f,10.0f,paint);
                        rect = new RectF(gw*0.7f, gh*0.5f+msize*1.0f, gw*0.95f, gh*0.5f+msize*2.5f);
                        canvas.drawRoundRect(rect,10.0f,10.0f,paint);

                        paint.setColor(Color.BLACK);
                        paint.setTextSize(msize *0.6f);
                        fontMetrics = paint.getFontMetrics();//←絶対これぶち込まないと駄目。フォントサイズ変更するいつもこれ1個目は、いれる。
                        moji1 = getString(R.string.again);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2f;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2f;
                        // Each label is centred by subtracting half its measured width; 0.275 and
                        // 0.725 are the midpoints of the two lower boxes.
                        canvas.drawText(moji1, gw * 0.275f - mainasux, gh * 0.84f - mainasuy, paint);
                        // The size is unchanged, so the metrics read above still apply to the next
                        // two labels.
                        paint.setTextSize(msize *0.6f);
                        moji1 = getString(R.string.saishohe);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2f;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2f;
                        canvas.drawText(moji1, gw * 0.725f - mainasux, gh * 0.84f - mainasuy, paint);
                        moji1 = getString(R.string.kesu);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2f;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2f;
                        canvas.drawText(moji1, gw * 0.815f - mainasux, gh * 0.5f+msize*1.75f - mainasuy, paint);
                    }


                    // In phase 3 the loop stops only after a frame with buttons is posted, which
                    // is what lets the join in hajimehe return.
                    holder.unlockCanvasAndPost(canvas);
                        if(gamejyotai2 >= 3){
                            thjyotai2=false;
                        }
                }
            }
        }

        /**
         * Nothing starts here; the thread starts in surfaceChanged, where the width and height are
         * known.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        /**
         * Nothing stops the loop here; it ends in phase 3 or when onDestroy clears thjyotai2.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }
}
