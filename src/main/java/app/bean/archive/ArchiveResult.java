package app.bean.archive;

/**
 * Marker of what an archive or config load produces.
 */
public interface ArchiveResult {
}
