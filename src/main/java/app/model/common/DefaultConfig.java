/*
 * A plain holder of three strings with no logic; each stays null until set.
 */
package app.model.common;

/**
 * The tool's default settings as the server keeps them.
 */
public class DefaultConfig {
    public String id;
    public String notice;
    public String shareUrl;
}
