package com.solleria.headphonetools.utils.account;

/**
 * Result of AccountService.uploadItems, on the main thread.
 */
public interface UploadCallback {
    void onUploadSuccess();

    void onUploadError();
}
