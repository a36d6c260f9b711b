/*
 * Runs a 60-second touch game in which the player draws a stroke across one or two shapes, and the
 * game scores how close the cut comes to a target split percentage. The activity reads the level
 * from its launching intent and sets up per-level shape types, targets and sounds, then puts the
 * Gamen surface view above an ad banner. Gamen's game thread, started once the surface has a size,
 * steps a state machine held in gamejyotai1 and redraws each frame. The UI thread's onTouchEvent
 * also moves that machine: it starts the game, records stroke points and, after the finish screen,
 * opens the result screen with the level and score.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    Gamen gamen;
    Intent intent;
    Bundle extras;
    private SharedPreferences savedata;
    private SharedPreferences.Editor editor;
    /**
     * gamejyotai1 is the game state shared by the touch handler and the game thread: -1 before the
     * surface exists, 0 title, 1 pick type, 2 build shapes, 3 wait for a stroke, 4 stroke done, 5
     * cut animation, 6 short pause then score, 7 judgement banner, 8 next question, 10 finished
     * and waiting for a tap, 15 leaving. The other two fields are only set to 0.
     */
    public int gamejyotai1, gamejyotai2, gamejyotai3;
    private float scale;
    private int bitmapHeight, bitmapWidth;
    private Random random;
    /**
     * Shape type for each question, indexed by the question counter; questions past the twentieth
     * reuse the last entry. Levels 2 and 3 overwrite it in onCreate.
     */
    private int type[] = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 4, 3, 3, 5, 3, 3, 4, 3, 3, 3};
    /**
     * Streak counters updated in the scoring step: index 0 counts consecutive cuts of rank 1 or
     * better, index 1 of rank 2 or better, index 2 of rank 3 or better.
     */
    private int renzoku[] = {0, 0, 0, 0, 0};
    /**
     * tensu is the running score and zukekazu the number of shapes shown per question (1, or 2 at
     * level 2).
     */
    private int tensu, shokei, tensuplus, zenkai, zukekazu;
    /**
     * mokuhyo is the target percentage; the rank and result fields hold the judgement of the first
     * shape, and the fields ending in 2 hold that of the second shape.
     */
    private int hanteirank, kekkan, kekka, mokuhyo, tensuplus2, hanteirank2, kekkan2, kekka2;
    private int judgeResult;
    /**
     * End points of the fitted cut line, clipped to the play area (full width, top 80% of the
     * height); lineStartX is always the left end.
     */
    private float tosa, lineStartX, lineStartY, lineEndX, lineEndY, shukusho, edgeX, edgeY;
    /**
     * khiti is an edge code (1 left, 2 top, 3 right, 4 bottom). migihidari is 1 when the stroke
     * ran right to left, or upward for a vertical stroke, which sets the end the cut animation
     * grows from.
     */
    private int khiti, kmiti, migihidari;
    private int level;
    private String targetmoji;
    private boolean mokuhyohenko;
    /**
     * True when the timer ended the game, so the finish overlay is drawn and the thread moves to
     * state 10; the back button clears it so neither happens.
     */
    volatile boolean shuryo;
    volatile boolean threadRunning, threadRunning2;
    volatile boolean finishedState;
    MediaPlayer soundHit1, soundHit2, soundHit3, soundHit4;

    /**
     * Builds the view and the level setup before the surface exists; the game thread only starts
     * later from surfaceChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gamen = new Gamen(this);
        setContentView(R.layout.activity_main);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        RelativeLayout zentai =findViewById(R.id.zentai);
        // The banner gets a fixed id so the RelativeLayout ABOVE rule below can point at it and
        // keep the game surface from covering the ad.
        mAdView.setId(1);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE,mAdView.getId());
        gamen.setLayoutParams(params);
        zentai.addView(gamen);
	    gamejyotai1 = -1;//-1開始待ち，0開始前，1図形作成，・・・，10終了
        shuryo = true;//ゲーム終了
	    level = 1;//レベル
	    zukekazu = 1;//表示個数
	    mokuhyo = 50;//目標％
	    mokuhyohenko = false;//目標％変更
        // The intent field is null on every fresh creation, so the extras are always read. If
        // extras exist but lack LEVEL, getInt gives 0, which matches none of the level branches
        // below.
        if (intent == null){
	        intent = getIntent();//アプリから呼び出された情報入手．
            extras = intent.getExtras();
            if (extras != null) {
	            level = extras.getInt("LEVEL");
            }
        }
	    // Two shapes per question: indices 0 to 12 get type 11 and 13 to 19 get type 12.
	    if (level == 2){//Level2設定
		    zukekazu = 2;
		    for (int ix=0; ix<=19; ix++){
			    type[ix] = 11;
			    if (ix >= 13){type[ix] = 12;}
		    }
	    }
	    // The target changes every question (see state 2). After these steps indices 0 to 6, 8 and
	    // 9 are type 2; 7 and 12 are type 5; 10, 14 and 17 are type 4; the rest of 11 to 19 are
	    // type 3.
	    if (level == 3){//Level3設定
		    mokuhyohenko = true;
		    targetmoji = getString(R.string.targetmoji);
		    mokuhyo = 30;
		    for (int ix=0; ix<=19; ix++){
			    type[ix] = 2;
			    if (ix >= 11){type[ix] = 3;}
		    }
		    type[17] = 4;
		    type[14] = 4;
		    type[12] = 5;
		    type[10] = 4;
		    type[7] = 5;
	    }else{
		    mokuhyohenko = false;//目標％変更
	    }
        // One player per judgement sound, chosen by rank in the cut animation and released in
        // onDestroy.
        soundHit1 = MediaPlayer.create(getApplicationContext(), R.raw.oto1);
        soundHit2 = MediaPlayer.create(getApplicationContext(), R.raw.oto2);
        soundHit3 = MediaPlayer.create(getApplicationContext(), R.raw.oto3);
        soundHit4 = MediaPlayer.create(getApplicationContext(), R.raw.oto4);
    }

    /**
     * Stopping the thread and joining it before recycling the background keeps the game thread
     * from drawing a recycled bitmap. State 15 makes further touches do nothing, and clearing
     * shuryo stops the thread from moving to state 10 after its loop.
     */
    @Override
    public void onBackPressed() {
        //androidの端末ディスプレイのﾊﾞｯｸﾎﾞﾀﾝが押されたらﾄｯﾌﾟ画面に戻る．
	    gamen.stopth();
	    shuryo = false;
	    gamejyotai1 = 15;
        super.onBackPressed();
	    gamen.jointh();//描画中の画像を破棄しないように待つ
	    gazokesu();
	    finish();
    }

    /**
     * The thread is stopped here too, since on the title screen (state 0) its clock never ends it,
     * and the players are released once it has ended.
     */
    @Override
    protected void onDestroy() {
	    gamen.stopth();
	    shuryo = false;
	    gamejyotai1 = 15;
	    gamen.jointh();
	    soundHit1.release();
	    soundHit2.release();
	    soundHit3.release();
	    soundHit4.release();
        super.onDestroy();
    }

    /**
     * Recycles only the background bitmap and nulls the field so the draw loop's null check skips
     * it; the shape, fruit and finger bitmaps are left to the garbage collector.
     */
    public void gazokesu(){//画像の破棄
        if (gamen.image != null) {
            gamen.image.recycle();
            gamen.image = null;//Garbage Collection
        }
    }

    /**
     * Called from the touch handler once the game is finished; it passes the level and final score
     * under the keys LEVEL and TENSU and closes this activity.
     */
    public void kekkahe(){//結果画面へ移動
	    Intent intent1 = new Intent(this, kekkahyouji.class);
	    intent1.putExtra("LEVEL", level);
	    intent1.putExtra("TENSU", tensu);
	    // 次画面のアクティビティ起動
	    startActivity(intent1);
	    gazokesu();
	    finish();
    }

    /**
     * Surface view that owns the game thread: the constructor decodes the bitmaps, surfaceChanged
     * scales them to the screen and starts the thread, run advances the state and draws each
     * frame, and onTouchEvent feeds taps and stroke points into the shared state.
     */
    class Gamen extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        private long starttime,tchstarttime;
	    /**
	     * Sampled stroke points (x, y) and how many more frames each dot stays visible; the touch
	     * handler never stores more than 15 points.
	     */
	    private int touchCount,touchXs[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	    private int tchy[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	    private int touchLife[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        private SurfaceHolder holder;
        private Thread thread;
        private Bitmap image,daikon,tomato;
        private int gh, ghjj,gw,msize,matij,matijj,hyojitype,y1x,y1y,y2x,y2y;
        private int kaiton,kaitokazu,nanmonme1,nanmonme2,mati,kaitobanme,kaitotype;
        private Paint.FontMetrics fontMetrics;
        private Paint paint;
        private RectF rect;
	    private String moji1,moji11,moji12,moji2,moji3,mojihantei,mojihantei2,moji10;
        private Resources res;
        private float hyojiiti,touchX,touchY,textWidth,mainasux,mainasuy,lastTouchX,lastTouchY;
        private double hyojitime;
	    private long ktime,timegokei;
        private Zukei zukei, zukei2;
	    Rect hrect,hrect2;
	    int hiro,hiro2;
	    private int matijj2;
	    boolean shantei2;
	    float edgeX1,edgeY1,edgeX2,edgeY2,ygokei,katamuki,xgokei,avgX,avgY;
	    int katamukixy;
	    int pointCount,saisho,saigo,count;
	    int fingerWidth,fingerHeight;
	    Bitmap fingerBitmap;
        /**
         * Decodes the background, the two fruit images and the finger used in the title demo, and
         * resets the question counter, score and last shape type. It sets threadRunning so the
         * first surfaceChanged will start the thread.
         */
        public Gamen(Context context) {
            super(context);
            holder = getHolder();
            holder.addCallback(this);
            res = getResources();
            image = BitmapFactory.decodeResource(res, R.drawable.haikei);
            daikon = BitmapFactory.decodeResource(res, R.drawable.daikon);
            tomato = BitmapFactory.decodeResource(res, R.drawable.tomato);
	        fingerBitmap = BitmapFactory.decodeResource(res, R.drawable.yubi);
        	gamejyotai2 = 0;
        	gamejyotai3 = 0;
	        random = new Random();
        	nanmonme1 = 0;
	        nanmonme2 = 0;
        	mati = 0;
        	kaitobanme = 0;
        	tensu = 0;
	        shokei = 0;
	        kaitotype = 0;
	        zenkai = -1;
	        try {
                Thread.sleep(30);
            }catch (InterruptedException e){
            }
            threadRunning = true;
        }
        /**
         * A new Thread is made on each call; surfaceChanged only calls it while the state is still
         * -1, so one game thread runs per view.
         */
        public void startth(){//スレッドの開始
	        thread = new Thread(this);
	        thread.start();
        }
        /**
         * Only clears the flag; the loop in run stops at its next check, so callers join
         * afterwards with jointh.
         */
        public void stopth(){
            threadRunning = false;
        };
        /**
         * Blocks the UI thread until run returns; an interrupt is swallowed, so the wait may end
         * early.
         */
        public void jointh(){//スレッドの終了を待つ
	        try {
		        if (thread != null) thread.join();
	        }catch (InterruptedException e){
	        }
        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }
        /**
         * Sets the layout sizes: the play area is the top 80% of the height and the text unit
         * msize is width/9.6, capped at height/12. For 1080x1920, ghjj is 1536 and msize is 112,
         * since 1920/12 is 160. The background takes the larger of the two ratios so it covers the
         * screen; the fruit takes the smaller ratio so it fits the play area, then 60% of that;
         * the finger fits a tenth of each.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        	gw =width;
        	gh =height;
            ghjj = (int) (gh * 0.8);
            msize = (int)(gw / 9.6);
            if (msize >= (gh/12)){msize = gh/12;}

            if(image!=null) {
                bitmapHeight = image.getHeight();
                bitmapWidth = image.getWidth();
                scale = (float) gw / bitmapWidth;
                if (scale <= ((float) gh / bitmapHeight)) {
                    scale = (float) gh / bitmapHeight;
                }
                image = Bitmap.createScaledBitmap(image, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), false);
            }
            if(daikon!=null) {
                bitmapHeight = daikon.getHeight();
                bitmapWidth = daikon.getWidth();
                scale = (float) gw / bitmapWidth;
                if (scale >= ((float) ghjj / bitmapHeight)) {
                    scale = (float) ghjj / bitmapHeight;
                }
                scale = scale * 0.6f;
                daikon = Bitmap.createScaledBitmap(daikon, (int)(bitmapWidth * scale), (int)(bitmapHeight * scale), false);
            }
            if(tomato!=null) {
                bitmapHeight = tomato.getHeight();
                bitmapWidth = tomato.getWidth();
                scale = (float) gw / bitmapWidth;
                if (scale >= ((float) ghjj / bitmapHeight)) {
                    scale = (float) ghjj / bitmapHeight;
                }
                scale = scale * 0.6f;
                tomato = Bitmap.createScaledBitmap(tomato, (int)(bitmapWidth * scale), (int)(bitmapHeight * scale), false);
            }
	        if(fingerBitmap!=null) {
		        bitmapHeight = fingerBitmap.getHeight();
		        bitmapWidth = fingerBitmap.getWidth();
		        // The finger is sized to one tenth of the width or of the play-area height,
		        // whichever is smaller; its final size is kept for centring it on the demo path.
		        scale = gw / (bitmapWidth*10f);
		        if (scale >= (ghjj / (bitmapHeight*10f))) {
			        scale = ghjj / (bitmapHeight*10f);
		        }
		        scale = scale * 1.0f;
		        fingerBitmap = Bitmap.createScaledBitmap(fingerBitmap, (int)(bitmapWidth * scale), (int)(bitmapHeight * scale), false);
		        fingerHeight = fingerBitmap.getHeight();
		        fingerWidth = fingerBitmap.getWidth();
	        }

            // The state test makes this run only once: the first call moves the state from -1 to 0
            // and starts the thread.
            if ((threadRunning)&&(gamejyotai1 == -1)){
	            gamejyotai1 = 0;
	            startth();
            }
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
        /**
         * Runs on the UI thread and only changes shared fields; the game thread reacts to them on
         * its next frame. Every event is consumed, whatever the state.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {    //ゲーム中のタッチ入力
        	if (gamejyotai1 == 0){//開始時の処理
        		if (event.getAction() == MotionEvent.ACTION_DOWN) {//ゲーム開始
                    touchX = event.getX();
                    touchY = event.getY();
        			// Hit box matches the START button drawn on the title screen: 25% to 75% of
        			// the width, 85% to 95% of the height.
        			if ((touchX >= (gw * 0.25f))&&(touchY >= (gh * 0.85f))&&(touchX <= (gw * 0.75f))&&(touchY <= (gh * 0.95f))) {
	        			// Resetting starttime here keeps title-screen time out of the 60-second
	        			// clock.
	        			starttime = System.currentTimeMillis();//経過時間計測リセット
	        			gamejyotai1 = 1;
        			}
                }
            }else if (gamejyotai1 == 3) {
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {//フリック開始判定用1
			        // Strokes may begin a little below the play area (down to 1.2 times its
			        // height); the line fit later drops those low points.
			        if (event.getY() <= (ghjj * 1.2)) {//押し下げている場合
				        touchCount = 1;
				        tchstarttime = System.currentTimeMillis();
				        lastTouchX = event.getX();
				        lastTouchY = event.getY();
				        touchXs[0] = (int) lastTouchX;
				        tchy[0] = (int) lastTouchY;
				        touchLife[0] = 50;//経路の表示フレーム数
			        }
		        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//フリック中判定
			        if (touchCount >= 1) {
				        touchX = event.getX();
				        touchY = event.getY();
				        // Dragging beyond that limit ends the stroke: with 6 or more points it is
				        // judged, otherwise discarded.
				        if (event.getY() >= (ghjj * 1.2)) {//画面端まで引き過ぎた時
					        if (touchCount >= 6) {
						        gamejyotai1 = 4;
					        }else{
						        touchCount = 0;
					        }
				        } else if (((int) (lastTouchX - touchX) * (int) (lastTouchX - touchX)) + ((int) (lastTouchY - touchY) * ((int) (lastTouchY - touchY))) >= ((gw * gw) / 400)) {//前回要素からは間引いて拾う.
					        touchXs[touchCount] = (int) touchX;
					        tchy[touchCount] = (int) touchY;
					        touchLife[touchCount] = 50;//経路の表示フレーム数
					        lastTouchX = touchX;
					        lastTouchY = touchY;
					        touchCount += 1;
					        if (touchCount >= 15) {
						        gamejyotai1 = 4;
					        }
				        }
			        }
		        } else if (event.getAction() == MotionEvent.ACTION_UP) {//フリック終了判定
			        if (touchCount >= 1) {
				        touchX = event.getX();
				        touchY = event.getY();
				        // The lift point uses a larger gap, width divided by about 14 (for 1080,
				        // squared 5832, about 76 px). Strokes with fewer than 6 points are
				        // discarded.
				        if (((lastTouchX - touchX) * (lastTouchX - touchX)) + ((lastTouchY - touchY) * ((lastTouchY - touchY))) >= ((gw * gw) / 200)) {//前回要素からは間引いて拾う.
					        touchXs[touchCount] = (int) touchX;
					        tchy[touchCount] = (int) touchY;
					        lastTouchX = touchX;
					        lastTouchY = touchY;
					        touchCount += 1;
				        }
				        if (touchCount >= 6) {
					        gamejyotai1 = 4;
				        }else{
					        touchCount = 0;
				        }
			        }
		        }
	        }else if (gamejyotai1 == 7) {
		    } else if (gamejyotai1 == 10) {
                // Setting state 15 before leaving means a second tap during the transition does
                // not start the result screen twice.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//ゲーム終了
                    gamejyotai1 = 15;//二度目のタップで再び開かない
                    kekkahe();
                }
            }
            return true;
        }

        /**
         * Game loop. Before looping it sets the title texts, the demo rectangle(s) and the finger
         * path (y1 to y2) for the level. Each pass waits so a frame takes at least 35 ms, advances
         * the clock and the state, then draws. When it ends because time ran out it waits 800 ms
         * and sets state 10.
         */
        @Override
        public void run() {//メインスレッド
	        threadRunning = true;
	        timegokei = 0;
	        hyojitime = 0;
	        starttime = System.currentTimeMillis();
	        if (gamejyotai1 == 0){//開始時の処理
		        matij = 0;
		    	hyojiiti = 0;
		        moji10 = getString(R.string.levelzsetumei);
		        if (level == 1){
			        moji11 = getString(R.string.level1setumei1);
			        moji12 = getString(R.string.level1setumei2);
		        }else if(level == 2){
			        moji11 = getString(R.string.level2setumei1);
			        moji12 = getString(R.string.level2setumei2);
		        }else{
			        moji11 = getString(R.string.level3setumei1);
			        moji12 = getString(R.string.level3setumei2);
			        hyojiiti = 0.15f;
		        }
		        mati = 0;
		        if (level == 1) {
			        hrect = new Rect((int)(gw * 0.2f),(int)(gh * 0.3f), (int)(gw * 0.8f), (int)(gh * 0.5f));
			        hiro = Color.BLUE;
			        y1x = (int)(gw * 0.4f);
			        y1y = (int)(gh * 0.2f);
			        y2x = (int)(gw * 0.6f);
			        y2y = (int)(gh * 0.6f);
		        }else if (level == 2) {
			        hrect = new Rect((int) (gw * 0.2f), (int) (gh * 0.2f), (int) (gw * 0.45f), (int) (gh * 0.5f));
			        hiro = Color.BLUE;
			        hrect2 = new Rect((int) (gw * 0.55f), (int) (gh * 0.3f), (int) (gw * 0.8f), (int) (gh * 0.6f));
			        hiro2 = Color.YELLOW;
			        y1x = (int)(gw * 0.1f);
			        y1y = (int)(gh * 0.26f);
			        y2x = (int)(gw * 0.9f);
			        y2y = (int)(gh * 0.54f);
		        }else if (level == 3) {
			        hrect = new Rect((int) (gw * 0.2f), (int) (gh * 0.4f), (int) (gw * 0.8f), (int) (gh * 0.6f));
			        hiro = Color.BLUE;
			        y1x = (int)(gw * 0.38f);
			        y1y = (int)(gh * 0.3f);
			        y2x = (int)(gw * 0.38f);
			        y2y = (int)(gh * 0.7f);
		        }else{
			        hrect = new Rect((int)(gw * 0.2f),(int)(gh * 0.3f), (int)(gw * 0.8f), (int)(gh * 0.5f));
			        hiro = Color.BLUE;
			        y1x = (int)(gw * 0.4f);
			        y1y = (int)(gh * 0.2f);
			        y2x = (int)(gw * 0.6f);
			        y2y = (int)(gh * 0.6f);
		        }
	        }
            // ktime is the time since the previous frame began; sleeping the remainder gives about
            // 28 frames per second, and the frame-count timings below assume this.
            while (threadRunning) {
	            ktime = System.currentTimeMillis() - starttime;
	            if (ktime <35){
		            try {
			            thread.sleep(35 - ktime);
		            }catch (InterruptedException e){
		            }
	            }
	            // The clock only runs outside the title screen. At 60 s the loop is stopped only
	            // in states up to 3, from 8 on, or in state 7 after 20 banner frames, so a cut
	            // already being judged finishes first.
	            if (gamejyotai1 != 0) {
		            timegokei = timegokei + System.currentTimeMillis() - starttime;
		            hyojitime = timegokei / 1000.0;
		            if (hyojitime >= 60){
			            hyojitime = 60;
			            if ((gamejyotai1 <= 3)||(gamejyotai1 >= 8)||((gamejyotai1 == 7)&&(mati >= 20))){
				            threadRunning = false;
				            shuryo = true;
				            touchCount = 0;
			            }
		            }
	            }
                starttime = System.currentTimeMillis();
	            //-------------------ゲームの処理------------------------
	            if (gamejyotai1 == 1) {//フルーツの作成
		            // Past question 20 the counter is held at 19, so the last type keeps being
		            // used.
		            if (nanmonme1 >= 19) {
			            nanmonme1 = 19;
		            }
		            hyojitype = type[nanmonme1];
		            tensuplus = 0;
		            gamejyotai1 = 2;
	            }
	            if (gamejyotai1 == 2) {//フルーツの作成，表示
		            // Types 4 and 5 give a 1-in-15 chance of the daikon or tomato picture, when it
		            // loaded, and otherwise build a type-3 shape. The previous shape's ktype is
		            // passed in zenkai.
		            if (hyojitype == 4){
			            if ((random.nextInt(15) == 3)&&(daikon != null)){
				            zukei = new Zukei(gw, ghjj, daikon);
			            }else{
				            zukei = new Zukei(gw, ghjj, 3, zenkai);
			            }
		            }else if (hyojitype == 5){
			            if ((random.nextInt(15) == 3)&&(tomato != null)){
				            zukei = new Zukei(gw, ghjj, tomato);
			            }else{
				            zukei = new Zukei(gw, ghjj, 3, zenkai);
			            }
		            }else {
			            zukei = new Zukei(gw, ghjj, hyojitype, zenkai);
		            }
		            zenkai = zukei.ktype;
		            // At level 2 a second shape of the type plus 10 is rebuilt until its colour
		            // differs from the first shape's, so the two results can be told apart by
		            // colour.
		            if(zukekazu == 2){
			            hantei = true;
			            while (hantei){
				            if ((zenkai == 17)||(zenkai == 18)){
					            zukei2 = new Zukei( gw, ghjj, (hyojitype+10), zenkai, zukei.tateyokokazu, zukei.sagyo);
				            }else {
					            zukei2 = new Zukei(gw, ghjj, (hyojitype + 10), zenkai);
				            }
				            if (zukei.iro != zukei2.iro){
					            hantei = false;
				            }
			            }
		            }
		            if(mokuhyohenko){
		    			// Target becomes 10, 20, 30 or 40.
		    			mokuhyo = (random.nextInt(4)+1)*10;
		    		}
		            gamejyotai1 = 3;
	            }
	            if (gamejyotai1 == 3) {
		            // A stroke that started more than 1000 ms ago is ended by the thread even
		            // while the finger is still down: judged with 6 or more points, discarded
		            // otherwise.
		            if ((touchCount >= 1)&&((System.currentTimeMillis() - tchstarttime)>=1000)) {//フリック時間切れ判定
		            	if (touchCount >= 6){
			            	gamejyotai1 = 4;
			            }else{
				            touchCount = 0;
			            }
			        }
	            }
	            // Waits 10 frames after the cut animation before adding the points and showing the
	            // banner.
	            if (gamejyotai1 == 6){//フルーツの合否判定表示　カウント
		            mati += 1;
		            if (mati >= 10){
			            mati = 0;
                        gamejyotai1 = 7;
                        if (zukekazu != 2) {
                            tensu += tensuplus;
                        }else if(zukekazu == 2) {
                            // With two shapes the points are averaged, with integer division, and
                            // doubled when both cuts are exact: 50 and 30 give 40, and 50 and 50
                            // give 100.
                            tensu += (tensuplus + tensuplus2) / 2;
                            if ((hanteirank == 4)&&(hanteirank2 == 4)) {
                                tensu += (tensuplus + tensuplus2) / 2;
                            }
                        }
		            }
	            }
	            if (gamejyotai1 == 8){//次の問題へ
		            nanmonme1 += 1;
                    gamejyotai1 = 1;
	            }
	            //-------------------ゲーム画面への描画処理------------------------
                Canvas canvas = holder.lockCanvas();
                // Without a canvas the frame is not drawn, but the state changes above have
                // already happened.
                if (canvas != null){
                    canvas.drawColor(Color.BLACK);
                    paint = new Paint();
	                fontMetrics = paint.getFontMetrics();
	                canvas.drawColor(Color.BLACK);
	                if (image == null) {
                        Log.d("画像がnull", String.valueOf(100));
                    } else {
                        canvas.drawBitmap(image, 0, 0, paint);
                    }

	                paint.setTextSize(msize*0.65f);
	                paint.setColor(Color.YELLOW);
	                canvas.drawText("LEVEL : " + String.valueOf(level), 10, msize*0.80f, paint);
                    if (gamejyotai1 != 0) {
	                    paint.setTextSize(msize*0.65f);
	                    canvas.drawText("SCORE : " + String.valueOf(tensu), 10, msize*1.5f, paint);
	                    paint.setColor(Color.RED);
	                    // Countdown shown with one decimal: 60 minus the elapsed seconds, floored
	                    // at 0 by the cap above.
	                    canvas.drawText(String.format("%.1f", 60-hyojitime), gw*0.8f, msize*0.8f, paint);
                    }
	                if ((gamejyotai1 >= 2)&&(threadRunning)) {
			            if (zukei != null) {
				            // Shape images are drawn whole at the origin, so they are expected to
				            // be full play-area overlays.
				            canvas.drawBitmap(zukei.gazo, 0, 0, paint);
			            }
			            if ((zukekazu == 2)&&(zukei2 != null)) {
				            canvas.drawBitmap(zukei2.gazo, 0, 0, paint);
			            }
	                }
	                if (gamejyotai1 == 0) {//タイトル画面の表示処理
	                    // Demo animation: matij counts frames and wraps at 3000, a multiple of the
	                    // 200-frame cycle, so the wrap causes no jump. matijj2 is (matij/4) mod
	                    // 50. At 0 to 20 the finger moves from y1 to y2 (matij 40 gives 10,
	                    // halfway), at 21 to 45 the cut line is shown, and at 46 to 49 neither.
	                    matij += 1;
						if (matij >= 3000) {
							matij = 0;
						}
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAlpha(128);
                        rect = new RectF(gw*0.25f, gh*0.85f, gw*0.75f, gh*0.95f);
                        canvas.drawRoundRect(rect, 10, 10, paint);
                        paint.setTextSize(msize);
                        paint.setColor(Color.BLACK);
                        fontMetrics = paint.getFontMetrics();
                        moji1 = "START";
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2;
                        // Half the sum of ascent (negative) and descent is subtracted from the
                        // baseline so the text is centred vertically on the given y; half the
                        // measured width centres it horizontally.
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        canvas.drawText(moji1, gw*0.5f - mainasux, gh*0.9f - mainasuy, paint);

	                    paint.setColor(hiro);
	                    paint.setStyle(Paint.Style.FILL);
	                    canvas.drawRect(hrect, paint);
	                    paint.setStyle(Paint.Style.STROKE);
	                    paint.setStrokeWidth(5);
	                    paint.setColor(Color.WHITE);
	                    canvas.drawRect(hrect, paint);

	                    if (level == 2) {
		                    paint = new Paint();
		                    paint.setColor(hiro2);
		                    paint.setStyle(Paint.Style.FILL);
		                    canvas.drawRect(hrect2, paint);
		                    paint.setStyle(Paint.Style.STROKE);
		                    paint.setStrokeWidth(5);
		                    paint.setColor(Color.WHITE);
		                    canvas.drawRect(hrect2, paint);
	                    }

	                    matijj = matij / 4;
						matijj2 = matijj - ((matijj/50)*50);
                        if (matijj2 <= 20) {//タイトル画面で指操作の体験処理
                            paint = new Paint();
	                        if (fingerBitmap != null) {
		                        canvas.drawBitmap(fingerBitmap, y1x + (((y2x-y1x)*matijj2)/20) - (fingerWidth/2), y1y + (((y2y-y1y)*matijj2)/20), paint);
	                        }
                        }else if (matijj2 <= 45) {
	                        paint.setStrokeWidth(10);
	                        paint.setColor(Color.CYAN);
	                        canvas.drawLine(y1x, y1y, y2x, y2y, paint);
	                        if (level == 1){
		                        paint = new Paint();
		                        paint.setTextSize(msize*0.8f);
		                        paint.setColor(Color.WHITE);
		                        fontMetrics = paint.getFontMetrics();
		                        textWidth = paint.measureText("50%");
		                        mainasux = textWidth / 2;
		                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
		                        canvas.drawText("50%", gw*0.35f - mainasux, gh*0.4f - mainasuy, paint);
		                        canvas.drawText("50%", gw*0.65f - mainasux, gh*0.4f - mainasuy, paint);
	                        }
                        }
	                    paint = new Paint();
	                    paint.setTextSize(msize*0.9f);
	                    paint.setColor(Color.YELLOW);
	                    fontMetrics = paint.getFontMetrics();
	                    textWidth = paint.measureText(moji10);
	                    mainasux = textWidth / 2;
	                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                    // The heading moves down by 15% of the height at level 3, leaving room for
	                    // the demo rectangle placed lower there.
	                    canvas.drawText(moji10, gw*0.5f - mainasux, gh*(0.15f+hyojiiti) - mainasuy, paint);
	                    paint.setTextSize(msize*0.55f);
	                    fontMetrics = paint.getFontMetrics();
	                    textWidth = paint.measureText(moji11);
	                    mainasux = textWidth / 2;
	                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                    canvas.drawText(moji11, gw*0.5f - mainasux, gh*0.7f - mainasuy, paint);
	                    fontMetrics = paint.getFontMetrics();
	                    textWidth = paint.measureText(moji12);
	                    mainasux = textWidth / 2;
	                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                    canvas.drawText(moji12, gw*0.5f - mainasux, gh*0.78f - mainasuy, paint);
	                }
	                // Dots of the stroke so far; each dot loses one life per frame, so it fades
	                // after 50 frames (about 1.75 s).
	                if ((gamejyotai1 == 3) && (touchCount >= 1)) {//フリック経路表示処理
		                paint.setStyle(Paint.Style.FILL);
		                paint.setColor(Color.YELLOW);
		                for (loopIndex = 0; loopIndex <= touchCount-1; loopIndex++) {
			                if (touchLife[loopIndex] > 0) {
				                canvas.drawCircle(touchXs[loopIndex], tchy[loopIndex], 10, paint);
				                touchLife[loopIndex] -= 1;
			                }
		                }
	                }
	                // Moves to state 5 first, then fits the line; the fit can put the state back
	                // to 3 for a stroke without a usable direction. Then the scoring below still
	                // runs, but state 5 is skipped, so no points are added. hantei with mode 0
	                // returns one side's percentage, which is folded to the smaller side: 63
	                // becomes 37.
	                if (gamejyotai1 == 4) {//フリック経路決定処理
		                gamejyotai1 = 5;
		                chokusenkettei();//境界線の回帰計算
		                kekkan = zukei.hantei(lineStartX,lineStartY,lineEndX,lineEndY,katamuki,katamukixy,0);
		                kekka = kekkan;
		                hanteirank = 0;
		                if(kekkan >= 50){
		                	kekka = 100 - kekka;
		                }
		                if (zukekazu == 2){
			                kekkan2 = zukei2.hantei(lineStartX,lineStartY,lineEndX,lineEndY,katamuki,katamukixy,0);
			                kekka2 = kekkan2;
			                hanteirank2 = 0;
			                if(kekkan2 >= 50){
				                kekka2 = 100 - kekka2;
			                }
		                }
		                // Rank by distance from the target: exact gives 4 and +50, within 2 gives
		                // 3 and +30, within 5 gives 2 and +20, within 10 gives 1 and +10,
		                // otherwise 0 and -20. With target 50 a 47 gets rank 2. A result of 0
		                // never gets rank 1: with target 10, 0 is rank 0.
		                if (kekka == mokuhyo) {
			                hanteirank = 4;
			                tensuplus = 50;
			                mojihantei = getString(R.string.hantei4);
			                renzoku[0] += 1;
			                renzoku[1] += 1;
			                renzoku[2] += 1;
		                }else if ((kekka <= mokuhyo+2)&&(kekka >= mokuhyo-2)) {
				    		hanteirank = 3;
			                tensuplus = 30;
			                mojihantei = getString(R.string.hantei3);
			                renzoku[0] += 1;
			                renzoku[1] += 1;
			                renzoku[2] += 1;
			            }else if ((kekka <= mokuhyo+5)&&(kekka >= mokuhyo-5)) {
			                hanteirank = 2;
			                tensuplus = 20;
			                mojihantei = getString(R.string.hantei2);
			                renzoku[0] += 1;
			                renzoku[1] += 1;
			                renzoku[2] = 0;
			            }else if ((kekka <= mokuhyo+10)&&(kekka >= mokuhyo-10)&&(kekka != 0)) {
			                hanteirank = 1;
			                tensuplus = 10;
			                mojihantei = getString(R.string.hantei1);
			                renzoku[0] += 1;
			                renzoku[1] = 0;
			                renzoku[2] = 0;
			            }else {
			                hanteirank = 0;
			                tensuplus = -20;
			                mojihantei = getString(R.string.hantei0);
			                renzoku[0] = 0;
			                renzoku[1] = 0;
			                renzoku[2] = 0;
			            }
		                if (zukekazu == 2){
			                if (kekka2 == mokuhyo) {
			                    hanteirank2 = 4;
			                    tensuplus2 = 50;
			                    mojihantei2 = getString(R.string.hantei4);
			                }else if ((kekka2 <= mokuhyo+2)&&(kekka2 >= mokuhyo-2)) {
			                    hanteirank2 = 3;
			                    tensuplus2 = 30;
			                    mojihantei2 = getString(R.string.hantei3);
			                }else if ((kekka2 <= mokuhyo+5)&&(kekka2 >= mokuhyo-5)) {
				                hanteirank2 = 2;
				                tensuplus2 = 20;
				                mojihantei2 = getString(R.string.hantei2);
			                }else if ((kekka2 <= mokuhyo+10)&&(kekka2 >= mokuhyo-10)) {
				                hanteirank2 = 1;
				                tensuplus2 = 10;
				                mojihantei2 = getString(R.string.hantei1);
			                }else {
				                hanteirank2 = 0;
				                tensuplus2 = -20;
				                mojihantei2 = getString(R.string.hantei0);
			                }
			                // Combined rank for sound and line width is the integer average: ranks
			                // 4 and 3 give 3.
			                hanteirank = (hanteirank + hanteirank2)/2;
			            }
		                mati = 0;
		                touchCount = 0;
	                }
                    // Grows the cut line over 11 frames and plays the rank's sound on the fifth
                    // frame (mati 4). Rank 0 uses the first sound, ranks 1 and 2 the second, 3 the
                    // third and 4 the fourth.
                    if (gamejyotai1 == 5) {//フルーツの合否判定　アニメーション表示
                        chokusenhyouji(canvas);//切り方の表示
                        if (mati == 4) {//合否判定音
	                        if (hanteirank <= 0){
                                soundHit1.start();
	                        }else if (hanteirank <= 2){
		                        soundHit2.start();
                            }else if (hanteirank <= 3){
		                        soundHit3.start();
	                        }else{
	                        	soundHit4.start();
	                        }
                        }
                        mati += 1;
                        if (mati > 10) {//アニメーション終了
                            // After the animation hantei is called again with mode 1 or 2, picked
                            // by whether the raw result was at most 50; with two shapes
                            // judgeResult keeps only the second shape's return value.
                            if (kekkan <= 50) {
	                            judgeResult = zukei.hantei(lineStartX, lineStartY, lineEndX, lineEndY, katamuki, katamukixy, 1);
                            }else{
	                            judgeResult = zukei.hantei(lineStartX, lineStartY, lineEndX, lineEndY, katamuki, katamukixy, 2);
                            }
                            if (zukekazu == 2) {
	                            if (kekkan2 <= 50) {
		                            judgeResult = zukei2.hantei(lineStartX, lineStartY, lineEndX, lineEndY, katamuki, katamukixy, 1);
	                            }else{
		                            judgeResult = zukei2.hantei(lineStartX, lineStartY, lineEndX, lineEndY, katamuki, katamukixy, 2);
	                            }

                            }
	                        gamejyotai1 = 6;
                            mati = 0;
                        }
                    }
                    if ((gamejyotai1 == 6)||(gamejyotai1 == 7)){//合否判定の文字表示
                        // The final line is thinner (4 instead of 6) on a miss; the percentage is
                        // drawn near the bottom, or with two shapes as two lines, each in its
                        // shape's colour.
                        paint.setColor(zukei.seniro);
                        paint.setStrokeWidth(6);
                        if(hanteirank == 0){paint.setStrokeWidth(4);}
                        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
                        if(zukekazu != 2){
	                        paint.setColor(Color.WHITE);
		                    paint.setTextSize(msize*1.4f);
		                    moji1 = String.valueOf(kekka) + "%";
		                    fontMetrics = paint.getFontMetrics();
		                    textWidth = paint.measureText(moji1);
		                    mainasux = textWidth / 2;
		                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
		                    canvas.drawText(moji1, (gw/2) - mainasux, gh*0.85f - mainasuy, paint);
                        }else if(zukekazu == 2){
                            paint.setColor(zukei.iro);
                            paint.setTextSize(msize*1.1f);
                            moji1 = String.valueOf(kekka) + "%";
                            fontMetrics = paint.getFontMetrics();
                            textWidth = paint.measureText(moji1);
                            mainasux = textWidth / 2;
                            mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                            canvas.drawText(moji1, (gw/2) - mainasux, gh*0.82f - mainasuy, paint);
                            paint.setColor(zukei2.iro);
                            moji1 = String.valueOf(kekka2) + "%";
                            fontMetrics = paint.getFontMetrics();
                            textWidth = paint.measureText(moji1);
                            mainasux = textWidth / 2;
                            mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                            canvas.drawText(moji1, (gw/2) - mainasux, gh*0.92f - mainasuy, paint);
                        }
                    }
                    // At level 3 the changing target is shown at the top while the game is
                    // running.
                    if (mokuhyohenko){
                    	if(threadRunning) {
		                    paint.setColor(Color.WHITE);
		                    paint.setTextSize(msize*0.8f);
		                    fontMetrics = paint.getFontMetrics();
		                    textWidth = paint.measureText(targetmoji);
		                    mainasux = textWidth / 2;
		                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
		                    canvas.drawText(targetmoji, (gw/2) - mainasux, gh*0.12f - mainasuy, paint);
		                    paint.setTextSize(msize*1.3f);
		                    moji3 = String.valueOf(mokuhyo) + "%";
		                    fontMetrics = paint.getFontMetrics();
		                    textWidth = paint.measureText(moji3);
		                    mainasux = textWidth / 2;
		                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
		                    canvas.drawText(moji3, (gw/2) - mainasux, gh*0.19f - mainasuy, paint);
	                    }
	                }
                    if (gamejyotai1 == 7) {//1回の合否判定表示
	                    // Setting the flag again keeps the loop alive while the banner is shown,
	                    // even if this frame's time check has just cleared it.
	                    threadRunning = true;
                        if(zukekazu != 2){
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.BLACK);
                            paint.setAlpha(120);
                            canvas.drawRect(0, gh*0.45f, gw, gh*0.55f, paint);
                            paint.setColor(Color.YELLOW);
                            if (hanteirank == 0){paint.setColor(Color.CYAN);}
	                        paint.setTextSize(msize * 1.3f);
	                        fontMetrics = paint.getFontMetrics();
	                        textWidth = paint.measureText(mojihantei);
	                        mainasux = textWidth / 2;
	                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                        canvas.drawText(mojihantei, (gw / 2) - mainasux, gh * 0.5f - mainasuy, paint);
                        }else if(zukekazu == 2){
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(Color.BLACK);
                            paint.setAlpha(120);
                            canvas.drawRect(0, gh*0.38f, gw, gh*0.62f, paint);
	                        paint.setColor(zukei.iro);
	                        paint.setTextSize(msize * 1.1f);
	                        fontMetrics = paint.getFontMetrics();
	                        textWidth = paint.measureText(mojihantei);
	                        mainasux = textWidth / 2;
	                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                        canvas.drawText(mojihantei, (gw / 2) - mainasux, gh * 0.44f - mainasuy, paint);
	                        paint.setColor(zukei2.iro);
	                        paint.setTextSize(msize * 1.1f);
	                        fontMetrics = paint.getFontMetrics();
	                        textWidth = paint.measureText(mojihantei2);
	                        mainasux = textWidth / 2;
	                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
	                        canvas.drawText(mojihantei2, (gw / 2) - mainasux, gh * 0.56f - mainasuy, paint);
                        }
                    	// The banner stays for 31 frames (mati 0 to 30), about 1.1 s, then state 8
                    	// moves to the next question.
                    	mati += 1;
                        if (mati >= 31) {
                            mati = 0;
                            gamejyotai1 = 8;
                        }
                    }
	                // Drawn only on the last frame of a timed-out game: a dimmed screen and
	                // FINISH! in red offset by 12 px under the yellow text to look like a shadow.
	                if ((!threadRunning)&&(shuryo)) {//ゲーム終了表示処理
		                paint = new Paint();
		                paint.setColor(Color.BLACK);
		                paint.setAlpha(90);
		                paint.setStyle(Paint.Style.FILL);
		                canvas.drawRect(0, 0, gw, gh, paint);
	                    paint = new Paint();
	                    moji1 = "FINISH!";
	                    paint.setTextSize(msize * 1.7f);
	                    paint.setColor(Color.RED);
	                    fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2;
	                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
						canvas.drawText(moji1, (gw / 2) - mainasux + 12, gh * 0.4f - mainasuy + 12, paint);
						paint.setColor(Color.YELLOW);
						fontMetrics = paint.getFontMetrics();
						textWidth = paint.measureText(moji1);
						mainasux = textWidth / 2;
						mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
						canvas.drawText(moji1, (gw / 2) - mainasux, gh * 0.4f - mainasuy, paint);
                    }
	                holder.unlockCanvasAndPost(canvas);
                }
            }
            // Skipped after the back button, which clears shuryo; otherwise the finish screen
            // stays 800 ms before taps can open the result screen.
            if (shuryo) {
		        try {
			        thread.sleep(800);
		        }catch (InterruptedException e){
		        }
                gamejyotai1 = 10;
            }

        }
	    /**
	     * Loop index shared by the trace drawing, the line fit and the cut animation, all of which
	     * run on the game thread.
	     */
	    int loopIndex;
	    /**
	     * Fits a straight cut line to the stroke points and clips it to the play area, setting
	     * lineStart/lineEnd, katamuki (slope), katamukixy (1 sloped, 2 vertical) and migihidari.
	     * It runs on the game thread while the state is 5.
	     */
	    public void chokusenkettei(){//フリック直線の幾何学計算
		    pointCount = 1;//計測ポイント個数
			saisho = 0;//最初の位置設定ミスの除去
			saigo = 0;//最後の位置設定ミスの除去
			xgokei = 0;
			ygokei = 0;
		    katamuki = 0;
		    scale = 0;
		    edgeX1 = 0;
		    edgeX2 = 0;
		    edgeY1 = 0;
		    edgeY2 = 0;
		    katamukixy = 0;
		    //----------フリック開始フリック終了の画面下にあるものを除去して必要なデータだけにする．
            saisho = 0;
            // Leading points below the play area are skipped. If that leaves fewer than two points
            // to use, the stroke is discarded and the state returns to waiting.
            while (tchy[saisho] > ghjj) {
                saisho += 1;
				if (saisho >= touchCount-2){
					saisho = 0;
					gamejyotai1 = 3;
					touchCount = 0;
					break;
				}
            }
			// Counts the later points inside the play area, remembers the last one in saigo and
			// adds up each step's dx and dy, giving the stroke's overall direction.
			for (loopIndex=saisho+1;loopIndex<touchCount;loopIndex++) {
				if(tchy[loopIndex] <= ghjj) {
					pointCount += 1;
					saigo = loopIndex;
					xgokei += (touchXs[loopIndex] - touchXs[loopIndex-1]);
					ygokei += (tchy[loopIndex] - tchy[loopIndex-1]);
				}
			}
			// When only that first point lies inside the play area the stroke has no direction,
			// so it is dropped the same way.
			if (saigo == saisho){
				gamejyotai1 = 3;
				touchCount = 0;
			}
		    // A stroke counts as vertical when |dx| is under about |dy|/70.7. For dy = 700, dy
		    // squared is 490000, divided by 5000 is 98, so |dx| must be under about 9.9. A
		    // vertical line is placed at the average x of the used points and spans the play area
		    // top to bottom. katamuki 1000 and katamukixy 2 mark this case.
		    if((xgokei*xgokei*5000) < (ygokei*ygokei)){//タテフリックならば特別処理
    			katamukixy = 2;
			    pointCount = 0;
    			xgokei = 0;
	    		ygokei = 0;
				for (loopIndex=saisho;loopIndex<=saigo;loopIndex++) {
    				pointCount += 1;
    				xgokei += touchXs[loopIndex];
    				ygokei += tchy[loopIndex];
    			}
			    katamuki = 1000;
    			avgX = xgokei / pointCount;
    			avgY = ygokei / pointCount;
    			lineStartX = avgX;
    			lineEndX = avgX;
	    		lineStartY = 0;
		    	lineEndY = ghjj;
	    		migihidari = 0;
				if (tchy[saigo] < tchy[saisho]){migihidari = 1;}
		    }else{
            	// Slope is total dy over total dx. The shared scale field collects each point's
            	// vertical offset from the line of that slope through the first point, and the
            	// line is shifted by the mean offset (the first point counts with offset 0).
            	// Example: (100,500), (200,540), (300,540) give slope 0.2, offsets 20 and 0, so
            	// avgY = 500 + 20/3 ≈ 506.7.
            	katamuki = ygokei / xgokei;
            	katamukixy = 1;
            	pointCount = 1;
				for (loopIndex=saisho+1;loopIndex<=saigo;loopIndex++) {
					scale += ((tchy[loopIndex]) - (((touchXs[loopIndex] - touchXs[saisho]) * katamuki) + tchy[saisho]));
					pointCount += 1;
				}
            	avgX = touchXs[saisho];
            	avgY = tchy[saisho] + (scale / pointCount);
            	count = 0;
            	// The line is clipped to the play area by testing where it meets x = 0 and x = gw,
            	// then y = 0 and y = ghjj. The first two hits found become the two end points, and
            	// count is how many were found.
            	if((avgY - avgX * katamuki) >= 0 && (avgY - avgX * katamuki) <= ghjj){//左端に交わる場合
                	edgeX1 = 0;
                	edgeY1 = avgY - avgX * katamuki;
                	count = 1;
            	}
            	if((avgY + (gw - avgX) * katamuki) >= 0 && (avgY + (gw - avgX) * katamuki) <= ghjj){//右端に交わる場合
                	if (count == 0){
                    	edgeX1 = gw;
                    	edgeY1 = avgY + (gw - avgX) * katamuki;
                    	count = 1;
                	}else{
                    	edgeX2 = gw;
                    	edgeY2 = avgY + (gw - avgX) * katamuki;
                    	count = 2;
                	}
            	}
            	if(count <= 1){
                	if((avgX - (avgY / katamuki)) > 0 && (avgX - (avgY / katamuki)) < gw){//上端に交わる場合
	                    if (count == 0){
	                        edgeX1 = (avgX - (avgY / katamuki));
	                        edgeY1 = 0;
	                        count = 1;
	                    }else{
	                        edgeX2 = (avgX - (avgY / katamuki));
	                        edgeY2 = 0;
	                        count = 2;
	                    }
                	}
                	if(count <= 1 && (avgX + ((ghjj - avgY) / katamuki)) > 0 && (avgX + ((ghjj - avgY) / katamuki)) < gw){//下端に交わる場合
	                    if (count == 0){
	                        edgeX1 = (avgX + ((ghjj - avgY) / katamuki));
	                        edgeY1 = ghjj;
	                        count = 1;
	                    }else{
	                        edgeX2 = (avgX + ((ghjj - avgY) / katamuki));
	                        edgeY2 = ghjj;
	                        count = 2;
	                    }
                	}
            	}
            	//交点X1が交点X2よりも画面上で左側になるように並び替え
                if (edgeX1 <= edgeX2) {
                    lineStartX = (int) edgeX1;
                    lineStartY = (int) edgeY1;
                    lineEndX = (int) edgeX2;
                    lineEndY = (int) edgeY2;
                } else {
                    lineEndX = (int) edgeX1;
                    lineEndY = (int) edgeY1;
                    lineStartX = (int) edgeX2;
                    lineStartY = (int) edgeY2;
                }
	            migihidari = 0;
	            if(xgokei >= 0){
	            }else{
	                migihidari = 1;
	            }
        	}
            //画面の境界線と交わる点を特定
            if (lineStartX == 0) {
                khiti = 1;//左
            } else if (lineStartY == 0) {
                khiti = 2;//上
            } else if (lineStartY == ghjj) {
                khiti = 4;//下
            }
            if (lineEndX == gw) {
                khiti = 3;//右
            } else if (lineStartY == 0) {
                khiti = 2;//上
            } else if (lineStartY == ghjj) {
                khiti = 4;//下
            }
        }
		/**
		 * Draws one frame of the cut animation: the line grows mati/10 of its length from the end
		 * where the stroke began. Stroke width rises then falls with mati (0 to 5, then 11 - mati)
		 * and scales with rank. Rank 4 at mati 5 gives 20 + 20 + 8 + 8 = 56, drawn 61 px wide with
		 * a 28 px white core; rank 0 stays at 5 px with no core.
		 */
		public void chokusenhyouji(Canvas canvas){//切り方を表示
			// A perfect cut flashes the screen white on the ninth and eleventh animation frames.
			if ((hanteirank == 4)&&((mati == 8)||(mati == 10))){
				paint.setColor(Color.WHITE);
				paint.setAlpha(140);
				canvas.drawRect(0,0,gw,gh,paint);
			}
			paint.setColor(zukei.seniro);
			if (mati <= 5){
				loopIndex = mati;
			}else{
				loopIndex = 11-mati;
			}
			count = loopIndex*hanteirank;
			if (hanteirank >= 1){
				count += loopIndex*hanteirank;
			}
			if (hanteirank >= 2){
				count += (loopIndex/2)*hanteirank;
			}
			if (hanteirank >= 3){
				count += (loopIndex/2)*hanteirank;
			}
			paint.setStrokeWidth(count +5);
			if (migihidari == 0) {
				canvas.drawLine(lineStartX,lineStartY, lineStartX +((lineEndX - lineStartX)*mati/10),lineStartY +((lineEndY - lineStartY)*mati/10),paint);
				if (hanteirank > 0){
					paint.setColor(Color.WHITE);
					paint.setStrokeWidth(count/2);
					canvas.drawLine(lineStartX,lineStartY, lineStartX +((lineEndX - lineStartX)*mati/10),lineStartY +((lineEndY - lineStartY)*mati/10),paint);
				}
			}else{
				canvas.drawLine(lineEndX,lineEndY, lineEndX-((lineEndX - lineStartX)*mati/10),lineEndY-((lineEndY - lineStartY)*mati/10),paint);
				if (hanteirank > 0){
					paint.setColor(Color.WHITE);
					paint.setStrokeWidth(count/2);
					canvas.drawLine(lineEndX,lineEndY, lineEndX-((lineEndX - lineStartX)*mati/10),lineEndY-((lineEndY - lineStartY)*mati/10),paint);
				}
			}
		}
    	/**
    	 * Draws the shape image onto a canvas over that same bitmap through a drawable with alpha
    	 * usukug (Drawable alpha, 0 to 255) and bounds of the play area. A Canvas needs a mutable
    	 * bitmap, so the shape image must be mutable.
    	 */
    	public void toumeika(int usukug){//フルーツ画像の透明化
    		gazousuku = zukei.gazo;
    		Canvas cvs = new Canvas(gazousuku);
            BitmapDrawable drawable = new BitmapDrawable(res,gazousuku);
            drawable.setBounds(0, 0, gw, ghjj);
            drawable.setAlpha(usukug);
            drawable.draw(cvs);
    	}
    	private Bitmap gazousuku;
    }
	/**
	 * Loop flag for rebuilding the second level-2 shape until its colour differs from the first
	 * shape's.
	 */
	private boolean hantei;
}
