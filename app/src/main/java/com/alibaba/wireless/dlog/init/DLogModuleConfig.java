/*
 * Holds one logging module's filter rule as text fields, and match decides whether a log event
 * passes it. The channel, level, code and tag fields are each tested by a plain substring search
 * for the event value wrapped in double quotes. scene, msgInclude and args are stored, but match
 * does not consult them.
 */
package com.alibaba.wireless.dlog.init;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DLogModuleConfig implements IMTOPDataObject {
    private String scene;
    private String levels;
    private String logChannelType;
    private String tags;
    private String msgInclude;
    private String codes;
    private String args;

    public String getArgs() {
        return args;
    }

    public String getCodes() {
        return codes;
    }

    public String getLevels() {
        return levels;
    }

    public String getLogChannelType() {
        return logChannelType;
    }

    public String getMsgInclude() {
        return msgInclude;
    }

    public String getScene() {
        return scene;
    }

    public String getTags() {
        return tags;
    }

    // A null list accepts any value, an empty one accepts none; otherwise the quoted value must appear in it.
    public boolean match(String scene, String channelName, String level, String eventTag, String errCode, String msgInclude) {

        // The checks run in the order channel, level, code, tag, and the first field that fails
        // returns false.
        if ("".equals(this.logChannelType)) {
            return false;
        } else if (this.logChannelType != null) {
            // For example, logChannelType ["file","remote"] with channelName file searches for the
            // quoted "file" and matches, while fil does not, because the quotes bound the value. A
            // null channelName searches for the quoted text null.
            if (!this.logChannelType.contains("\"" + channelName + "\"")) {
                return false;
            }
        }

        if ("".equals(this.levels)) {
            return false;
        } else if (this.levels != null) {
            if (!this.levels.contains("\"" + level + "\"")) {
                return false;
            }
        }

        if ("".equals(this.codes)) {
            return false;
        } else if (this.codes != null) {
            if (!this.codes.contains("\"" + errCode + "\"")) {
                return false;
            }
        }

        if ("".equals(this.tags)) {
            return false;
        } else if (this.tags != null) {
            if (!this.tags.contains("\"" + eventTag + "\"")) {
                return false;
            }
        }

        // Reached only when each of the four fields is null or contains its quoted value; the
        // scene and msgInclude arguments never affect the result.
        return true;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public void setLogChannelType(String logChannelType) {
        this.logChannelType = logChannelType;
    }

    public void setMsgInclude(String msgInclude) {
        this.msgInclude = msgInclude;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
