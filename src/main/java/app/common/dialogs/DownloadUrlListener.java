/*
 * A one-method callback that hands the chosen url string on.
 */
package app.common.dialogs;

/**
 * Receives the download url picked in the version chooser (see WatchFaceDownloadListener).
 */
public interface DownloadUrlListener {
    void onUrlSelected(String url);
}
