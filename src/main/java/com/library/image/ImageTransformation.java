package com.library.image;

import android.graphics.Bitmap;

/**
 * Crops a loaded image to the square in its centre.
 */
public class ImageTransformation {

    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }
}
