/*
 * Checks the store of download records and the rule that decides whether an archive file is fully
 * downloaded. insert builds a record for a game and key whose detail id equals the key, then
 * sleeps briefly so consecutive records differ in time. keys flattens records into
 * "package/key/result" strings, so whole query results can be compared as lists. Per-user queries
 * depend on the current package in ArchiveSettings, which is set only after the first empty
 * checks.
 */
package archive;

import com.meti.rtstabs.tool.bean.archive.ArchiveDownloadFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.archive.settings.ArchiveSettings;
import app.base.util.StorageUtils;
import app.tool.core.common.model.detail.ArchiveDetail;
import archive.content.ArchiveFiles;
import archive.storage.ArchiveDownloadDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArchiveDownloadDaoTest {

    public static void insert(String packageName, String key) throws InterruptedException {
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.packageName = packageName;
        bean.primaryKey = key;
        bean.detail = new ArchiveDetail();
        bean.detail.id = key;
        bean.detail.contentUriPrefix = "com.source." + key;
        ArchiveDownloadDao.insert(bean);
        // The 5 ms pause keeps inserts apart; queries return the newest first, so g1/k2 comes
        // before g2/k1, which comes before g1/k1.
        Thread.sleep(5);
    }

    public static List<String> keys(List<ArchiveDownloadFileBean> beans) {
        List<String> keys = new ArrayList<>();
        for (ArchiveDownloadFileBean bean : beans) {
            keys.add(bean.packageName + "/" + bean.primaryKey + "/" + bean.result);
        }
        return keys;
    }

    @Test
    public void recordsAreQueriedUpdatedAndDeletedPerGame() throws Exception {
        insert("g1", "k1");
        insert("g2", "k1");
        insert("g1", "k2");
        // No current package is set yet, so neither the per-user query nor the key lookup finds
        // anything, even for k1, which exists twice.
        assertTrue(ArchiveDownloadDao.queryCurrentUser().isEmpty());
        assertNull(ArchiveDownloadDao.queryByPrimaryKey("k1"));
        ArchiveSettings.getInstance().setCurrentPackage("g1");

        List<ArchiveDownloadFileBean> current = ArchiveDownloadDao.queryCurrentUser();
        assertEquals(List.of("g1/k2/0", "g1/k1/0"), keys(current));
        assertEquals("com.source.k2", current.get(0).detail.contentUriPrefix);
        // insert never set localPath, so the query fills it from the key through
        // StorageUtils.toFile.
        assertEquals(StorageUtils.toFile("k2"), current.get(0).localPath);
        // k1 exists for both g1 and g2; the lookup returns the g1 record, which belongs to the
        // current package.
        assertEquals("g1", ArchiveDownloadDao.queryByPrimaryKey("k1").packageName);
        assertNull(ArchiveDownloadDao.queryByPrimaryKey("k3"));
        assertEquals(List.of("g1/k2/0", "g2/k1/0", "g1/k1/0"), keys(ArchiveDownloadDao.queryAll()));

        // Only the record matching both g1 and k1 changes its result to 5; g2/k1 keeps 0.
        ArchiveDownloadDao.updateResult("g1", "k1", 5);
        assertEquals(List.of("g1/k2/0", "g2/k1/0", "g1/k1/5"), keys(ArchiveDownloadDao.queryAll()));

        ArchiveDownloadDao.deleteByPackageAndKey("g1", "k1");
        assertEquals(List.of("g1/k2/0", "g2/k1/0"), keys(ArchiveDownloadDao.queryAll()));
        // deleteByPackage removes every remaining g1 row at once, leaving only g2/k1.
        ArchiveDownloadDao.deleteByPackage("g1");
        assertEquals(List.of("g2/k1/0"), keys(ArchiveDownloadDao.queryAll()));
    }

    @Test
    public void downloadIsCompleteOnlyForAFileOfTheExpectedNonZeroSize() throws Exception {
        ArchiveDetail detail = new ArchiveDetail();
        detail.id = "a1";
        detail.size = 4;
        File file = ArchiveFiles.archiveFile(detail);
        // No file has been written yet, so the archive is not complete.
        assertFalse(ArchiveFiles.isDownloadComplete(detail));
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        assertTrue(ArchiveFiles.isDownloadComplete(detail));
        // A 4-byte file completes size 4 but not size 5, so a file shorter than the expected size
        // is incomplete.
        detail.size = 5;
        assertFalse(ArchiveFiles.isDownloadComplete(detail));
        // An empty file with an expected size of 0 still counts as incomplete, so a zero size
        // never passes.
        Files.write(file.toPath(), new byte[0]);
        detail.size = 0;
        assertFalse(ArchiveFiles.isDownloadComplete(detail));
    }
}
