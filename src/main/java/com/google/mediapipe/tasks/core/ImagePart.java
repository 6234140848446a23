package com.google.mediapipe.tasks.core;

import android.net.Uri;

/**
 * Image part given as an `android.net.Uri`, as image bytes, or both.
 */
public final class ImagePart extends Part {

    /**
     * Null when the part was built from bytes only.
     */
    private final Uri filePath;
    private final byte[] imageBytes;

    /**
     * Creates an {@link ImagePart} from the given `android.net.Uri`
     */
    public ImagePart(Uri filePath) {
        this(filePath, null);
    }

    /**
     * Creates an {@link ImagePart} from the given image bytes
     */
    public ImagePart(byte[] imageBytes) {
        this(null, imageBytes);
    }

    /**
     * Creates an {@link ImagePart} from the given image bytes or `android.net.Uri`
     */
    public ImagePart(Uri filePath, byte[] imageBytes) {
        this.filePath = filePath;
        // Copies the array so later writes to the caller's array cannot change this part; null
        // stays null.
        this.imageBytes = imageBytes == null ? null : imageBytes.clone();
    }

    /**
     * Gets the file path of the image, an `android.net.Uri`
     */
    public Uri getFilePath() {
        return filePath;
    }

    /**
     * Gets the file path of the image, an `android.net.Uri`
     */
    public Uri filePath(){ return filePath; }

    /**
     * Gets a copy of the image bytes, a `byte[]`
     */
    public byte[] imageBytes(){
        // Returns a fresh copy on each call so callers cannot alter the stored bytes; null when
        // only a Uri was given.
        return imageBytes == null ? null : imageBytes.clone();
    }

}
