package com.evdevex.rotator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One indicator dot in the navigation strip, drawn as a bordered circle centred in a square of
 * side dotSize pixels.
 */
class ButtonView extends View {
    Context con;

    boolean selectedImage = false;

    int index;

    float dotSize;

    SfRotator rotator;

    /**
     * Only this constructor sets con, dotSize and rotator; onDraw reads rotator and con, so views
     * made by the XML constructors cannot draw.
     */
    public ButtonView(Context context, float dotSize, SfRotator rotator) {
        super(context);
        this.con = context;
        this.dotSize = dotSize;
        this.rotator = rotator;
        // Views skip onDraw by default when flagged not to draw; clearing the flag makes the dot
        // circles render.
        setWillNotDraw(false);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(boolean selectedImage) {
        this.selectedImage = selectedImage;
        // The dot colour depends on selectedImage, so a redraw is requested whenever it changes.
        invalidate();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint borderPaint = new Paint();
        borderPaint.setColor(rotator.getDotsBorderColor());
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(1);
        // The centre is dotSize / 2 on both axes, e.g. dotSize 20 gives centre (10, 10); the outer
        // circle is drawn first so the inner fill covers all but its rim.
        canvas.drawCircle(dotSize / 2, dotSize / 2, getDimensionPixel(R.dimen.outerCircle), borderPaint);

        Paint fillPaint = new Paint();
        fillPaint.setColor(rotator.getUnselectedDotsColor());
        fillPaint.setAntiAlias(true);
        canvas.drawCircle(dotSize / 2, dotSize / 2, getDimensionPixel(R.dimen.conc_circle), fillPaint);

        if (isSelectedImage()) {
            Paint selectedPaint = new Paint();
            selectedPaint.setColor(rotator.getSelectedDotsColor());
            selectedPaint.setAntiAlias(true);
            selectedPaint.setStrokeWidth(1);
            // The selected fill is the same radius as the unselected fill and is painted over it.
            canvas.drawCircle(dotSize / 2, dotSize / 2, getDimensionPixel(R.dimen.conc_circle), selectedPaint);
        }
        super.onDraw(canvas);

    }

    int getDimensionPixel(int res) {
        return con.getResources().getDimensionPixelOffset(res);
    }


}
