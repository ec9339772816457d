/*
 * Builds a row of dots for Top or Bottom strips, or a column for Left and Right, with one
 * ButtonView per data-source item. The dot at the rotator's selected index is marked as selected.
 * Tapping another dot sets the rotator's play direction and selected index.
 */
package com.evdevex.rotator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Timer;

class TabStrip extends LinearLayout {

    /**
     * Holds only the most recently created dot; each dot's own index is what the click handler
     * uses.
     */
    ButtonView stpBtn;

    Context con;

    int count;

    Timer dotTimer;

    /**
     * Set when a dot tap changes the selection while autoplay is on; nothing in this class reads
     * it.
     */
    boolean dotStart;

    SfRotator rotator;

    public TabStrip(Context context, SfRotator imageSlider) {
        super(context);
        this.con = context;
        this.rotator = imageSlider;
        createButtonStrip();
    }

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void createButtonStrip() {
        if (rotator.getNavigationStripPosition() == NavigationStripPosition.Top ||
                rotator.getNavigationStripPosition() == NavigationStripPosition.Bottom)
            setOrientation(HORIZONTAL);
        else
            setOrientation(VERTICAL);

        if (rotator.getDataSource() != null) {
            count = rotator.getDataSource().size();
            // The dot_space offset is used as the side of each square dot cell and as ButtonView's
            // drawing size, so the circles are centred in their cells.
            int dotSize = con.getResources().getDimensionPixelOffset(R.dimen.dot_space);
            for (int i = 0; i < count; i++) {
                stpBtn = new ButtonView(con, dotSize, rotator);
                stpBtn.setIndex(i);
                stpBtn.setClickable(true);
                if (rotator.getSelectedIndex() == i)
                    stpBtn.setSelectedImage(true);

                addView(stpBtn, new ViewGroup.LayoutParams(dotSize, dotSize));

                stpBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rotator.isEnableAutoPlay())
                            rotator.isAnimationinteracted = true;
                        ButtonView dot = (ButtonView) v;
                        // Tapping a higher index sets MoveBackward, while a lower or equal index
                        // sets MoveForward; for example, tapping dot 3 while dot 1 is selected
                        // gives MoveBackward.
                        if (dot.getIndex() > rotator.getSelectedIndex())
                            rotator.setPlayDirection(PlayDirection.MoveBackward);
                        else
                            rotator.setPlayDirection(PlayDirection.MoveForward);

                        // Tapping the dot that is already selected changes nothing but the play
                        // direction.
                        if (dot.getIndex() != rotator.getSelectedIndex()) {
                            rotator.setSelectedIndex(dot.getIndex());
                            if (rotator.isEnableAutoPlay())
                                dotStart = true;
                        }

                    }
                });
            }
            // The strip's layout params are set only when a data source exists; without one the
            // strip stays empty.
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }
}
