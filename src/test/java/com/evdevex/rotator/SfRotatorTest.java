/*
 * Drives SfRotator through Robolectric as an app would. Each test builds a list of items, makes
 * the rotator the whole content view of a plain Activity, and idles the main looper so that layout
 * and posted work run. It then checks what the holder, dot strip, thumbnail strip and caption
 * show. The helpers follow one order: rotator() sets the data source before show(), and every
 * change made after showing is followed by idle() before anything is checked. Touches go through
 * dispatchTouchEvent as synthetic MotionEvents, and auto play is awaited by sleeping in real time
 * with idles in between.
 */
package com.evdevex.rotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * SfRotator as an app uses it: items set, shown in an Activity at the window's real size, the
 * main looper idled. The first tests follow the features in order; the rules they rest on come
 * last.
 */
@RunWith(RobolectricTestRunner.class)
public class SfRotatorTest {

    /**
     * Background colours for viewItems, indexed by item position; asking viewItems for more than
     * eight items would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK};

    /**
     * A fresh Activity for each test, made by setUp; show() replaces its content view, so only the
     * rotator shown last is attached.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so a content view set later is attached and gets
        // laid out once the looper idles.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsTheSelectedItemWithItsStripWhenMadeInCodeOrFromALayout() {
        // No strip mode is set here, yet tabStrip is expected to be shown with one dot per item,
        // so dots are the default.
        SfRotator inCode = show(rotator(viewItems(3)));
        assertShowsItemWithDots(inCode, 0);

        // The same checks for a rotator inflated from R.layout.rotator_screen, which is given its
        // items only after inflation.
        activity.setContentView(R.layout.rotator_screen);
        SfRotator fromLayout = activity.findViewById(R.id.rotator);
        fromLayout.setDataSource(viewItems(3));
        fromLayout.setSelectedIndex(1);
        // Runs the rebuild caused by the late setDataSource and setSelectedIndex; the checks below
        // depend on it having run.
        idle(0);
        assertShowsItemWithDots(fromLayout, 1);

        // A view of zero height beside views with no layout params yet
        View flat = new View(activity);
        // MATCH_PARENT width with zero height; the second item's view keeps no layout params, so
        // both kinds are laid out side by side.
        flat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ArrayList<SfRotatorItem> items = viewItems(2);
        items.get(0).setContent(flat);
        assertShows(show(rotator(items)), 0);
    }

    @Test
    public void drawableItemIsStretchedByDefaultAndFittedUnderFit() {
        SfRotator stretched = show(rotator(pictureItems()));
        ImageView picture = (ImageView) shown(stretched);
        // With no sizing mode set, the picture fills the item (FIT_XY); the drawable named
        // "picture_red" is matched to its resource id through the bitmap's shadow.
        assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());
        assertEquals(R.drawable.picture_red,
                shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId());

        SfRotator fitted = rotator(pictureItems());
        fitted.setImageSizingMode(ImageSizingMode.Fit);
        show(fitted);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) shown(fitted)).getScaleType());

        // An item with neither a view nor a name shows an empty picture of its own
        SfRotator blank = rotator(pictureItems());
        // Item 1 is replaced by an empty SfRotatorItem, and thumbnail mode is on as well, so the
        // blank item is shown with a thumbnail strip present.
        blank.getDataSource().set(1, new SfRotatorItem());
        blank.setNavigationStripMode(NavigationStripMode.Thumbnail);
        show(blank);
        blank.setSelectedIndex(1);
        idle(0);
        assertNull(((ImageView) shown(blank)).getDrawable());
    }

    @Test
    public void adapterSuppliesTheItemAndThumbnailViews() {
        // These views are handed out by getThumbnailView; assertSame below checks that each
        // thumbnail presents the very object returned for its index.
        final View[] thumbnails = {new ThumbImageRenderer(activity),
                new ThumbImageRenderer(activity), new ThumbImageRenderer(activity)};
        // Caption-only items have no content views, so every item view shown must come from the
        // adapter's getItemView.
        SfRotator rotator = rotator(captionItems(3));
        rotator.setNavigationStripMode(NavigationStripMode.Thumbnail);
        rotator.setAdapter(new RotatorAdapter() {
            @Override
            public View getItemView(SfRotator sender, int index) {
                TextView view = new TextView(activity);
                view.setText("Adapter " + index);
                return view;
            }

            @Override
            public View getThumbnailView(SfRotator sender, int index) {
                // Returns the same prebuilt view for an index each time it is asked.
                return thumbnails[index];
            }
        });
        show(rotator);
        assertEquals("Adapter 0", ((TextView) shown(rotator)).getText().toString());

        rotator.setSelectedIndex(2);
        idle(0);
        assertEquals("Adapter 2", ((TextView) shown(rotator)).getText().toString());
        // Each CustomImageView must present the adapter's object itself, compared by identity.
        for (int i = 0; i < 3; i++)
            assertSame(thumbnails[i], thumbnail(rotator, i).shownView);
    }

    @Test
    public void setSelectedIndexShowsTheItemMarksItsDotAndTellsTheListener() {
        SfRotator rotator = show(rotator(viewItems(3)));
        // The listener is set after show(), so only changes from here on are recorded; exactly one
        // is expected for setSelectedIndex(2).
        List<Object> senders = senders(rotator);
        rotator.setSelectedIndex(2);
        idle(0);
        assertShowsItemWithDots(rotator, 2);
        assertEquals(1, senders.size());
        assertSame(rotator, senders.get(0));
    }

    @Test
    public void swipeMovesAcrossWhenHorizontalAndUpOrDownWhenVertical() {
        SfRotator across = show(rotator(viewItems(3)));
        // A drag of zero distance keeps item 0.
        drag(across, 0, 0);
        assertShows(across, 0);
        // Dragging left by 150 px moves forward one item, and dragging right by 150 px moves back.
        drag(across, -150, 0);
        assertShows(across, 1);
        drag(across, 150, 0);
        assertShows(across, 0);

        SfRotator upOrDown = rotator(viewItems(3));
        // Vertical direction reads dy instead: an upward drag (negative dy) moves forward and a
        // downward one moves back.
        upOrDown.setNavigationDirection(NavigationDirection.Vertical);
        show(upOrDown);
        drag(upOrDown, 0, -150);
        assertShows(upOrDown, 1);
        drag(upOrDown, 0, 150);
        assertShows(upOrDown, 0);
    }

    // Swiping over items shown by their drawable name
    @Test
    public void swipeOverDrawableItemsMovesToTheNextItem() {
        SfRotator rotator = show(rotator(pictureItems()));
        // The same leftward drag as with view items; the ImageView now shown must hold the green
        // picture of item 1.
        drag(rotator, -150, 0);
        assertEquals(1, rotator.getSelectedIndex());
        assertEquals(R.drawable.picture_green, shadowOf(((BitmapDrawable)
                ((ImageView) shown(rotator)).getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void dotsSitAtEachSideOverOrBesideTheItemOrHiddenAndATapSelects() {
        SfRotator rotator = show(rotator(viewItems(3)));
        // All four positions are tried on one rotator, laid out again after each change by
        // idle(0).
        for (NavigationStripPosition side : NavigationStripPosition.values()) {
            rotator.setNavigationStripPosition(side);
            idle(0);
            assertEquals(3, rotator.tabStrip.getChildCount());
            boolean across = side == NavigationStripPosition.Top || side == NavigationStripPosition.Bottom;
            // Top and Bottom lay the dots in a row; Left and Right stack them in a column.
            assertEquals(across ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, rotator.tabStrip.getOrientation());
            assertAtSide(rotator, side, bounds(rotator, rotator.tabStrip));
            // Under the default placement the dot strip lies inside the holder's bounds, over the
            // item.
            assertTrue(bounds(rotator, rotator.holder).contains(bounds(rotator, rotator.tabStrip)));
        }

        rotator.setDotsPlacement(DotsPlacement.OutSide);
        for (NavigationStripPosition side : NavigationStripPosition.values()) {
            rotator.setNavigationStripPosition(side);
            idle(0);
            assertAtSide(rotator, side, bounds(rotator, rotator.tabStrip));
            // Under OutSide the strip sits beside the holder: their rectangles may not overlap at
            // any side.
            assertFalse(Rect.intersects(bounds(rotator, rotator.holder), bounds(rotator, rotator.tabStrip)));
        }

        rotator.setDotsPlacement(DotsPlacement.None);
        rotator.setNavigationStripPosition(NavigationStripPosition.Top);
        idle(0);
        // None hides the dot strip whatever its position.
        assertFalse(rotator.tabStrip.isShown());

        rotator.setDotsPlacement(DotsPlacement.Default);
        rotator.setNavigationStripPosition(NavigationStripPosition.Bottom);
        idle(0);
        // Tapping the third dot selects item 2 and marks that dot alone.
        rotator.tabStrip.getChildAt(2).performClick();
        idle(0);
        assertShowsItemWithDots(rotator, 2);
    }

    // The dot colours are drawn for real
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dotsAreDrawnInTheColoursSet() {
        SfRotator rotator = rotator(viewItems(2));
        rotator.setSelectedDotsColor(Color.BLUE);
        rotator.setUnselectedDotsColor(Color.GREEN);
        rotator.setDotsBorderColor(Color.RED);
        show(rotator);
        // dot_space is the side of one dot's square, and the bitmap is drawn at that size.
        int side = activity.getResources().getDimensionPixelOffset(R.dimen.dot_space);
        // rim lies conc_circle pixels right of the centre, on the border ring; for example a 20 px
        // side with a 4 px offset gives the centre (10, 10) and the rim at x 14.
        int rim = side / 2 + activity.getResources().getDimensionPixelOffset(R.dimen.conc_circle);
        // Each dot is drawn alone onto a fresh bitmap, so its pixels are read without the rest of
        // the screen.
        Bitmap selected = draw(rotator.tabStrip.getChildAt(0), side);
        Bitmap unselected = draw(rotator.tabStrip.getChildAt(1), side);
        assertEquals(Color.BLUE, selected.getPixel(side / 2, side / 2));
        assertEquals(Color.GREEN, unselected.getPixel(side / 2, side / 2));
        assertEquals(Color.RED, selected.getPixel(rim, side / 2));
        assertEquals(Color.RED, unselected.getPixel(rim, side / 2));
        // The corner of the square is left unpainted, so the dot is drawn as a circle, not a
        // filled square.
        assertEquals(Color.TRANSPARENT, selected.getPixel(0, 0));
    }

    @Test
    public void thumbnailsSitAtEachSideFrameTheSelectedOneScrollItIntoViewAndATapSelects() {
        // Eight items are more than the strip fits at once in this window, so the last thumbnail
        // starts out of view.
        SfRotator rotator = rotator(viewItems(8));
        rotator.setNavigationStripMode(NavigationStripMode.Thumbnail);
        show(rotator);
        for (NavigationStripPosition side : NavigationStripPosition.values()) {
            rotator.setNavigationStripPosition(side);
            idle(0);
            assertEquals(8, rotator.thumbnailStrip.thumbLayout.getChildCount());
            // The thumbnail strip's parent is the box placed at the side, so its bounds are the
            // ones checked.
            Rect strip = bounds(rotator, (View) rotator.thumbnailStrip.getParent());
            assertAtSide(rotator, side, strip);
            // In each of the four positions the thumbnails sit beside the holder, not over it.
            assertFalse(Rect.intersects(bounds(rotator, rotator.holder), strip));
        }

        rotator.setNavigationStripPosition(NavigationStripPosition.Bottom);
        idle(0);
        Rect visible = new Rect();
        // getLocalVisibleRect returns false while thumbnail 7 is wholly scrolled out of view.
        assertFalse(thumbnail(rotator, 7).getLocalVisibleRect(visible));
        thumbnail(rotator, 7).performClick();
        // A full second lets the selection change and the scroll that brings thumbnail 7 into view
        // both finish.
        idle(1000);
        assertShows(rotator, 7);
        assertTrue(thumbnail(rotator, 7).getLocalVisibleRect(visible));
        for (int i = 0; i < 8; i++) {
            // The selected thumbnail's frame is dark grey and every other one light grey.
            int frame = ((ColorDrawable) thumbnail(rotator, i).frame.getBackground()).getColor();
            assertEquals(i == 7 ? Color.DKGRAY : Color.LTGRAY, frame);
        }
    }

    @Test
    public void captionShowsTheSelectedItemsText() {
        SfRotator rotator = rotator(viewItems(3));
        // The caption is switched on before show(), so the first layout already includes it.
        rotator.setTextVisible(true);
        show(rotator);
        assertTrue(rotator.imageText.isShown());
        // The caption is the item's image content, which captionItems sets to "Item n".
        assertEquals("Item 0", rotator.imageText.getText().toString());
        rotator.setSelectedIndex(2);
        idle(0);
        assertEquals("Item 2", rotator.imageText.getText().toString());
    }

    @Test
    public void autoPlayAdvancesEachDelayPausesWhileTouchedAndStops() throws InterruptedException {
        SfRotator rotator = rotator(viewItems(4));
        // Every content view is made clickable, so the presses below land on views that accept
        // touches.
        for (SfRotatorItem item : rotator.getDataSource())
            item.getContent().setClickable(true);
        // With a 300 ms delay, awaitChange gives each step up to 900 ms before it reports the old
        // index.
        rotator.setNavigationDelay(300);
        rotator.setEnableAutoPlay(true);
        show(rotator);
        try {
            assertEquals(1, awaitChange(rotator, 0));
            assertEquals(2, awaitChange(rotator, 1));
            assertShows(rotator, 2);

            // Pressed and held at (0, 0): the index must stay at 2 for the whole wait of three
            // delays.
            touch(rotator, MotionEvent.ACTION_DOWN, 0, 0);
            assertEquals(2, awaitChange(rotator, 2));
            touch(rotator, MotionEvent.ACTION_UP, 0, 0);
            // 450 ms of real time after the release is more than one 300 ms delay but less than
            // two, so play has moved on exactly once, to 3.
            Thread.sleep(450);
            idle(0);
            assertShows(rotator, 3);

            // A parent that takes the gesture over sends a cancel: play resumes as on a release
            touch(rotator, MotionEvent.ACTION_DOWN, 0, 0);
            touch(rotator, MotionEvent.ACTION_CANCEL, 0, 0);
            // From 3 with four items, the next step wraps round to 0.
            assertEquals(0, awaitChange(rotator, 3));

            // Rebuilt while playing, then taken off the screen: play waits until it is back
            rotator.setNavigationStripPosition(NavigationStripPosition.Top);
            // Replacing the content view detaches the rotator, so the wait below must end still on
            // 0.
            activity.setContentView(new View(activity));
            assertEquals(0, awaitChange(rotator, 0));
            show(rotator);
            // Once shown again, play resumes and steps from 0 to 1.
            assertEquals(1, awaitChange(rotator, 0));

            rotator.setEnableAutoPlay(false);
            // With auto play off, the index stays at 1 for the full wait.
            assertEquals(1, awaitChange(rotator, 1));
        } finally {
            // Turned off again here so that play is stopped even when an assertion above fails.
            rotator.setEnableAutoPlay(false);
        }
    }

    @Test
    public void changesAfterTheFirstLayoutRebuildTheView() {
        // The changes below are chained on one rotator, each applied by idle(0), so every rebuild
        // starts from the state the one before left.
        SfRotator rotator = show(rotator(viewItems(3)));

        // A longer list resets the selection to 0 and rebuilds the dots, five of them.
        rotator.setDataSource(viewItems(5));
        idle(0);
        assertShowsItemWithDots(rotator, 0);

        rotator.setNavigationStripMode(NavigationStripMode.Thumbnail);
        idle(0);
        assertTrue(rotator.thumbnailStrip.isShown());
        assertEquals(5, rotator.thumbnailStrip.thumbLayout.getChildCount());

        rotator.setNavigationStripPosition(NavigationStripPosition.Right);
        idle(0);
        assertAtSide(rotator, NavigationStripPosition.Right, bounds(rotator, (View) rotator.thumbnailStrip.getParent()));

        rotator.setTextVisible(true);
        idle(0);
        assertTrue(rotator.imageText.isShown());

        // Switched to vertical last, so the swipe, the caption and the thumbnail tap are checked
        // after every earlier rebuild.
        rotator.setNavigationDirection(NavigationDirection.Vertical);
        idle(0);
        drag(rotator, 0, -150);
        assertShows(rotator, 1);
        assertEquals("Item 1", rotator.imageText.getText().toString());
        thumbnail(rotator, 3).performClick();
        idle(0);
        assertShows(rotator, 3);
    }

    // The rules the features rest on

    @Test
    public void anIndexPastTheEndGivesTheLastItemAndAShorterListPullsItBack() {
        SfRotator rotator = show(rotator(viewItems(5)));
        // Index 9 with five items is pulled back to 4, the last one.
        rotator.setSelectedIndex(9);
        idle(0);
        assertShows(rotator, 4);

        // Shrinking to three items while 4 is selected pulls the selection back to 2, and the dots
        // follow.
        rotator.setDataSource(viewItems(3));
        idle(0);
        assertShowsItemWithDots(rotator, 2);
    }

    @Test
    public void swipingPastEitherEndWrapsOnlyWhileLoopingAndNotAtAllWhenSwipingIsOff() {
        SfRotator rotator = show(rotator(viewItems(3)));
        // Looping is on by default: from 0 a rightward drag goes back to 2, and from 2 a leftward
        // one goes on to 0.
        drag(rotator, 150, 0);
        assertShows(rotator, 2);
        drag(rotator, -150, 0);
        assertShows(rotator, 0);

        // Without looping, a drag past either end leaves the selection where it was.
        rotator.setEnableLooping(false);
        drag(rotator, 150, 0);
        assertShows(rotator, 0);
        rotator.setSelectedIndex(2);
        idle(0);
        drag(rotator, -150, 0);
        assertShows(rotator, 2);

        // With swiping off, even a drag that could move back from 2 to 1 is ignored.
        rotator.setEnableSwiping(false);
        drag(rotator, 150, 0);
        assertShows(rotator, 2);
    }

    @Test
    public void tappingTheSelectedDotChangesNothing() {
        SfRotator rotator = show(rotator(viewItems(3)));
        List<Object> senders = senders(rotator);
        View before = shown(rotator);
        // Dot 0 is already selected, so tapping it must neither call the listener nor replace the
        // view in the holder.
        rotator.tabStrip.getChildAt(0).performClick();
        idle(0);
        assertTrue(senders.isEmpty());
        assertSame(before, shown(rotator));
    }

    @Test
    public void aNullOrEmptyDataSourceShowsNothingAndDoesNotThrow() {
        // No data source is set at all; selecting, captioning and dragging must not throw.
        SfRotator none = show(new SfRotator(activity));
        none.setSelectedIndex(1);
        none.setTextVisible(true);   // the rebuild lays the empty holder out, so the drag reaches it
        idle(0);
        drag(none, -150, 0);
        // Nothing is built into the holder or the dot strip.
        assertEquals(0, none.holder.getChildCount());
        assertEquals(0, none.tabStrip.getChildCount());

        // An empty list with a thumbnail strip must behave the same way.
        SfRotator empty = rotator(new ArrayList<SfRotatorItem>());
        empty.setNavigationStripMode(NavigationStripMode.Thumbnail);
        show(empty);
        empty.setSelectedIndex(0);
        idle(0);
        assertEquals(0, empty.holder.getChildCount());
        assertEquals(0, empty.thumbnailStrip.thumbLayout.getChildCount());
    }

    @Test
    public void aStripPositionSetBeforeLayoutCanBeChangedBackAfterIt() {
        SfRotator rotator = rotator(viewItems(3));
        // Left is set before the first layout and Bottom after it; each must take effect.
        rotator.setNavigationStripPosition(NavigationStripPosition.Left);
        show(rotator);
        assertAtSide(rotator, NavigationStripPosition.Left, bounds(rotator, rotator.tabStrip));

        rotator.setNavigationStripPosition(NavigationStripPosition.Bottom);
        idle(0);
        assertAtSide(rotator, NavigationStripPosition.Bottom, bounds(rotator, rotator.tabStrip));
    }

    /** Its class name makes CustomImageView show it live, not as a snapshot. */
    static class ThumbImageRenderer extends View {
        ThumbImageRenderer(Context context) {
            super(context);
        }
    }

    /**
     * The data source is set before the rotator is attached, as a screen would do when it starts.
     */
    private SfRotator rotator(ArrayList<SfRotatorItem> items) {
        SfRotator rotator = new SfRotator(activity);
        rotator.setDataSource(items);
        return rotator;
    }

    /** The senders of each selection change the listener is told of from now on. */
    private static List<Object> senders(SfRotator rotator) {
        // Filled in the order the listener is called; the list is returned as it is, so the caller
        // reads it after acting.
        final List<Object> senders = new ArrayList<>();
        rotator.setSelectionChangedListener(new SfRotator.SelectionChangedListener() {
            @Override
            public void SelectionChanged(Object sender, Object value) {
                senders.add(sender);
            }
        });
        return senders;
    }

    private SfRotator show(SfRotator rotator) {
        // setContentView replaces whatever the activity showed, detaching any rotator shown
        // before.
        activity.setContentView(rotator);
        // An idle of zero runs the pending layout and posted tasks without moving the clock.
        idle(0);
        return rotator;
    }

    private ArrayList<SfRotatorItem> captionItems(int count) {
        ArrayList<SfRotatorItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SfRotatorItem item = new SfRotatorItem();
            // Caption text only, with no content view; item i gets the caption "Item i".
            item.setImageContent("Item " + i);
            items.add(item);
        }
        return items;
    }

    private ArrayList<SfRotatorItem> viewItems(int count) {
        ArrayList<SfRotatorItem> items = captionItems(count);
        for (int i = 0; i < count; i++) {
            View view = new View(activity);
            // Each item gets a View of its own, so assertShows can match it by identity.
            view.setBackgroundColor(COLOURS[i]);
            items.get(i).setContent(view);
        }
        return items;
    }

    private ArrayList<SfRotatorItem> pictureItems() {
        ArrayList<SfRotatorItem> items = new ArrayList<>();
        // Names of drawable resources; these items have no content view.
        for (String name : new String[] {"picture_red", "picture_green", "picture_blue"}) {
            SfRotatorItem item = new SfRotatorItem();
            item.setImageContent(name);
            items.add(item);
        }
        return items;
    }

    /** The view of the item that the holder shows once its animations are done. */
    private static View shown(SfRotator rotator) {
        // Exactly one child is expected once animations end, so an outgoing item left behind fails
        // here.
        assertEquals(1, rotator.holder.getChildCount());
        // The holder's child wraps the item view, which is its first child.
        return ((ViewGroup) rotator.holder.getChildAt(0)).getChildAt(0);
    }

    private static void assertShows(SfRotator rotator, int index) {
        assertEquals(index, rotator.getSelectedIndex());
        View view = shown(rotator);
        // The content view object itself must be shown, compared by identity.
        assertSame(rotator.getDataSource().get(index).getContent(), view);
        // The view must be shown and laid out with a nonzero width, not only attached.
        assertTrue(view.isShown() && view.getWidth() > 0);
    }

    private static void assertShowsItemWithDots(SfRotator rotator, int index) {
        assertShows(rotator, index);
        assertTrue(rotator.tabStrip.isShown());
        assertEquals(rotator.getDataSource().size(), rotator.tabStrip.getChildCount());
        for (int i = 0; i < rotator.tabStrip.getChildCount(); i++)
            assertEquals(i == index, ((ButtonView) rotator.tabStrip.getChildAt(i)).isSelectedImage());
    }

    private static CustomImageView thumbnail(SfRotator rotator, int index) {
        // Thumbnails are CustomImageView children of thumbLayout, in item order.
        return (CustomImageView) rotator.thumbnailStrip.thumbLayout.getChildAt(index);
    }

    /** Where a view stands inside the rotator. */
    private static Rect bounds(SfRotator rotator, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        rotator.getLocationInWindow(origin);
        // Window coordinates minus the rotator's give a position in the rotator's frame; for
        // example a view at (0, 430) in a rotator at (0, 50) stands at (0, 380).
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];
        // The view must also be shown with a nonzero size, so a hidden strip fails here instead of
        // giving an empty rectangle.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** The strip touches the rotator's edge on that side, within the rounding of its split. */
    private static void assertAtSide(SfRotator rotator, NavigationStripPosition side, Rect strip) {
        switch (side) {
            // For example, in a 480 px high rotator a bottom strip passes when its bottom edge is
            // at 479 or 480.
            case Top: assertTrue(strip.top <= 1); break;
            case Bottom: assertTrue(strip.bottom >= rotator.getHeight() - 1); break;
            case Left: assertTrue(strip.left <= 1); break;
            // Right is the only position left, so the default branch stands for it.
            default: assertTrue(strip.right >= rotator.getWidth() - 1);
        }
    }

    private static Bitmap draw(View view, int side) {
        // The bitmap is exactly the dot's square, and the view draws from its own top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state, with no keys
        // held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch and not kept by this helper.
        event.recycle();
    }

    /** A drag from the middle of the rotator by dx, dy, released, and its animation finished. */
    private static void drag(SfRotator rotator, float dx, float dy) {
        // Starting from the centre keeps both ends of a 150 px drag inside the rotator.
        float x = rotator.getWidth() / 2f;
        float y = rotator.getHeight() / 2f;
        touch(rotator, MotionEvent.ACTION_DOWN, x, y);
        // A move to the midpoint comes before the end, so the gesture moves in two steps; for dx
        // -150 it passes x - 75, then x - 150.
        touch(rotator, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(rotator, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(rotator, MotionEvent.ACTION_UP, x + dx, y + dy);
        // 500 ms of looper time lets the slide after the release finish.
        idle(500);
    }

    /** Waits up to three delays of auto play for the index to leave {@code from}. */
    private static int awaitChange(SfRotator rotator, int from) throws InterruptedException {
        // The deadline is in wall-clock time; a 300 ms delay gives 900 ms.
        long end = System.currentTimeMillis() + 3 * rotator.getNavigationDelay();
        while (rotator.getSelectedIndex() == from && System.currentTimeMillis() < end) {
            // Sleeping in real time between idles lets the real delay of auto play pass.
            Thread.sleep(20);
            idle(0);
        }
        // A last idle runs any work posted by the change before the index is read.
        idle(0);
        return rotator.getSelectedIndex();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
