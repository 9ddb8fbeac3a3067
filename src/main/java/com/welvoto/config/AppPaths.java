package com.welvoto.config;

import android.os.Environment;

import com.welvoto.base.BaseApplication;

/**
 * Image files in the app's external Pictures folder: the downloaded or cropped avatar and the
 * camera/crop output for wall photos.
 */
public class AppPaths {

    private static final String PICTURES_DIR =
            String.valueOf(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES));

    public static final String AVATAR_PATH = PICTURES_DIR + "/avatar.jpg";

    public static final String PHOTO_PATH = PICTURES_DIR + "/photo.jpg";
}
