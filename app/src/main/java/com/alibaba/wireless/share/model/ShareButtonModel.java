/*
 * Holds the data for one button of the share panel: channel name, link, channel type, icon,
 * package name and two flags, read and written through plain getters and setters. getName
 * substitutes an empty string for a null name, and getTypeLog turns the channel type into a log
 * name through a fixed static table. Each accessor first asks InstrumentAPI whether its index is
 * supported and, if so, returns or acts through $surgeonFlag instead of the field.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * @Description 分享盒子按钮Model
 */
public class ShareButtonModel {
    private static transient ISurgeon $surgeonFlag;
    private String name; // 分享渠道名字
    private String url;
    /**
     * Used as the key into SHARE_TYPE_MAP; setShareType stores any int without a range check.
     */
    private int shareType; // 分享渠道类型
    // 是否是固定分享渠道
    private boolean fixChannel = false;
    private String icon;
    private String packageName;
    private boolean canShowPoplayer;

    /**
     * The values are distinct but not in declaration order: SHARE_TIP_IMG_AND_LINK is 5 although
     * declared before SHARE_TIP_LINK at 4, and SHARE_CARD takes 3.
     */
    public static final int SHARE_TIP_TOKEN           = 0;                          // 淘口令
    public static final int SHARE_TIP_IMG             = 1;                          // 图片分享
    public static final int SHARE_TIP_IMG_AND_TOKEN   = 2;                  // 图片&淘口令
    public static final int SHARE_TIP_IMG_AND_LINK    = 5;                   // 图片&链接
    public static final int SHARE_TIP_LINK            = 4;                           // 链接分享

    public static final int SHARE_CARD                = 3;                               // 卡片分享

    /**
     * Filled once in the static block below and only read afterwards, through getTypeLog.
     */
    private static final HashMap<Integer, String> SHARE_TYPE_MAP = new HashMap<Integer, String>();

    // 分享渠道类型 -> 日志名
    static {
        // Types 8 and 9 share one log name, and integers such as 4 and 10 have no entry at all.
        SHARE_TYPE_MAP.put(8, "copyurl");
        SHARE_TYPE_MAP.put(9, "copyurl");
        SHARE_TYPE_MAP.put(1, "wechat");
        SHARE_TYPE_MAP.put(2, "wechattimeline");
        SHARE_TYPE_MAP.put(3, "qq");
        SHARE_TYPE_MAP.put(5, "dingding");
        SHARE_TYPE_MAP.put(6, "sinamicroblog");
        SHARE_TYPE_MAP.put(7, "message");
        SHARE_TYPE_MAP.put(11, "savealbum");
        SHARE_TYPE_MAP.put(20, "generatePoster");
        SHARE_TYPE_MAP.put(12, "redbook");
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return icon;
    }

    /**
     * @return the name
     */
    public String getName() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        // A null name is read back as "", so setName(null) followed by getName gives an empty
        // string and callers need no null check.
        return name == null ? "" : name;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return packageName;
    }

    /**
     * 获取分享渠道类型
     *
     * @return 分享渠道类型
     */
    public int getShareType() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return shareType;
    }

    /**
     * @Title: getTypeLog
     * @Description: 获得对应分享渠道日志
     *
     * @return 分享渠道日志
     */
    public String getTypeLog() {
        if(InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        // Looks up the current shareType; type 2 gives "wechattimeline", while an unmapped type
        // such as 4 gives null.
        return SHARE_TYPE_MAP.get(shareType);
    }

    /**
     * @return the url
     */
    public String getUrl() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return url;
    }

    /**
     * 是否可以展示弹层
     *
     * @return 是否可以展示弹层
     */
    public boolean isCanShowPoplayer() {
        if(InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return canShowPoplayer;
    }

    /**
     * 是否是固定渠道
     *
     * @return 是否是固定渠道
     */
    public boolean isFixChannel() {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return fixChannel;
    }

    /**
     * 设置是否可以展示弹层
     *
     * @param value
     */
    public void setCanShowPoplayer(boolean value) {
        if(InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, value});
            return;
        }
        this.canShowPoplayer = value;
    }

    /**
     * 设置是否是固定渠道
     *
     * @param value
     */
    public void setFixChannel(boolean value) {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, value});
            return;
        }
        this.fixChannel = value;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon(String icon) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    /**
     * @param packageName
     *            the packageName to set
     */
    public void setPackageName(String packageName) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, packageName});
            return;
        }
        this.packageName = packageName;
    }

    /**
     * 设置分享渠道类型
     *
     * @param type
     *            分享渠道类型
     */
    public void setShareType(int type) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        // Stored as given; getTypeLog returns null later for any type that is not in
        // SHARE_TYPE_MAP.
        this.shareType = type;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
