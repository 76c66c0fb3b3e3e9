package photoparams;

import java.util.Map;

/**
 * Parameters of the photo ability's takeFromCamera call, read from the call's parameter map by
 * name. A flag is set by a true value or the text "true"; a missing entry leaves it false, and a
 * missing tab type or mode stays null.
 */
public final class TakeFromCameraParams {
    public final boolean shouldUpload;
    public final boolean generateThumb;
    public final boolean enableAutoDetect;
    /** "0" or "1"; see the camera page for what each tab shows. */
    public final String tabType;
    public final String mode;

    public TakeFromCameraParams(Map<String, ?> params) {
        this.shouldUpload = flag(params, "shouldUpload");
        this.generateThumb = flag(params, "generateThumb");
        this.enableAutoDetect = flag(params, "enableAutoDetect");
        this.tabType = text(params, "tabType");
        this.mode = text(params, "mode");
    }

    private static boolean flag(Map<String, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static String text(Map<String, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
