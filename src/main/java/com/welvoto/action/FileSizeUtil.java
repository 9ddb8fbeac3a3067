package com.welvoto.action;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size of the file in bytes (unit 1), kilobytes (2) or megabytes (3); 0 for a missing file.
     */
    public static double getFileSize(String path, int unit) {
        double size = new File(path).length();
        switch (unit) {
            case 2:
                return size / 1024;
            case 3:
                return size / (1024 * 1024);
            default:
                return size;
        }
    }
}
