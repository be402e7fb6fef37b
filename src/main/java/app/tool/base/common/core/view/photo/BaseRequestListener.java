/*
 * Three callbacks by which a list reports a row tap, a preview ask for a row, and a retry.
 */
package app.tool.base.common.core.view.photo;

/**
 * Told of taps on a list's items and of asks to load it again.
 */
public interface BaseRequestListener {

    void onItemClick(int position);

    void onPreview(int position);

    void onRetry();
}
