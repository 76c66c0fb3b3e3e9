/*
 * Lists six update actions, covering download, install, completion, suspend and resume.
 */
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_INSTALL,
    ACTION_DOWNLOAD_SILENT,
    ACTION_INSTALL,
    ACTION_DOWNLOAD_COMLETE,
    ACTION_SUSPEND,
    ACTION_RESUME;
}
