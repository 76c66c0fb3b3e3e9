package com.alibaba.wireless.cyber.v2.preview;

import android.view.KeyEvent;

import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.newsearch.result.replacecard.view.RecommendCardLineView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class TypedClickListener implements android.view.View.OnClickListener {

    /**
     * Cast at click time to the handler's type for the chosen case, so a mismatched target fails
     * with ClassCastException only when clicked.
     */
    public final KeyEvent.Callback target;
    public final int type;

    public TypedClickListener(KeyEvent.Callback target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(android.view.View view) {
        // Every value other than 0, 1 and 2 falls to the default branch, so an unknown type still
        // reaches the goods-picker handler.
        switch (type) {
            case 0:
                CyberDevInfoActivity.showDownloadTemplate((CyberDevInfoActivity) this.target, view);
                break;
            case 1:
                ContactActivity.openSearchRemoteRelation((ContactActivity) this.target, view);
                break;
            case 2:
                RecommendCardLineView.handleCancelClick((RecommendCardLineView) this.target, view);
                break;
            default:
                PrivateDomainGoodsPicker.onGoodsPickerClick((PrivateDomainGoodsPicker) this.target, view);
                break;
        }
    }
}
