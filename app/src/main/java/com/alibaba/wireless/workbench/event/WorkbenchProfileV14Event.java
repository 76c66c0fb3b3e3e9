/*
 * Holds the nine strings of a profile header for listeners to read: avatar, title, background, the
 * follow text, the follow, address and setting icons, and the follow and address links. All values
 * are set once, in the constructor.
 */
package com.alibaba.wireless.workbench.event;

import androidx.annotation.Keep;

@Keep
public class WorkbenchProfileV14Event {
    public String addressIcon;
    public String addressUrl;
    public String avatarUrl;
    public String bgUrl;
    public String followIcon;
    public String followText;
    public String followUrl;
    public String settingIcon;
    public String title;

    /**
     * The parameter order differs from the field order (followUrl, addressUrl and bgUrl come
     * last), so positional calls must follow this signature; no value is checked for null.
     */
    public WorkbenchProfileV14Event(String avatarUrl, String title, String followText, String followIcon, String addressIcon, String settingIcon, String followUrl, String addressUrl, String bgUrl) {
        this.avatarUrl = avatarUrl;
        this.title = title;
        this.followText = followText;
        this.followIcon = followIcon;
        this.addressIcon = addressIcon;
        this.settingIcon = settingIcon;
        this.followUrl = followUrl;
        this.addressUrl = addressUrl;
        this.bgUrl = bgUrl;
    }
}
