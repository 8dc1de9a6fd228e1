/*
 * A launcher rather than a check. It starts HomeActivity and idles until no ProgressDialog is
 * showing on top, then settles one more second. It then takes the showing dialog, or else the
 * activity, as the top view. It prints that view's non-empty visible texts and draws the view into
 * an ARGB bitmap saved as target/start-screen.png. NATIVE graphics mode makes the drawing produce
 * real pixels.
 */
package com.obverix.bachatlist;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverix.bachatlist.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (start.sh), not a test: launches the manifest's launcher activity through the
 * app's Application as Android would, lets the first-run work settle, prints the texts on top and
 * writes a screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Ends once the latest dialog is no longer a showing ProgressDialog, whether it closed or
        // another dialog replaced it.
        TestSupport.waitUntil("the first-run work", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // One more second lets a dialog that follows the progress appear before the top view is
        // chosen.
        TestSupport.settle(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog counts as the top view. Otherwise the activity's own window is used.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : home.getWindow().getDecorView();
        System.out.println("On top: " + (top == home.getWindow().getDecorView() ? "" : "a dialog over ")
                + home.getClass().getSimpleName());
        printTexts(top);

        // The bitmap takes the top view's laid-out size.
        Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
