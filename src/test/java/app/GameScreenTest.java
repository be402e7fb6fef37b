/*
 * Robolectric tests of the game list and game choice screens, run against a ToolServer stub on a
 * fixed port serving files under stubs/data. open starts BaseActivity, waits for the list fragment
 * to hold data and lays the window out at 720 by 1280 so rows exist; install puts a fake package
 * with an apk file of a given size into the shadow package manager. Tests then read each row's
 * download button text as install, download and settings state change. Each test gets its own file
 * provider and server, stopped afterwards.
 */
package app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.activity.BaseActivity;
import com.meti.rtstabs.tool.base.helper.download.VSDownloadFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.archive.settings.ArchiveSettings;
import app.base.helper.download.DownloadHelper;
import app.callback.archive.DownloadCallback;
import app.event.notifier.CacheEventNotifier;
import app.game.list.GameChoiceFragment;
import app.game.list.GameItemViewHolder;
import app.tool.base.common.core.fragment.base.BaseListFragment;
import stub.ToolServer;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    public ToolServer server;
    /**
     * Static so the static helpers can reach it; each open replaces it, and the progress test
     * pauses and resumes the latest activity through it.
     */
    public static ActivityController<BaseActivity> controller;

    @Before
    public void setUp() throws Exception {
        Wait.freshFileProvider();
        // A new server per test, stopped in tearDown so the fixed port is free for the next one.
        server = ToolServer.start(new File("stubs/data"), ToolServer.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static BaseActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so the fragment starts
        // loading.
        controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        BaseActivity activity = controller.get();
        // Blocks until the stub server's data has given at least one row; the hosted fragment must
        // be a BaseListFragment.
        Wait.until(() -> ((BaseListFragment) activity.fragment).dataList.size() > 0);
        return layout(activity);
    }

    public static BaseActivity layout(BaseActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 720 by 1280 makes the list bind its visible rows,
        // which findViewHolderForAdapterPosition needs.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        return activity;
    }

    /**
     * The fake apk is a zero-filled file of apkSize bytes in the cache dir, named after the
     * package; the first test varies that size.
     */
    public static void install(String packageName, int versionCode, int apkSize) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = new File(App.getInstance().getCacheDir(), packageName + ".apk").getPath();
        Files.write(new File(info.applicationInfo.sourceDir).toPath(), new byte[apkSize]);
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
    }

    public static TextView button(BaseActivity activity, int row) {
        // The row must be bound after layout; refreshButton runs first so the label reflects state
        // changed since binding.
        GameItemViewHolder holder = (GameItemViewHolder) ((BaseListFragment) activity.fragment).listView.findViewHolderForAdapterPosition(row);
        holder.refreshButton();
        return holder.itemView.findViewById(R.id.fragment_game_item_download);
    }

    @Test
    public void theButtonFollowsDownloadAndInstallState() throws Exception {
        // An empty intent names no fragment, so BaseActivity shows the game list.
        BaseActivity activity = open(new Intent());
        assertEquals("Download", button(activity, 0).getText().toString());
        // An installed version 100 shows Update, and version 120 then shows Installed.
        install("com.demo.battle", 100, 10);
        assertEquals("Update", button(activity, 0).getText().toString());
        install("com.demo.battle", 120, 10);
        assertEquals("Installed", button(activity, 0).getText().toString());
        // A finished 65536-byte download record with its apk on disk, plus the archive setting
        // enabled, makes the row offer Install despite version 120 being installed; a 65536-byte
        // install of that version brings back Installed.
        VSDownloadFileBean done = new VSDownloadFileBean();
        done.packageName = "com.demo.battle";
        done.versionCode = 120;
        done.downloadedLength = 65536;
        DownloadHelper.save(done);
        Files.write(DownloadHelper.getApkFile("com.demo.battle").toPath(), new byte[65536]);
        ArchiveSettings.getInstance().preferences().edit().putBoolean(ArchiveSettings.ENABLED_KEY, true).commit();
        assertEquals("Install", button(activity, 0).getText().toString());
        install("com.demo.battle", 120, 65536);
        assertEquals("Installed", button(activity, 0).getText().toString());
    }

    @Test
    public void aTapDownloadsWithProgressThenInstalls() throws Exception {
        BaseActivity activity = open(new Intent());
        List<String> labels = new ArrayList<>();
        // Each progress event reads row 1's label, so the first entry shows the label during the
        // download.
        CacheEventNotifier.getInstance().addListener(new DownloadCallback() {
            public void onStart(String name) {
            }

            public void onProgress(String name, long count, long size) {
                labels.add(button(activity, 1).getText().toString());
            }

            public void onComplete(String name) {
                labels.add("done");
            }

            public void onFailure(String name) {
                labels.add("failed");
            }
        });
        // Row 1 is the second game; the tap starts its download.
        button(activity, 1).performClick();
        Wait.until(() -> labels.contains("done"));
        // The first label must read like "Downloading 42%", digits then a percent sign.
        assertTrue(labels.get(0).matches("Downloading \\d+%"));
        assertEquals("Install", button(activity, 1).getText().toString());
        // Tapping Install now starts an activity with the apk MIME type instead of downloading
        // again.
        button(activity, 1).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        install("com.demo.battle.lite", 91, 10);
        // Pause, resume and a new layout must be enough for row 1 to show Installed, read without
        // refreshButton.
        layout(controller.pause().resume().get());
        // getChildAt(1) is the second laid-out child, which is row 1 while the list is at its top.
        TextView row = ((BaseListFragment) activity.fragment).listView.getChildAt(1).findViewById(R.id.fragment_game_item_download);
        assertEquals("Installed", row.getText().toString());
    }

    @Test
    public void theChoiceMarksTheCurrentGameAndATapChangesIt() throws Exception {
        // Both games are installed before the list opens, and battle is made current.
        install("com.demo.battle", 120, 10);
        install("com.demo.battle.lite", 91, 10);
        ArchiveSettings.getInstance().setCurrentPackage("com.demo.battle");
        BaseActivity list = open(new Intent());
        // The menu item starts a second BaseActivity; its intent is opened the same way so the
        // choice screen loads its data too.
        shadowOf(list).clickMenuItem(R.id.menu_game_choice);
        BaseActivity choice = open(shadowOf(list).getNextStartedActivity());
        assertTrue(choice.fragment instanceof GameChoiceFragment);
        BaseListFragment fragment = (BaseListFragment) choice.fragment;
        View second = fragment.listView.findViewHolderForAdapterPosition(1).itemView;
        // Row 0 is the current game, so its choice mark is selected.
        assertTrue(fragment.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_game_choice_choice).isSelected());
        // The tap changes the current package at once, before any new layout.
        second.performClick();
        assertEquals("com.demo.battle.lite", ArchiveSettings.getInstance().getCurrentPackage());
        // Waits for pending layout to finish, then lays out again so the rebound rows show the new
        // mark.
        Wait.until(() -> !fragment.listView.isComputingLayout());
        choice.getWindow().getDecorView().layout(0, 0, 720, 1280);
        assertTrue(fragment.listView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_game_choice_choice).isSelected());
    }
}
