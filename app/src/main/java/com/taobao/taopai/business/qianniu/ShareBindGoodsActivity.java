// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.qianniu.ShareBindGoodsActivity, beside the
// tree's goods models it names: reads the goods a bind-goods page hands back.
package com.taobao.taopai.business.qianniu;

import android.content.Intent;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.util.ActionUtil;

import java.util.ArrayList;

public class ShareBindGoodsActivity {
    public ShareBindGoodsActivity() { }

    /**
     * The selected goods under the key the share page opens this page with; null when the result carries none.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<GoodsListItemModel> getGoodsList(Intent data) {
        if (data == null) {
            return null;
        }
        return (ArrayList<GoodsListItemModel>) data.getSerializableExtra(ActionUtil.EXTRA_KEY_SHARE_QN_SELECTED_ITEMS);
    }
}
