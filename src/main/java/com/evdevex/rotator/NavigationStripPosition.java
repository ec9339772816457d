package com.evdevex.rotator;

/**
 * @hide *
 * Represents the element which determines where the dots or thumbnails positioned at the specified side in the rotator view.
 * <p/>
 */
public enum NavigationStripPosition {
    /**
     * Represents whether the dots or thumbnails will be displayed on the top.
     */
    Top,
    /**
     * Represents whether the dots or thumbnails will be displayed on the bottom.
     */
    Bottom,
    /**
     * Represents whether the dots or thumbnails will be displayed on the left.
     */
    Left,
    /**
     * Represents whether the dots or thumbnails will be displayed on the right.
     */
    Right
}
