/*
 * Checks how Screen scales against a 1024x768 design, which is swapped to 768x1024 in portrait, on
 * Robolectric displays at mdpi, where a dp is a pixel, and how LayoutUtil converts sizes with
 * those scales.
 */
package com.jalrotra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrotra.layout.LayoutUtil;
import com.jalrotra.layout.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    /**
     * A singleton shared by both tests; each calls init first, so the other's values don't carry
     * over.
     */
    private final Screen screen = Screen.getInstance();

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void landscapeScalesAgainstTheDesign() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        screen.init(activity);
        assertEquals(1280, screen.getWidth());
        assertEquals(1.25f, screen.getScaleX(), 0);
        assertEquals(0.9375f, screen.getScaleY(), 0);
        // 100 × 0.9375 = 93.75, truncated to 93: the smaller of the two scales is used, even for a
        // width.
        assertEquals(93, LayoutUtil.getWidth(100));

        View child = new View(activity);
        LayoutUtil.setViewSize(child, 100, 200);
        assertEquals(93, child.getLayoutParams().width);
        assertEquals(187, child.getLayoutParams().height);
        View parent = new View(activity);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(400, 300));
        child.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
        // Centering uses the sizes as set, unscaled: (400 − 100) / 2 = 150 and (300 − 100) / 2 =
        // 100.
        LayoutUtil.layoutParentCenter(child, parent);
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) child.getLayoutParams();
        assertEquals(150, margins.leftMargin);
        assertEquals(100, margins.topMargin);
        LayoutUtil.setLeftTopMargin(child, 100, 10);
        // The params are updated in place, so margins shows 93, and 10 × 0.9375 = 9.375 truncates
        // to 9.
        assertEquals(93, margins.leftMargin);
        assertEquals(9, margins.topMargin);
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-port-mdpi")
    public void portraitSwapsTheDesignAndInitResetsTheDialogScale() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        screen.init(activity);
        assertEquals(768f, screen.getDesignedWidth(), 0);
        assertEquals(0.9375f, screen.getScaleX(), 0);
        assertEquals(1.25f, screen.getScaleY(), 0);
        screen.setDialogRealScale(0.5f, 3f);
        assertEquals(50, LayoutUtil.getWidth(100));
        // The dialog scale gives 100 × 0.5 = 50 across, while the height stays 93, not 300.
        assertEquals(93, LayoutUtil.getHeight(100));
        screen.init(activity);
        assertEquals(93, LayoutUtil.getWidth(100));
    }
}
