/*
 * Turns the JSON array in a result Intent's "msg_return_share_good_card" extra into a mutable list
 * of GoodsListItemModel, with null returned for any missing, empty or unparsable input.
 */
package com.taobao.taopai.business.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterSupport {

    public static void startActivity(Activity activity, int requestCode, int bizId, String sourceId) {
        // intentionally empty
    }

    @Nullable
    public static ArrayList<GoodsListItemModel> getShareGoodsList(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        String shareGoodsJson = data.getStringExtra("msg_return_share_good_card");
        // Covers both an absent extra (null) and an empty string.
        if (TextUtils.isEmpty(shareGoodsJson)) {
            return null;
        }
        try {
            List<GoodsListItemModel> goods = JSON.parseArray(shareGoodsJson, GoodsListItemModel.class);
            // Copies into an ArrayList to match the return type; "[]" yields an empty list, not
            // null.
            return goods == null ? null : new ArrayList<>(goods);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}
