/*
 * Builds an ArchiveContents for one game package by scanning its files folder. It collects unit
 * folders under CustomContent/CustomUnits, faction entries under CustomContent/CustomFactions and
 * the TABS_LOCAL_SAVE_FILE save. loadArchive uses java.io.File when
 * ArchiveManager.usesExternalAccess is true and the FileLocator document tree otherwise, and each
 * style has its own unit and faction loader. Units load before factions, and a false result from a
 * unit loader, meaning the folder could not be listed, stops factions from loading. loadUnitName
 * and loadIcon take either a File or a FileNode and open it through FileLocator.openStream.
 */
package archive.content;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.archive.settings.ArchiveSettings;
import app.base.util.FileUtils;
import app.base.util.StringUtils;
import app.data.info.ArchiveContents;
import app.data.info.ArchiveInfo;
import app.data.model.ArchiveDetailFactory;
import app.io.file.FileLocator;
import app.io.file.FileNode;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 游戏存档内容解析类
 */
public class ArchiveParser {

    public static final String TAG = "ArchiveParser";

    /**
     * 从文件加载派系信息
     */
    public static void loadFactionsFromFiles(ArchiveContents data, File root) {
        // Here root is the game's files folder, so two levels are appended.
        File factionRoot = new File(root, "CustomContent/CustomFactions");
        if (!factionRoot.exists()) {
            return;
        }
        File[] factions = factionRoot.listFiles();
        if (factions == null) {
            return;
        }
        // Each child directory is a faction group; plain files at this level are ignored.
        for (File item : factions) {
            if (item == null) {
                continue;
            }
            if (!item.isDirectory()) {
                continue;
            }
            File[] factionList = item.listFiles();
            if (factionList == null) {
                continue;
            }
            for (File faction : factionList) {
                // Every child of a group, file or folder, becomes its own detail entry.
                data.factions.add(ArchiveDetailFactory.fromFile(faction));
            }
        }
    }

    /**
     * 从文件树加载派系信息
     */
    public static void loadFactionsFromTree(ArchiveContents data, FileNode root) {
        // Here root is already the CustomContent node, so only one level is appended.
        FileNode factions = root.getChild("CustomFactions");
        if (factions == null) {
            return;
        }
        if (!factions.exists()) {
            return;
        }
        FileNode[] factionList = factions.listChildren();
        if (factionList == null) {
            return;
        }
        for (FileNode item : factionList) {
            if (!item.isDirectory()) {
                continue;
            }
            FileNode[] factionItem = item.listChildren();
            if (factionItem == null) {
                continue;
            }
            for (FileNode file : factionItem) {
                data.factions.add(ArchiveDetailFactory.fromNode(file));
            }
        }
    }

    /**
     * 从文件加载单位信息
     */
    public static boolean loadUnitsFromFiles(ArchiveContents data, File root) {
        File unitRoot = new File(root, "CustomContent/CustomUnits");
        if (!unitRoot.exists()) {
            // A missing CustomUnits folder is not a failure, only an empty unit list, so true lets
            // factions still load.
            return true;
        }
        File[] units = unitRoot.listFiles();
        if (units == null) {
            // listFiles gives null when the path is not a directory or cannot be read; only this
            // returns false.
            return false;
        }
        for (File item : units) {
            if (!item.isDirectory()) {
                continue;
            }
            // A read or parse error in one unit drops just that unit, and the loop carries on
            // silently.
            try {
                String index = item.getName();
                // A unit folder named N must hold N.unit and icon.png, e.g. CustomUnits/42/42.unit
                // and CustomUnits/42/icon.png; a folder missing either is skipped.
                File unitFile = new File(item, index + ".unit");
                if (!unitFile.exists()) {
                    continue;
                }
                File unitIcon = new File(item, "icon.png");
                if (!unitIcon.exists()) {
                    continue;
                }
                ArchiveInfo archive = new ArchiveInfo();
                // The detail is built from the unit folder, not from the .unit file.
                archive.detail = ArchiveDetailFactory.fromFile(item);
                loadUnitName(archive, unitFile);
                loadIcon(archive, unitIcon);
                data.units.add(archive);
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    /**
     * 从文件树加载单位信息
     */
    public static boolean loadUnitsFromTree(ArchiveContents data, FileNode root) {
        FileNode node = root.getChild("CustomUnits");
        if (node == null) {
            return true;
        }
        if (!node.exists()) {
            return true;
        }
        FileNode[] units = node.listChildren();
        if (units == null) {
            return false;
        }
        for (FileNode item : units) {
            if (item == null) {
                continue;
            }
            if (!item.isDirectory()) {
                continue;
            }
            // Errors are printed and the unit is dropped, while the File version swallows them
            // without output.
            try {
                String index = item.getName();
                FileNode unitFile = item.getChild(index + ".unit");
                if (!unitFile.exists()) {
                    continue;
                }
                FileNode unitIcon = item.getChild("icon.png");
                if (!unitIcon.exists()) {
                    continue;
                }
                ArchiveInfo archive = new ArchiveInfo();
                archive.detail = ArchiveDetailFactory.fromNode(item);
                loadUnitName(archive, unitFile);
                loadIcon(archive, unitIcon);
                data.units.add(archive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 加载game存档
     */
    public static ArchiveContents loadArchive(Context context, String path) {
        // An empty path gives empty contents, not null. path is the game package name, used to
        // build Android/data/<path>/files.
        ArchiveContents data = new ArchiveContents();
        if (TextUtils.isEmpty(path)) {
            return data;
        }
        if (ArchiveManager.usesExternalAccess(context)) {
            File archive = new File(ArchiveSettings.getInstance().getExternalRoot(path), "Android/data/" + path + "/files");
            if (!archive.exists()) {
                return data;
            }
            // A files folder that cannot be listed also yields empty contents.
            if (archive.listFiles() == null) {
                return data;
            }
            boolean result = loadUnitsFromFiles(data, archive);
            // In this branch a failed unit listing also skips the TABS save, while the tree branch
            // below still reads it.
            if (!result) {
                return data;
            }
            loadFactionsFromFiles(data, archive);
            File tabs = new File(archive, "TABS_LOCAL_SAVE_FILE");
            if (tabs.exists()) {
                data.tabs = ArchiveDetailFactory.fromFile(tabs);
            }
        } else {
            FileNode root = FileLocator.locate(context, path).getChild("files");
            if (root == null) {
                return data;
            }
            if (!root.exists()) {
                return data;
            }
            FileNode units = root.getChild("CustomContent");
            // Without CustomContent the TABS save is not read either, even if it exists.
            if (units == null) {
                return data;
            }
            boolean result = loadUnitsFromTree(data, units);
            if (result) {
                loadFactionsFromTree(data, units);
            }
            FileNode tabs = root.getChild("TABS_LOCAL_SAVE_FILE");
            if (tabs == null) {
                return data;
            }
            if (tabs.exists()) {
                data.tabs = ArchiveDetailFactory.fromNode(tabs);
            }
        }
        return data;
    }

    /**
     * 加载图标
     */
    public static void loadIcon(ArchiveInfo archive, Object node) throws Exception {
        InputStream inputStream = FileLocator.openStream(node);
        // BitmapFactory.decodeStream gives null for data it cannot decode, so icon may be null
        // without any exception.
        archive.icon = BitmapFactory.decodeStream(inputStream);
        FileUtils.close(inputStream);
    }

    /**
     * 读取单位名称
     */
    public static void loadUnitName(ArchiveInfo archive, Object node) throws Exception {
        InputStream in = FileLocator.openStream(node);
        String json = StringUtils.readString(in);
        JSONObject object = new JSONObject(json);
        // optString gives an empty string when m_name is absent; invalid JSON throws in the
        // constructor instead, and the unit loaders catch that.
        archive.name = object.optString("m_name");
    }

}
