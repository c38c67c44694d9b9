/*
 * Starts one activity in Robolectric from the command line, renders its window into an image and
 * prints the texts on screen. start picks the launcher intent or an empty intent for the named
 * class, adds any extras given, and sets the class on the intent. It then creates the activity,
 * lays out its decor view at 1080 by 1920, draws it into a PNG and calls printTexts on the view
 * tree.
 */
package com.lanrelor.drws_bj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine, where Robolectric is the phone: boots the manifest's application, opens the
 * launcher (or the activity named by -Dactivity, with -Dextras=key=value,key=value as string extras), saves a
 * screenshot of its window to target/screen.png and prints the texts on screen. Not a test: only the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty property means no activity was named, so the manifest's launcher is used
        // instead.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher's class name is kept for Class.forName below and for the final
            // printout.
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent();
        }
        // Extras are parsed as comma-separated pairs: "a=1,b=x=y" gives a→"1" and b→"x=y", because
        // only the first '=' splits. A pair with no '=' or a leading '=' (eq ≤ 0) is skipped, and
        // so is the single empty piece that an unset property yields.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // asSubclass throws ClassCastException for a class that is not an Activity, and
        // Class.forName throws if the name cannot be found.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setClass comes after the extras, so the component always matches the type that is built,
        // even when the intent is the launcher's.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains posted work such as delayed layout or data callbacks before the window is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080 by 1920 size, because
        // Robolectric gives it no real screen to fill.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The bitmap has the same size as the layout, and the class-level NATIVE graphics mode
        // makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + name + "; screenshot: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first. A view that is INVISIBLE or GONE is skipped along with all its
     * children. The non-empty text of every TextView is printed, including subclasses such as
     * Button and EditText.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
