/*
 * Checks that ArchiveFileLoader reports its results once, as a single list, after it has handled
 * every input path. picture writes a square JPEG of pseudo-random pixels into the cache directory
 * and returns its path; noisy pixels make even a small side give a sizeable file. The test feeds
 * in a small picture, a large one and a missing file. The small and missing paths must come back
 * unchanged, the large one must be replaced by a smaller file in the output directory, and the
 * callback must fire only once.
 */
package archive;

import android.graphics.Bitmap;

import com.meti.rtstabs.tool.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import archive.download.ArchiveFileLoader;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchiveFileLoaderTest {

    public static String picture(String name, int side) throws Exception {
        int[] pixels = new int[side * side];
        // Seeding with the side length makes each picture the same on every run.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt();
        }
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void eachPictureGivesOneEntryOnceAllAreDone() throws Exception {
        String small = picture("small.jpg", 16);
        String large = picture("large.jpg", 800);
        String missing = new File(App.getInstance().getCacheDir(), "missing.png").getPath();
        File output = new File(App.getInstance().getCacheDir(), "out");
        output.mkdirs();
        ArchiveFileLoader loader = new ArchiveFileLoader(List.of(small, large, missing), output.getPath());
        List<List<String>> calls = new ArrayList<>();
        // The list is copied when the callback runs, so later changes the loader makes to it
        // cannot alter what was recorded.
        loader.setCallback(extracted -> calls.add(new ArrayList<>(extracted)));
        loader.loadArchives(App.getInstance());
        Wait.until(() -> !calls.isEmpty());
        List<String> result = calls.get(0);
        assertEquals(3, result.size());
        // The small and missing paths come back as given; only the large picture is replaced by a
        // new path.
        assertTrue(result.contains(small) && result.contains(missing));
        result.removeAll(List.of(small, missing));
        File compressed = new File(result.get(0));
        assertEquals(output, compressed.getParentFile());
        assertTrue(compressed.length() > 0 && compressed.length() < new File(large).length());
        // The pause after the first callback gives any second callback time to arrive before the
        // count is checked.
        Thread.sleep(100);
        Wait.until(() -> true);
        assertEquals(1, calls.size());
    }
}
