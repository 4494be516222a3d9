/*
 * Callbacks for a score upload. Every call except onProgress carries the requestCode, so one
 * listener can tell several uploads apart.
 */
package com.bridetra.platform.single.upload;

/**
 * Told how a score upload through ScoreUploader goes; called on the UI thread.
 */
public interface UploadListener {

    void onStart(int requestCode);

    // result: the server's UploadRecordResponse
    void onSuccess(int requestCode, Object result);

    void onProgress(int totalSize);

    void onFailure(int requestCode, int errorCode, String message);
}
