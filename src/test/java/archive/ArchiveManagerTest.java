/*
 * Exercises ArchiveManager's install, confirmed install, install-all and refresh paths, and
 * ArchiveParser's loading, against a game folder under external storage at
 * Android/data/com.demo.battle/files. setUp registers a documents provider and subscribes this
 * test to AppStateNotifier as an UploadCallback. It then writes a unit with its icon, a faction,
 * the save file and an unrelated keep.txt, and makes the game the current package. Install
 * outcomes arrive through listener and app-state events through onReady and onError, and tests
 * wait on those lists because the work finishes asynchronously. Several tests run once with the
 * external-access preference on and once with it off.
 */
package archive;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.bean.archive.ArchiveDownloadFileBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.archive.settings.ArchiveSettings;
import app.base.util.StorageUtils;
import app.callback.archive.UploadCallback;
import app.data.info.ArchiveContents;
import app.event.notifier.AppStateNotifier;
import app.tool.core.common.model.detail.ArchiveDetail;
import archive.content.ArchiveManager;
import archive.content.ArchiveParser;
import archive.storage.ArchiveDownloadDao;
import stub.ExternalStorageDocumentsProvider;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerTest implements UploadCallback {
    public static final String GAME = "com.demo.battle";
    public final List<String> results = new ArrayList<>();
    public final List<String> states = new ArrayList<>();
    /**
     * Collects install outcomes in call order, so a test knows an install has ended when results
     * grows.
     */
    public final ArchiveManager.ResultListener listener = new ArchiveManager.ResultListener() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };
    public File files;
    public App app;

    @Override
    public void onReady() {
        states.add("ready");
    }

    @Override
    public void onError(String key) {
        states.add("error " + key);
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, ExternalStorageDocumentsProvider.AUTHORITY);
        app = App.getInstance();
        AppStateNotifier.getInstance().addListener(this);
        // Packs list their entries under com.source; installing with "com.source" and GAME must
        // act on this folder instead.
        files = new File(Environment.getExternalStorageDirectory(), "Android/data/" + GAME + "/files");
        write("CustomContent/CustomUnits/1/1.unit", "{\"m_name\": \"Knight\"}".getBytes());
        // The icon is a real PNG read from the project's resources, so the parser can produce a
        // non-null icon from it.
        write("CustomContent/CustomUnits/1/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/check_on.png")));
        write("CustomContent/CustomFactions/red/red.faction", "{}".getBytes());
        write("TABS_LOCAL_SAVE_FILE", "save".getBytes());
        write("keep.txt", "keep".getBytes());
        ArchiveSettings.getInstance().setCurrentPackage(GAME);
    }

    public void write(String path, byte[] bytes) throws Exception {
        File file = new File(files, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /**
     * commit writes the flag synchronously, so the next ArchiveManager call already sees the new
     * value.
     */
    public static void setExternalAccess(boolean on) {
        ArchiveSettings.getInstance().preferences().edit().putBoolean(ArchiveSettings.EXTERNAL_ACCESS_KEY, on).commit();
    }

    /**
     * A pack made for the game "com.source", listing the save file, a unit file and a ".." entry.
     */
    public static File pack(File file, boolean xor) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entries cover an absolute /sdcard path, a relative Android/data path and a path
            // with a ".." segment, each holding one byte. After an install the first two files are
            // gone from the game folder while keep.txt remains.
            for (String name : new String[]{"/sdcard/Android/data/com.source/files/TABS_LOCAL_SAVE_FILE",
                    "Android/data/com.source/files/CustomContent/CustomUnits/1/1.unit",
                    "Android/data/com.source/files/sub/../keep.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        byte[] data = bytes.toByteArray();
        // For the coded variant, whatever xorDecode leaves in the array is what gets written, and
        // installArchive must accept that as well as the plain zip.
        if (xor) {
            ArchiveManager.xorDecode(data);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * A successful install removes the save file and the listed unit, keeps files the pack does
     * not list, and deletes the pack itself.
     */
    public void assertInstalled(File pack) {
        assertFalse(new File(files, "TABS_LOCAL_SAVE_FILE").exists());
        assertFalse(new File(files, "CustomContent/CustomUnits/1/1.unit").exists());
        assertTrue(new File(files, "keep.txt").exists());
        assertTrue(new File(files, "CustomContent/CustomUnits/1/icon.png").exists());
        assertFalse(pack.exists());
    }

    @Test
    public void installDeletesTheListedFilesDirectlyOrThroughTheTree() throws Exception {
        setExternalAccess(true);
        File plain = pack(new File(app.getCacheDir(), "plain.zip"), false);
        ArchiveManager.installArchive(app, "k1", plain.getPath(), "com.source", GAME, listener);
        Wait.until(() -> results.size() == 1);
        assertEquals("success", results.get(0));
        // Besides the listener's result, an install sends exactly one onReady through
        // AppStateNotifier.
        assertEquals(List.of("ready"), states);
        assertInstalled(plain);

        // setUp rewrites the game folder so the second round starts from the same files.
        setUp();
        setExternalAccess(false);
        File coded = pack(new File(app.getCacheDir(), "coded.zip"), true);
        ArchiveManager.installArchive(app, "k2", coded.getPath(), "com.source", GAME, listener);
        Wait.until(() -> results.size() == 2);
        assertEquals("success", results.get(1));
        assertInstalled(coded);
    }

    @Test
    public void aBrokenArchiveFails() throws Exception {
        File broken = pack(new File(app.getCacheDir(), "broken.zip"), false);
        // Keeping only the first 40 bytes breaks the zip, so the install reports fail and the save
        // file is left in place.
        Files.write(broken.toPath(), Arrays.copyOf(Files.readAllBytes(broken.toPath()), 40));
        ArchiveManager.installArchive(app, "k1", broken.getPath(), "com.source", GAME, listener);
        Wait.until(() -> results.size() == 1);
        assertEquals("fail", results.get(0));
        assertTrue(new File(files, "TABS_LOCAL_SAVE_FILE").exists());
    }

    @Test
    public void installWithConfirmDeletesOnlyAfterThePositiveButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File plain = pack(new File(app.getCacheDir(), "plain.zip"), false);
        setExternalAccess(true);
        ArchiveManager.installWithConfirm(activity, "k1", plain.getPath(), "com.source", GAME, listener);
        // installWithConfirm only shows a dialog; nothing is deleted until its positive button is
        // clicked.
        assertTrue(new File(files, "TABS_LOCAL_SAVE_FILE").exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> results.size() == 1);
        assertInstalled(plain);
    }

    @Test
    public void installAllWorksThroughTheDownloadRecords() throws Exception {
        setExternalAccess(true);
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.packageName = GAME;
        bean.primaryKey = "s1";
        bean.detail = new ArchiveDetail();
        // contentUriPrefix names the pack's source game, and key s1 maps through
        // StorageUtils.toFile to the place where the pack is written below.
        bean.detail.contentUriPrefix = "com.source";
        ArchiveDownloadDao.insert(bean);
        File pack = pack(StorageUtils.toFile("s1"), false);
        ArchiveManager.installAll(app, ArchiveDownloadDao.queryCurrentUser());
        // installAll is judged finished when the pack file disappears, after which no download
        // record may remain.
        Wait.until(() -> !pack.exists());
        assertInstalled(pack);
        assertTrue(ArchiveDownloadDao.queryAll().isEmpty());
    }

    @Test
    public void refreshClearsUnitsFactionsAndTheSaveFileBothWays() throws Exception {
        for (boolean external : new boolean[]{true, false}) {
            setUp();
            setExternalAccess(external);
            ArchiveManager.refreshArchive(app);
            // states keeps its entry from the first round, so the second round waits for a total
            // of two.
            Wait.until(() -> states.size() == (external ? 1 : 2));
            assertFalse(new File(files, "CustomContent/CustomUnits/1/1.unit").exists());
            assertFalse(new File(files, "CustomContent/CustomFactions/red/red.faction").exists());
            assertFalse(new File(files, "TABS_LOCAL_SAVE_FILE").exists());
            assertTrue(new File(files, "keep.txt").exists());
        }
        // For a package whose folder does not exist, refresh reports "There is no archive to
        // clear" in a toast.
        ArchiveSettings.getInstance().setCurrentPackage("com.demo.none");
        ArchiveManager.refreshArchive(app);
        Wait.until(() -> "There is no archive to clear".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadArchiveReadsUnitsFactionsAndTheSaveFileBothWays() {
        for (boolean external : new boolean[]{true, false}) {
            setExternalAccess(external);
            // Both access modes must parse the same data: one unit named Knight with an icon and
            // detail id "1" from its folder name, one faction whose id is its file name, and a
            // save size of 4, the byte count of "save".
            ArchiveContents contents = ArchiveParser.loadArchive(app, GAME);
            assertEquals(1, contents.units.size());
            assertEquals("Knight", contents.units.get(0).name);
            assertNotNull(contents.units.get(0).icon);
            assertEquals("1", contents.units.get(0).detail.id);
            assertEquals(1, contents.factions.size());
            assertEquals("red.faction", contents.factions.get(0).id);
            assertEquals(4, contents.tabs.size);
        }
    }
}
