package app.data.info;

import app.tool.core.common.model.detail.ArchiveDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * What is installed in a game's files: custom units, custom factions and the local save file.
 */
public class ArchiveContents {
    public List<ArchiveInfo> units = new ArrayList<>();
    public List<ArchiveDetail> factions = new ArrayList<>();
    public ArchiveDetail tabs;
}
