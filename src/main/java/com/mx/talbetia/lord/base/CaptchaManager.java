/*
 * Generates four-character image captchas. Each getCaptchaImage call draws a fresh random code on
 * a 120x40 bitmap with three random noise lines and stores that code as the token. getInstance
 * lazily creates one shared instance and is synchronized, so the token always belongs to the most
 * recently drawn image from any caller.
 */
package com.mx.talbetia.lord.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 验证码：每次取图片时生成新的随机码并画出，getCaptchaToken 返回最近画出的码
 */
public class CaptchaManager {

    /**
     * Pool of 55 characters that contains no 0, 1, I, O, i, l or o; each code position draws
     * uniformly from it.
     */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 40;

    private static CaptchaManager instance;
    private final Random random = new Random();
    /**
     * Null until the first image is drawn, and replaced on every getCaptchaImage call.
     */
    private String token;

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public Bitmap getCaptchaImage() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        token = code.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xF2, 0xF2, 0xF2));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // Characters are placed 27 px apart starting at x=10, so the fourth starts at x=91;
            // the baseline varies between 28 and 35 inside the 40 px height.
            canvas.drawText(token.substring(i, i + 1), 10 + i * 27, 28 + random.nextInt(8), paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCaptchaToken() {
        return token;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines are darker than the 0xF2 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
