/*
 * Runs a timed line-cutting game in which the player draws up to five straight strokes across a
 * shape and scores by how evenly the lines split its area into four pieces. The activity hosts a
 * SurfaceView whose own thread drives a state machine in gamejyotai1: start screen, build a
 * question, take strokes, tally, show the verdict, then the next question. The UI thread's touch
 * handler writes stroke points into arrays that the game thread reads, so both threads share these
 * fields with no locking. The thread starts once the surface has a size and runs frames about 30
 * ms apart until 60 seconds of play are used. It then waits for a tap that opens the results
 * activity with the level and score. Back or destroy stop the thread and wait for it before the
 * background bitmap or the sound pool is released.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Hosts the game view above an ad banner and owns the level, score, line geometry and sound that
 * the inner view and its thread read and write; it hands the final score to the results screen.
 */
public class Main2fukusukiru extends AppCompatActivity {
    Gamen gamen;
    Bundle extras;
    Intent intent;
    /**
     * Game state shared between the UI and game threads. -1 means no surface yet, 0 the start
     * screen, 1 build a question, 2 create its shape, 3 take strokes, 4 tally, 5 show the verdict,
     * 8 next question, 10 finished (a tap opens the results) and 15 closing (Back, that tap or
     * destroy).
     */
    public int gamejyotai1;
    public int gamejyotai2;
    public int gamejyotai3;
    /**
     * Keeps the main game loop running: set by the constructor and run, cleared by stopth on Back
     * or destroy, or by the loop itself when the 60-second limit ends play.
     */
    volatile boolean thjyotai;
    volatile boolean thjyotai2;
    volatile boolean owarijyotai1;
    MediaPlayer ot1, ot2, ot3, ot4;
    private SoundPool sp;
    private int otoid1, otoid2, otoid3, otoid4;
    /**
     * True when play ends by the time limit, which draws FINISH and later moves to state 10; Back
     * and destroy clear it, so neither the finish screen nor the results tap follows.
     */
    volatile boolean shuryo;  //終了
    private int index; //制御用
    private int index2; //制御用
    private float scale;  //倍率ほか一時計算用
    private float fj;
    private int jj;
    private int kk;
    private int count;  //制御用
    private int level; //ゲームの難易度
    private int slot; //制御用
    private int khiti;
    private int kmiti;
    private int zenkai; //前回出た図形の種類
    private int hanteirank; //今回の最終判定
    private int hanteirank2;
    private float shukusho;
    private int shokei;
    private int tensu; //今回の点数
    private int zukekazu; //図形の個数
    private int tensuplus;
    private int tensuplus2;
    private int mokuhyo; //(通常は50)
    private boolean mokuhyohenko; //目標値を変える
    private Random ran;
    /**
     * Shape type for each of the 20 questions, indexed by nanmonme1, which is held at the last
     * entry after that; types 4 and 5 usually fall back to a type 3 shape and give the daikon or
     * tomato picture 1 time in 15.
     */
    private int[] type={1,1,1,1,1,5,2,4,2,5,2,4,2,5,3,4,3,5,3,3};
    private float centerX;
    private float centerY;
    /**
     * Line ends per stroke slot, filled by chokusenkettei and clipped to the area from x 0 to
     * viewWidth and y 0 to limitY: kh is the left end of a slanted line or the top of a vertical
     * one, km the other end.
     */
    private float[] kmx={0,0,0,0,0,0,0,0,0,0};
    private float[] kmy={0,0,0,0,0,0,0,0,0,0};
    private float[] khx={0,0,0,0,0,0,0,0,0,0};
    private float[] khy={0,0,0,0,0,0,0,0,0,0};
    /**
     * 1 when a slanted stroke ran right to left or a vertical one ran upward, so chokusenhyouji
     * grows that line from its km end instead of its kh end.
     */
    private int[] migihidari={0,0,0,0,0,0,0,0,0,0};
    /**
     * Frame counter of each line's appearance: the drawing loop raises it each frame while the
     * line is in status 5, plays the sound at 4 and moves the line to status 10 at 11.
     */
    private int[] matis={0,0,0,0,0,0,0,0,0,0};
    private int imageWidth;
    private int imageHeight;
    private int kekka;
    private int kekka2;
    private int kekkan;
    private int kekkan2;
    private float tosa;
    private String targetmoji;
    private SharedPreferences savedata;
    private SharedPreferences.Editor editor;
    private int alpha;
    private float kvx;
    private float kvy;
    private float ssx;
    private float ssy;
    private boolean hantei;
    private int[] renzoku={0,0,0,0,0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        gamen = new Gamen(this);
        setContentView(R.layout.activity_main);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        RelativeLayout zentai=findViewById(R.id.zentai);
        // The ABOVE rule refers to the ad by id, so the ad gets the fixed id 1 before the rule is
        // added.
        mAdView.setId(1);
        RelativeLayout.LayoutParams layout = new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.ABOVE, mAdView.getId());
        gamen.setLayoutParams(layout);
        zentai.addView(gamen);
        // surfaceChanged starts the thread only from -1 and moves to the start screen (0), so a
        // later surface change does not start a second thread.
        this.gamejyotai1 = -1;
        shuryo=true;
        level=1; //難易度
        zukekazu=1;
        mokuhyo=50;
        mokuhyohenko =false;

        if(this.intent ==null) {
            this.intent = getIntent();
            this.extras = this.intent.getExtras();

            if (this.extras != null) {
                // Bundle.getInt gives 0 when extras exist but hold no LEVEL; with no extras at all
                // the level stays 1.
                this.level = extras.getInt("LEVEL");
            }
        }
        //SoundPool 生成
        mokuhyohenko = false;
        // A pool with room for one stream, holding the single sound played as each line appears.
        sp =new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        //音ファイルを読み込む。
        otoid1 = sp.load(this,R.raw.oto2, 0);
    }

    @Override
    public void onBackPressed() {
        // The order matters: the flag stops the main loop, shuryo false keeps the thread from
        // showing FINISH or reaching state 10, and state 15 ends the start-screen loop and makes
        // later taps do nothing.
        this.gamen.stopth();
        shuryo = false;
        this.gamejyotai1 = 15;
        super.onBackPressed();
        this.gamen.jointh(); //描画中の画像を破棄しないように待つ
        // Runs only after the join, so the thread can no longer be drawing the background being
        // recycled.
        this.gazokesu();
        this.finish();
    }

    /**
     * Stops the thread as Back does, since the start-screen loop never ends by itself, and
     * releases the sound pool once the thread has ended.
     */
    @Override
    protected void onDestroy() {
        this.gamen.stopth();
        shuryo = false;
        this.gamejyotai1 = 15;
        this.gamen.jointh();
        sp.release();
        super.onDestroy();
    }

    public void gazokesu(){
        // The null check makes repeated calls from Back, destroy paths and kekkahe harmless; the
        // frame code logs instead of drawing when the background is null.
        if(gamen.image!=null) {
            gamen.image.recycle();
            gamen.image = null;
        }
    }
public void kekkahe(){ //結果表示画面へ

    // Runs on the UI thread from the tap in state 10, when the game thread has already left its
    // loop; it passes level and score, then closes this screen.
    Intent intent = new Intent(this, kekkahyouji.class);
    intent.putExtra("LEVEL",level); //レベル
    intent.putExtra("TENSU",tensu); //今回の点数
    Log.d("結果表示画面へ　",String.valueOf(1));
    startActivity(intent);
    Log.d("結果表示画面へ　",String.valueOf(2));


    gazokesu();
    finish();

}

    class Gamen extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        String hanteistr;
        /**
         * Number of pieces hanteib found with a share that rounds above 0%; only exactly 4 pieces
         * earn a score.
         */
        int bkazu;
        /**
         * Piece shares in percent, sorted largest first by hanteib, with the first entry adjusted
         * so the shares add up to 100.
         */
        int[] hanteikpsj;
        /**
         * Worst distance from 25% over all pieces: the larger of maxb - 25 and 25 - minb, where
         * maxb and minb are the first and last sorted shares.
         */
        int maxzure;
        int maxb;
        int minb;

        private Bitmap zukeiBitmap;


        private float measuredWidth;
        private float textWidth;

        private float touchX;  //タッチ座標記録用（TOUCHイベント用）
        private float touchY;

        /**
         * Time the latest stroke closed; the thread starts tallying 1 s after it when no new
         * stroke is under way.
         */
        private long sentime; //時間判定用

        int chokusippai;
        private Thread thread;
        private SurfaceHolder holder;
        private long elapsed; //処理時間計測用
        private long starttime;  //時刻：実行時
        private float lastTouchX; //タッチ座標
        private float lastTouchY; //タッチ座標
        private int viewWidth; //画面のサイズほか
        private int viewHeight;
        /**
         * Bottom of the play area at 80% of the view height; shapes, line clipping and touch
         * limits use it, and the area below holds the verdict text.
         */
        private int limitY;
        /**
         * Milliseconds of play so far; hyojitime holds the same in seconds, capped at 60.
         */
        private long timegokei;
        private Bitmap image;
        private Bitmap daikon;
        private Bitmap tomato;
        private Paint paint;
        private Paint.FontMetrics fontMetrics;
        private Resources res;
        /**
         * Base text size: the width divided by 9.6, but no more than a twelfth of the height.
         */
        private int msize;
        private int msize1;
        private int msize2;
        private int matij;
        private int matijj;
        private int matijj2;
        private float hyojiiti; //移動のY値
        private RectF rect;
        Rect hrect; //ブルーボタン
        int hiro; //青ボタンの色
        Rect hrect2;
        int hiro2;
        private int kaitokazu;
        private int kaiton;
        private double hyojitime;
        private int y1x,y1y,y2x,y2y,y3x,y3y,y4x,y4y;
        private float mainasux;
        private float mainasuy;

        Bitmap yubi;
        int yubih;
        int yubiw;
        private String moji1;
        private String moji2;
        private String moji3;
        private String moji10,moji11,moji12,mojihantei,mojihantei2;
        private long tchstarttime;
        boolean shantei2;

        /**
         * Slot of the stroke being drawn, 0 to senbmax; when tallying starts it is moved back to
         * the last finished line.
         */
        private int senb;  //線のナンバー
        /**
         * Highest slot index, so a question takes at most five lines.
         */
        private int senbmax;
        int kazu;
        int saisho;
        int saigo;
        float xgokei;
        float ygokei;
        float ssx1,ssx2,ssy1,ssy2;
        /**
         * Points of the stroke being drawn: tchx and tchy hold positions and tchj each dot's
         * remaining frames on screen, 50 frames or about 1.5 s at the 30 ms pace; index 0 is the
         * press.
         */
        private int[] tchx = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int[] tchy = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int[] tchj = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int[] tchjyotai = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};//0:無、1：touch中、3：touch終了、5形状判定OK、10判定中
        /**
         * Number of stored points of the current stroke; 0 means no stroke is in progress, and
         * moves and releases are ignored until a press sets it to 1.
         */
        private int tchf; //タッチ点のindex用


        /**
         * Slope dy/dx in screen coordinates (y grows downward) for each line, set to 1000 for
         * vertical lines, which hanteib tests by x alone; katamukixy marks the kind, 1 slanted and
         * 2 vertical.
         */
        float[] katamuki = {0,0,0,0,0,0,0,0,0,0};
        int[] katamukixy={0,0,0,0,0,0,0,0,0,0};
        private Zukei zukei;
        private Zukei zukei2;
        /**
         * Index of the current question, raised once per verdict in state 8.
         */
        private int nanmonme1;
        private int nanmonme2;
        /**
         * Frame counter of the verdict display in state 5.
         */
        private int mati;
        private int kaitobanme;
        private int kaitotype;
        private int hyojitype;

        /**
         * Loads the four bitmaps at full size; surfaceChanged scales them to the view, and only
         * then starts the thread that draws them.
         */
        public Gamen(Context context) {
            super(context);
            this.holder = getHolder();
            this.holder.addCallback(this);

            this.res = this.getResources();
            image = BitmapFactory.decodeResource(res, R.drawable.haikei);
            daikon = BitmapFactory.decodeResource(res, R.drawable.daikon);
            tomato = BitmapFactory.decodeResource(res, R.drawable.tomato);
            yubi=BitmapFactory.decodeResource(res, R.drawable.yubi);
            gamejyotai2 =0;
            gamejyotai3=0;
            ran=new Random();
            nanmonme1 =0; //ぜんぶで20問
            nanmonme2=0;
            mati=0;
            kaitobanme=0;
            tensu=0; //合計点


            shokei=0;

            kaitotype=0; //形の種類
            zenkai=-1; //前回出たヤツ
            senbmax=4;
            try { //タイミング
                Thread.sleep(30);
            } catch (InterruptedException ie) {
            }
            // Lets surfaceChanged start the thread; Back clears it, so a surface change after Back
            // starts none.
            thjyotai = true;
        }

        public void startth() {
            this.thread = new Thread(this);
            this.thread.start();
        }

        public void stopth() {

            // Only clears the flag; the loop ends at its next check, and callers use jointh to
            // wait for that.
            thjyotai=false;

        }

        public void jointh() { //スレッドの終了を待つ
            // Called on the UI thread; it returns at once if the thread was never started.
            try {
                if (this.thread != null) this.thread.join();
            } catch (InterruptedException ie) {
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.viewWidth = width; //画面サイズ
            this.viewHeight = height;
            limitY=(int)(viewHeight*0.8);

            Log.d("画面の大きさgw　",String.valueOf(this.viewWidth));
            Log.d("画面の大きさgh　",String.valueOf(this.viewHeight));


            // Example: a 1080 x 1920 view gives limitY 1536 and msize 112, since 1080 / 9.6 =
            // 112.5 stays under 1920 / 12 = 160.
            this.msize=(int)(this.viewWidth/9.6);
            if(this.msize>=this.viewHeight/12){
                this.msize=this.viewHeight/12;
            }
            Log.d("msize　",String.valueOf(this.msize));

            imageHeight = image.getHeight();
            imageWidth = image.getWidth();
            // Taking the larger ratio makes the background cover the whole view, with the overflow
            // cut off at the right or bottom since it is drawn from the top-left corner.
            scale = (float) (this.viewWidth) / imageWidth; //画面全体を覆う倍率
            if (scale <= (float) this.viewHeight / imageHeight) {
                scale = (float) this.viewHeight / imageHeight;
            }
            image = Bitmap.createScaledBitmap(image, (int) (imageWidth * scale), (int) (imageHeight * scale), false);

            imageHeight = daikon.getHeight();
            imageWidth = daikon.getWidth();

            // The smaller ratio fits the picture within the width and the area above limitY, and
            // the factor 0.6 then leaves a margin.
            scale = (float) (this.viewWidth) / imageWidth; //画面に収まる倍率
            if (scale >= (float) this.limitY / imageHeight) {
                scale = (float) this.limitY / imageHeight;
            }
            scale=scale*0.6f;
            daikon = Bitmap.createScaledBitmap(daikon, (int) (imageWidth * scale), (int) (imageHeight * scale), false);

            imageHeight = tomato.getHeight();
            imageWidth = tomato.getWidth();

            scale = (float) (this.viewWidth) / imageWidth; //画面に収まる倍率
            if (scale >= (float) this.limitY / imageHeight) {
                scale = (float) this.limitY / imageHeight;
            }
            scale=scale*0.6f;
            tomato = Bitmap.createScaledBitmap(tomato, (int) (imageWidth * scale), (int) (imageHeight * scale), false);

            imageHeight = yubi.getHeight();
            imageWidth = yubi.getWidth();
            // Scales the finger picture so it is about a tenth of the width or of limitY,
            // whichever ratio is larger.
            scale = this.viewWidth / (imageWidth*10f);
            if (scale <= this.limitY / (imageHeight*10f)) {
                scale = this.limitY / (imageHeight*10f);
            }
            scale=scale*1.0f;
            yubi = Bitmap.createScaledBitmap(yubi, (int) (imageWidth * scale), (int) (imageHeight * scale), false);
            yubih=yubi.getHeight()  ;yubiw=yubi.getWidth();

            if(thjyotai) {
                if (gamejyotai1 == -1) {
                    gamejyotai1 =0;
                    startth();
                }
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (gamejyotai1 == 0) {
                //スタートボタン
                if (event.getAction() == event.ACTION_DOWN) {
                    touchX= event.getX();
                    touchY = event.getY();
                    // Same rectangle as the START button drawn by shokihyouji.
                    if (touchX >=viewWidth*0.25f && touchY >= viewHeight*0.85f && touchX <=viewWidth*0.75f && touchY <=viewHeight*0.95f) { // スタートボタンの範囲内なら
                        // Resets the frame clock, so the first counted play time is measured from
                        // this tap.
                        this.starttime = System.currentTimeMillis();
                        gamejyotai1 = 1;
                    }
                }
            } else if (gamejyotai1 == 3){
                // A press may begin up to 20% of limitY below the play area (for limitY 1536, down
                // to y 1843); points below limitY are dropped later by chokusenkettei.
                if(event.getAction() == event.ACTION_DOWN && event.getY()<=limitY*1.2) { //描画領域の近くでタッチした場合
                    Log.d("押された　", String.valueOf(senb));

                    this.tchf = 1;
                    this.tchjyotai[senb] = 1; //押し始めたよ
                    this.tchstarttime = System.currentTimeMillis();
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    this.tchx[0] = (int) this.lastTouchX;
                    this.tchy[0] = (int) this.lastTouchY;
                    this.tchj[0] = 50;
                } else if (event.getAction() == event.ACTION_MOVE && this.tchf >= 1){ // 押し動かしている時、

                    touchX = event.getX();
                    touchY = event.getY();
                    // Leaving that zone ends the stroke, keeping it only when it already has 6 or
                    // more points.
                    if(event.getY()>=  limitY*1.2){
                        if (this.tchf >= 6) { //6ヶ以上データがあれば
                            this.tchjyotai[senb] = 3;
                            this.sentime = System.currentTimeMillis();
                        } else {
                            this.tchf = 0;
                            this.tchjyotai[senb] = 0;
                        }
                    } else if ((int) (this.lastTouchX - touchX) * (int) (this.lastTouchX - touchX) + (int) (this.lastTouchY - touchY) * (int) (this.lastTouchY - touchY) >= (this.viewWidth * this.viewWidth / 400)) {
                        //↑動かした分の距離が長ければ記録する
                        this.tchx[tchf] = (int) touchX;
                        this.tchy[tchf] = (int) touchY;
                        this.tchj[tchf] = 50;
                        this.lastTouchX = touchX;
                        this.lastTouchY = touchY;
                        this.tchf++;
                        // At 15 points the stroke is closed even while the finger keeps moving.
                        if (this.tchf >= 15) { //15ヶ以上データがあれば
                            this.tchjyotai[senb] = 3;
                            this.sentime = System.currentTimeMillis();
                        }
                    }
                } else if (event.getAction() == event.ACTION_UP && this.tchf >= 1) { // 押しを終了した時（リリース）

                    touchX = event.getX();
                    touchY = event.getY();
                    // The release point is added only after a longer move, a squared distance of
                    // width squared / 200, about 76 px for a 1080-wide view.
                    if ((this.lastTouchX - touchX) * (this.lastTouchX - touchX) + (this.lastTouchY - touchY) * (this.lastTouchY - touchY) >= (this.viewWidth * this.viewWidth / 200)) {
                        //↑動かした分の距離が長ければ記録する
                        this.tchx[tchf] = (int) touchX;
                        this.tchy[tchf] = (int) touchY;
                        this.lastTouchX = touchX;
                        this.lastTouchY = touchY;
                        this.tchf++;
                    }
                    // Shorter strokes are dropped, and the same slot is free for another try.
                    if (this.tchf >= 6) { //6ヶ以上データがあれば
                        this.tchjyotai[senb] = 3;
                        this.sentime = System.currentTimeMillis();

                    } else {
                        this.tchf = 0;
                        this.tchjyotai[senb] = 0;
                    }
                }
            }else if(gamejyotai1 == 7) {
            }else if(gamejyotai1 == 10){ //結果表示画面へ
            // State 10 is reached only after a time-out and the FINISH pause; the tap hands the
            // score to the results activity.
            if (event.getAction() == event.ACTION_DOWN) {
                gamejyotai1 = 15; //二度目のタップで再び開かない
                kekkahe();

            }
        }

            // Returning true keeps the move and up events of the gesture coming to this view.
            return true;
        } //タッチイベント　全体

        @Override
        public void run() {
            thjyotai = true;
            timegokei =0;
            hyojitime=0;

            //初期設定


            this.starttime = System.currentTimeMillis();

            if (gamejyotai1 == 0) { //スタート時
                // Sets up the start screen: help texts and the finger demo path, first from (y1x,
                // y1y) to (y2x, y2y), then across from (y3x, y3y) to (y4x, y4y), as fractions of
                // the view size.
                hyojiiti=0;

                matij=0;
                moji10 = getString(R.string.levelzsetumei);
                moji11 = getString(R.string.level4setumei1);
                moji12 = getString(R.string.level4setumei2);

                this.mati = 0;
                matij=0;

                hrect=new Rect((int)(viewWidth*0.2f), (int)(viewHeight*0.3f),(int)(viewWidth*0.8f), (int)(viewHeight*0.5f) );
                hiro=Color.BLUE;
                hrect2=new Rect((int)(viewWidth*0.55f), (int)(viewHeight*0.3f),(int)(viewWidth*0.8f), (int)(viewHeight*0.6f) );
                hiro2=Color.YELLOW;
                y1x=(int)(viewWidth*0.4f);
                y1y=(int)(viewHeight*0.2f);
                y2x=(int)(viewWidth*0.6f);
                y2y=(int)(viewHeight*0.6f);
                y3x=(int)(viewWidth*0.1f);
                y3y=(int)(viewHeight*0.4f);
                y4x=(int)(viewWidth*0.9f);
                y4y=(int)(viewHeight*0.4f);

            }


            // Spins until the UI thread leaves state 0, either by the START tap or by state 15
            // from Back or destroy; shokihyouji posts the canvas it is given.
            while (gamejyotai1 == 0) {
                //初期タッチ画面

                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {

                    shokihyouji(canvas);

                    try {
                        this.thread.sleep(10);
                    } catch (InterruptedException ie) {
                    }
                }
            }

            //ゲームメイン処理
            while (thjyotai) {
                // Keeps frames at least 30 ms apart, measured from the previous frame's starttime.
                elapsed = System.currentTimeMillis() - starttime;
                if (elapsed < 30) { //30ミリ秒たつまで待つ
                    try {

                        this.thread.sleep(30 - elapsed);
                    } catch (InterruptedException ie) {
                    }
                }
                if (gamejyotai1 == 0) {
                    ;

                }else{

                // Play time adds up only outside state 0; the whole gap since the last frame is
                // counted, so slow frames still use up time.
                timegokei = timegokei + System.currentTimeMillis() - starttime; //時間のかかる作業の後だから考慮
                hyojitime = timegokei / 1000d;
                starttime = System.currentTimeMillis();

                // Example: after 60.02 s the clock shows 0.0 and play stops, but a question being
                // tallied or judged (states 4 and 5) runs on to state 8 and ends there.
                if (hyojitime >= 60) {
                    hyojitime = 60; //時間制限６０秒
                    if(gamejyotai1 <= 3 || gamejyotai1>=8 || gamejyotai1 == 7&&mati>=20) { //QUESTION中、MATI中で第一判定中以外は強制終了
                        thjyotai = false;
                        shuryo = true;
                        tchf = 0; //タッチは解除
                    }
                }

                }

                if (gamejyotai1 == 1) { //問題を作る
                    if (nanmonme1 >= 19) {
                        nanmonme1 = 19; //以降は同じにする
                    }
                    this.hyojitype =type[this.nanmonme1];
                    tensuplus=0;

                    gamejyotai1 =2;
                    this.senb = 0;
                    //↓前作業としてタッチ状態をリセット
                    for(index=0;index<10;index++){
                        this.tchjyotai[index] = 0; //0:無、1：touch中、3：touch終了、5形状判定OK
                    }
                }
                // Makes the shape for this question; zenkai carries the previous shape's ktype
                // into the next Zukei and is then updated.
                if (gamejyotai1 == 2) { //QUESTION表示
                    this.senb = 0;
                    if(this.hyojitype ==4){

                        // nextInt(15) == 3 happens 1 time in 15; otherwise a type 3 shape is made,
                        // as also happens when the picture is null.
                        if(ran.nextInt(15)==3&&daikon!=null) {
                            zukei=new Zukei(viewWidth,limitY,daikon);
                        }else{
                            zukei=new Zukei(viewWidth,limitY,3,zenkai);
                        }
                    }else if(this.hyojitype ==5){
                        if(ran.nextInt(15)==3&&tomato!=null) {
                            zukei=new Zukei(viewWidth,limitY,tomato);
                        }else{
                            zukei=new Zukei(viewWidth,limitY,3,zenkai);
                        }
                    }else{
                        zukei=new Zukei(viewWidth,limitY, this.hyojitype,zenkai);
                    }
                    zenkai=zukei.ktype;

                    if(zukekazu==2) { //図形の数が2つの時　もう1つ出す
                        hantei=true;
                        while(hantei) {
                            if((zenkai==17)||(zenkai==18)){ //1つ目の図形の縦横情報も渡す
                                zukei2 = new Zukei(viewWidth, limitY, this.hyojitype + 10, zenkai, zukei.tateyokokazu, zukei.sagyo);
                            }else {
                                zukei2 = new Zukei(viewWidth, limitY, this.hyojitype + 10, zenkai);
                            }
                            if(zukei.iro!=zukei2.iro) { //色が異なる場合
                                hantei = false;
                            }
                        }
                    }
                    if(mokuhyohenko) { //目標値の変更ありの場合
                        mokuhyo= (ran.nextInt(4)+1)*10; //10,20,30,40の中からランダムに決める
                    }

                    gamejyotai1 = 3;
                }

                // Caps a stroke at 1 second from the press: it then closes with 6 or more points
                // or is dropped, even if the finger is still down.
                if (gamejyotai1==3&&this.tchf>=1){ //タッチ開始から1秒経過したら確定
                    if(System.currentTimeMillis()-tchstarttime>=1000){
                        if (this.tchf >= 6) { //6ヶ以上データがあれば
                            this.tchjyotai[this.senb] = 3;
                            this.sentime = System.currentTimeMillis();
                        } else {
                            this.tchf = 0;
                            this.tchjyotai[this.senb] = 0;
                        }
                    }
                }


                // State 8 comes from the verdict display; it moves to the next question, which is
                // built in the next pass.
                if (gamejyotai1 == 8) {
                    this.nanmonme1++;
                    gamejyotai1 =1;
                }


                ////ここから描画
                Canvas canvas = holder.lockCanvas();
                // lockCanvas gives null while the surface is unavailable; the frame is then
                // skipped, though the state logic above has already run.
                if (canvas != null) {

                    //初期化
                    canvas.drawColor(Color.BLACK);
                    paint = new Paint(); //ペイント初期化
                    fontMetrics = paint.getFontMetrics();

                    canvas.drawColor(Color.BLACK);

                    ////------描画領域-----------------///////
                    if (image == null) {
                        Log.d("画像がnull", String.valueOf(100));
                    } else {
                        canvas.drawBitmap(image, 0, 0, paint); //背景表示
                    }
                    paint.setTextSize(this.msize * 0.65f);
                    paint.setColor(Color.YELLOW);
                    canvas.drawText("LEVEL : " + String.valueOf(level), 10, this.msize * 0.8f, paint);

                    if(gamejyotai1!=0) {
                        paint.setTextSize(this.msize * 0.65f);
                        canvas.drawText("SCORE : " + String.valueOf(tensu), 10, this.msize * 1.5f, paint);
                        paint.setColor(Color.RED);
                        // Remaining time with one decimal, from 60 down to 0.0.
                        canvas.drawText(String.format("%.1f",60-hyojitime), this.viewWidth *0.8f, this.msize * 0.8f, paint);
                    }


                    //図形を表示
                    if (gamejyotai1 >= 2 &&thjyotai) { //且つ時間切れでない場合
                        if (zukei != null) {
                            canvas.drawBitmap(zukei.gazo, 0, 0, paint);
                        }

                        if (zukekazu == 2 && zukei2 != null) {
                            canvas.drawBitmap(zukei2.gazo, 0, 0, paint);

                        }
                    }



                    //タッチ点の円の表示
                    if (gamejyotai1 == 3 && this.tchjyotai[this.senb]==1&&this.tchf>=1){
                        paint.setStyle(Paint.Style.FILL);

                            paint.setColor(Color.YELLOW);

                        for (index2 = 0; index2 <= this.tchf - 1; index2++) {//タッチした数だけ表示
                            if (this.tchj[index2] > 0) {
                                canvas.drawCircle(this.tchx[index2], this.tchy[index2], 10f, paint);
                                this.tchj[index2] = this.tchj[index2] - 1;
                            }
                        }
                    }

                    //タッチ終了後の直線設定
                    if(gamejyotai1 == 3 && this.tchjyotai[this.senb]==3){ //判定開始
                        Log.d("上がった　これから直線設定　", String.valueOf(this.senb) + ":" + String.valueOf(this.tchjyotai[this.senb]));
                        // Turns the stored points into a clipped line; chokusippai 10 means the
                        // stroke gave no usable line.
                        chokusenkettei();
                        if(chokusippai!=10){
                            this.tchjyotai[this.senb]=5; //直線確定
                            matis[this.senb]=0; //変数初期化
                            this.tchf=0; //タッチは解除
                            this.senb++;
                            // A sixth slot would exceed senbmax, so tallying starts and senb
                            // returns to 4, the last line.
                            if (this.senb >senbmax){//５本まで　終了
                                //集計へ
                                gamejyotai1=4;
                                this.senb--;
                            }
                        }else if(chokusippai==10){

                            this.tchjyotai[this.senb]=0; //無効にする
                            this.tchf=0; //タッチは解除
                        }

                    }
                    ///最後の線から1秒たったら集計に移行
                    if(gamejyotai1 == 3&&this.tchjyotai[this.senb]==0&&senb>=1){
                        if(System.currentTimeMillis()-sentime>=1000){
                            gamejyotai1 = 4; //集計に移動
                            this.senb--;
                        }
                    }


                    //直線の表示
                    if(gamejyotai1 == 3  || gamejyotai1 == 4){ //集計中も描画
                        // Lines in status 5 grow over matis frames 1 to 10; lines in status 10 are
                        // drawn plainly in the shape's line colour.
                        for(index2 = 0; index2 <= this.senb; index2++) {//OKの数だけ表示
                            if (this.tchjyotai[index2] == 5) {
                                matis[index2]++;
                                this.chokusenhyouji(canvas, index2);
                                //↓音を鳴らす
                                if (matis[index2] == 4) {
                                    sp.play(otoid1, 1.0F, 1.0F, 0, 0, 1.0F);
                                }
                                if (matis[index2] >= 11) {
                                    this.tchjyotai[index2] = 10; //判定中へ
                                }
                            }else if (this.tchjyotai[index2]==10){
                                paint.setColor(zukei.seniro);
                                paint.setStrokeWidth(6);
                                canvas.drawLine(khx[index2],khy[index2],kmx[index2],kmy[index2],paint);
                            }
                        }

                    }



                    ////////////////////////判定
                    if(gamejyotai1 == 4&&this.tchjyotai[this.senb]==10){ //判定中ののち集計へ

                        // Waits until the last line reaches status 10 before measuring; earlier
                        // lines got there sooner because they started sooner.
                        hanteib(zukei);

                        // Any piece count other than four is a miss: rank 0 and -20 points.
                        if(bkazu!=4) {
                            hanteirank=0;
                            tensuplus=-20;
                            mojihantei = getString(R.string.hantei0);
                            renzoku[0]=0;
                            renzoku[1]=0;
                            renzoku[2]=0;

                        }else {
                            // Example: shares 27%:26%:24%:23% give maxb 27 and minb 23, so maxzure
                            // is max(2, 2) = 2, rank 3 and +50; within 1 gives +100, within 5
                            // gives +20, within 10 gives +10, and beyond that -20.
                            maxzure=maxb-25;
                            if(maxzure<25-minb){
                                maxzure=25-minb;
                            }

                            if(maxzure<=1){
                                hanteirank=4;
                                tensuplus=100;
                                mojihantei = getString(R.string.hantei4);
                                renzoku[0] =renzoku[0] +1;
                                renzoku[1] =renzoku[1] +1;
                                renzoku[2] =renzoku[2] +1;
                            }else if(maxzure<=3){
                                hanteirank=3;
                                tensuplus=50;
                                mojihantei = getString(R.string.hantei3);
                                renzoku[0]=renzoku[0]+1;
                                renzoku[1]=renzoku[1]+1;
                                renzoku[2]=renzoku[2]+1;
                            }else if(maxzure<=5){
                                hanteirank=2;
                                tensuplus=20;
                                mojihantei = getString(R.string.hantei2);
                                renzoku[0]=renzoku[0]+1;
                                renzoku[1]=renzoku[1]+1;
                                renzoku[2]=0;
                            }else if(maxzure<=10){
                                hanteirank=1;
                                tensuplus=10;
                                mojihantei = getString(R.string.hantei1);
                                renzoku[0]=renzoku[0]+1;
                                renzoku[1]=0;
                                renzoku[2]=0;
                            }else{
                                hanteirank=0;
                                tensuplus=-20;
                                mojihantei = getString(R.string.hantei0);
                                renzoku[0]=0;
                                renzoku[1]=0;
                                renzoku[2]=0;
                            }

                        }
                        // The points are added later, during state 5.
                        gamejyotai1=5;
                        this.mati=0;
                    }

                    if(mokuhyohenko&&thjyotai){
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(this.msize * 0.8f);
                        this.mojisizemethod(targetmoji, paint);
                        canvas.drawText(targetmoji, this.viewWidth / 2 - mainasux, this.viewHeight * 0.12f - mainasuy, paint);

                        paint.setTextSize(this.msize * 1.3f);
                        moji3 = String.valueOf(mokuhyo) + "%";
                        this.mojisizemethod(moji3, paint);
                        canvas.drawText(moji3, this.viewWidth / 2 - mainasux, this.viewHeight * 0.19f - mainasuy, paint);
                    }

                    //判定結果の表示
                    if(gamejyotai1==5) { //判定実行中
                                //直線の表示再び
                                for(index2 = 0; index2 <= this.senb; index2++) {

                                    paint.setColor(zukei.seniro);
                                    paint.setStrokeWidth(6);
                                    canvas.drawLine(khx[index2],khy[index2],kmx[index2],kmy[index2],paint);
                                    if(bkazu==4){
                                        paint.setColor(Color.WHITE);
                                        paint.setTextSize(this.msize * 0.9f);
                                        this.mojisizemethod(hanteistr, paint);
                                        // Text wider than 95% of the view is shrunk by the ratio
                                        // of the view width to the measured width.
                                        if (this.measuredWidth >= viewWidth * 0.95f) { //長い時圧縮
                                            paint.setTextSize(this.msize * 0.85f * (viewWidth / this.measuredWidth));
                                            this.mojisizemethod(hanteistr, paint);
                                        }
                                        canvas.drawText(hanteistr, this.viewWidth / 2 - mainasux, this.viewHeight * 0.84f - mainasuy, paint);
                                        paint.setTextSize(this.msize * 1.1f);
                                        paint.setColor(Color.YELLOW);
                                        moji3=  "25 ± " + String.valueOf(maxzure)+"% !";

                                        this.mojisizemethod(moji3, paint);
                                        canvas.drawText(moji3, this.viewWidth / 2 - mainasux, this.viewHeight * 0.92f - mainasuy, paint);
                                    }




                                }


                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        paint.setAlpha(120);
                        canvas.drawRect(0, this.viewHeight * 0.45f, this.viewWidth, this.viewHeight * 0.55f, paint);

                        paint.setColor(Color.YELLOW);


                        // A miss is shown in cyan, other verdicts in yellow.
                        if (hanteirank==0) {
                            paint.setColor(Color.CYAN);
                        }
                        paint.setTextSize(this.msize * 1.3f);
                        this.mojisizemethod(mojihantei, paint);
                        canvas.drawText(mojihantei, this.viewWidth / 2 - mainasux, this.viewHeight * 0.5f - mainasuy, paint);


                        // At about 30 ms a frame, the points are added after 12 frames and the
                        // next question starts after 50, about 1.5 s; tensu has no lower bound
                        // here, so misses can take it below 0.
                        mati++;
                        if(mati==12){
                            tensu=tensu+tensuplus;
                        }
                        if(mati>=50) {
                            mati = 0;

                            gamejyotai1 = 8;
                        }
                    }

                    //ゲーム終了時の表示
                    if (thjyotai == false && shuryo == true) {
                        paint = new Paint();
                        paint.setColor(Color.BLACK);
                        paint.setAlpha(90);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, this.viewWidth, this.viewHeight, paint);
                        paint = new Paint();
                        moji1 = "FINISH!";
                        paint.setTextSize(this.msize * 1.7f);
                        paint.setColor(Color.RED);
                        this.mojisizemethod(moji1, paint);
                        canvas.drawText(moji1, this.viewWidth / 2 - mainasux+12f, this.viewHeight * 0.4f - mainasuy+12f, paint);
                        paint.setColor(Color.YELLOW);
                        this.mojisizemethod(moji1, paint);
                        canvas.drawText(moji1, this.viewWidth / 2 - mainasux, this.viewHeight * 0.4f - mainasuy, paint);
                    }
                    holder.unlockCanvasAndPost(canvas);
                } //canvasがnullでないの処理　おわり

            }//while(thjyotai==true)の終わり

            // After a time-out the last frame stays for 800 ms before a tap can open the results;
            // Back and destroy skip this and leave the state at 15.
            if (shuryo == true) {
                try {
                    this.thread.sleep(800);
                } catch (InterruptedException ie) {
                }

                gamejyotai1 = 10;
            }

        }//スレッドrun　終了


        public void shokihyouji(Canvas canvas) { //初期画面
            //初期化
            canvas.drawColor(Color.BLACK);
            paint = new Paint(); //ペイント初期化
            fontMetrics = paint.getFontMetrics();

            canvas.drawColor(Color.BLACK);

            ////------描画領域-----------------///////
            if (image == null) {
                Log.d("画像がnull", String.valueOf(100));
            } else {
                canvas.drawBitmap(image, 0, 0, paint); //背景表示
            }
            paint.setTextSize(this.msize * 0.65f);
            paint.setColor(Color.YELLOW);
            canvas.drawText("LEVEL : " + String.valueOf(level), 10, this.msize * 0.8f, paint);


            // Counts start-screen frames and wraps at 6000, a multiple of the 240-frame demo
            // cycle, so the demo does not jump at the wrap.
            matij++;
            if(matij>=6000){
                matij=0;
            }
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(128);
            // Same rectangle as the START hit box in onTouchEvent.
            rect = new RectF(this.viewWidth * 0.25f, this.viewHeight * 0.85f, this.viewWidth * 0.75f, this.viewHeight * 0.95f);
            canvas.drawRoundRect(rect, 10, 10, paint);
            paint.setTextSize(this.msize); //文字サイズ
            paint.setColor(Color.BLACK);
            moji1 = "START";
            this.mojisizemethod(moji1, paint);
            canvas.drawText(moji1, this.viewWidth * 0.5f - mainasux, this.viewHeight * 0.9f - mainasuy, paint);

            // hrect, and hrect2 for level 2 only, are filled panels with a white border that the
            // demo lines cross.
            paint.setColor(hiro);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(hrect, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(Color.WHITE);
            canvas.drawRect(hrect, paint);

            if(level==2) {
                paint=new Paint();
                paint.setColor(hiro2);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(hrect2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                paint.setColor(Color.WHITE);
                canvas.drawRect(hrect2, paint);
            }

            //指で線を引く見本のアニメーション
            matijj=matij/4;
            matijj2=matijj-matijj/60*60;
            if(matijj2<=20){
                paint=new Paint();
                canvas.drawBitmap(yubi, y1x+(y2x-y1x)*matijj2/20-yubiw/2, y1y+(y2y-y1y)*matijj2/20, paint);
            }else if(matijj2<=40){
                paint.setStrokeWidth(10);
                paint.setColor(Color.CYAN);
                canvas.drawLine(y1x,y1y,y2x,y2y,paint);
                canvas.drawBitmap(yubi, y3x+(y4x-y3x)*(matijj2-20)/20-yubiw/2, y3y+(y4y-y3y)*(matijj2-20)/20, paint);
            }else if(matijj2<=60){
                paint.setStrokeWidth(10);
                paint.setColor(Color.CYAN);
                canvas.drawLine(y1x,y1y,y2x,y2y,paint);
                canvas.drawLine(y3x,y3y,y4x,y4y,paint);
            }

            paint=new Paint();
            paint.setTextSize(this.msize * 0.9f);
            paint.setColor(Color.YELLOW);
            this.mojisizemethod(moji10, paint);
            canvas.drawText(moji10, this.viewWidth * 0.5f - mainasux, this.viewHeight * (0.15f+this.hyojiiti) - mainasuy, paint);
            paint.setTextSize(this.msize * 0.55f);
            this.mojisizemethod(moji11, paint);
            canvas.drawText(moji11, this.viewWidth * 0.5f - mainasux, this.viewHeight * 0.7f - mainasuy, paint);

            this.mojisizemethod(moji12, paint);
            canvas.drawText(moji12, this.viewWidth * 0.5f - mainasux, this.viewHeight * 0.78f - mainasuy, paint);


            if(mokuhyohenko){
                paint.setColor(Color.WHITE);
                paint.setTextSize(this.msize * 0.8f);
                this.mojisizemethod(targetmoji, paint);
                canvas.drawText(targetmoji, this.viewWidth / 2 - mainasux, this.viewHeight * 0.12f - mainasuy, paint);

                paint.setTextSize(this.msize * 1.3f);
                moji3 = String.valueOf(mokuhyo) + "%";
                this.mojisizemethod(moji3, paint);
                canvas.drawText(moji3, this.viewWidth / 2 - mainasux, this.viewHeight * 0.19f - mainasuy, paint);
            }


            holder.unlockCanvasAndPost(canvas);


        }//shokihyouji　おわり

        public void chokusenkettei(){
            //タッチ点から直線を決める

            //初期化　制御変数
            kazu=1;
            this.saisho=0;
            this.saigo=0;
            xgokei=0;
            ygokei=0;

            this.katamuki[this.senb]=0;
            scale=0;
            this.ssx1=0; this.ssx2=0; this.ssy1=0; this.ssy2=0;
            this.katamukixy[this.senb]=0;
            chokusippai=0;

            index=0;

            // Skips leading points below limitY, and the stroke is dropped once the skip reaches
            // index tchf - 2. Example: with 6 points and the first four below the area, index
            // reaches 4 and the stroke fails.
            while(tchy[index]>this.limitY){ //描画領域より下の点を飛ばす
                index++;

                if(index<tchf-2){
                    continue;
                }else{
                    Log.d("今回の直線は無効", String.valueOf(1));
                    chokusippai=10;


                    index=0; //初期化
                    tchjyotai[this.senb]=0;
                    tchf=0; //タッチは解除
                    break;
                }
            }
            // After a failure the steps below still run, but the caller discards their result
            // because chokusippai is 10.
            saisho=index;
            index++;
            // Sums the step-by-step moves of the later in-area points to get the overall
            // direction, and keeps the last in-area point as saigo.
            while(index<tchf){

                if(tchy[index]<=this.limitY) {
                    kazu++;
                    saigo=index;
                    xgokei=xgokei+tchx[index]-tchx[index-1];
                    ygokei=ygokei+tchy[index]-tchy[index-1];
                }
                index++;
            }
            // Only the first point inside the area gives no direction, so that stroke is dropped
            // too.
            if(saigo==saisho){
                chokusippai=10;
                tchjyotai[this.senb]=0;
                tchf=0; //タッチは解除
            }
            Log.d("最初", String.valueOf(saisho));
            Log.d("最後", String.valueOf(saigo)+"(max="+String.valueOf(tchf-1));
            //簡易的に判断
            if(xgokei*xgokei*5000f<ygokei*ygokei){//ほぼ垂直な線
                Log.d("ほぼ縦線　katamukixy=2",String.valueOf(2));
                katamukixy[senb] =2;

                kazu = 0;
                xgokei = 0f;
                ygokei = 0f;

                // The vertical line sits at the mean x of the stored points from saisho to saigo
                // and spans the full height of the play area.
                for (index = saisho; index <= saigo; index++) { //点の平均位置を取る
                    kazu++;
                    xgokei = xgokei + tchx[index];
                    ygokei = ygokei + tchy[index];
                }

                katamuki[this.senb] = 1000f; //垂直線の傾きとして大きな値

                centerX = xgokei / kazu;
                centerY = ygokei / kazu;
                khx[this.senb] = centerX; kmx[this.senb] =centerX;
                khy[this.senb] = 0f; kmy[this.senb] =limitY;
                migihidari[this.senb] = 0;

                //下から上へ引いた場合
                if(tchy[saigo]<tchy[saisho]){
                    migihidari[this.senb]=1;
                }



            }else{
                // Slope from the summed move; the line is then shifted by the mean vertical gap
                // between the points and the line through the first point, with kazu counting that
                // first point and its zero gap.
                katamuki[this.senb]=ygokei/xgokei;
                katamukixy[this.senb] =1;
                kazu=1;
                for(index=saisho+1;index<=saigo;index++){ //最初の点を通る直線からのずれを合計する
                    scale=scale+tchy[index]-(tchy[saisho]+(tchx[index]-tchx[saisho])*katamuki[this.senb]);
                    kazu++;
                }

                centerX=tchx[saisho]; centerY=tchy[saisho]+scale/kazu;
                //描画領域の各辺との交点を求める

                count=0;
                if(centerY-centerX*katamuki[this.senb]>=0&&centerY-centerX*katamuki[this.senb]<=this.limitY){
                    ssx1=0; ssy1=centerY-centerX*katamuki[this.senb]; count=1;
                }
                if(centerY+(viewWidth-centerX)*katamuki[this.senb]>=0&&centerY+(viewWidth-centerX)*katamuki[this.senb]<=this.limitY){
                    if(count==0){
                        ssx1=viewWidth; ssy1=centerY+(viewWidth-centerX)*katamuki[this.senb];
                        count=1;
                    }else{
                        ssx2=viewWidth; ssy2=centerY+(viewWidth-centerX)*katamuki[this.senb];
                        count=2;
                    }
                }
                // Top and bottom edges are tried only while fewer than two ends are found; their
                // strict bounds keep a corner already taken from a side edge from being taken
                // twice.
                if(count<=1){
                    if(centerX-centerY/katamuki[this.senb]>0&&centerX-centerY/katamuki[this.senb]<viewWidth) {
                        if (count == 0) {
                            ssx1 = (centerX - centerY / katamuki[this.senb]);
                            ssy1 = 0;
                            count = 1;
                        } else {
                            ssx2 = (centerX - centerY / katamuki[this.senb]);
                            ssy2 = 0;
                            count = 2;
                        }
                    }
                    if(count<=1&&centerX+(limitY-centerY)/katamuki[this.senb]>0&&centerX+(limitY-centerY)/katamuki[this.senb]<viewWidth) {
                        if (count == 0) {
                            ssx1 = centerX + (limitY - centerY) / katamuki[this.senb];
                            ssy1 = limitY;
                            count = 1;
                        } else {
                            ssx2 = centerX + (limitY - centerY) / katamuki[this.senb];
                            ssy2 = limitY;
                            count = 2;
                        }
                    }
                    if(count!=2){
                        Log.d("線の終点の計算誤り！", String.valueOf(1));
                    }
                }
                // Orders the ends so kh is the one with the smaller x.
                if(ssx1<=ssx2){ khx[this.senb] =(int)ssx1; khy[this.senb] =(int)ssy1; kmx[this.senb] =(int)ssx2; kmy[this.senb] =(int)ssy2;
                }else{ kmx[this.senb] =(int)ssx1; kmy[this.senb] =(int)ssy1; khx[this.senb] =(int)ssx2; khy[this.senb] =(int)ssy2;
                }

                migihidari[this.senb]=0;
                //右から左へ引いた場合
                if(!(xgokei>=0)){
                    migihidari[this.senb]=1;
                }

            }

        }


        public void chokusenhyouji(Canvas canvas, int nomber) { //数に応じて長さを変化させる
            // Draws frame matis[nomber] of a line's appearance: the line grows a tenth of its
            // length per frame from the end where the stroke began, thickening up to frame 5 and
            // thinning after. Example: frames 3 and 8 both give width 5 + 15 = 20 with a white
            // core of 7, at 30% and 80% of the length.
            paint=new Paint();
            paint.setColor(zukei.seniro);
            if (matis[nomber] <= 5) {
                index = matis[nomber];
            } else {
                index = 11 - matis[nomber];
            }//太さの処理
            count = index * 5;
            paint.setStrokeWidth(5 + count);

            if(migihidari[nomber]==0) {


                canvas.drawLine(khx[nomber], khy[nomber], khx[nomber] + (kmx[nomber] - khx[nomber]) * matis[nomber] / 10f, khy[nomber] + (kmy[nomber] - khy[nomber]) * matis[nomber] / 10f, paint);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(count / 2);
                canvas.drawLine(khx[nomber], khy[nomber], khx[nomber] + (kmx[nomber] - khx[nomber]) * matis[nomber] / 10f, khy[nomber] + (kmy[nomber] - khy[nomber]) * matis[nomber] / 10f, paint);
            }else{
                canvas.drawLine(kmx[nomber], kmy[nomber], (kmx[nomber]-(kmx[nomber] - khx[nomber])*matis[nomber]/10f), (kmy[nomber]-(kmy[nomber] - khy[nomber])*matis[nomber]/10f), paint);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(count / 2);
                canvas.drawLine(kmx[nomber], kmy[nomber], (kmx[nomber]-(kmx[nomber] - khx[nomber])*matis[nomber]/10f), (kmy[nomber]-(kmy[nomber] - khy[nomber])*matis[nomber]/10f), paint);
            }
        }


        public void hanteib(Zukei tarmod){

            int maxbango=1;
            for(int tesuu=0;tesuu<=this.senb;tesuu++){
                maxbango=maxbango*2; //線の本数分の組み合わせ数

            }
            int[] hanteigyoretu = new int[maxbango+1]; //そのナンバー分出てきた数をカウント
            int[] hanteikps=new int[maxbango+1];
            hanteikpsj=new int[maxbango+1];

            for(int t=0;t<maxbango+1;t++){
                hanteigyoretu[t]=0;
                hanteikps[t]=0;
                hanteikpsj[t]=0;
            }
            bkazu=0;

            // One sample column per 10 px of shape width, kept between 20 and 80, and rows the
            // same way. Example: a 300 px wide shape gives 30 columns 10 px apart, sampled at 31 x
            // positions including both edges.
            int yokohon = (tarmod.maxx-tarmod.minx)/10; //横方向の本数
            int tatehon = (tarmod.maxy-tarmod.miny)/10;
            if(yokohon<=20){
                yokohon=20;
            }
            if(tatehon<=20){
                tatehon=20;
            }
            if(yokohon>=80){
                yokohon=80;
            }
            if(tatehon>=80){
                tatehon=80;
            }

            float dxn = (tarmod.maxx-tarmod.minx)/(float)yokohon;
            float dny = (tarmod.maxy-tarmod.miny)/(float)tatehon;
            int zukex;
            int zukey;
            int zukekaitop=0;


            for(int hx=0;hx<=yokohon;hx++){ //ヨコ軸の本数
                for(int vy=0;vy<=tatehon;vy++){ //タテ軸の本数
                    zukex=tarmod.minx+(int)(dxn*hx);
                    zukey=tarmod.miny+(int)(dny*vy);
                    // gazo is drawn at 0, 0 on the screen, so its pixel coordinates match the
                    // screen coordinates of the lines.
                    alpha= Color.alpha(tarmod.gazo.getPixel(zukex,zukey)); //図形の内部か・アルファの具合チェック
                    if (alpha >= 200) {
                        zukekaitop++;
                        int com=0;
                        int xy=1;
                        for (slot = 0; slot<=senb; slot++) { //各線のどちら側にあるかを2進数のビットで表す
                            if(slot==0){
                                xy=1;
                            }else if(slot>0){
                                xy=1;
                                for(int d=1;d<=slot;d++){
                                    xy=xy*2;
                                }
                            }
                            if(katamukixy[slot] ==1){ //斜めの線
                                // Samples outside the box spanned by the line's ends are decided
                                // by that box, and the rest by the line's y at that x.
                                if( zukex<khx[slot] &&  zukex<kmx[slot] ) {
                                    //両端より左
                                    com=com+xy;
                                }else if(zukex>khx[slot] &&  zukex>kmx[slot]){
                                    //両端より右
                                }else if(zukey<khy[slot] &&  zukey<kmy[slot]){
                                    if(katamuki[slot] <=0){
                                        com=com+xy;
                                    }
                            }else if(zukey>khy[slot] &&  zukey>kmy[slot]){
                                    if(katamuki[slot] >0){
                                        com=com+xy;
                                    }

                            }else if((zukey<(zukex-khx[slot])*(katamuki[slot] )+khy[slot])&&katamuki[slot]<=0){
                                    com=com+xy;

                            }else if((zukey>(zukex-khx[slot])*(katamuki[slot] )+khy[slot])&&katamuki[slot]>0){
                                    com=com+xy;

                            }



                            }else if(katamukixy[slot] ==2){ //垂直な線
                                if( zukex<khx[slot]) {
                                    //線より左側
                                    com=com+xy;
                                }

                            }

                           }
                            hanteigyoretu[com]=hanteigyoretu[com]+1; //対応するカウント　ナンバーを増やす

                    }


                }
            }
            Log.d("集計終了zentaikazu",String.valueOf(zukekaitop));
            bkazu=0;
            // Example: inside counts of 270, 260, 240 and 230 out of 1000 give 27, 26, 24 and 23%,
            // all above 0, so bkazu is 4; a piece under 0.5% rounds to 0 and is not counted. With
            // no inside sample bkazu stays 0, which the caller scores as a miss.
            if(zukekaitop!=0) { //各領域の割合を求める

                for (int seigi = 0; seigi < maxbango; seigi++) {

                    float fax=(float)hanteigyoretu[seigi]/zukekaitop*100;
                        hanteikps[seigi] =Math.round(fax);
                        if(hanteikps[seigi]>0){
                            bkazu++; //0でない数を数える
                        }
                }
                int sumi=0;
                // Insertion sort into hanteikpsj, largest first: pos stops at the first entry not
                // larger than the new share, and the entries from pos on move up one place;
                // hanteikpsj starts all 0, so the scan stops at the first empty place at the
                // latest.
                for(int j=0;j<maxbango;j++){ //0でない値を大きい順に並べる
                    int pos=0;
                    if(hanteikps[j]>0) {
                        while (hanteikpsj[pos] > hanteikps[j]) {
                            pos++;
                        }
                        if (pos < sumi) {
                            slot = sumi - 1;
                            while (slot >= pos) {
                                hanteikpsj[slot + 1] = hanteikpsj[slot];//一個ずらしておく
                                slot--;
                            }
                        }
                        hanteikpsj[pos] = hanteikps[j];
                        sumi++;
                    }
                }
                if(bkazu!=sumi){
                    Log.d("bkazuとsumiが違う！", String.valueOf(bkazu)+":"+String.valueOf(bkazu));
                }
                int gokei=0;
                maxb=0; minb=100;
                for(int i=0;i<bkazu;i++){
                    gokei=gokei+hanteikpsj[i];
                }
                // Rounding can make the sum miss 100; the difference goes to the first, largest
                // share.
                if(gokei!=100){ //合計が100になるよう最大の値で調整
                    hanteikpsj[0]=hanteikpsj[0]+100-gokei;
                    Log.d("合計が100％にならない！", String.valueOf(gokei));
                }
                maxb=hanteikpsj[0];
                minb=hanteikpsj[bkazu-1];
                hanteistr=String.valueOf(hanteikpsj[0])+"%";
                for(int i=1;i<bkazu;i++) {
                    hanteistr=hanteistr+":"+String.valueOf(hanteikpsj[i])+"%";
                }

        } else {
                hanteistr="";
        }
            Log.d("maxb,minb",String.valueOf(maxb)+":"+String.valueOf(minb));
        }


        //横幅を測って中心位置を調整
        public void mojisizemethod(String mojis,Paint paint){
            // mainasux is half the text width and mainasuy the middle of ascent (negative) and
            // descent, so drawing at (x - mainasux, y - mainasuy) centres the text on (x, y);
            // measuredWidth is kept for width checks.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            this.measuredWidth = paint.measureText(mojis); //画面をはみ出ないかどうかの確認用
            mainasux=measuredWidth /2;
            this.mainasuy=(fontMetrics.ascent + fontMetrics.descent) /2; //Yの中心位置の決定
            }


        public void toumeika(int alpha) {
            this.zukeiBitmap=zukei.gazo;
            Canvas cvs = new Canvas(this.zukeiBitmap);
            BitmapDrawable dw = new BitmapDrawable(res, this.zukeiBitmap);
            dw.setBounds(0, 0, this.viewWidth, this.limitY);

            dw.setAlpha(alpha);
            dw.draw(cvs);
        }




        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
