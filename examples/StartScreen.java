/*
 * Runs one activity under Robolectric so it can be inspected from the command line. The test reads
 * the screen class and its extras from system properties and builds the intent from them. It then
 * drives the activity through setup and walks the window's decor view to print the visible texts.
 * Finally it draws that view into a PNG. printTexts calls itself on each child, so one call on the
 * decor view covers the whole view tree.
 */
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, under Robolectric: starts the activity named by -Dscreen with the intent
 * extras of -Dextras (key=value,...; whole numbers go as int, true/false as boolean, the rest as
 * String), makes it visible, prints the texts its window shows and writes a PNG of it under
 * target/screens/. Run: mvn -q test -Dtest=StartScreen -Dscreen=<class> [-Dextras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // There is no default here: without -Dscreen, Class.forName receives null and the test
        // fails before any activity starts.
        String screen = System.getProperty("screen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        // An empty -Dextras splits into one empty string, which has no '=' and is skipped;
        // "n=-3,flag=true,name=a" gives an int -3, a boolean true and the String "a".
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            // Only digits with an optional leading minus count as numbers, so "1.5" or "+2" stay
            // Strings; a value too large for int makes parseInt throw.
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
        // An activity that calls finish() in onCreate, for instance over a missing extra, ends the
        // run here with no texts and no PNG.
        if (activity.isFinishing()) {
            System.out.println(screen + " finished at once (its own check closed it)");
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println(screen + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by the activity's simple class name, so each run of the same screen
        // overwrites its earlier PNG.
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so no texts under it are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, while Buttons and EditTexts are TextViews too and print
        // their text.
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
