package app.data.model;

import app.data.info.ArchiveInfo;

/**
 * A game package's plugin config as the server names it: the address of its config file.
 */
public class ConfigInfo extends ArchiveInfo {
    public String url;
}
