/*
 * Makes a round avatar. The superclass crops the centred square, which then fills a circle drawn
 * on a new ARGB_8888 bitmap, so the corners outside the circle stay transparent.
 */
package com.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops a loaded image to the circle in its centre, for avatars.
 */
public class AvatarTransformation extends ImageTransformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap square = super.transform(source);
        int size = square.getWidth();
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200x300 source becomes 200x200, and the circle has its centre at (100, 100)
        // and a radius of 100.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
