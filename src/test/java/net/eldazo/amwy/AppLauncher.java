/*
 * Robolectric test that walks the app's screens from WelcomeActivity onward. Each round lets the
 * main looper run delayed messages and waits for worker-thread replies. It then prints the current
 * activity's visible texts and builds the next activity from the intent it started. The walk stops
 * when nothing new was started or after 10 screens, and the last screen is saved as a PNG.
 */
package net.eldazo.amwy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.eldazo.amwy.ui.welcome.WelcomeActivity;

/**
 * Starts the app under Robolectric, as Android would from the launcher: WelcomeActivity first, then
 * each screen that the current one opens. Prints every screen's activity and visible texts and saves
 * the last one as target/last-screen.png. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The bound of 10 ends the walk even if screens keep opening one another.
        for (int screen = 0; screen < 10; screen++) {
            // 让欢迎页的延时消息和网络回复都有机会到达
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A real sleep gives the network worker time to finish; the idle that follows runs the
            // answers it posted to the main looper.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
            // Takes the earliest intent this activity started that has not yet been consumed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as an implicit one, also ends the walk.
            if (next == null || next.getComponent() == null)
                break;
            Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(clazz, next).setup().get();
        }
        save(activity, new File("target/last-screen.png"));
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts)
            System.out.println("    " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false for a view hidden directly or through an ancestor, so hidden subtrees
        // are not walked.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have a size from setup; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
