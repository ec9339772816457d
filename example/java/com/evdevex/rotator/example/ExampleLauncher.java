package com.evdevex.rotator.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part under Robolectric: starts ExampleActivity in a 640 x 480 window, lets it lay
 * out, selects another item, draws the screen and writes it to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-mdpi")
public class ExampleLauncher {

    @Test
    public void launch() throws IOException, ReflectiveOperationException {
        // visible() attaches the decor view to a window, which gives it a size and the attach info
        // that drawFrame reads.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        // Runs the posted layout work before the selection changes, so the slide starts from a
        // laid-out item.
        shadowOf(Looper.getMainLooper()).idle();
        activity.rotator.setSelectedIndex(2);

        // The slide to the new item runs as frames are drawn, one each 16 ms, as a display does;
        // after half a second the last frame shows where it settled.
        View screen = activity.getWindow().getDecorView();
        // The size is read after layout; a zero width or height here would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 30; frame++) {
            drawFrame(screen, picture);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Thirty steps of 16 ms come to 480 ms. This last draw shows the state after the final
        // step.
        drawFrame(screen, picture);

        // FileOutputStream throws if the target folder does not exist.
        File file = new File("target", "example.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getPath());
    }

    /** Draws a frame as a window's host does, stamped with the time it is drawn at. */
    private static void drawFrame(View screen, Bitmap picture) throws ReflectiveOperationException {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        // Null until the view is attached to a window, and then getClass below throws.
        Object info = attachInfo.get(screen);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // getDrawingTime reads this field. Set from the looper's clock, it moves each drawn frame
        // 16 ms further through the view animations.
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // Clears to transparent, so pixels left from the last frame do not show where this one
        // draws nothing.
        picture.eraseColor(0);
        screen.draw(new Canvas(picture));
    }
}
