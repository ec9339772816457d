package com.evdevex.rotator;

import android.view.View;

/**
 * Provides the view for SfRotator
 * Implements an adapter using view as input
 *
 */

public class RotatorAdapter {
    /**
     * Gets the view for SfRotator items.
     * @param rotator  instance for SfRotator class.
     * @param index  position of current items while scrolling.
     * @return returns the views
     */
    public View getItemView(SfRotator rotator, int index) {
        // The base adapter supplies no item view; subclasses override this.
        return null;
    }

    /**
     * Gets the thumbnail view for the item at the given index.
     * @hide
     */
    public View getThumbnailView(SfRotator rotator, int index) {
        // Returning null makes the thumbnail strip fall back to the item's content or image
        // resource.
        return null;
    }

}
