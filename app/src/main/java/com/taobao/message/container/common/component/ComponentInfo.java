/*
 * Describes one component of a tree as a flat serializable record. Scalar fields sit beside props,
 * children, extensions, exclusive extensions and actions, which are held as JSON text. The nested
 * Builder collects those collections as fastjson objects and serializes each to a string in build,
 * so a record carries no live JSON structures. Records sort by zIndex, and clone copies every
 * field into a new instance.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.action.ActionInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComponentInfo implements Comparable<ComponentInfo>, Cloneable, Serializable {
    /**
     * JSON object text; a Builder always sets it, to "{}" when no props were added.
     */
    public String props;
    public String name;//组件类型
    public String bizData;
    public String bizId;
    /**
     * JSON array text of child component descriptions; a Builder writes "[]" when none were added.
     */
    public String children;
    public String extensions;
    public String exclusiveExtensions;
    public String style;
    public String styleType;
    public String actions;

    /**
     * The range is a lint hint only; nothing here rejects values outside 0 to 9.
     */
    @IntRange(from = 0, to = 9)
    public int zIndex = 1;
    public long delayInitTime = 0;
    /**
     * Boxed so that null means unset, distinct from false.
     */
    public Boolean fullScreen = null;//是否铺满屏幕

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone, so the declared
        // CloneNotSupportedException is never thrown here. Every field is a String, a primitive or
        // a Boolean, all immutable, so the copy shares nothing mutable.
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = name;
        componentInfo.bizId = bizId;
        componentInfo.bizData = bizData;
        componentInfo.props = props;
        componentInfo.children = children;
        componentInfo.extensions = extensions;
        componentInfo.exclusiveExtensions = exclusiveExtensions;
        componentInfo.actions = actions;
        componentInfo.style = style;
        componentInfo.styleType = styleType;
        componentInfo.zIndex = zIndex;
        componentInfo.delayInitTime = delayInitTime;
        componentInfo.fullScreen = fullScreen;
        return componentInfo;
    }

    @Override
    public int compareTo(@NonNull ComponentInfo o) {
        // Ascending by zIndex, so lower values sort first: 2 against 5 gives -3. Within 0 to 9 the
        // subtraction cannot overflow.
        return this.zIndex - o.zIndex;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({StyleType.ABSOLUTE, StyleType.FLEXBOX})
    public @interface StyleType {
        String ABSOLUTE = "absolute";
        String FLEXBOX = "flexbox";
    }

    public static class Builder {
        public String name;//组件类型
        public String bizId;
        public String bizData;
        public String style;
        public String styleType;
        /**
         * Each collection starts empty and is serialized by build, so an unused one becomes "{}"
         * or "[]" rather than null.
         */
        public JSONObject props = new JSONObject();
        public JSONArray children = new JSONArray();
        public JSONArray extensions = new JSONArray();
        public JSONArray exclusiveExtensions = new JSONArray();
        public JSONArray actions = new JSONArray();

        @IntRange(from = 0, to = 9)
        public int zIndex = 1;
        public long delayInitTime = 0;
        public Boolean fullScreen = null;

        public Builder fullScreen(Boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder bizId(@NonNull String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder bizData(String bizData) {
            this.bizData = bizData;
            return this;
        }

        public Builder addProps(String key, Object value) {
            this.props.put(key, value);
            return this;
        }

        /**
         * The child object is stored, not its text, so changes made to it before build are
         * included in the serialized array.
         */
        public Builder addChildren(ComponentInfo children) {
            this.children.add(children);
            return this;
        }

        public Builder addExtension(String extension) {
            this.extensions.add(extension);
            return this;
        }

        public Builder addExclusiveExtension(String exclusiveExtension) {
            this.exclusiveExtensions.add(exclusiveExtension);
            return this;
        }

        /**
         * Like children, the action is stored as an object and serialized only in build.
         */
        public Builder addAction(ActionInfo actionInfo) {
            this.actions.add(actionInfo);
            return this;
        }

        public Builder styleType(String styleType) {
            this.styleType = styleType;
            return this;
        }

        public Builder style(String style) {
            this.style = style;
            return this;
        }

        public Builder zIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder delayInitTime(long delayInitTime) {
            this.delayInitTime = delayInitTime;
            return this;
        }

        /**
         * Each call serializes the current collections afresh, so one Builder can produce several
         * records. Changes made after a build do not affect records already built.
         */
        public ComponentInfo build() {
            ComponentInfo componentInfo = new ComponentInfo();
            componentInfo.name = name;
            componentInfo.bizId = bizId;
            componentInfo.bizData = bizData;
            componentInfo.style = style;
            componentInfo.styleType = styleType;
            componentInfo.fullScreen = fullScreen;
            componentInfo.delayInitTime = delayInitTime;
            componentInfo.zIndex = zIndex;

            componentInfo.props = props.toJSONString();
            componentInfo.children = children.toJSONString();
            componentInfo.extensions = extensions.toJSONString();
            componentInfo.exclusiveExtensions = exclusiveExtensions.toJSONString();
            componentInfo.actions = actions.toJSONString();


            return componentInfo;
        }
    }

}
