package viewtag;

/**
 * Keys of the tags that template views carry.
 */
public final class ViewTagKeys {
    /**
     * The list a template view carries for its event (its event chain arguments): the template engine's
     * own key for that list.
     */
    public static final int EVENT_CHAINS = com.taobao.android.dinamic.h.g;

    private ViewTagKeys() {
    }
}
