/*
 * Builds a screen whose whole content is one SfRotator over four plain coloured views, each
 * captioned with a colour name, with captions shown and a thumbnail strip. The items are built
 * first, then handed to the rotator with its settings. The listener reads the new index back from
 * the rotator and prints that item's caption.
 */
package com.evdevex.rotator.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.evdevex.rotator.NavigationStripMode;
import com.evdevex.rotator.SfRotator;
import com.evdevex.rotator.SfRotatorItem;

import java.util.ArrayList;

/**
 * A caller's screen: a rotator of four coloured items with their captions and a thumbnail strip,
 * reporting each selection.
 */
public class ExampleActivity extends Activity {

    /**
     * Package-visible, so code in the same package can reach the rotator once onCreate has run.
     */
    SfRotator rotator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] captions = {"Red", "Green", "Blue", "Orange"};
        // Captions and colours pair by index, and the loop runs over captions, so both arrays must
        // have the same length.
        int[] colours = {Color.rgb(240, 120, 120), Color.rgb(130, 220, 140), Color.rgb(130, 190, 250), Color.rgb(255, 200, 110)};
        ArrayList<SfRotatorItem> items = new ArrayList<>();
        for (int i = 0; i < captions.length; i++) {
            View view = new View(this);
            view.setBackgroundColor(colours[i]);
            SfRotatorItem item = new SfRotatorItem();
            item.setContent(view);
            item.setImageContent(captions[i]);
            items.add(item);
        }

        rotator = new SfRotator(this);
        rotator.setDataSource(items);
        rotator.setTextVisible(true);
        rotator.setNavigationStripMode(NavigationStripMode.Thumbnail);
        rotator.setSelectionChangedListener(new SfRotator.SelectionChangedListener() {
            @Override
            public void SelectionChanged(Object sender, Object value) {
                SfRotator source = (SfRotator) sender;
                // The value argument is not used; the index comes from the rotator passed as
                // sender.
                int index = source.getSelectedIndex();
                System.out.println("Selected item " + index + ": " + source.getDataSource().get(index).getImageContent());
            }
        });
        setContentView(rotator);
    }
}
