/*
 * Boots the app inside Robolectric as a JUnit run. It resolves the launcher activity from the
 * package manager and drives it through its lifecycle. It then polls the main looper until either
 * the category list or the language list is on screen, prints every visible text and saves a PNG
 * of the window. start and printTexts share no state; printTexts walks the view tree recursively.
 */
package math;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilix.quiz.kids.math.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: launches the manifest's launcher activity under Robolectric through
 * MyApplication, lets the loading finish, prints the texts on screen and writes
 * target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent returns the activity declared for MAIN and LAUNCHER in the
        // manifest, so the class is never named here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives the activity through create, start, postCreate and resume and makes it
        // visible.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // The loading screen generates the questions on a thread of its own.
        long end = System.currentTimeMillis() + 30000;
        // The loop stops at whichever screen appears first, or after 30 s; on timeout the screen
        // is still printed and captured as it stands, without failing.
        while (activity.findViewById(R.id.categoryLayout) == null && activity.findViewById(R.id.languageLayout) == null
                && System.currentTimeMillis() < end) {
            // Runs whatever the loading thread has posted to the main thread, which is what swaps
            // in the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen:");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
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
