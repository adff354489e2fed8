package com.nv.sdk.dataInfo;

import java.util.ArrayList;

/**
 * The clips kept aside while an edit is tried; cleared with the timeline data.
 */
public class BackupData {
    private static BackupData instance;
    private final ArrayList<ClipInfo> clipInfoData = new ArrayList<>();

    public static BackupData instance() {
        if (instance == null) {
            synchronized (BackupData.class) {
                if (instance == null) {
                    instance = new BackupData();
                }
            }
        }
        return instance;
    }

    public void clear() {
        clipInfoData.clear();
    }
}
