package com.evdevex.rotator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One indicator dot in the navigation strip, drawn as a bordered circle centred in a square of
 * side pos pixels.
 */
class ButtonView extends View {
    Context con;

    boolean selectedImage = false;

    int index;

    float pos;

    SfRotator rotator;

    /**
     * Only this constructor sets con, pos and rotator; onDraw reads rotator and con, so views made
     * by the XML constructors cannot draw.
     */
    public ButtonView(Context context, float dim, SfRotator rotator) {
        super(context);
        this.con = context;
        this.pos = dim;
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

        Paint paint = new Paint();
        paint.setColor(rotator.getDotsBorderColor());
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        // The centre is pos / 2 on both axes, e.g. pos 20 gives centre (10, 10); the outer circle
        // is drawn first so the inner fill covers all but its rim.
        canvas.drawCircle(pos / 2, pos / 2, getDimensionPixel(R.dimen.outerCircle), paint);

        Paint paint1 = new Paint();
        paint1.setColor(rotator.getUnselectedDotsColor());
        paint1.setAntiAlias(true);
        canvas.drawCircle(pos / 2, pos / 2, getDimensionPixel(R.dimen.conc_circle), paint1);

        if (isSelectedImage()) {
            Paint paint2 = new Paint();
            paint2.setColor(rotator.getSelectedDotsColor());
            paint2.setAntiAlias(true);
            paint2.setStrokeWidth(1);
            // The selected fill is the same radius as the unselected fill and is painted over it.
            canvas.drawCircle(pos / 2, pos / 2, getDimensionPixel(R.dimen.conc_circle), paint2);
        }
        super.onDraw(canvas);

    }

    int getDimensionPixel(int res) {
        return con.getResources().getDimensionPixelOffset(res);
    }


}
