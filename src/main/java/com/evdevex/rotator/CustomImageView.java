/*
 * Wraps a view as one thumbnail cell: a gray frame with the view's content on top. The content is
 * either the view itself, when it is a dynamic view whose class name contains ImageRenderer, or an
 * ImageView holding a bitmap snapshot of the view scaled to the cell size. The constructor
 * captures the view's layout-param size and then builds the cell at once, so the snapshot can use
 * that size. setSelectedImage turns the frame dark gray for the selected cell and light gray
 * otherwise. Because the content is inset from the frame, the frame's color shows as a border.
 */
package com.evdevex.rotator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CustomImageView extends FrameLayout {
    Context con;

    ImageView imageView;

    FrameLayout frame;

    boolean selectedImage;

    /**
     * viewWidth and viewHeight are copied from the wrapped view's layout params; they can be
     * negative MATCH_PARENT (-1) or WRAP_CONTENT (-2) values as well as pixel sizes.
     */
    int index, viewHeight = 0, viewWidth = 0;

    float width, height;

    View view, shownView;

    SfRotator rotator;

    boolean DynamicView;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, View view, float width, float height, boolean isDynamicView, SfRotator rotator) {
        super(context);
        this.con = context;
        this.view = view;
        // These are read before createCell, because getBitmapFromViewUpdated replaces the view's
        // layout params; the layout params must be non-null here or this throws
        // NullPointerException.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        this.height = height;
        this.width = width;
        this.rotator = rotator;
        DynamicView = isDynamicView;
        createCell();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(boolean selectedImage) {
        // The thumb_padding offset is applied to the shown content on every call, whether or not
        // the cell is selected.
        int padding = con.getResources().getDimensionPixelOffset(R.dimen.thumb_padding);
        this.selectedImage = selectedImage;
        // shownView is only set by createCell, which the constructor calls before this can run.
        shownView.setPadding(padding, padding, padding, padding);
        if (selectedImage) {
            frame.setBackgroundColor(Color.DKGRAY);
        } else
            frame.setBackgroundColor(Color.LTGRAY);
        invalidate();
    }

    void createCell() {
        frame = new FrameLayout(getContext());
        frame.setBackgroundColor(Color.LTGRAY);

        if ((DynamicView)
                && (view.getClass().getName().contains("ImageRenderer"))) {
            shownView = view;
            shownView.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height, Gravity.CENTER));
            shownView.setBackgroundColor(Color.WHITE);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height, Gravity.CENTER));
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setImageBitmap(Bitmap.createScaledBitmap(getBitmapFromViewUpdated(view), (int) width, (int) height, true));
            shownView = imageView;
        }
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the content is detached from any earlier parent first.
        if (shownView.getParent() != null) {
            ViewGroup group = (ViewGroup) shownView.getParent();
            group.removeView(shownView);
        }
        // The frame is added before the content, and FrameLayout draws children in order, so the
        // frame sits behind the content.
        addView(frame, new FrameLayout.LayoutParams((int) width, (int) height, Gravity.CENTER));

        // Left and Right strips inset the content by 12 pixels each way; Top and Bottom strips
        // inset it by 12 wide and 6 high. For an 80 by 60 cell that gives 68 by 48 for a side
        // strip and 68 by 54 for a top or bottom strip.
        if (rotator.getNavigationStripPosition() != NavigationStripPosition.Bottom &&
                rotator.getNavigationStripPosition() != NavigationStripPosition.Top)
            addView(shownView, new FrameLayout.LayoutParams((int) width - 12, (int) height - 12, Gravity.CENTER));
        else
            addView(shownView, new FrameLayout.LayoutParams((int) width - 12, (int) height - 6, Gravity.CENTER));
    }

    /**
     * Sizes the view from its current width and height, measures it with no limits, and draws it
     * into a bitmap at the measured size.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        view.draw(c);
        return returnedBitmap;
    }

    Bitmap getBitmapFromViewUpdated(View view) {

        // A view that already has a non-zero laid-out size keeps that size; otherwise it is asked
        // to fill its parent before measuring.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        } else
            view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // UNSPECIFIED specs let the view report the size it wants, which becomes the fallback
        // bitmap size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout uses the width and height captured from the layout params in the constructor when
        // both are positive, as the bitmap below does; MATCH_PARENT or WRAP_CONTENT negatives give
        // the measured size.
        boolean paramSize = viewWidth > 0 && viewHeight > 0;
        view.layout(0, 0, paramSize ? viewWidth : view.getMeasuredWidth(), paramSize ? viewHeight : view.getMeasuredHeight());
        Bitmap returnedBitmap;

        if (paramSize)
            returnedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        else
            returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(returnedBitmap);
        view.draw(c);
        return returnedBitmap;
    }

}
