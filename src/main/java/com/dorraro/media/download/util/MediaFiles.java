package com.dorraro.media.download.util;

/**
 * Tells image and video files apart by the extension of their path, in any case.
 */
public class MediaFiles {

    public static boolean isImageFile(String path) {
        return path.matches("(?i).*\\.(jpg|jpeg|png|gif|webp)");
    }

    public static boolean isVideoFile(String path) {
        return path.matches("(?i).*\\.(mp4|3gp|mkv|webm)");
    }
}
