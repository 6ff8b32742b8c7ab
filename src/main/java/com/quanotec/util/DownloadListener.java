package com.quanotec.util;

import java.io.File;

/**
 * Callbacks for a file download's lifecycle: start with the file size, progress, success with the
 * file, failure, pause, resume and cancel.
 */
public interface DownloadListener {
    void onStart(int fileSize);
    void onProgress(int progress);
    void onSuccess(File downloadedFile);
    void onFail();

    void onPause();
    void onResume();
    void onCancel();
}
