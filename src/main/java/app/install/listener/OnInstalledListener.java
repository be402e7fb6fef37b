package app.install.listener;

/**
 * Told when an archive has been installed.
 */
public interface OnInstalledListener {
}
