package com.evdevex.rotator;

/**
 * @hide *
 * Represents the element which determines whether dots or thumbnails positioned at the specified side in the rotator view.
 * <p/>
 */
public enum NavigationStripMode {

    /**
     * Represents the dots indicates the current index of the image in the rotator.
     */
    Dots,

    /**
     * Represents the thumbnail view which helps you to navigate the image in the rotator.
     * <p></p>
     * It also indicates the current index of the rotator.
     */
    Thumbnail
}
