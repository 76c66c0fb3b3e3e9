/*
 * Holds one settings row: its type code, key, title and description, all public mutable fields set
 * once by the constructor.
 */
package com.alibaba.wireless.video.tool.practice.business.main.me;

class ItemData {
    public int type;
    public String key;
    public String title;
    public String description;

    public ItemData(int type, String key, String title, String descri) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.description = descri;
    }
}
