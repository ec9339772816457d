/*
 * Builds a scrollable-looking row or column of CustomImageView thumbnails, one per data-source
 * item, inside thumbLayout. Each thumbnail's content comes from the adapter's thumbnail view when
 * one is given, else from the item's content view, else from a drawable looked up by the item's
 * image name. Each cell is sized from the strip size passed to the constructor. Tapping a
 * thumbnail sets the rotator's play direction and selected index, in the same way as the dot
 * strip.
 */
package com.evdevex.rotator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;

class ThumbnailStrip extends FrameLayout {
    CustomImageView thumbnail;

    Context con;

    int count;

    Bitmap bitmap;

    LinearLayout thumbLayout;

    /**
     * Size of each thumbnail cell. In a horizontal strip 400 wide and 80 tall, cells are 80 wide
     * (400 / 5) and 70 tall (80 - 10).
     */
    double viewHeight, viewWidth;

    SfRotator rotator;

    Timer thumbTimer;

    boolean isDynamicView;

    /**
     * Set when a tap changes the selection while autoplay is on; nothing in this class reads it.
     */
    boolean thumbStart;

    private boolean isDown;
    private boolean PREVIOUS;
    private boolean NEXT;

    private float Y;
    private float X;

    private float dX;
    private float dY;
    private float diffX;
    private float diffY;


    public ThumbnailStrip(Context context, SfRotator imageSlider, double height, double width) {
        super(context);
        this.con = context;
        rotator = imageSlider;
        thumbLayout = new LinearLayout(context);

        if (rotator.getNavigationStripPosition() == NavigationStripPosition.Top ||
                rotator.getNavigationStripPosition() == NavigationStripPosition.Bottom)
            thumbLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            thumbLayout.setOrientation(LinearLayout.VERTICAL);

        if (thumbLayout.getOrientation() == LinearLayout.HORIZONTAL) {
            viewHeight = height - 10;
            viewWidth = width / 5;
        } else {
            viewHeight = height / 5;
            viewWidth = width - 10;
        }
        createThumbnails(con);

    }

    public ThumbnailStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void createThumbnails(Context con) {

        if (rotator.getDataSource() != null) {
            count = rotator.getDataSource().size();
            for (int index = 0; index < count; index++) {

                final View view;
                // Only adapter-supplied views are marked dynamic, and only dynamic views can be
                // shown live instead of as a snapshot.
                if (rotator.getAdapter() != null && rotator.getAdapter().getThumbnailView(rotator, index) != null) {
                    view = rotator.getAdapter().getThumbnailView(rotator, index);
                    isDynamicView = true;
                } else if (rotator.getDataSource().get(index).getContent() != null) {
                    view = rotator.getDataSource().get(index).getContent();
                    isDynamicView = false;
                } else {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // getIdentifier returns 0 for an unknown name, and no name gives 0 too, so
                    // decoding then gives a null bitmap and an empty thumbnail.
                    int resID = rotator.getDataSource().get(index).getImageContent() == null ? 0 : getResources().getIdentifier(rotator.getDataSource().get(index).getImageContent(), "drawable", getContext().getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), resID);
                    imageView.setImageBitmap(bitmap);
                    view = imageView;
                    isDynamicView = false;
                }

                // The source view is given the rotator's full size, which CustomImageView reads as
                // the snapshot size before scaling down. If the rotator has not been laid out yet,
                // a width or height of 0 is not positive, so the measured size is used instead.
                view.setLayoutParams(new ViewGroup.LayoutParams(rotator.getWidth(), rotator.getHeight()));
                // thumbnail keeps only the last cell created; clicks identify cells through their
                // own index.
                thumbnail = new CustomImageView(con, view, (float) viewWidth, (float) viewHeight, isDynamicView, rotator);
                thumbnail.setClickable(true);
                // Horizontal strips pad each cell 6 pixels on the left; vertical strips also pad 6
                // on top.
                thumbnail.setPadding(6, 0, 0, 0);
                if (thumbLayout.getOrientation() == LinearLayout.VERTICAL)
                    thumbnail.setPadding(6, 6, 0, 0);
                thumbnail.setIndex(index);

                if (index == rotator.getSelectedIndex())
                    thumbnail.setSelectedImage(true);

                thumbnail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // addView with these params replaces the ones set just above, so each cell gets
                // the exact cell size, is centred vertically, and has 6-pixel left and top
                // margins.
                FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams((int) viewWidth, (int) viewHeight, Gravity.CENTER_VERTICAL);
                imageParam.setMargins(6, 6, 0, 0);

                thumbLayout.addView(thumbnail, imageParam);

                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (rotator.isEnableAutoPlay())
                            rotator.isAnimationinteracted = true;
                        CustomImageView tapped = (CustomImageView) v;
                        // A tap on a higher index sets MoveBackward, and a tap on a lower or equal
                        // index sets MoveForward.
                        if (tapped.getIndex() > rotator.getSelectedIndex())
                            rotator.setPlayDirection(PlayDirection.MoveBackward);
                        else
                            rotator.setPlayDirection(PlayDirection.MoveForward);

                        if (tapped.getIndex() != rotator.getSelectedIndex()) {
                            rotator.setSelectedIndex(tapped.getIndex());
                            if (rotator.isEnableAutoPlay())
                                thumbStart = true;
                        }

                    }
                });
            }
            // thumbLayout is attached only when a data source exists; otherwise the strip has no
            // children.
            addView(thumbLayout);
        }
    }

}
