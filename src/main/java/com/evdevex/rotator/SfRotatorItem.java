package com.evdevex.rotator;

import android.view.View;

/**
 * One entry of the SfRotator data source: a content view, or the name of a drawable shown when
 * there is no content view. The image content is also the item's caption text.
 */
public class SfRotatorItem {

    private View content;

    private String imageContent;

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        this.content = content;
    }

    public String getImageContent() {
        return imageContent;
    }

    /**
     * A drawable item's caption is therefore its resource name.
     */
    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }
}
