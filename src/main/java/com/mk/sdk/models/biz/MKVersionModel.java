package com.mk.sdk.models.biz;

/**
 * Version part of the init answer: versionStatus 1 forces an update from downloadUrl.
 */
public class MKVersionModel {
    private int versionStatus;
    private String downloadUrl = "";

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
