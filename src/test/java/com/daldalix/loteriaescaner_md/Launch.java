/*
 * Starts the main screen once on the Robolectric host, draws its decor view into an ARGB bitmap
 * and writes it out as a PNG, then prints every visible text and the class of any activity it
 * started on top. The main looper is drained before drawing so that posted work has already
 * changed the views.
 */
package com.daldalix.loteriaescaner_md;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalix.loteriaescaner_md.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches MainActivity on the Robolectric host, saves its first
 * screen as target/start-screen.png and prints the texts it shows. Run with
 * mvn -B test -Dtest=Launch (its name keeps it out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume, so the view tree exists
        // before it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of zero, so a view that has not been
        // laid out still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Start screen saved to " + png.getAbsolutePath());
        printTexts(root);
        // peekNextStartedActivity leaves the intent queued, so calling it twice reads the same
        // intent.
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            System.out.println("== Started on top: " + shadowOf(activity).peekNextStartedActivity().getComponent().getShortClassName());
        }
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree of a hidden or gone view, not just its own text;
        // the walk is depth-first, parent before children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
