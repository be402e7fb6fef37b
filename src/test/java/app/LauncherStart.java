/*
 * Boots the app through a launcher intent while a ToolServer serves stubs/data, then waits until
 * the game list has data. It then lays the window out at 720 by 1280 pixels, prints the title and
 * every visible non-empty text, and saves a PNG of the drawn screen. print walks the view tree
 * depth first, so texts come out in child order. The server is stopped in a finally block, so a
 * failed wait or file write still shuts it down.
 */
package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meti.rtstabs.tool.base.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.game.list.GameListFragment;
import stub.ToolServer;
import support.Wait;

/**
 * Starts the program as the launcher would, against the stand-in server, prints what the screen
 * shows and writes its picture to target/launcher.png. Run: mvn -q test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        ToolServer server = ToolServer.start(new File("stubs/data"), ToolServer.PORT);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), BaseActivity.class);
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
            GameListFragment list = (GameListFragment) activity.fragment;
            // The list is filled asynchronously from the server, so the screen is captured only
            // once dataList has at least one entry.
            Wait.until(() -> !list.dataList.isEmpty());
            View screen = activity.getWindow().getDecorView();
            // Measure and layout are done explicitly with exact specs equal to the bitmap size, so
            // the drawn view tree fills the 720 by 1280 bitmap.
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            System.out.println("Screen: " + activity.getTitle());
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/launcher.png");
        } finally {
            server.stop();
        }
    }

    public static void print(View view) {
        // Prints only TextViews that are shown and have text, so hidden or empty labels are
        // skipped; Buttons are printed too, since they extend TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses into every child of a ViewGroup, so nested layouts are covered at any depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
