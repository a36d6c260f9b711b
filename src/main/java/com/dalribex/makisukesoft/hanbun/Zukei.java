/*
 * Draws one randomly chosen, randomly coloured figure onto a cleared, transparent ARGB bitmap gazo
 * and records a bounding box for it. The figure can be polygons, quadrilaterals, triangles,
 * circles, a grid of circles, or a supplied bitmap. hantei then measures what percentage of the
 * figure lies on one side of a cut line. In the shape-choosing constructor, every drawing helper
 * refills the shared pointsX/pointsY arrays and is immediately followed by maxminsettei, which
 * turns those points into minx..maxy. maxminsettei merges that box with the one kept in
 * kminx..kmaxy for later parts of the figure. hantei reads only gazo and that box, and may draw
 * marker dots back onto gazo.
 */
package com.dalribex.makisukesoft.hanbun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.Log;

import java.util.Random;

public class Zukei {
    /**
     * minx..maxy is the box hantei samples; kminx..kmaxy hold a copy so that the box of the next
     * drawn part can be merged into it.
     */
    int minx,miny,maxx,maxy,kminx,kminy,kmaxx,kmaxy;
    /**
     * Selects the layout drawn by the first constructor: 0–5 come from sts 1–4, 10–18 from sts
     * 11–19 and 20–26 from sts 21–29.
     */
    int ktype;
    /**
     * Fill colour of every drawn shape, set by irokettei before any drawing.
     */
    int iro;
    Bitmap gazo;
    Bitmap spareBitmap;
    Canvas ccc;
    int kakudo;
    int tateyokokazu;
    int index;
    int zentaikazu;
    int hidarikazu;
    float hanteikekka;
    float tatekazu;
    float yokokazu;
    int rkado;
    /**
     * Cell flags for the random circle grid: 0 draws a circle in that cell, 1 leaves it empty; 26
     * slots cover the 16 cells of the largest grid.
     */
    int[] sagyo = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    int sagyokazu,pieceIndex;
    float spareFloat;
    int spareInt,spareInt2;
    float cellWidth,cellHeight;
    int cellCol,cellRow;
    float stepX,stepY;
    int sampleX,sampleY;
    int alpha;
    /**
     * Colour of the 2px dots hantei draws on the side chosen by tenari.
     */
    int teniro;
    int seniro;
    boolean hantei;
    float centerX,centerY,maxRadius,startAngle,angleStep;
    float[] radii,angles;
    int[] pointsX,pointsY;
    int radius, circleX, circleY;
    int bitmapHeight, bitmapWidth;
    int shorterSide;
    float spareFloat2;

    Random ran = new Random();
    public Zukei(int gw,int gh,int sts,int zkakudo){
        gazo = Bitmap.createBitmap(gw, gh, Bitmap.Config.ARGB_8888);
        ccc = new Canvas(gazo);
        ccc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        irokettei();
        hantei = true;
        // ktype 10–16 (10–19 for sts 12) is folded: 13–14 become 11, 15–16 become 15, 19 becomes
        // 17, so out of 7 draws 11 appears 3 times, 15 twice, 10 and 12 once; sts 12 adds 17 twice
        // and 18 once.
        if(sts > 10 && sts < 20){
            //カドか丸
            ktype = ran.nextInt(7) + 10;
            if(sts == 12){
                ktype = ran.nextInt(10) + 10;
            }
            if(ktype >= 19){
                ktype = 17;
            }else if(ktype >= 17){

            }else if(ktype >= 15){
                ktype = 15;
            }else if(ktype >= 13){
                ktype = 11;
            }
        }else if(sts > 20 && sts < 30){
            //カドか丸
            ktype = ran.nextInt(5) + 20;
            if(ktype >= 23){
                ktype = 21;
            }
            if(zkakudo == 15 & ktype == 21){
                ktype = 25;
            }else if(zkakudo == 15){
                ktype = 26;
            }
        }else{
            // 前回と違う図形になるまで選び直す
            while(hantei){
                // sts 1 gives 0–2, sts 2 gives 0–3, sts 3 and 4 give 1–5; the draw repeats while
                // it equals zkakudo.
                if(sts == 1){
                    ktype = ran.nextInt(3);
                }else if(sts == 2){
                    //カドだけ
                    ktype = ran.nextInt(4);
                }else if(sts == 3){
                    //カドが丸を含むバージョン
                    ktype = ran.nextInt(5) + 1;
                }else if(sts == 4){
                    //カドが変形を含むバージョン
                    ktype = ran.nextInt(5) + 1;
                }
                if(ktype != zkakudo){
                    hantei = false;
                }
            }
        }

        // Each branch draws into a region given as fractions of gw and gh; with gw=gh=1000, ktype
        // 1 uses x 20..980 and y 200..1000, then maxminsettei scans as many points as the shape
        // has corners.
        if(ktype == 0){
            // rkado is a random corner count from 3 to 7 and doubles as the number of points
            // maxminsettei scans.
            rkado = ran.nextInt(5) + 3;
            takakukei((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.96),(int)(gh*0.8), rkado, 0, ccc);
            maxminsettei(rkado,1);
        }else if(ktype == 1){
            sikaku((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.96), (int)(gh*0.8), ccc);
            maxminsettei(4,1);
        }else if(ktype == 2){
            sankaku((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.96), (int)(gh*0.8), ccc);
            maxminsettei(3,1);
        }else if(ktype == 3){
            rkado = ran.nextInt(5) + 3;
            takakukei((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.96), (int)(gh*0.8), rkado, 1, ccc);
            maxminsettei(rkado,1);
        }else if(ktype == 4){
            // One circle centred on top and two side by side below; passing 2 and 3 merges each
            // circle's box with the box so far.
            maru((int)(gw*0.25), (int)(gh*0.2), (int)(gw*0.5), (int)(gh*0.4), ccc);
            maxminsettei(4,1);
            maru((int)(gw*0.05), (int)(gh*0.58), (int)(gw*0.44), (int)(gh*0.41), ccc);
            maxminsettei(4,2);
            maru((int)(gw*0.51), (int)(gh*0.58), (int)(gw*0.44), (int)(gh*0.41), ccc);
            maxminsettei(4,3);
        }else if(ktype == 5){
            // spareFloat is 0.00–0.18 in steps of 0.02 and moves the left square down while
            // shortening it, e.g. 0.1 gives a top at 0.3*gh and a height of 0.68*gh.
            spareFloat = ran.nextInt(10) / 50.0f;
            // spareInt 0 or 1 (2 in 5) draws a square on the left, 2–4 a circle.
            spareInt = ran.nextInt(5);
            if(spareInt <= 1){
                sikaku((int)(gw*0.05), (int)(gh*(0.2+spareFloat)), (int)(gw*0.45), (int)(gh*(0.78-spareFloat)),ccc);
                maxminsettei(4,1);
            }else{
                maru((int)(gw*0.05), (int)(gh*0.2), (int)(gw*0.45), (int)(gh*0.8), ccc);
                maxminsettei(4,1);
            }
            sikaku((int)(gw*0.51), (int)(gh*0.2), (int)(gw*0.45), (int)(gh*0.8), ccc);
            maxminsettei(4,2);
        }else if(ktype == 10){
            rkado = ran.nextInt(5) + 3;
            takakukei((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.47), (int)(gh*0.8), rkado, 0, ccc);
            maxminsettei(rkado,1);
        }else if(ktype == 11){
            sikaku((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.47), (int)(gh*0.8), ccc);
            maxminsettei(4,1);
        }else if(ktype == 12){
            maru((int)(gw*0.04), (int)(gh*0.2), (int)(gw*0.44), (int)(gh*0.8), ccc);
            maxminsettei(4,1);
        }else if(ktype == 15){
            sikaku((int)(gw*0.02), (int)(gh*0.2), (int)(gw*0.96), (int)(gh*0.4),ccc);
            maxminsettei(4,1);
        }else if(ktype == 17 || ktype == 18){
            tateyokokazu = 3;
            if(ktype == 18){
                tateyokokazu = 4;
            }
            // sagyokazu is the last cell index (8 or 15); the first cell always gets a circle, the
            // last always stays empty and the rest are coin flips.
            sagyokazu = tateyokokazu * tateyokokazu - 1;
            cellWidth = 0.90f / tateyokokazu;
            cellHeight = 0.75f / tateyokokazu;
            sagyo[0] = 0;
            sagyo[sagyokazu] = 1;
            for(index=1;index<sagyokazu;index++){
                sagyo[index] = ran.nextInt(2);
            }
            for(pieceIndex=0;pieceIndex<=sagyokazu;pieceIndex++){
                if(sagyo[pieceIndex] == 0){
                    // Column is the index mod n and row the index div n, e.g. index 5 in a 3x3
                    // grid is column 2, row 1; cells start at 5% of the width and 20% of the
                    // height.
                    cellCol = pieceIndex - (pieceIndex/tateyokokazu) * tateyokokazu;
                    cellRow = (pieceIndex / tateyokokazu);
                    maru((int)(gw*(0.05f + cellWidth*cellCol)), (int)(gh*(0.20f + cellHeight*cellRow)), (int)(gw*cellWidth),(int)(gh*cellHeight),ccc);
                }
            }
            // The box is the fixed grid area, not the circles actually drawn, so hantei samples
            // every cell including empty ones.
            minx = (int)(gw*0.05f);
            miny = (int)(gh*0.2f);
            maxx = (int)(gw*0.95f);
            maxy = (int)(gh*0.95f);
            kminx = minx;
            kminy = miny;
            kmaxx = maxx;
            kmaxy = maxy;
        }else if(ktype == 20){
            // Types 20–22 repeat 10–12 in the right half, starting at 0.51*gw.
            rkado = ran.nextInt(5) + 3;
            takakukei((int)(gw*0.51), (int)(gh*0.2), (int)(gw*0.47), (int)(gh*0.8), rkado, 0, ccc);
            maxminsettei(rkado,1);
        }else if(ktype == 21){
            sikaku((int)(gw*0.51), (int)(gh*0.2), (int)(gw*0.47), (int)(gh*0.8),ccc);
            maxminsettei(4,1);
        }else if(ktype == 22){
            maru((int)(gw*0.53), (int)(gh*0.2), (int)(gw*0.44), (int)(gh*0.8), ccc);
            maxminsettei(4,1);
        }else if(ktype == 25){
            // Types 25 and 26 fill a low band starting at 0.61*gh with height 0.38*gh.
            sikaku((int)(gw*0.02), (int)(gh*0.61), (int)(gw*0.96), (int)(gh*0.38),ccc);
            maxminsettei(4,1);
        }else if(ktype == 26){
            rkado = ran.nextInt(5) + 3;
            takakukei((int)(gw*0.02), (int)(gh*0.61), (int)(gw*0.96), (int)(gh*0.38), rkado, 0, ccc);
            maxminsettei(rkado,1);
        }else{
            // Two overlapping parts, each a circle (2 in 5) or a regular polygon, the second
            // shifted right and down; its maxminsettei call with 2 widens the box to cover both.
            spareInt = ran.nextInt(5);
            if(spareInt <= 1){
                maru((int)(gw*0.05), (int)(gh*0.15), (int)(gw*0.7), (int)(gh*0.58), ccc);
                maxminsettei(4,1);
            }else{
                rkado = ran.nextInt(5) + 3;
                takakukei((int)(gw*0.05), (int)(gh*0.15), (int)(gw*0.7), (int)(gh*0.58), rkado, 0, ccc);
                maxminsettei(rkado,1);
            }
            spareInt = ran.nextInt(5);
            if(spareInt <= 1){
                maru((int)(gw*0.3), (int)(gh*0.4), (int)(gw*0.68), (int)(gh*0.58), ccc);
                maxminsettei(4,2);
            }else{
                rkado = ran.nextInt(5) + 3;
                takakukei((int)(gw*0.3), (int)(gh*0.4), (int)(gw*0.68), (int)(gh*0.58), rkado, 0, ccc);
                maxminsettei(rkado,2);
            }
        }
        Log.d("minx:",String.valueOf(minx));
        Log.d("miny:",String.valueOf(miny));
        Log.d("maxx:",String.valueOf(maxx));
        Log.d("maxy:",String.valueOf(maxy));
    }
    /**
     * Draws a kt-by-kt circle grid from a caller-supplied flag array where 1 draws a circle, the
     * opposite of sagyo; kyuuisi needs at least kt*kt entries and the box is the same fixed grid
     * area.
     */
    public Zukei(int gw, int gh, int kts, int kkakudo, int kt, int[] kyuuisi){
        gazo = Bitmap.createBitmap(gw, gh, Bitmap.Config.ARGB_8888);
        ccc = new Canvas(gazo);
        ccc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        irokettei();
        sagyokazu = kt * kt - 1;
        cellWidth = 0.90f / kt;
        cellHeight = 0.75f / kt;
        for(pieceIndex=0;pieceIndex<=sagyokazu;pieceIndex++){
            if(kyuuisi[pieceIndex] == 1){
                cellCol = pieceIndex - (pieceIndex/kt) * kt;
                cellRow = (pieceIndex / kt);
                maru((int)(gw*(0.05f + cellWidth*cellCol)), (int)(gh*(0.20f + cellHeight*cellRow)), (int)(gw*cellWidth),(int)(gh*cellHeight),ccc);
            }
        }
        minx = (int)(gw*0.05f);
        miny = (int)(gh*0.2f);
        maxx = (int)(gw*0.95f);
        maxy = (int)(gh*0.95f);
        kminx = minx;
        kminy = miny;
        kmaxx = maxx;
        kmaxy = maxy;
    }

    /**
     * Places daikontou horizontally centred with its top at 25% of gh; the box spans the bitmap's
     * width, but its bottom is fixed at 97% of gh rather than following the bitmap's height.
     */
    public Zukei(int gw, int gh, Bitmap daikontou){
        Paint ppp = new Paint();
        gazo = Bitmap.createBitmap(gw, gh, Bitmap.Config.ARGB_8888);
        ccc = new Canvas(gazo);
        ccc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        irokettei();
        bitmapHeight = daikontou.getHeight();
        bitmapWidth = daikontou.getWidth();
        ccc.drawBitmap(daikontou, (gw - bitmapWidth)/2, (gh*0.25f),ppp);
        minx = (gw - bitmapWidth)/2;
        miny = (int)(gh*0.25f);
        maxx = gw - (gw - bitmapWidth)/2;
        maxy = (int)(gh*0.97f);
        kminx = minx;
        kminy = miny;
        kmaxx = maxx;
        kmaxy = maxy;
    }

    /**
     * Picks one of five fill colours evenly; teniro stays blue except when the fill is blue, where
     * it becomes cyan, and seniro becomes yellow when the fill is cyan.
     */
    public void irokettei(){
        int co = ran.nextInt(5);
        teniro = Color.BLUE;
        seniro = Color.CYAN;
        if(co == 1){
            iro = Color.YELLOW;
        }else if(co == 2){
            iro = Color.BLUE;
            teniro = Color.CYAN;
        }else if(co == 3){
            iro = Color.RED;
        }else if(co == 4){
            iro = Color.GREEN;
        }else{
            iro = Color.CYAN;
            seniro = Color.YELLOW;
        }
    }

    /**
     * Each corner starts at a 3%/97% point of the region and moves inward by up to ww/3 across and
     * hh/4 down or up; ww below 3 or hh below 4 makes nextInt throw.
     */
    public void sikaku(int kx, int ky, int ww, int hh, Canvas cccs){
        Paint ppp = new Paint();
        //カドは４
        pointsX = new int[4];
        pointsY = new int[4];
        ppp.setColor(iro);
        for(index=0;index<4;index++){
            pointsX[index] = ran.nextInt(ww/3);
            pointsY[index] = ran.nextInt(hh/4);
        }
        //左上
        pointsX[0] = (int)(ww*0.03) + kx + pointsX[0];
        pointsY[0] = (int)(hh*0.03) + ky + pointsY[0];
        //右上
        pointsX[1] = (int)(ww*0.97) + kx - pointsX[1];
        pointsY[1] = (int)(hh*0.03) + ky + pointsY[1];
        //右下
        pointsX[2] = (int)(ww*0.97) + kx - pointsX[2];
        pointsY[2] = (int)(hh*0.97) + ky - pointsY[2];
        //左下
        pointsX[3] = (int)(ww*0.03) + kx + pointsX[3];
        pointsY[3] = (int)(hh*0.97) + ky - pointsY[3];

        // The path is filled first and then stroked 4px white; the opaque outline also counts as
        // figure in hantei.
        Path shape = new Path();
        shape.moveTo(pointsX[0], pointsY[0]);
        shape.lineTo(pointsX[1], pointsY[1]);
        shape.lineTo(pointsX[2], pointsY[2]);
        shape.lineTo(pointsX[3], pointsY[3]);
        shape.close();
        ppp.setStyle(Paint.Style.FILL);
        cccs.drawPath(shape,ppp);
        ppp.setStyle(Paint.Style.STROKE);
        ppp.setStrokeWidth(4);
        ppp.setColor(Color.WHITE);
        cccs.drawPath(shape,ppp);
    }

    /**
     * Triangle with two base corners near the bottom and an apex near the top; all three random
     * offsets come from 0..ww/4-1, the vertical ones too, so ww must be at least 4.
     */
    public void sankaku(int kx, int ky, int ww, int hh,Canvas cccs){
        Paint ppp = new Paint();
        //カドは3
        pointsX = new int[3];
        pointsY = new int[3];
        ppp.setColor(iro);
        for(index=0;index<3;index++){
            pointsX[index] = ran.nextInt(ww/4);
            pointsY[index] = ran.nextInt(ww/4);
        }
        //左下
        pointsX[0] = (int)(ww*0.03) + kx + pointsX[0];
        pointsY[0] = (int)(hh*0.97) + ky - pointsY[0];
        //上
        pointsX[1] = (int)(ww*0.25) + kx + pointsX[1];
        // The apex drops by 1.4 times its offset and the right base corner rises by twice its
        // offset; with ww=400, hh=800, ky=0 the apex y is 24 plus up to 138 and the right corner y
        // is 776 minus up to 198.
        pointsY[1] = (int)(hh*0.03) + ky + (int)(pointsY[1]*1.4);
        //右下
        pointsX[2] = (int)(ww*0.97) + kx - pointsX[2];
        pointsY[2] = (int)(hh*0.97) + ky - pointsY[2]*2;

        Path shape = new Path();
        shape.moveTo(pointsX[0], pointsY[0]);
        shape.lineTo(pointsX[1], pointsY[1]);
        shape.lineTo(pointsX[2], pointsY[2]);
        shape.close();
        ppp.setStyle(Paint.Style.FILL);
        cccs.drawPath(shape,ppp);
        ppp.setStyle(Paint.Style.STROKE);
        ppp.setStrokeWidth(4);
        ppp.setColor(Color.WHITE);
        cccs.drawPath(shape,ppp);
    }

    /**
     * Puts kado vertices around the centre of the region at startAngle + i*angleStep, with 6.283
     * close to 2π; seitakaku 0 gives a regular polygon, any other value a jittered one.
     */
    public void takakukei(int kx, int ky, int ww, int hh, int kado,int seitakaku, Canvas cccs){
        Paint ppp = new Paint();
        pointsX = new int[kado];
        pointsY = new int[kado];
        angles = new float[kado]; // 各ポイントの角度を保持
        radii = new float[kado];  // 各ポイントの半径を保持

        // 各カドの角度の間隔を計算（円をカドの数で分割）
        angleStep = 6.283f / kado;

        ppp.setColor(iro);
        centerX = kx + ww/2;
        centerY = ky + hh/2;
        // maxRadius is 45% of the shorter side, e.g. ww=470, hh=800 gives 211.5, and regular
        // vertices then sit at 190.35.
        if(ww > hh){
            maxRadius = hh * 0.90f/2;
        }else{
            maxRadius = ww * 0.90f/2;
        }
        // Random rotation of 0 to 6.2172 rad in 100 steps.
        startAngle =  ran.nextInt(100) * 6.28f/100;
        spareInt = 0;
        for (index = 0; index < kado; index++) {
            //セイ多角形
            if(seitakaku == 0){
                angles[index] = startAngle + angleStep*index;
                radii[index] = maxRadius*0.9f; // 外側の半径

            }else{
                //変形多角形
                angles[index] = startAngle + angleStep*index + ((ran.nextInt(100) / 100.0f - 0.5f) * angleStep * 0.7f);
                radii[index] = (ran.nextInt(40) / 100.0f + 0.6f) * maxRadius; // 外側の半径
                // From the fifth vertex on, with chance 1/4, one vertex can collapse to the centre
                // if the previous one did not; spareInt allows this at most once, cutting a notch
                // only into shapes with five or more corners.
                if(index >= 4){
                    if(ran.nextInt(4) == 0 && radii[index-1] != 0 && spareInt == 0){
                        radii[index] = 0;
                        spareInt = 1;
                    }
                }
            }
            // Screen y grows downward, so increasing angles run clockwise on screen.
            pointsX[index] = (int) (centerX + radii[index] * Math.cos(angles[index]));
            pointsY[index] = (int) (centerY + radii[index] * Math.sin(angles[index]));
        }
        Path shape = new Path();
        shape.moveTo(pointsX[0], pointsY[0]);
        for (index = 1; index < kado; index++) {
            shape.lineTo(pointsX[index], pointsY[index]);
        }
        shape.close();
        ppp.setStyle(Paint.Style.FILL);
        cccs.drawPath(shape,ppp);
        ppp.setStyle(Paint.Style.STROKE);
        ppp.setStrokeWidth(4);
        ppp.setColor(Color.WHITE);
        cccs.drawPath(shape,ppp);
    }

    /**
     * Draws a filled circle inside a 4px white ring and stores the left, top, right and bottom
     * points of the ring, so maxminsettei(4, …) gets the circle's box.
     */
    public void maru(int kx, int ky, int ww, int hh, Canvas cccs){
        Paint ppp = new Paint();
        //カドは4
        pointsX = new int[4];
        pointsY = new int[4];
        if(ww > hh){
            shorterSide = hh;
        }else{
            shorterSide = ww;
        }
        // radius first holds a diameter d in [s/2-8, s-9] for shorter side s, and the free space
        // ww-d and hh-d gives an offset shifted 8px; e.g. ww=440, hh=800, d=300 gives offset
        // -8..131, radius 150 and centre kx+146..kx+285.
        radius = ran.nextInt(shorterSide/2) + shorterSide/2-8;
        circleX = ran.nextInt(ww-radius)-8;
        circleY = ran.nextInt(hh-radius)-8;
        radius = radius/2;
        circleX = circleX + kx + radius + 4 ;
        circleY = circleY + ky + radius + 4 ;

        ppp.setColor(iro);
        ppp.setStyle(Paint.Style.FILL);
        ppp.setColor(Color.WHITE);
        ccc.drawCircle(circleX, circleY, radius+4, ppp);
        ppp.setColor(iro);
        ccc.drawCircle(circleX, circleY, radius, ppp);
        //左
        pointsX[0] = circleX - radius-4;
        pointsY[0] = circleY;
        //上
        pointsX[1] = circleX;
        pointsY[1] = circleY - radius-4;
        //右
        pointsX[2] = circleX + radius+4;
        pointsY[2] = circleY;
        //下
        pointsX[3] = circleX;
        pointsY[3] = circleY + radius+4;

        // Every caller in this class afterwards replaces these bounds, through maxminsettei or the
        // fixed grid box.
        maxx = circleX + radius + 4;
        minx = circleX - radius - 4;
        maxy = circleY + radius + 4;
        miny = circleY - radius - 4;
        Log.d("kx < minx:",String.valueOf(kx)+"<"+String.valueOf(minx));
        Log.d("ky < miny:",String.valueOf(ky)+"<"+String.valueOf(miny));
        Log.d("maxx < kx+ww:",String.valueOf(maxx)+"<"+String.valueOf(kx+ww));
        Log.d("maxy < ky+hh:",String.valueOf(maxy)+"<"+String.valueOf(ky+hh));
    }

    /**
     * Scans the first kadokazu points from sentinels 100000 and 0; nankome 1 starts a new figure,
     * 2 or more widens the result to include kminx..kmaxy, e.g. a part spanning x 50..400 and a
     * next part spanning 300..700 give 50..700; the result is copied back for the next call.
     */
    public void maxminsettei(int kadokazu,int nankome){
        minx = 100000;
        miny = 100000;
        maxx = 0;
        maxy = 0;
        for(index=0;index<kadokazu;index++){
            if(pointsX[index] <= minx){
                minx = pointsX[index];
            }
            if(pointsX[index] >= maxx){
                maxx = pointsX[index];
            }
            if(pointsY[index] <= miny){
                miny = pointsY[index];
            }
            if(pointsY[index] >= maxy){
                maxy = pointsY[index];
            }
        }
        if(nankome >= 2) {
            if (kminx < minx) {
                minx = kminx;
            }
            if (kminy < miny) {
                miny = kminy;
            }
            if (kmaxx > maxx) {
                maxx = kmaxx;
            }
            if (kmaxy > maxy) {
                maxy = kmaxy;
            }
        }

        kminx = minx;
        kminy = miny;
        kmaxx = maxx;
        kmaxy = maxy;
    }

    /**
     * Returns the rounded percentage of opaque samples on the left side of a cut through (khx,khy)
     * and (kmx,kmy) with slope katamuki; katamukixy 1 handles a sloped cut, 2 a vertical cut at
     * khx, and tenari 1 or 2 dots the left or right samples on gazo.
     */
    public int hantei(float khx, float khy, float kmx, float kmy, float katamuki, int katamukixy, int tenari){
        zentaikazu = 0;
        hidarikazu = 0;
        hanteikekka = 0;
        tatekazu = 40;
        yokokazu = 40;
        // Columns stay at 40, while the row count is set by checks in order and a later match
        // wins; width 900 and height 400 first give 30, then 50.
        if(maxx - minx <= 500){
            yokokazu = 30;
        }
        if(maxy - miny <= 500){
            yokokazu = 30;
        }
        if(maxx - minx >= 800){
            yokokazu = 50;
        }
        if(maxy - miny >= 800){
            yokokazu = 50;
        }
        if(maxx - minx >= 1000){
            yokokazu = 60;
        }
        if(maxy - miny >= 1000){
            yokokazu = 60;
        }
        // Both loops include their end values, so samples reach maxx and maxy and number 41 by
        // yokokazu+1; a box outside the bitmap makes getPixel throw.
        stepX = (maxx - minx) / tatekazu;  // X軸方向のステップサイズ
        stepY = (maxy - miny) / yokokazu;  // Y軸方向のステップサイズ

        // 図形の判定ロジック
        for (index = 0; index <= (int) tatekazu; index++) {
            for (spareInt = 0; spareInt <= (int) yokokazu; spareInt++) {
                sampleX = minx + (int) (index * stepX);
                sampleY = miny + (int) (spareInt * stepY);
                alpha = Color.alpha(gazo.getPixel(sampleX, sampleY));
                Paint ppp = new Paint();
                ppp.setColor(teniro);
                // Alpha 200 or more counts as figure; the cleared background does not.
                if(alpha >= 200){
                    zentaikazu = zentaikazu + 1;
                    //上下
                    if(katamukixy == 1){
                        // A sample left of both ends of the line is left and one right of both is
                        // right; between them in x, a sample above both ends is left only for
                        // slope ≤ 0, and one below both only for slope > 0.
                        if(sampleX < khx && sampleX < kmx){
                            hidarikazu = hidarikazu + 1;
                            if(tenari == 1){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }else if(sampleX > khx && sampleX > kmx){
                            if(tenari == 2){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }else if (sampleY < khy && sampleY < kmy){
                            if(katamuki <= 0){
                                hidarikazu = hidarikazu + 1;
                                if(tenari == 1){
                                    ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                                }
                            }else{
                                if(tenari == 2) {
                                    ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                                }
                            }
                        }else if (sampleY > khy && sampleY > kmy){
                            if(katamuki > 0){
                                hidarikazu = hidarikazu + 1;
                                if(tenari == 1){
                                    ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                                }
                            }else{
                                if(tenari == 2){
                                    ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                                }
                            }
                        }else if(sampleY < (sampleX - khx)*katamuki + khy && katamuki <= 0){
                            hidarikazu = hidarikazu + 1;
                            if(tenari == 1){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }else if(sampleY > (sampleX - khx)*katamuki + khy && katamuki > 0){
                            hidarikazu = hidarikazu + 1;
                            if(tenari == 1){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }else{
                            if(tenari == 2){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }
                    }
                    //左右
                    if(katamukixy == 2){
                        // A vertical cut uses only khx; samples at or right of it are right.
                        if(sampleX < khx){
                            hidarikazu = hidarikazu + 1;
                            if(tenari == 1){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }else {
                            if(tenari == 2){
                                ccc.drawCircle(sampleX, sampleY, 2f, ppp);
                            }
                        }
                    }
                }
            }
        }
        // With no opaque samples 0/0 gives NaN and Math.round returns 0; otherwise, e.g. 540 left
        // of 1200, 0.45 becomes 45.
        hanteikekka = (float) hidarikazu / zentaikazu;  // サンプル数で割って割合を計算
        hanteikekka = Math.round(hanteikekka * 100f);  // パーセントに変換
        return (int)hanteikekka;
    }

}
