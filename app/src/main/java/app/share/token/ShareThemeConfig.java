/*
 * Supplies one lazily created set of fixed theme values: two color strings, a brand tag and the
 * layout ids for the edit and price edit screens.
 */
package app.share.token;

import com.alibaba.wireless.R;

public final class ShareThemeConfig {

    public final String primaryColor;
    public final String accentColor;
    public final String brandTag;

    // layout id
    public final int priceEditLayoutId;
    public final int editLayoutId;

    /**
     * Set by the first getInstance call; the public constructor can still make separate copies.
     */
    public static ShareThemeConfig instance;

    public static ShareThemeConfig getInstance() {
        if (instance == null) {
            instance = new ShareThemeConfig();
        }
        return instance;
    }

    public ShareThemeConfig() {
        primaryColor = "#FF6400";
        accentColor = "#FF5900";
        brandTag = "zk";

        priceEditLayoutId = R.layout.activity_template_price_edit_layout_v2;
        editLayoutId = R.layout.activity_template_edit_layout;
    }
}
