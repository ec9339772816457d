/*
 * Shows one item at a time from a list of SfRotatorItem objects, or from views a RotatorAdapter
 * supplies, next to a strip of dots or thumbnails that marks the selected item. The view tree is
 * built by wrapLayout and addFrameAndStrip, with sizes taken as fractions of the control's current
 * width and height. It is therefore built in onSizeChanged, and rebuilt by the setters for
 * caption, strip mode, position and direction once the first layout pass has set isLayoutUpdated.
 * A selection change goes from setSelectedIndex to onIndexChanged, which adds the new item's frame
 * to the ImageHolder, slides it in or places it one screen away for a touch drag, notifies the
 * listener and then updates the strip. Auto play uses a java.util.Timer whose task posts Next to a
 * Handler every navigationDelay milliseconds; the timers are cancelled when settings change or the
 * view leaves the window.
 */
package com.evdevex.rotator;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A vertical LinearLayout by default; addFrameAndStrip switches it to horizontal for left or right
 * strips that sit outside the image.
 */
public class SfRotator extends LinearLayout {

    /**
     * Shares its name with the nested interface; set through setSelectionChangedListener and
     * called by SelectionChanged each time onIndexChanged shows a new item.
     */
    protected  SelectionChangedListener SelectionChangedListener;


    /**
     * Only stores the context and requests a full-size layout; no child views exist until
     * onSizeChanged calls wrapLayout.
     */
    public SfRotator(Context context) {
        super(context);
        con = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      }

    /**
     * Same as the one-argument constructor; the attribute set is passed to LinearLayout only and
     * is not read here.
     */
    public SfRotator(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private ArrayList<SfRotatorItem> DataSource;

    public ArrayList<SfRotatorItem> getDataSource() {
        return DataSource;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it are seen on the next item
     * lookup.
     */
    public void setDataSource(ArrayList<SfRotatorItem> DataSource) {
        this.DataSource = DataSource;
        // The index is clamped only for a non-empty list: with selectedIndex 6 and a new list of 3
        // items, setSelectedIndex(2) runs. If a holder already exists, that call also runs
        // onIndexChanged before the rebuild below.
        if (this.DataSource != null && this.DataSource.size() > 0) {
            if (selectedIndex >= this.DataSource.size()) {
                setSelectedIndex(this.DataSource.size()-1);
            }
        }
        // Before the first layout pass the list is only stored; onSizeChanged later builds the
        // tree and shows the selected item from it.
        if (isLayoutUpdated) {
            wrapLayout(con);
            RefreshDataSource(DataSource);
        }
    }

    private RotatorAdapter adapter;

    /**
     * When set and its getItemView returns a view, GetItemFrame uses that view in place of the
     * data source's content for the index.
     */
    public RotatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RotatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The dot colour and placement setters only store values; none of them rebuilds the layout.
     */
    protected int  selectedDotsColor= Color.DKGRAY;

    /**
     * Read by addFrameAndStrip: Default lays the dots over the image, OutSide gives them their own
     * slice of the control, and any other value adds no dots when the caption is hidden.
     */
    protected DotsPlacement dotsPlacementMode = DotsPlacement.Default;
    public void setDotsPlacement(DotsPlacement mode)
    {
        dotsPlacementMode = mode;
    }

    public DotsPlacement getDotsPlacement()
    {
        return dotsPlacementMode;
    }

    public void setSelectedDotsColor(int selectedDotsColor) {
        this.selectedDotsColor = selectedDotsColor;
    }

    public int getSelectedDotsColor() {
        return selectedDotsColor;
    }

    protected int unselectedDotsColor=Color.WHITE;

    public void setUnselectedDotsColor(int unselectedDotsColor) {
        this.unselectedDotsColor = unselectedDotsColor;
    }

    public int getUnselectedDotsColor() {
        return unselectedDotsColor;
    }

    protected  int dotsBorderColor=Color.BLACK;

    public void setDotsBorderColor(int dotsBorderColor) {
        this.dotsBorderColor = dotsBorderColor;
    }

    public int getDotsBorderColor() {
        return dotsBorderColor;
    }

    private boolean enableAutoPlay = false;

    public boolean isEnableAutoPlay()
    {
        return enableAutoPlay;
    }

    /**
     * Before the first layout pass only the flag changes and onLayout starts the timer. After it,
     * both timers are cancelled first so that only one timer drives Next. Enabling then starts a
     * new timer, whose first tick comes at once, so the rotator advances one item straight away.
     */
    public void setEnableAutoPlay(boolean AutoPlay) {
        enableAutoPlay = AutoPlay;
        if (isLayoutUpdated && AutoPlay) {
            if (holder != null && holder.holderTimer != null)
                holder.holderTimer.cancel();
            if (timer != null) {
                timer.cancel();
            }
            // Auto play always begins with MoveBackward, the direction in which AutoPlayAnimation
            // slides the new item in from the right or from below.
            setPlayDirection(PlayDirection.MoveBackward);
            startPlay(true);
        }
        else if(isLayoutUpdated) {
            if (timer != null) {
                timer.cancel();
            }
            if (holder != null && holder.holderTimer != null)
                holder.holderTimer.cancel();
        }
    }

    private  boolean textVisible = false;

    public boolean  isTextVisible()
    {
        return textVisible;
    }


    /**
     * The caption's place in the tree is fixed when the tree is built, so toggling it after the
     * first layout means clearing the old holder and this control and building everything again.
     */
    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
        if (isLayoutUpdated) {
            if (holder != null)
                holder.removeAllViews();
            removeAllViews();
            wrapLayout(con);
            RefreshDataSource(getDataSource());
        }
    }

    private NavigationStripMode navigationStripMode = NavigationStripMode.Dots;

    public NavigationStripMode getNavigationStripMode() {
        return navigationStripMode;
    }

    /**
     * prevMode is updated even before the first layout, so a rebuild happens only when the mode
     * differs from the last mode set, and only once the control has been laid out.
     */
    public void setNavigationStripMode(NavigationStripMode navigationStripMode) {
        this.navigationStripMode = navigationStripMode;
        if (prevMode != navigationStripMode) {
            prevMode = navigationStripMode;
            if (isLayoutUpdated) {
                if (holder != null)
                    holder.removeAllViews();
                removeAllViews();
                wrapLayout(con);
                RefreshDataSource(getDataSource());
            }
        }
    }

    private boolean mEnableLooping = true;

    public boolean isEnableLooping() {
        return mEnableLooping;
    }

    /**
     * Read by Next and Previous: when false, stepping past the last or first item leaves the
     * selection where it is.
     */
    public void setEnableLooping(boolean EnableLooping) {
        mEnableLooping = EnableLooping;
    }

    private ImageSizingMode mImageSizingMode = ImageSizingMode.Stretch;

    public ImageSizingMode getImageSizingMode() {
        return mImageSizingMode;
    }

    /**
     * Read only when GetItemFrame creates an ImageView: Fit gives FIT_CENTER and every other value
     * gives FIT_XY.
     */
    public void setImageSizingMode(ImageSizingMode ImageSizingMode) {
        mImageSizingMode = ImageSizingMode;
    }

    private NavigationStripPosition mNavigationStripPosition = NavigationStripPosition.Bottom;

    public NavigationStripPosition getNavigationStripPosition() {
        return mNavigationStripPosition;
    }

    /**
     * Before the first layout prevPosition follows each value, so the first build and later
     * comparisons start from the same position; afterwards only a real change rebuilds the tree.
     */
    public void setNavigationStripPosition(NavigationStripPosition TabStripPosition) {
        mNavigationStripPosition = TabStripPosition;
        if (!isLayoutUpdated)
            prevPosition = TabStripPosition;
        if (isLayoutUpdated && prevPosition != TabStripPosition) {
            prevPosition = TabStripPosition;
            if (holder != null)
                holder.removeAllViews();
            removeAllViews();
            wrapLayout(con);
            RefreshDataSource(getDataSource());
        }
    }

    private int selectedIndex =0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only the upper bound is clamped: with 5 items, an index of 7 becomes 4. Without items, the
     * value is stored as given. The change is shown, and prevIndex is updated, only once a holder
     * exists and there are items to show.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        if (getDataSource() != null && getDataSource().size() > 0) {
            if (getDataSource().size() <= selectedIndex) {
                this.selectedIndex = getDataSource().size() - 1;
            } else
                this.selectedIndex = selectedIndex;
        }
        else
            this.selectedIndex = selectedIndex;

            if (getDataSource() != null && getDataSource().size() > 0 && holder != null) {
                onIndexChanged(this.selectedIndex);
                prevIndex = this.selectedIndex;
            }
    }

    private boolean enableSwiping = true;

    public boolean isEnableSwiping() {
        return enableSwiping;
    }


    public void setEnableSwiping(boolean enableSwiping) {
        this.enableSwiping = enableSwiping;
    }

    private PlayDirection playDirection = PlayDirection.MoveBackward;

    /**
     * Package-private; AutoPlayAnimation picks its pair of slides from it, and onAnimationEnd
     * turns MoveForward back into MoveBackward while auto play is on.
     */
    PlayDirection getPlayDirection() {
        return playDirection;
    }

    void setPlayDirection(PlayDirection playDirection) {
        this.playDirection = playDirection;
    }

    private NavigationDirection navigationDirection = NavigationDirection.Horizontal;

    public NavigationDirection getNavigationDirection()
    {
        return navigationDirection;
    }

    /**
     * prevDirection starts as Horizontal and changes only when a rebuild happens, so a direction
     * set before the first layout is compared against Horizontal by the next call after it.
     */
    public void setNavigationDirection(NavigationDirection navigationDirection) {
        this.navigationDirection = navigationDirection;
        if (isLayoutUpdated && prevDirection != navigationDirection) {
            prevDirection = navigationDirection;
            if (holder != null)
                holder.removeAllViews();
            removeAllViews();
            wrapLayout(con);
            RefreshDataSource(getDataSource());
        }
    }

    private int navigationDelay = 2500;

    public int getNavigationDelay() {
        return navigationDelay;
    }

    /**
     * After the first layout, the timer is restarted so the new period applies; with auto play
     * off, both timers are just cancelled.
     */
    public void setNavigationDelay(int navigationDelay) {
        this.navigationDelay = navigationDelay;
        if (enableAutoPlay && isLayoutUpdated) {
            if (holder != null && holder.holderTimer != null)
                holder.holderTimer.cancel();
            if (timer != null)
                timer.cancel();
            startPlay(true);
        }
        else if(isLayoutUpdated){
            if(timer!=null)
                timer.cancel();
            if (holder != null && holder.holderTimer!=null) {
                holder.holderTimer.cancel();
            }
        }
    }




    /**
     * False until the first onLayout; setters read it to choose between storing a value and
     * rebuilding the tree at once.
     */
    boolean isLayoutUpdated = false;

    /**
     * Puts the frame of the selected item into the newly built holder. A null or empty list leaves
     * the holder empty, and this path calls neither the listener nor any animation.
     */
    private void RefreshDataSource(ArrayList<SfRotatorItem> dataSource) {
        if (dataSource != null) {
            if (holder != null && dataSource.size() > 0) {
                holder.addView(GetItemFrame(getSelectedIndex()));
                }
            }
    }




    Context con;
    /**
     * The tree is built as follows: holder inside textFrame, textFrame inside frame, and frame
     * added to this control by addFrameAndStrip together with the strip.
     */
    private void wrapLayout(Context con) {
        // wrapLayout runs on every size change and many setters, so earlier children must go
        // before new ones are added.
        removeAllViews();
        FrameLayout frame = new FrameLayout(con);
        // Reset each time because left and right strips placed outside the image switch the
        // control to HORIZONTAL.
        setOrientation(VERTICAL);
        Timer holderTimer = holder != null ? holder.holderTimer : null;
        holder = new ImageHolder(con, this);                // drawing holder view to holder layout
        // The replaced holder's autoplay timer is handed on, so that it can still be cancelled.
        holder.holderTimer = holderTimer;
        holder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout textFrame = new FrameLayout(con);
        textFrame.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // textFrame stacks the holder and, when a caption is shown over the image, the caption
        // along its bottom edge.
        textFrame.addView(holder);
        if (isTextVisible()) {
            // With dots at the bottom, the caption is placed by addFrameAndStrip under the dots
            // instead of over the image.
            if (getNavigationStripMode() == NavigationStripMode.Dots && getNavigationStripPosition() != NavigationStripPosition.Bottom)
            {
                createImageText(con);
                textFrame.addView(imageText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
             else if (getNavigationStripMode() == NavigationStripMode.Thumbnail) {
                createImageText(con);
                textFrame.addView(imageText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        frame.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.addView(textFrame);
        addFrameAndStrip(con, frame);
    }

    TextView imageText;
    /**
     * Makes a new caption view on each call and replaces the field, so only the latest one is
     * updated by GetItemFrame.
     */
    private void createImageText(Context con) {
        imageText = new TextView(con);
        imageText.setLayoutParams(new  ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT));
        imageText.setGravity(Gravity.CENTER);
        imageText.setMinHeight(55);
        imageText.setTextColor(Color.GRAY);
        // A half-transparent black band behind the centred caption text.
        imageText.setBackgroundColor(Color.parseColor("#80000000"));

    }

    /**
     * Only the strip for the current mode is recreated by a build; the other field keeps its last
     * value, which is why onAnimationEnd checks both for null.
     */
    TabStrip tabStrip;
    ThumbnailStrip thumbnailStrip;
    /**
     * All sizes come from getHeight and getWidth at call time, so results are only useful after
     * the control has been measured. Dots get a frame one eighth of the height tall, which the
     * layout params passed to addView may replace; thumbnails split the control 63/80 to 17/80.
     * For a height of 800 the dots frame is 100, and a bottom thumbnail strip leaves 630 for the
     * image and 170 for the strip.
     */
    private void addFrameAndStrip(Context con, FrameLayout frame) {
        FrameLayout tabFrame = new FrameLayout(con);
        if (getNavigationStripMode() == NavigationStripMode.Dots)
        {
            FrameLayout dotsFrame = new FrameLayout(con);
            dotsFrame.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (1.0 / 8 * (this.getHeight()))));
            tabStrip = new TabStrip(con, this);
            if (getNavigationStripPosition() == NavigationStripPosition.Bottom)   // Bottom Position
            {

                // Bottom dots: the strip is centred along the bottom edge of dotsFrame.
                dotsFrame.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM));
                if (!isTextVisible()) {
                    if (getDotsPlacement() == DotsPlacement.Default) {
                            // The params passed here replace the one-eighth height, so dotsFrame
                            // covers the whole image and the dots sit centred at its foot.
                            frame.addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.BOTTOM));
                            addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                        }
                    else if (getDotsPlacement() == DotsPlacement.OutSide)
                    {
                        // The image gets 15/16 of the height and the dots the remaining 1/16 below
                        // it: 750 and 50 for a height of 800.
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (15.0 / 16 * (this.getHeight()))));
                        addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1.0 / 16 * (this.getHeight())),
                                Gravity.CENTER));
                    }
                    else
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));

                } else {
                    // With a bottom caption, dots and caption are stacked in a vertical layout,
                    // dots first, so the caption appears under the dots.
                    LinearLayout layout = new LinearLayout(con);
                    layout.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setOrientation(VERTICAL);
                    layout.addView(dotsFrame,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.BOTTOM));
                    createImageText(con);
                    layout.addView(imageText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    // Added here for every placement, so any placement other than Default and
                    // OutSide still shows dots and caption over the image.
                    frame.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    // For Default the layout is detached and added again to the same frame with
                    // the same params, so it ends up where it already was.
                    if (getDotsPlacement() == DotsPlacement.Default)
                    {
                        if (layout.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) layout.getParent();
                            viewGroup.removeView(layout);
                        }
                        frame.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));

                    }
                     else if (getDotsPlacement() == DotsPlacement.OutSide) {
                        // OutSide keeps 7/8 of the height for the image and moves the dots and
                        // caption layout out of the frame into the remaining 1/8 below it, for
                        // example 700 and 100 for a height of 800.
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (7.0 / 8 * (this.getHeight()))));
                        removeItemFromParent(layout);
                        addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1.0 / 8 * (this.getHeight())),
                                Gravity.TOP));
                    }
                    else
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));

                }
            }
            else if (getNavigationStripPosition() == NavigationStripPosition.Top)  //Top Position
            {
                // Top dots: the strip is centred along the top edge; any caption was already
                // placed over the image in wrapLayout.
                dotsFrame.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.TOP));
                if (getDotsPlacement() == DotsPlacement.Default) {
                        frame.addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.TOP));
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                    }
                else if (getDotsPlacement() == DotsPlacement.OutSide)
                {
                    // The 1/16 dots slice is added first so that, in the vertical layout, it sits
                    // above the 15/16 image.
                    addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((1.0 / 16) * (this.getHeight())),
                            Gravity.CENTER));
                    addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((15.0 / 16) * (this.getHeight()))));
                }
                 else
                    addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));

            }
            else if (getNavigationStripPosition() == NavigationStripPosition.Left) {      // Left position
                // Left dots are centred vertically against the left edge.
                dotsFrame.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
                if (getDotsPlacement() == DotsPlacement.Default) {
                        frame.addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                    }
                 else if (getDotsPlacement() == DotsPlacement.OutSide)
                {
                    // Outside placement on the left turns the control horizontal and splits the
                    // width 1/16 for dots to 15/16 for the image, for example 45 and 1035 for a
                    // width of 1080.
                    setOrientation(LinearLayout.HORIZONTAL);
                    addView(dotsFrame, new FrameLayout.LayoutParams((int) ((1.0 / 16) * (this.getWidth())), LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
                    addView(frame, new ViewGroup.LayoutParams((int) ((15.0 / 16) * (this.getWidth())), LayoutParams.MATCH_PARENT));
                }
                else {
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                    }

            }
            else if (getNavigationStripPosition() == NavigationStripPosition.Right) {        //Right Position
                // Right dots mirror the left case, with the image added before the dots column.
                dotsFrame.addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                if (getDotsPlacement() == DotsPlacement.Default) {
                        frame.addView(dotsFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                    }
                 else if (getDotsPlacement() == DotsPlacement.OutSide)
                {
                    setOrientation(LinearLayout.HORIZONTAL);
                    addView(frame, new ViewGroup.LayoutParams((int) ((15.0 / 16) * (this.getWidth())), LayoutParams.MATCH_PARENT));
                    addView(dotsFrame, new FrameLayout.LayoutParams((int) ((1.0 / 16) * (this.getWidth())), LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
                }
                else {
                        addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, this.getHeight()));
                    }
            }
        }
        else
        {
            // Thumbnail mode: the image takes 63/80 of the height; for top and bottom strips the
            // params passed to addView below set the same height again.
            frame.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (63.0 / 80 * (this.getHeight()))));
            if ( getNavigationStripPosition() == NavigationStripPosition.Bottom || getNavigationStripPosition() == NavigationStripPosition.Top) {  // Bottom and Top Position

                 // Top and bottom strips get 17/80 of the height and the full width and scroll
                 // sideways; left and right strips get the full height and 17/80 of the width and
                 // scroll up and down.
                 thumbnailStrip = new ThumbnailStrip(con, this, (17.0 / 80) * (this.getHeight()), this.getWidth());
                 horizontalScrollView = new HorizontalScrollView(con);
                horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
                horizontalScrollView.addView(thumbnailStrip, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL));
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                tabFrame.addView(horizontalScrollView);
            }
            else {
                 thumbnailStrip = new ThumbnailStrip(con, this, this.getHeight(), (17.0 / 80) * (this.getWidth()));
                 scrollView = new ScrollView(con);
                scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
                scrollView.addView(thumbnailStrip, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
                scrollView.setVerticalScrollBarEnabled(false);
                tabFrame.addView(scrollView);
            }
            // Order of addView decides the side: image then strip puts the strip at the bottom,
            // strip then image puts it on top.
            if (getNavigationStripPosition() == NavigationStripPosition.Bottom) {
                addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (63.0 / 80 * (this.getHeight()))));
                addView(tabFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (17.0 / 80 * (this.getHeight()))));
            } else if (getNavigationStripPosition() == NavigationStripPosition.Top) {
                addView(tabFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (17.0 / 80 * (this.getHeight()))));
                addView(frame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) (63.0 / 80 * (this.getHeight()))));
            }
            // Left and right strips use widths instead: for a width of 1080 the image gets 850 and
            // the strip 229, after integer truncation.
            if (getNavigationStripPosition() == NavigationStripPosition.Right) {   //Right Position
                setOrientation(LinearLayout.HORIZONTAL);
                addView(frame, new ViewGroup.LayoutParams((int) (63.0 / 80 * (this.getWidth())), LayoutParams.MATCH_PARENT));
                addView(tabFrame, new FrameLayout.LayoutParams((int) (17.0 / 80 * (this.getWidth())), LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
            } else if (getNavigationStripPosition() == NavigationStripPosition.Left) {      // Left position
                setOrientation(LinearLayout.HORIZONTAL);
                addView(tabFrame, new FrameLayout.LayoutParams((int) (17.0 / 80 * (this.getWidth())), LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
                addView(frame, new ViewGroup.LayoutParams((int) (63.0 / 80 * (this.getWidth())), LayoutParams.MATCH_PARENT));
            }
        }
    }


    private ScrollView scrollView;

     /**
      * Rebuilt by every wrapLayout call; onIndexChanged and AutoPlayAnimation expect it to hold
      * the shown item at child 0.
      */
     ImageHolder holder;


    /**
     * onSizeChanged runs before onLayout in a layout pass, so the tree exists before auto play
     * starts here on the first pass only.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!isLayoutUpdated) {
            if (isEnableAutoPlay())
                startPlay(true);
            isLayoutUpdated = true;
        }
    }


    /**
     * Picks the view in order: the adapter's view, else the item's content view, else a new
     * ImageView. Every call wraps the chosen view in a new FrameLayout and updates the caption, so
     * the result is always a fresh frame holding it.
     */
    private View GetItemFrame(int index) {
        if (getAdapter() != null && getAdapter().getItemView(this, index) != null) {
            view = getAdapter().getItemView(this, index);
        }
        else if (getDataSource().size() > 0 && getDataSource() != null) {
            if (getDataSource().get(index).getContent() != null) {
                view = getDataSource().get(index).getContent();
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(getImageSizingMode() == ImageSizingMode.Fit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
                 if (getDataSource().get(index).getImageContent() != null) {
                    // The item's image content string is looked up as a drawable resource name in
                    // the app's own package and decoded into a bitmap.
                    int resID = getResources().getIdentifier(getDataSource().get(index).getImageContent(), "drawable", getContext().getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), resID);
                    imageView.setImageBitmap(bitmap);
                }
                view = imageView;
            }
        }
        // A view with a zero width or height borrows layout params from an item content view that
        // has non-zero ones; content views without layout params yet are passed over. The loop
        // does not stop early, so the last such item wins.
        if (view.getLayoutParams() != null && (view.getLayoutParams().height == 0 || view.getLayoutParams().width == 0)) {
            for (int i = 0; i < getDataSource().size();i++)
             {
                 if (getDataSource().get(i).getContent() != null) {
                     View myView = getDataSource().get(i).getContent();
                     if (myView.getLayoutParams() != null && myView.getLayoutParams().height!=0 && myView.getLayoutParams().width!=0)
                     {
                         view.setLayoutParams(myView.getLayoutParams());

                     }

                 }

             }
        }

            // Content views are reused on every call and may still sit in the frame made last
            // time; a view can have only one parent, so it is detached first.
            removeItemFromParent(view);
            FrameLayout frame = new FrameLayout(con);
            frame.addView(view);
            frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The caption shows the item's image content string and switches its text to black.
            if (imageText != null) {
                imageText.setText(getDataSource().get(index).getImageContent());
                imageText.setTextColor(Color.BLACK);
            }
            return frame;
        }





    /**
     * isTouchInteracted makes onIndexChanged place the new item for a drag and makes the timer
     * skip Next; isAnimationinteracted makes the next slide cancel auto play.
     */
    boolean isAnimationinteracted=false, isTouchInteracted=false;
    /**
     * Field initialisers run in textual order, so this reads the selectedIndex already set to 0.
     * It is updated after each onIndexChanged, so during that call it still holds the previous
     * index.
     */
    int prevIndex=getSelectedIndex();


    /**
     * Steps one item forward, wrapping from the last item to 0 only when looping is on: with 3
     * items and index 2, the index becomes 0. holder.NEXT is set after setSelectedIndex has
     * already shown the new item.
     */
    void Next() {
        if (getDataSource() != null && getDataSource().size() > 0) {
            if (getSelectedIndex() < getDataSource().size() - 1) {
                setSelectedIndex(getSelectedIndex() + 1);

                holder.NEXT=true;

            } else if (isEnableLooping()) {  //out of bounds
                setSelectedIndex(0);
                holder.NEXT=true;
            }
        }

    }

    /**
     * Steps one item back, wrapping from 0 to the last item only when looping is on: with 3 items
     * and index 0, the index becomes 2.
     */
    void Previous() {
        if (getDataSource() != null && getDataSource().size() > 0) {
            if (getSelectedIndex() != 0) {
                setSelectedIndex(getSelectedIndex() - 1);
                holder.PREVIOUS=true;
            } else if (isEnableLooping()) {   //beginning of layout
                setSelectedIndex(getDataSource().size() - 1);
                holder.PREVIOUS=true;
            }
        }

    }


    /**
     * Slide distances, filled from the holder's size by onIndexChanged and AutoPlayAnimation.
     */
    float toX=0, fromX=0, screenWidth, toY=0, fromY=0, screenHeight;

    /**
     * holder is expected to hold the shown item at child 0; the new item is added as child 1. The
     * index is resolved once, and the listener is given the same frame that the holder shows.
     */
    private void onIndexChanged(final int currentIndex) {
        // The size is read on each change, so slides always cover the holder's current width or
        // height.
        screenWidth=holder.getWidth();
        screenHeight=holder.getHeight();
        View current = GetItemFrame(currentIndex);
        SelectionChanged(this, current);


        if (!isTouchInteracted) {
            holder.addView(current);
            AutoPlayAnimation(currentIndex);
        } else {
            // Compared with the old index: moving from 2 to 3 puts the new item one width to the
            // right. A wrap from the last item to 0 counts as moving backward, since 0 is smaller.
            if (currentIndex > prevIndex) {
                holder.addView(current); //for moving forward
                if (getNavigationDirection() == NavigationDirection.Horizontal)
                    holder.getChildAt(1).setX(screenWidth);
                else
                    holder.getChildAt(1).setY(screenHeight);
            } else {
                holder.addView(current);  //for moving backward
                if (getNavigationDirection() == NavigationDirection.Horizontal)
                    holder.getChildAt(1).setX(-screenWidth);
                else
                    holder.getChildAt(1).setY(-screenHeight);
            }
        }
        /* for updating the selected dot or thumbnail */

        Handler handler = new Handler();
        // A delay of 0 still posts the strip update to run after the current message, once the
        // views above have been added.
        handler.postDelayed(new Runnable() {
                public void run() {   // Dots and Thumbnail alignment

                    // Child i of the dots strip, or of the thumbnail layout, is taken to be the
                    // marker for item i, and each is cast to its expected type.
                    for (int i = 0; i < getDataSource().size(); i++) {
                        if ( getNavigationStripMode() == NavigationStripMode.Dots ) {
                            ButtonView dot = (ButtonView) tabStrip.getChildAt(i);
                            if (i == currentIndex)
                                dot.setSelectedImage(true);
                            else
                                dot.setSelectedImage(false);
                        } else {
                            CustomImageView thumbnail = (CustomImageView) thumbnailStrip.thumbLayout.getChildAt(i);
                            if (i ==currentIndex) {
                                thumbnail.setSelectedImage(true);
                                Rect scrollBounds = new Rect();
                                if ( getNavigationStripPosition() == NavigationStripPosition.Bottom || getNavigationStripPosition() == NavigationStripPosition.Top)
                                {
                                    horizontalScrollView.getHitRect(scrollBounds);
                                    // Scrolls only when the selected thumbnail has no visible
                                    // part, and then brings its left edge to the start of the
                                    // strip.
                                    if (!thumbnail.getLocalVisibleRect(scrollBounds))
                                        horizontalScrollView.smoothScrollTo((int) (thumbnail.getX()), 0);


                                } else {

                                    scrollView.getHitRect(scrollBounds);
                                    if (!thumbnail.getLocalVisibleRect(scrollBounds)) {
                                        // Vertical strips scroll so that the thumbnail's top edge
                                        // reaches the top of the strip.
                                        scrollView.smoothScrollTo(0, (int) (thumbnail.getY()));
                                    }
                                }

                            } else {

                                thumbnail.setSelectedImage(false);

                            }
                        }
                    }
                }
        }, 0);
    }


    Timer timer;
    TranslateAnimation nextItemTranslation, currentItemTranslation;

    /**
     * Child 0 is the outgoing item and child 1 the new one. With MoveBackward and a width of 1080,
     * the new item slides from 1080 to 0 while the old one goes from 0 to -1080. MoveForward
     * reverses this: the old item moves right to 1080 and the new one arrives from -1080.
     */
    private void AutoPlayAnimation(int currentIndex) {
        fromX=0;                                   //translation x axis
        toX=screenWidth;
        fromY=0;                                    //translation y axis
        toY=screenHeight;
        if(currentIndex>=0) {
            if (getPlayDirection() == PlayDirection.MoveBackward) {
                if ( getNavigationDirection() == NavigationDirection.Horizontal) {  //    + -> -
                    nextItemTranslation = new TranslateAnimation(toX, fromX, 0, 0);
                    currentItemTranslation = new TranslateAnimation(fromX, -toX, 0, 0);
                } else {
                    nextItemTranslation = new TranslateAnimation(0, 0, toY, fromY); //  -  y axis
                    currentItemTranslation = new TranslateAnimation(0, 0, fromY, -toY);
                }
                holder.getChildAt(0).startAnimation(currentItemTranslation);
                holder.getChildAt(1).startAnimation(nextItemTranslation);
            } else {
                if (getNavigationDirection() == NavigationDirection.Horizontal) {  // - >+
                    nextItemTranslation = new TranslateAnimation(fromX, toX, 0, 0);
                    currentItemTranslation = new TranslateAnimation(-toX, -fromX, 0, 0);
                } else {
                    nextItemTranslation = new TranslateAnimation(0, 0, fromY, toY);  //  + y axis
                    currentItemTranslation = new TranslateAnimation(0, 0, -toY, -fromY);
                }
                holder.getChildAt(0).startAnimation(nextItemTranslation);
                holder.getChildAt(1).startAnimation(currentItemTranslation);
            }
            // Each slide lasts 350 ms and keeps its end position. These settings and the listener
            // are attached after startAnimation but before the next frame is drawn, when the
            // animations actually begin.
            nextItemTranslation.setDuration(350);
            nextItemTranslation.setFillAfter(true);
            currentItemTranslation.setDuration(350);
            currentItemTranslation.setFillAfter(true);
             // The outgoing item is removed at once; because it has a running animation, ViewGroup
             // keeps drawing it as a disappearing child until its slide ends, and the new item
             // becomes child 0 for the next change.
             holder.removeViewAt(0);


            currentItemTranslation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // A slide that starts while the user is interacting or pressing the holder
                    // cancels both timers, which stops auto play until something restarts it.
                    if (isAnimationinteracted || holder.isDown) {
                        if (timer != null)
                            timer.cancel();
                        if (holder.holderTimer != null)
                            holder.holderTimer.cancel();
                        isAnimationinteracted = false;
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                        // When a dot or thumbnail tap has set dotStart or thumbStart, the timer is
                        // restarted once after the slide, provided no interaction is in progress,
                        // and the flag is cleared.
                        if(isEnableAutoPlay()) {
                            if (getPlayDirection() ==PlayDirection.MoveForward)
                                setPlayDirection(PlayDirection.MoveBackward);

                            /* for starting timer after dots alignment */

                            if (tabStrip != null && tabStrip.dotStart) {
                                if (!isAnimationinteracted && !holder.isDown) {
                                    startPlay(true);
                                    tabStrip.dotStart = false;
                                }
                            }

                            if (thumbnailStrip != null && thumbnailStrip.thumbStart) {
                                if (!isAnimationinteracted && !holder.isDown) {
                                    startPlay(true);
                                    thumbnailStrip.thumbStart = false;
                                }
                            }
                        }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    /**
     * Cancels any running timer first so ticks never come from two timers. The Handler belongs to
     * the calling thread's looper, so Next runs there and not on the timer thread. With the
     * default 2500 ms, ticks come at 0, 2500 and 5000 ms, and the conditions are checked at each
     * tick rather than when scheduling.
     */
    void startPlay(boolean start){

        final Handler handler = new Handler();
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (!isTouchInteracted && isEnableAutoPlay() && (getDataSource() != null) && getDataSource().size() > 0) {
                            Next();
                        }
                    }
                });
            }
        },0,getNavigationDelay());

    }

    Bitmap bitmap;
    private HorizontalGridView horizontalGridView;
    private HorizontalScrollView horizontalScrollView;

    /**
     * All child sizes are fractions of the control's size, so any size change rebuilds the whole
     * tree and shows the selected item again; this is also where the tree is first built.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wrapLayout(con);
        RefreshDataSource(getDataSource());

    }

    // Auto play stops while the control is off the window and starts again when it is back.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null)
            timer.cancel();
        if (holder != null && holder.holderTimer != null)
            holder.holderTimer.cancel();
    }

    /**
     * Restarts only after the first layout; before that, onLayout starts auto play itself.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLayoutUpdated && isEnableAutoPlay())
            startPlay(true);
    }

    /**
     * Does nothing for a view that has no parent.
     */
    private void removeItemFromParent(View item) {
        ViewGroup viewGroup = (ViewGroup) item.getParent();
        if (viewGroup != null)
            viewGroup.removeView(item);
    }

    /*Interface for event SelectionChanged*/

    public interface SelectionChangedListener {
        /**
         * sender is the rotator and value is the FrameLayout that GetItemFrame built for the new
         * item, the same frame the holder shows.
         */
        void SelectionChanged(Object sender, Object value);
    }

    public void setSelectionChangedListener(SelectionChangedListener val) {
        SelectionChangedListener = val;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void SelectionChanged(Object sender, Object value) {
        if (SelectionChangedListener != null) {
            SelectionChangedListener.SelectionChanged(sender, value);
        }
    }

    /**
     * Set from the field defaults at construction (Bottom, Dots, Horizontal); the setters compare
     * new values with these to skip rebuilds when nothing changed.
     */
    NavigationStripPosition prevPosition=getNavigationStripPosition();
    NavigationStripMode prevMode=getNavigationStripMode();
    NavigationDirection prevDirection=getNavigationDirection();
    /**
     * Holds the view picked by the latest GetItemFrame call and stays set between calls.
     */
    View view;
}
