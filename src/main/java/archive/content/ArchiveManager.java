/*
 * Removes a game's archive content from device storage. installArchiveFile reads a cached package,
 * XOR-decodes it when it lacks a zip header, and deletes the local file that matches each zip
 * entry. It then deletes the package and reports the outcome through AppStateNotifier and an
 * optional ResultListener on the main thread. clearInternalFiles and clearExternalFiles wipe the
 * CustomUnits, CustomFactions and TABS_LOCAL_SAVE_FILE content of a game's files folder. The first
 * works through the document tree and the second through plain File paths, and refreshArchive
 * picks between them. Whether plain File access is used depends on the API level and the
 * ArchiveSettings external access flag, read through usesExternalAccess.
 */
package archive.content;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.bean.archive.ArchiveDownloadFileBean;

import app.archive.settings.ArchiveSettings;
import app.base.dialog.DialogBuilder;
import app.base.ui.DialogManager;
import app.base.util.DeviceUtils;
import app.base.util.FileUtils;
import app.base.util.ToastUtils;
import app.base.util.thread.ThreadPool;
import app.event.notifier.AppStateNotifier;
import app.io.file.FileLocator;
import app.io.file.FileNode;
import archive.storage.ArchiveDownloadDao;
import app.task.runner.TaskHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 游戏存档管理类
 */
public class ArchiveManager {

    public static final String TAG = "ArchiveManager";
    public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CONTENT_URI_PREFIX = "content://com.android.externalstorage.documents/tree/primary%3A";
    public static final String DOCUMENT_PATH_PREFIX = "Android%2Fdata/document/primary%3A";
    public static final String ANDROID_DATA_PATH = "Android%2Fdata%2F";
    public static final String DOCUMENT_SUFFIX = "/document/primary%3A";

    public static final String NORMAL_ARCHIVE_NAME = "normal_archive";
    /**
     * 存档文件异或解码使用的密钥
     */
    public static final byte[] XOR_KEY = NORMAL_ARCHIVE_NAME.getBytes();
    /**
     * Cached key length, used as the modulus in xorDecode so the key repeats over data of any
     * length.
     */
    public static final int XOR_KEY_LENGTH = XOR_KEY.length;

    /**
     * 删除存档压缩包中列出的存档文件
     */
    public static void installArchive(Context context, String key, String path, String packageName, String repType, ResultListener listener) {
        // Delegates straight to installArchiveFile; installMaybeConfirm calls this from the
        // confirm dialog's positive button.
        installArchiveFile(context, key, path, packageName, repType, listener);
    }

    public static String resolveArchivePath(Context context, String path, String packageName, String repType) {
        // Alias of remapPath, applied by installArchiveFile to each zip entry name.
        return remapPath(context, path, packageName, repType);
    }

    public static void clearExternalArchive(Context context, String repType) {
        clearExternalFiles(context, repType);
    }

    public static void clearInternalArchive(Context context, String repType) {
        clearInternalFiles(context, repType);
    }

    /**
     * 刷新已下载的存档
     */
    public static void refreshArchive(Context context) {
        TaskHelper.runTask(context, new Runnable() {
            @Override
            public void run() {
                /**
                 * 清除对应的数据库
                 */
                String packageName = ArchiveSettings.getInstance().getCurrentPackage();
                ArchiveDownloadDao.deleteByPackage(packageName);
                // Legacy devices without the external access flag clear through the document tree;
                // every other case clears through java.io.File paths.
                if (DeviceUtils.isLegacyDevice() && !ArchiveSettings.getInstance().isExternalAccess()) {
                    clearInternalArchive(context, packageName);
                } else {
                    clearExternalArchive(context, packageName);
                }
            }
        }, true, true, true);
    }

    /**
     * 通过文档树清除存档文件
     */
    public static void clearInternalFiles(Context context, String repType) {
        FileNode file = FileLocator.locate(context, repType).getChild("files");
        /**
         * 如果不存在存档,则忽略
         */
        if (!file.exists()) {
            ToastUtils.getInstance().showToast(R.string.toast_clear_archive_has_none);
            return;
        }
        /**
         * 开启异步线程进行卸载
         */
        Runnable runnable = () -> {
            /**
             * 删除CustomUnits,CustomFactions
             */
            FileNode content = file.getChild("CustomContent");
            if (content != null && content.exists()) {
                FileNode units = content.getChild("CustomUnits");
                // clearTree deletes only files, so the CustomUnits and CustomFactions folders and
                // their subfolders stay in place.
                clearTree(units);
                FileNode factions = content.getChild("CustomFactions");
                clearTree(factions);
            }
            /**
             * 删除TABS_LOCAL_SAVE_FILE
             */
            FileNode tabs = file.getChild("TABS_LOCAL_SAVE_FILE");
            if (tabs != null && tabs.exists()) {
                tabs.delete();
            }
            /**
             * 卸载完成
             */
            App.getInstance().runOnMainThread(() -> {
                // UI notifications are posted back to the main thread because this runnable runs
                // on its own plain Thread.
                AppStateNotifier.getInstance().onReady();
                ToastUtils.getInstance().showToast(R.string.toast_clear_archive_done);
            });
        };
        // The method returns at once; the completion toast shows later, after the background
        // deletion ends.
        new Thread(runnable).start();
    }

    /**
     * 清除外部存档是通过转换成普通路径删除的
     */
    public static void clearExternalFiles(Context context, String repType) {
        ArchiveSettings settings = ArchiveSettings.getInstance();
        // The path is <external root for repType>/Android/data/<repType>/files, e.g. root R and
        // repType com.game give R/Android/data/com.game/files.
        File file = new File(settings.getExternalRoot(repType), "Android/data/" + repType + "/files");
        if (isScopedStorage(context)) {
            // With the external access flag on, every occurrence of this app's package name in the
            // absolute path is replaced with repType.
            file = new File(file.getAbsolutePath().replace(context.getPackageName(), repType));
        }
        /**
         * 如果不存在存档,则忽略
         */
        if (!file.exists()) {
            ToastUtils.getInstance().showToast(R.string.toast_clear_archive_has_none);
            return;
        }
        // An effectively final copy, so the lambda can capture a variable that was reassigned
        // above.
        final File unzipFile = file;
        /**
         * 开启异步线程进行卸载
         */
        Runnable runnable = () -> {
            /**
             * 删除CustomUnits,CustomFactions
             */
            File content = new File(unzipFile, "CustomContent");
            if (content.exists()) {
                File units = new File(content, "CustomUnits");
                FileUtils.deleteFile(units);
                File factions = new File(content, "CustomFactions");
                FileUtils.deleteFile(factions);
            }
            /**
             * 删除TABS_LOCAL_SAVE_FILE
             */
            File tabs = new File(unzipFile, "TABS_LOCAL_SAVE_FILE");
            // File.delete on a missing file just returns false, so no existence check is needed
            // here.
            tabs.delete();
            /**
             * 卸载完成
             */
            App.getInstance().runOnMainThread(() -> {
                AppStateNotifier.getInstance().onReady();
                ToastUtils.getInstance().showToast(R.string.toast_clear_archive_done);
            });
        };
        new Thread(runnable).start();
    }

    public static void installWithConfirm(Context context, String key, String path, String packageName, String repType, ResultListener listener) {
        installMaybeConfirm(context, true, key, path, packageName, repType, listener);
    }

    /**
     * The runnable is called only from the positive button's click listener, so closing the dialog
     * any other way leaves files untouched.
     */
    public static void confirmDelete(Context context, Runnable runnable) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setMessage(R.string.dlg_delete_archive_confirm_notice);
        builder.setPositiveText(R.string.dlg_delete_archive_confirm_sure);
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });
        DialogManager.getInstance().show(context, builder);
    }

    /**
     * Both branches end in installArchiveFile; when confirm is true, the call waits until the user
     * accepts the dialog from confirmDelete.
     */
    public static void installMaybeConfirm(Context context, boolean confirm, String key, String path, String packageName, String repType, ResultListener listener) {
        /**
         * 询问是否删除已有存档
         */
        if (confirm) {
            /**
             * 删除已有存档提示
             */
            confirmDelete(context, new Runnable() {
                @Override
                public void run() {
                    installArchive(context, key, path, packageName, repType, listener);
                }
            });
        } else {
            installArchiveFile(context, key, path, packageName, repType, listener);
        }
    }

    /**
     * Deletes each file named by an entry in the package at path, then deletes the package. The
     * work runs on ThreadPool and the outcome is posted to the main thread, except that blank
     * arguments call onError synchronously and skip the listener.
     */
    public static void installArchiveFile(Context context, String key, String path, String packageName, String repType, ResultListener listener) {
        // The download record for (repType, key) is removed before validation, so it is gone even
        // when the call fails.
        ArchiveDownloadDao.deleteByPackageAndKey(repType, key);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(repType)) {
            AppStateNotifier.getInstance().onError(key);
            return;
        }
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream archiveInputStream = null;
                ZipInputStream zipInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    File file = new File(path);
                    archiveInputStream = new FileInputStream(file);
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    // The whole package is read into memory in 8 KB chunks so its first bytes can
                    // be checked and rewritten in place.
                    byte[] temp = new byte[8192];
                    FileUtils.copy(archiveInputStream, byteArrayOutputStream, temp);

                    /**
                     * 读取存档压缩包
                     * 不是zip头时将原始文件做异或解码
                     */
                    byte[] data = byteArrayOutputStream.toByteArray();
                    // 0x50 0x4B 0x03 0x04 is the ZIP local file header signature. A file shorter
                    // than 4 bytes throws here and ends in the catch block with onError and
                    // onFail.
                    if (data[0] != 0x50 || data[1] != 0x4B || data[2] != 0x03 || data[3] != 0x04) {
                        // xorDecode rewrites the entire buffer in place, header bytes included.
                        xorDecode(data);
                    }

                    ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
                    // This check runs on the decoded bytes, so only data that is still not a zip
                    // after decoding loses its first 4 bytes.
                    if (data[0] != 0x50 || data[1] != 0x4B || data[2] != 0x03 || data[3] != 0x04) {
                        /**
                         * 解码后仍不是zip头，跳过头部的4个字节
                         */
                        byteInputStream.skip(4);
                    }
                    zipInputStream = new ZipInputStream(byteInputStream);

                    ZipEntry zipEntry;
                    /**
                     * 如果系统是android11.0以下版本，或者开启了外部存储访问权限
                     */
                    // Below Android 11 (R), or with external access enabled, entry paths are
                    // deleted directly as Files.
                    boolean external = usesExternalAccess(context);
                    /**
                     * 读取zip文件条目并删除对应的本地文件
                     */
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        String filePath = zipEntry.getName();
                        // Only file entries cause deletions, so folders emptied by this loop
                        // remain on disk.
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        /**
                         * 将zip压缩文件存档文件路径转换为本地存储文件路径
                         */
                        filePath = resolveArchivePath(context, filePath, packageName, repType);
                        // A remapped path with a .. segment, split on either / or \\, is skipped
                        // without deleting anything.
                        if (hasParentSegment(filePath)) {
                            continue;
                        }
                        // This prefix test works because remapPath has already stripped leading
                        // sdcard/, /sdcard/ or / forms.
                        boolean isExternalStorage = filePath.startsWith("Android/data") || filePath.startsWith("Android/obb");
                        /**
                         * 不能直接访问Android/data和Android/obb时，通过文档树删除
                         */
                        if (!external && isExternalStorage) {
                            // When DeviceUtils reports document URI support, the node is built
                            // from the path and repType; otherwise a plain path locator is used. A
                            // null node skips the entry silently.
                            FileNode node = FileNode.resolve(context,
                                    DeviceUtils.supportsDocumentUri() ? FileLocator.ofDocument(filePath, repType) : FileLocator.ofPath(filePath));
                            if (node != null) {
                                node.delete();
                            }
                            continue;
                        }
                        ArchiveSettings settings = ArchiveSettings.getInstance();
                        // The relative path is resolved against the external root for repType.
                        // File.delete removes only files or empty folders, and its false return is
                        // ignored.
                        File externalFile = new File(settings.getExternalRoot(repType), filePath);
                        externalFile.delete();
                    }
                    /**
                     * 移除缓存的压缩包
                     */
                    file.delete();

                    // Success is reported even if single deletions failed, since none of their
                    // results are checked.
                    App.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AppStateNotifier.getInstance().onReady();
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception lands here, such as an unreadable file, a too-short buffer or
                    // a zip read error, and the package file is then left on disk.
                    App.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AppStateNotifier.getInstance().onError(key);
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    });
                } finally {
                    // Close order does not matter here, because the zip stream wraps the in-memory
                    // buffer, not the file stream.
                    FileUtils.close(byteArrayOutputStream);
                    FileUtils.close(archiveInputStream);
                    FileUtils.close(zipInputStream);
                }
            }
        });
    }

    /**
     * 处理所有存档
     */
    public static void installAll(Context context, List<ArchiveDownloadFileBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (ArchiveDownloadFileBean bean : beans) {
            String key = bean.primaryKey;
            File file = bean.localPath;
            // A bean without localPath passes an empty path, which installArchiveFile rejects with
            // onError for that key.
            String path = "";
            if (file != null) {
                path = file.getAbsolutePath();
            }
            // The bean's detail contentUriPrefix goes in as packageName and its packageName as
            // repType. The listener is null, so no per-file result is delivered.
            String packageName = bean.detail.contentUriPrefix;
            String repType = bean.packageName;
            // Each bean gets its own ThreadPool task, so this loop returns before any deletion
            // finishes.
            installArchiveFile(context, key, path, packageName, repType, null);
        }
    }

    /**
     * Deletes every file below a document-tree node but leaves each directory, the node itself
     * included. Null or missing nodes are ignored.
     */
    public static void clearTree(FileNode file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            FileNode[] children = file.listChildren();
            for (FileNode item : children) {
                clearTree(item);
            }
        } else {
            file.delete();
        }
    }

    /**
     * The java.io.File counterpart of clearTree, with the same rule: files are deleted and
     * directories stay.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File item : children) {
                deleteRecursively(item);
            }
        } else {
            file.delete();
        }
    }

    /**
     * A segment must equal .. exactly, so a name such as a..b does not match.
     */
    private static boolean hasParentSegment(String path) {
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: the byte at index 14 is XORed with XOR_KEY[0] because the 14-byte key wraps.
     * Applying the method twice restores the input.
     */
    public static void xorDecode(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ XOR_KEY[i % XOR_KEY_LENGTH]);
        }
    }

    /**
     * Returns only the ArchiveSettings external access flag, whatever the API level.
     */
    public static boolean isScopedStorage(Context context) {
        return ArchiveSettings.getInstance().isExternalAccess();
    }

    public static boolean usesExternalAccess(Context context) {
        // True below Android 11 (API 30, VERSION_CODES.R) or when the external access flag is set;
        // in both cases callers use java.io.File paths instead of the document tree.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || isScopedStorage(context);
    }

    public static String remapPath(Context context, String path, String packageName, String repType) {
        // String.replace swaps every occurrence of packageName, not only the first.
        String newPath = path.replace(packageName, repType);
        // Only one prefix form is handled, but replace hits every occurrence, so a later /sdcard/
        // is removed too. Example: /Android/data/pkg/x becomes Android/data/pkg/x.
        if (newPath.startsWith("/sdcard/")) {
            newPath = newPath.replace("/sdcard/", "");
        } else if (newPath.startsWith("sdcard/")) {
            newPath = newPath.replace("sdcard/", "");
        } else if (newPath.startsWith("/Android/")) {
            newPath = newPath.replace("/Android/", "Android/");
        }
        return newPath;
    }

    /**
     * installArchiveFile calls this on the main thread: onSuccess or onFail, once for each task
     * that reaches the executor. Blank-argument early returns call neither.
     */
    public interface ResultListener {

        /**
         * 执行成功
         */
        void onSuccess();

        /**
         * 执行失败
         */
        void onFail();

    }

}
