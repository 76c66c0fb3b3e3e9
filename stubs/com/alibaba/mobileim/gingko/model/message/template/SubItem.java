// Stand-in for the IM SDK class SubItem (com.alibaba.mobileim.gingko.model.message.template.SubItem): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

public class SubItem {
    private String color;
    private String attr;
    private String size;
    private String url;
    private String label;
    private int type;
    private String[] action;

    public String getColor() {
        return color;
    }

    public String getAttr() {
        return attr;
    }

    public void setSize(String p0) {
        this.size = p0;
    }

    public void setUrl(String p0) {
        this.url = p0;
    }

    public void setColor(String p0) {
        this.color = p0;
    }

    public void setAttr(String p0) {
        this.attr = p0;
    }

    public void setLabel(String p0) {
        this.label = p0;
    }

    public void setType(int p0) {
        this.type = p0;
    }

    /** The action urls, read from the JSON array one string each (as the other template parts do); an empty array keeps the old ones. */
    public void setAction(org.json.JSONArray p0) {
        if (p0 != null && p0.length() > 0) {
            String[] tmp = new String[p0.length()];
            for (int i = 0; i < p0.length(); i++) {
                tmp[i] = p0.optString(i);
            }
            this.action = tmp;
        }
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String[] getAction() {
        return action;
    }
}
