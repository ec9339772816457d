/*
 * Holds the rotator's current item view and turns drags on it into rotator.Next and
 * rotator.Previous calls. While a transition is running the holder has a second, incoming child.
 * touchAnimation moves both children with the finger, and on release onActionUp animates them into
 * place, after which the listener removes the outgoing child. The holder shares state with
 * SfRotator through isTouchInteracted and its timer. Autoplay timers are cancelled on touch-down
 * and replaced on release by holderTimer, which posts Next to the UI thread.
 */
package com.evdevex.rotator;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class ImageHolder extends FrameLayout {

    /**
     * X and Y hold the raw position at ACTION_DOWN, and dX and dY the latest raw position. diffX
     * is X minus dX and diffY is Y minus dY, so each is positive when the finger has moved left or
     * up.
     */
    float Y;
    float X;

    float dX;
    float dY;
    float diffX;
    float diffY;

    /**
     * Recomputed on every intercept from the rotator's data source.
     */
    boolean hasPdfView;

    boolean isDown;
    boolean PREVIOUS;
    boolean NEXT;

    TextView imageText;
    float screenWidth, screenHeight;
    SfRotator rotator;
    Timer holderTimer;
    /**
     * True from touch-down until a swipe fires Next or Previous; the end of onTouchEvent uses it
     * to decide whether the parent may intercept.
     */
    boolean isScrolling;

    /**
     * Attached only to the incoming child's animation, so the outgoing child at index 0 is removed
     * once the slide ends. That leaves a single child, which the getChildCount() < 2 checks need
     * before they allow the next swipe.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //Remove the outgoing first view
            if (getChildCount() > 1) {
                removeViewAt(0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };


    public ImageHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets rotator, and every touch handler dereferences it.
     */
    public ImageHolder(Context context, SfRotator imageSlider) {
        super(context);
        rotator = imageSlider;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are intercepted only when some item's content class name contains Pdf; otherwise
        // onTouchEvent sees the event once and the child keeps it.
        for (int i = 0; rotator.getDataSource() != null && i < rotator.getDataSource().size(); i++) {
            // getClass().toString() returns "class " followed by the full class name, so a package
            // name or class name containing Pdf matches.
            if (rotator.getDataSource().get(i).getContent() != null && rotator.getDataSource().get(i).getContent().getClass().toString().contains("Pdf")) {
                hasPdfView = true;
                break;
            } else {
                hasPdfView = false;
            }
        }
        // Returning false leaves the event with the child, so onTouchEvent is called directly to
        // let the holder follow the same drag.
        if (!hasPdfView)
            onTouchEvent(ev);
        return hasPdfView;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getActionMasked strips the pointer index, and only the actions listed below are handled;
        // pointer-down and pointer-up of extra fingers fall through to the common tail.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                isDown = true;
                isScrolling = true;
                // Autoplay timers are stopped while a finger is down and recreated on ACTION_UP or
                // ACTION_CANCEL.
                if (rotator.isEnableAutoPlay()) {
                    if (rotator.timer != null)
                        rotator.timer.cancel();
                    if (holderTimer != null)
                        holderTimer.cancel();
                }
                // The same flag makes the autoplay runnable skip Next while a finger is down.
                rotator.isTouchInteracted = true;
                Y = event.getRawY();
                X = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:

                isDown = false;
                if (rotator.isEnableSwiping()) {

                    // Stops ancestors such as scroll containers from taking over the drag while it
                    // is being tracked.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    dX = event.getRawX();
                    diffX = X - dX;

                    dY = event.getRawY();
                    diffY = Y - dY;

                    if (rotator.getNavigationDirection() == NavigationDirection.Vertical) {
                        // Next fires when the finger has moved up more than 20 pixels and no
                        // further sideways. For example diffY 30 with diffX 10 fires, but diffY 30
                        // with diffX 40 does not. A transition already in progress (two children)
                        // blocks it.
                        if (diffY > 20 && !(diffX > diffY) && !(diffX < -diffY)) {
                            if (getChildCount() < 2) {
                                rotator.Next();
                                isScrolling = false;
                                isDown = true;
                            }
                        } else if (diffY < -20 && !(diffX > -diffY) && !(diffX < diffY)) {
                            if (getChildCount() < 2) {
                                rotator.Previous();
                                isScrolling = false;
                                isDown = true;
                            }
                            touchAnimation(X, dX, diffX, Y, dY, diffY);
                        }
                    } else if (rotator.getNavigationDirection() == NavigationDirection.Horizontal) {
                        // This branch is taken when the drag is mostly vertical, for example diffX
                        // 5 and diffY 30; otherwise Next needs more than 20 pixels to the left, as
                        // a vertical swipe does.
                        if ((diffY > diffX) || (diffY < -diffX)) {
                            // Any rightward drag (diffX below 0) also enters this branch. Previous
                            // then fires when the drag passes 20 pixels and the vertical movement
                            // is no larger, e.g. diffX -30 with diffY 10.
                            if (diffX < -20 && !(diffY > -diffX) && !(diffY < diffX)) {
                                if (getChildCount() < 2) {
                                    rotator.Previous();
                                    isScrolling = false;
                                    isDown = true;
                                }
                            }
                        } else if (diffX > 20) {
                            if (getChildCount() < 2) {
                                rotator.Next();
                                isScrolling = false;
                                isDown = true;
                            }
                        }
                    }
                    // Runs on every move while swiping is enabled, whether or not Next or Previous
                    // fired.
                    touchAnimation(X, dX, diffX, Y, dY, diffY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float x_up = event.getRawX();
                rotator.isTouchInteracted = false;
                isDown = false;
                // The release animation runs only while a transition is in progress and a
                // direction flag is set.
                if ((getChildCount() > 1) && (NEXT || PREVIOUS) && (rotator.isEnableSwiping()))
                    onActionUp(x_up);
                // The Handler is created on the thread handling touches, so the Timer's background
                // thread can post Next back to it.
                final Handler handler = new Handler();
                if (rotator.isEnableAutoPlay()) {
                    if (holderTimer != null)
                        holderTimer.cancel();
                    // Any earlier holder timer is cancelled so only one runs. The first run and
                    // the period both equal the navigation delay, so a delay of 3000 ms calls Next
                    // at 3 s, 6 s and so on.
                    holderTimer = new Timer();
                    holderTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both conditions are checked when the tick arrives, so a new
                                    // touch or turning autoplay off skips the call.
                                    if (!rotator.isTouchInteracted && rotator.isEnableAutoPlay())
                                        rotator.Next();
                                }
                            });
                        }
                    }, rotator.getNavigationDelay(), rotator.getNavigationDelay());

                }
                NEXT = false;
                PREVIOUS = false;
                break;
        }
        // Only the children move during a drag, so the holder's own position is reset on every
        // event.
        setX(0);
        setY(0);
        // After a swipe has fired Next or Previous, the parent is kept from intercepting for the
        // rest of the gesture.
        if (isScrolling) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
        return true;
    }

    /**
     * NEXT slides child 0 off toward the negative side by a full width (horizontal) or height
     * (vertical); otherwise it slides off toward the positive side. Child 1 settles at 0. Both
     * animations last 350 ms, and the sizes used are those recorded by the last touchAnimation
     * call.
     */
    private void onActionUp(float x_up) {
        if (rotator.getSelectedIndex() >= 0 && getChildCount() > 1) {
            if (NEXT) {
                if (rotator.getNavigationDirection() == NavigationDirection.Horizontal) {
                    getChildAt(0).animate().translationX(-screenWidth).setDuration(350).withLayer().start();
                    getChildAt(1).animate().translationX(0).setDuration(350).withLayer().setListener(animationListener).start();
                } else {
                    getChildAt(0).animate().translationY(-screenHeight).setDuration(350).withLayer().start();
                    getChildAt(1).animate().translationY(0).setDuration(350).withLayer().setListener(animationListener).start();
                }
            } else {
                if (rotator.getNavigationDirection() == NavigationDirection.Horizontal) {
                    getChildAt(0).animate().translationX(+screenWidth).setDuration(350).withLayer().start();
                    getChildAt(1).animate().translationX(0).setDuration(350).withLayer().setListener(animationListener).start();
                } else {
                    getChildAt(0).animate().translationY(+screenHeight).setDuration(350).withLayer().start();
                    getChildAt(1).animate().translationY(0).setDuration(350).withLayer().setListener(animationListener).start();
                }
            }
        }
    }

    // Moves the two child views along with the drag for the NEXT or PREVIOUS slide
    private void touchAnimation(float X, float dX, float diffX, float Y, float dY, float diffY) {

        // The size is re-read on each drag step, and onActionUp later uses it for the slide
        // distance.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        if (rotator.getSelectedIndex() >= 0) {
            if (NEXT) {
                if (rotator.getNavigationDirection() == NavigationDirection.Horizontal) {
                    // Child 0 goes to -diffX and child 1 to screenWidth - diffX, so they stay edge
                    // to edge; with width 400 and diffX 100 they land at -100 and 300. The guard
                    // skips the step when child 0's x minus diffX is above -0.5, e.g. x 0 with
                    // diffX -10.
                    if (getChildAt(0).getX() - diffX <= -0.5) {
                        getChildAt(0).setX(-diffX);
                        if (getChildAt(1) != null)
                            getChildAt(1).setX(screenWidth - diffX);
                    }
                } else {
                    if (getChildAt(0).getY() - diffY <= -0.5) {
                        getChildAt(0).setY(-diffY);
                        if (getChildAt(1) != null)
                            getChildAt(1).setY(screenHeight - diffY);
                    }
                }
            } else if (PREVIOUS) {
                if (rotator.getNavigationDirection() == NavigationDirection.Horizontal) {
                    // Child 0 goes to |diffX| and child 1 to -screenWidth - diffX; with width 400
                    // and diffX -100 they land at 100 and -300. The step is skipped once child 0
                    // has moved left of 0.
                    if (getChildAt(0).getX() >= 0) {
                        getChildAt(0).setX(Math.abs(diffX));
                        if (getChildAt(1) != null)
                            getChildAt(1).setX(-screenWidth - diffX);
                    }
                } else {
                    if (getChildAt(0).getY() >= 0) {
                        getChildAt(0).setY(Math.abs(diffY));
                        if (getChildAt(1) != null)
                            getChildAt(1).setY(-screenHeight - diffY);
                    }
                }
            }
        }
    }
}
