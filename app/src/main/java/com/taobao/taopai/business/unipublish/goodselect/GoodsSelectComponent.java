/*
 * Drives a Weex float dialog in which the user picks goods for a recording. show builds the page
 * URL from the configured fields, registers this object with OnionWeexModule and a dismiss/back
 * callback on the fragment, then shows it. Weex commands arrive through onWeexCall: a close
 * request dismisses the float, and a selection replaces selectedItems. When the float is
 * dismissed, both registrations are removed and the record callback is told either to finish the
 * current recording or to apply the chosen goods and restore the recording view.
 */
package com.taobao.taopai.business.unipublish.goodselect;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.unipublish.OnionWeexModule;
import com.taobao.taopai.business.unipublish.util.OnionUtil;
import com.taobao.taopai.business.unipublish.widget.FloatWeexFragment;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.record.RecordActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资源选品组件，通过weex浮层选择商品
 */
@Deprecated
public class GoodsSelectComponent implements OnionWeexModule.OnWeexCallback {

    /**要选的商品数量，字符串，可能为空*/
    private String maxItemCount;
    /**是否可跳过*/
    private boolean canSkip = false;
    /**是否有教程*/
    private boolean guideVisible = true;
    /**卖家ID*/
    private String sellerId = "";
    /**指定可选商品ID列表*/
    private String itemIds = "";
    /**选中的商品ID列表*/
    private String selectedItemIds = "";
    /**第一个选中商品的ID*/
    private String itemId = "";
    /**是否结束，true代表结束当前录制*/
    private boolean finish = false;
    private FloatWeexFragment floatWeexFragment;
    private List<OnionSelectGood> selectedItems;
    private RecordActionCallback mRecordFragmentCallback;

    public GoodsSelectComponent(){
        selectedItems = new ArrayList<>();
        floatWeexFragment = new FloatWeexFragment();
    }

    @Override
    public void onWeexCall(int cmd, Object result) {
        // The payload is cast unchecked to a list of string maps for KEY_SELECT_ITEMS; other
        // command codes are ignored.
        switch (cmd) {
            case OnionWeexModule.KEY_CLOSE_FLOAT:
                dismiss();
                break;
            case OnionWeexModule.KEY_SELECT_ITEMS:
                setSelectedItems((ArrayList<Map<String, String>>) result);
                break;
            default:
                break;
        }
    }

    public DialogFragment getFragment(){
        return floatWeexFragment;
    }

    public void setRecordFragmentCallback(RecordActionCallback recordFragmentCallback){
        this.mRecordFragmentCallback = recordFragmentCallback;
    }

    /**
     * The URL is rebuilt on every call, so setters take effect only if called before show. The
     * listener registered here is removed in onDismiss, keeping registration and removal paired.
     */
    public void show(FragmentManager fm, String tag){
        Bundle args = new Bundle();
        args.putString("wxUrl", buildUrl());
        args.putString("wxPageName", "onion_publish");
        floatWeexFragment.setArguments(args);
        floatWeexFragment.addFloatWeexCallback(onFloatWeexCallback);
        OnionWeexModule.addWeexCallback(this);
        floatWeexFragment.show(fm, tag);
    }

    public void dismiss(){
        floatWeexFragment.dismiss();
    }

    /***
     * @description 商品资源是否可跳过
     * @param canSkip
     */
    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    /**
     * @description 商品容器下文案是否可见
     * @param guideVisible
     */
    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
    }

    /***
     * @description 设置指定可选商品ID
     * @param itemIds
     */
    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    /***
     * @description 设置商品选取个数
     * @param maxItemCount
     */
    public void setMaxItemCount(String maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    /**
     * Expects a non-empty list, because the first element's id becomes itemId; the ids string
     * comes from OnionUtil.getSelectItemIds.
     */
    public void setSelectedItemIds(List<OnionSelectGood> items) {
        selectedItemIds = OnionUtil.getSelectItemIds(items);
        itemId = items.get(0).getItemId();
    }

    /***
     * @description 设置卖家ID
     * @param sellerId
     */
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * 设置已选中的宝贝
     * @param selectedItems
     */
    private void setSelectedItems(ArrayList<Map<String, String>> selectedItems) {
        // Replaces, not merges: the previous selection is cleared first. A map missing a key
        // leaves that field null.
        this.selectedItems.clear();
        for (int i = 0; i < selectedItems.size(); i++) {
            Map<String, String> item = selectedItems.get(i);
            OnionSelectGood selectGood = new OnionSelectGood();
            selectGood.setDesc(item.get("desc"));
            selectGood.setItemId(item.get("itemId"));
            selectGood.setItemUrl(item.get("itemUrl"));
            selectGood.setPicUrl(item.get("picUrl"));
            selectGood.setTitle(item.get("title"));
            this.selectedItems.add(selectGood);
        }
    }

    /**
     * onDismiss unhooks this component from both the Weex module and the fragment before notifying
     * anyone, so a later float does not reach a stale component.
     */
    private FloatWeexFragment.OnFloatWeexCallback onFloatWeexCallback
            = new FloatWeexFragment.OnFloatWeexCallback() {
        @Override
        public void onDismiss() {
            OnionWeexModule.removeWeexCallback(GoodsSelectComponent.this);
            floatWeexFragment.removeFloatWeexCallback(onFloatWeexCallback);
            if (outFloatWeexCallback != null) {
                outFloatWeexCallback.onDismiss();
            }
            if (mRecordFragmentCallback != null) {
                // finish is set only by onBack. When it is not set, a non-empty selection is sent
                // first, then the full record view is shown and the goods_weex container is
                // removed.
                if (finish) {
                    mRecordFragmentCallback.onAction("record_action_finishvccurrent", null);
                } else {
                    if (selectedItems != null && selectedItems.size() > 0) {
                        mRecordFragmentCallback.onAction("record_action_update_goodsinfo", selectedItems);
                    }
                    mRecordFragmentCallback.onAction("record_action_showview", "record_view_all");
                    mRecordFragmentCallback.onAction("record_action_removecontainer", "goods_weex");
                }
            }

        }

        @Override
        public void onBack() {
            // finish is decided only when no goods were preselected through setSelectedItemIds.
            // For example, with canSkip false a back press sets finish to true, so the dismiss
            // ends the current recording. If ids were preset, finish keeps its previous value.
            if (TextUtils.isEmpty(selectedItemIds)) {
                finish = !canSkip;
            }
        }
    };

    private FloatWeexFragment.OnFloatWeexCallback outFloatWeexCallback ;

    private String buildUrl() {
        // Each value is appended as a query parameter, with null strings replaced by "". For
        // example, canSkip false and guideVisible true give canskip=false and guidevisible=true,
        // and a null maxItemCount gives itemMax=.
        Uri.Builder builder = Uri.parse(OrangeUtil.getGoodsChoiceWeexUrl(OrangeConfig.getInstance())).buildUpon();
        builder.appendQueryParameter("canskip", String.valueOf(canSkip))
                .appendQueryParameter("guidevisible", String.valueOf(guideVisible))
                .appendQueryParameter("sellerId", OnionUtil.nonNull(sellerId, ""))
                .appendQueryParameter("itemMax", OnionUtil.nonNull(maxItemCount, ""))
                .appendQueryParameter("itemId", OnionUtil.nonNull(itemId, ""))
                .appendQueryParameter("selectedItemIds", OnionUtil.nonNull(selectedItemIds, ""))
                .appendQueryParameter("itemIds", OnionUtil.nonNull(itemIds, ""));
        return builder.build().toString();
    }

}
