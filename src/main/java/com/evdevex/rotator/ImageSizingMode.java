package com.evdevex.rotator;

/**
 * @hide *
 * Determines the mode in which the image will be scaled.
 *
 */
public enum ImageSizingMode {

    /**
     * Represents the property that defines the method to scale the picture in a box.
     */
    Fit,

    /**
     * Represents the property that defines the method to stretch the image.
     */
    Stretch

}
