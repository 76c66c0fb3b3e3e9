package com.alibaba.wireless.cht.component.title;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * The offer title block: the title and its tags, the scene switch (current scene, its label and
 * the scene it switches to) and what a share of the offer carries. ChtTitleConverter fills it.
 * The share icon is shown instead of the share text only when a share icon url is set.
 */
public class ChtTitleVM implements ComponentData {

    @UIField
    public String title;

    public List<OfferTag> offerTags;

    /** The last tag's image url or name, sent with a share. */
    public String offerTag;

    /** Label of the current scene. */
    @UIField
    public String sk;

    public String curScene;

    public String nextScene;

    public String bussinessKey;

    @UIField
    public String shareIconUrl;

    @UIField
    public int shareIconVisible = View.GONE;

    @UIField
    public int shareTextVisible = View.VISIBLE;

    public long shareOfferId;

    public String sharePicUrl;

    public String shareUrl;

    public String shareSource;
}
