/*
 * Holds the process-wide update prompt settings, starting from defaults that are overwritten
 * through package-private setters used by UpdateConfigManager. Readers get the last accepted
 * value. The title, subtitle and activity-list setters ignore null or empty input, so a missing
 * key keeps the current value, while the workbench flag takes whatever it is given.
 */
package com.alibaba.wireless.update.config;

import java.util.Collections;
import java.util.List;

public class UpdateConfig {
    private static final UpdateConfig instance = new UpdateConfig();

    private boolean mShowAtWorkbench = true;

    private String mTitleForUpdate = "1688有新版本可以升级";

    /**
     * Holds one %s placeholder, so whoever formats it must supply exactly one argument.
     */
    private String mSubtitleForUpdate= "%s的用户选择了升级";

    /**
     * 升级弹窗拦截Activity
     */
    private List<String> blackDialogActivity = Collections.singletonList("LandingActivity");

    private UpdateConfig() {
    }

    public static UpdateConfig getInstance() {
        return instance;
    }

    void setBlackDialogActivity(List<String> activityName) {
        if (activityName != null && !activityName.isEmpty()) {
            blackDialogActivity = activityName;
        }
    }

    public List<String> getBlackDialogActivity() {
        return blackDialogActivity;
    }

    void setShowAtWorkbench(boolean showAtWorkbench) {
        mShowAtWorkbench = showAtWorkbench;
    }

    public boolean showAtWorkbench() {
        return mShowAtWorkbench;
    }

    void setTitleForUpdate(String title) {
        if (title != null && !title.isEmpty()) {
            mTitleForUpdate = title;
        }
    }

    public String getTitleForUpdate() {
        return mTitleForUpdate;
    }

    void setSubtitleForUpdate(String subtitle) {
        if (subtitle != null && !subtitle.isEmpty()) {
            mSubtitleForUpdate = subtitle;
        }
    }

    public String getSubtitleForUpdate() {
        return mSubtitleForUpdate;
    }
}
