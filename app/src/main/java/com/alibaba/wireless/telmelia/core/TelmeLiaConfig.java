/*
 * Holds the settings for a TelmeLia float: size, gravity, offsets, behaviour flags, identifying
 * strings and a map of string extras. The nested Builder writes straight into a single
 * TelmeLiaConfig it creates up front, and build() hands out that same instance. Setter calls made
 * after build() therefore still change a config already returned. Getters read the fields back,
 * and like the setters each first offers the call to the $surgeonFlag hook under its id string.
 * Unset fields keep Java defaults, except delay (-1) and mode ("cover").
 */
package com.alibaba.wireless.telmelia.core;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.opentracing.api.SpanContext;

import java.util.HashMap;
import java.util.Map;

public final class TelmeLiaConfig {
    private static transient ISurgeon $surgeonFlag;
    public boolean autoHide;
    public boolean modal;
    public boolean dismissible;
    /**
     * Stays -1 when setDelay is never called; setDelay stores any long, negatives included,
     * without checks.
     */
    public long delay = -1;
    public boolean draggable;
    /**
     * A raw HashMap filled by putExtra and returned as-is by getExtras, so every caller shares it
     * and can change it.
     */
    public final HashMap extras = new HashMap();
    public int gravity;
    public int height;
    public String key;
    /**
     * The default mode; setMode replaces it only with a non-empty string.
     */
    public String mode = "cover";
    public String name;
    public boolean outsideTouchable;
    public float offsetX;
    public float offsetY;
    public boolean sticky;
    public String tag;
    public boolean transparent;
    public int width;

    public static final class Builder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Created with the builder and never replaced, so every build() call returns this same
         * object, and reusing one builder for two floats makes them share settings.
         */
        public final TelmeLiaConfig config = new TelmeLiaConfig();

        /**
         * Any value is stored as given, including -1 or other negatives.
         */
        public final Builder setDelay(long j) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                return (Builder) iSurgeon.surgeon$dispatch("17", new Object[]{this, new Long(j)});
            }
            this.config.delay = j;
            return this;
        }

        /**
         * A repeated key replaces the earlier value, and HashMap also accepts a null key or value.
         */
        public final Builder putExtra(String str, String str2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                return (Builder) iSurgeon.surgeon$dispatch("18", new Object[]{this, str, str2});
            }
            this.config.extras.put(str, str2);
            return this;
        }

        /**
         * Stores the flag as given; the last call wins.
         */
        public final Builder setAutoHide(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                return (Builder) iSurgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.autoHide = z;
            return this;
        }

        public final Builder setDebugName(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                return (Builder) iSurgeon.surgeon$dispatch("13", new Object[]{this, str});
            }
            // The debug name is not stored.
            return this;
        }

        public final Builder setDismissible(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.dismissible = z;
            return this;
        }

        public final Builder setDraggable(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.draggable = z;
            return this;
        }

        public final Builder setGravity(int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this, new Integer(i)});
            }
            this.config.gravity = i;
            return this;
        }

        /**
         * A null or empty string is ignored and keeps the earlier key, so a key can't be cleared:
         * setKey("a") then setKey("") leaves "a".
         */
        public final Builder setKey(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this, str});
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                this.config.key = str;
                return this;
            }
        }

        /**
         * Same rule as setKey: null or empty leaves "cover" or the last non-empty mode in place.
         */
        public final Builder setMode(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (Builder) iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                this.config.mode = str;
                return this;
            }
        }

        public final Builder setModal(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.modal = z;
            return this;
        }

        /**
         * Same rule as setKey: null or empty keeps the earlier name, which is null until a
         * non-empty one is given.
         */
        public final Builder setName(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                return (Builder) iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                this.config.name = str;
                return this;
            }
        }

        /**
         * Both offsets are written together, so changing one means passing the other again.
         */
        public final Builder setOffset(float f, float f2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this, new Float(f), new Float(f2)});
            }
            this.config.offsetX = f;
            this.config.offsetY = f2;
            return this;
        }

        public final Builder setOutsideTouchable(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.outsideTouchable = z;
            return this;
        }

        /**
         * Width first, then height; both are stored without range checks, so zero or negative
         * values pass through.
         */
        public final Builder setSize(int i, int i2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (Builder) iSurgeon.surgeon$dispatch("1", new Object[]{this, new Integer(i), new Integer(i2)});
            }
            this.config.width = i;
            this.config.height = i2;
            return this;
        }

        public final Builder setSticky(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
            }
            this.config.sticky = z;
            return this;
        }

        /**
         * Same rule as setKey: null or empty keeps the earlier tag.
         */
        public final Builder setTag(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, str});
            } else if (TextUtils.isEmpty(str)) {
                return this;
            } else {
                this.config.tag = str;
                return this;
            }
        }

        /**
         * Takes a boxed Boolean and unboxes it, so null throws NullPointerException instead of
         * meaning false.
         */
        public final Builder setTransparent(Boolean bool) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this, bool});
            }
            this.config.transparent = bool.booleanValue();
            return this;
        }

        /**
         * Returns the builder's own config rather than a copy; two build() calls give the same
         * object.
         */
        public final TelmeLiaConfig build() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                return (TelmeLiaConfig) iSurgeon.surgeon$dispatch("21", new Object[]{this});
            }
            return this.config;
        }
    }

    /**
     * The hook's Boolean is unboxed, reboxed and unboxed again on return, which yields the same
     * boolean value.
     */
    public final boolean isDismissible() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue());
        }
        return this.dismissible;
    }

    public final boolean isModal() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue());
        }
        return this.modal;
    }

    public final boolean isSticky() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue());
        }
        return this.sticky;
    }

    public final boolean isTransparent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue());
        }
        return this.transparent;
    }

    /**
     * Returns the live extras map, so changes made through it show up in this config and in every
     * other holder of it.
     */
    public final Map<String, String> getExtras() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return (Map) iSurgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return this.extras;
    }

    /**
     * 0 unless setGravity was called.
     */
    public final int getGravity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.gravity;
    }

    /**
     * 0 unless setSize was called.
     */
    public final int getHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.height;
    }

    /**
     * Null until setKey receives a non-empty string.
     */
    public final String getKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.key;
    }

    /**
     * "cover" unless setMode received a non-empty string.
     */
    public final String getMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (String) iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return this.mode;
    }

    public final String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.name;
    }

    public final float getOffsetX() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Float) iSurgeon.surgeon$dispatch("7", new Object[]{this})).floatValue();
        }
        return this.offsetX;
    }

    public final float getOffsetY() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Float) iSurgeon.surgeon$dispatch("8", new Object[]{this})).floatValue();
        }
        return this.offsetY;
    }

    /**
     * Null until setTag receives a non-empty string.
     */
    public final String getTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tag;
    }

    /**
     * 0 unless setSize was called; it pairs with getHeight from the same call.
     */
    public final int getWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return this.width;
    }

    /**
     * -1 unless setDelay was called.
     */
    public final long getDelay() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return ((Long) iSurgeon.surgeon$dispatch("18", new Object[]{this})).longValue();
        }
        return this.delay;
    }

    public final boolean isAutoHide() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue());
        }
        return this.autoHide;
    }

    public final boolean isDraggable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue());
        }
        return this.draggable;
    }

    public final boolean isOutsideTouchable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue());
        }
        return this.outsideTouchable;
    }

    /**
     * No field holds a span context, so without hook support this is always null.
     */
    public final SpanContext getSpanContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (SpanContext) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return null;
    }
}
