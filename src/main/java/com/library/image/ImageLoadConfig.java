/*
 * Carries one image request to ImageLoader. The Builder collects the URL, the target view and an
 * optional transformation, and build copies them into a read-only config whose getters are visible
 * only inside this package.
 */
package com.library.image;

import android.widget.ImageView;

/**
 * What to load into which view: an image URL, the target view and an optional transformation.
 */
public class ImageLoadConfig {

    private final String mUrl;
    private final ImageView mImageView;
    private final ImageTransformation mTransformation;

    private ImageLoadConfig(Builder builder) {
        mUrl = builder.mUrl;
        mImageView = builder.mImageView;
        mTransformation = builder.mTransformation;
    }

    String getUrl() {
        return mUrl;
    }

    ImageView getImageView() {
        return mImageView;
    }

    ImageTransformation getTransformation() {
        return mTransformation;
    }

    public static class Builder {

        private String mUrl;
        private ImageView mImageView;
        private ImageTransformation mTransformation;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            mImageView = imageView;
            return this;
        }

        public Builder transformation(ImageTransformation transformation) {
            mTransformation = transformation;
            return this;
        }

        /**
         * Nothing is checked here; an unset field stays null, and ImageLoader answers a null or
         * empty URL by clearing the view.
         */
        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
