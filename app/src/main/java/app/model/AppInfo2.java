/*
 * Holds four string fields filled from a Builder, which carries the same four fields.
 */
package app.model;

import android.text.TextUtils;

// Builder 扩展属性
public final class AppInfo2 {

    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;

    /**
     * Each null or empty builder value becomes "", so after this constructor no field is null. For
     * example, secondary set to null is stored as "".
     */
    public AppInfo2(Builder builder) {
        this.primary = !TextUtils.isEmpty(builder.primary) ? builder.primary : "";
        this.secondary = !TextUtils.isEmpty(builder.secondary) ? builder.secondary : "";
        this.tertiary = !TextUtils.isEmpty(builder.tertiary) ? builder.tertiary : "";
        this.quaternary = !TextUtils.isEmpty(builder.quaternary) ? builder.quaternary : "";
    }

    /**
     * This constructor leaves all four fields null.
     */
    public AppInfo2() {

    }

    /**
     * Holds only public fields and has no build method, so callers set the fields and then pass it
     * to the AppInfo2 constructor.
     */
    public static final class Builder {
        public String primary;
        public String secondary;
        public String tertiary;
        public String quaternary;
    }
}
