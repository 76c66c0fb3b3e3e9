/*
 * A bottom popup holds a RecommendView panel and a set of favourite tags, with a toggle that
 * collapses or expands the panel. setData stores the offer id and fills the panel, and
 * setFavListData then builds tag models, shows the tag area and forces the panel open. Tapping a
 * tag either launches a custom-tag activity or sends the tag through FavBOV2, and both paths use
 * offerId, so setData has to run first. The isAdjust flag ties the toggle, showRecView and
 * hideRecView together, and each method first yields to $surgeonFlag.surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.detail_dx.pop.saleout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;
import com.alibaba.wireless.detail_dx.pop.fav.AutoTagView;
import com.alibaba.wireless.detail_dx.pop.fav.FavModel;
import com.alibaba.wireless.detail_dx.pop.fav.FavViewBuilder;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleOutRecBottomPopView extends BottomPopView {
    private static transient ISurgeon $surgeonFlag;

    private RecommendView mRecView;
    private View mRecLayout;
    private View mAdjustView;
    private ImageView mAdjustIcon;
    /**
     * True while the toggle has collapsed the panel. It starts false, so the first tap calls
     * hideRecView and sets it true, and the next tap calls showRecView and clears it.
     */
    private boolean isAdjust;
    private ScrollView scrollView;
    private View favLayout;
    private AutoTagView tagView;
    private View bgView;

    /**
     * Set only by setData and null until then; tagClick passes it into an Intent extra or parses
     * it as a long.
     */
    private String offerId;

    public SaleOutRecBottomPopView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return InstrumentAPI.support($surgeonFlag, "1") ?
                ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue() : R.layout.cht_detail_bottom_saleout_rec_layout;
    }

    @Override
    protected void initView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.initView();
        bgView = findViewById(R.id.bg);
        // Consumes clicks on the background without closing the popup
        bgView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mRecLayout = findViewById(R.id.rec_layout);
        mRecView = (RecommendView) findViewById(R.id.rec_view);
        tagView = (AutoTagView) findViewById(R.id.tag_view);
        favLayout = findViewById(R.id.fav_layout);

        mAdjustIcon = (ImageView) findViewById(R.id.adjust_icon);
        mAdjustView = findViewById(R.id.adjust_layout);
        mAdjustIcon = (ImageView) findViewById(R.id.adjust_icon);

        mAdjustView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The branch is chosen from the old value and the flag flips afterwards, so the
                // flag records the state that was just applied.
                if (isAdjust) {
                    showRecView();
                } else {
                    hideRecView();
                }
                isAdjust = !isAdjust;
            }
        });
    }

    /**
     * Expands the panel: it hides the pop icon, shows the panel and background, and switches the
     * toggle to the close drawable. It leaves favLayout and isAdjust alone, so callers must manage
     * both.
     */
    private void showRecView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        setPopIconVisibility(false);
        mRecLayout.setVisibility(VISIBLE);
        mAdjustIcon.setImageResource(R.drawable.pop_close_icon);
        bgView.setVisibility(VISIBLE);
    }

    private void hideRecView() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        setPopIconVisibility(true);
        mRecLayout.setVisibility(GONE);
        mAdjustIcon.setImageResource(R.drawable.pop_adjust_icon);

        // Unlike showRecView, collapsing also hides the tag area. The tags reappear only after
        // setFavListData shows favLayout again.
        favLayout.setVisibility(GONE);
        bgView.setVisibility(GONE);
    }

    @Override
    public void setData(DXOfferDetailData data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        // When data or its temp model is missing, the method returns before touching any view, and
        // offerId and visibility stay as they were.
        if (data == null) {
            return;
        }
        if (data.getTempModel() == null) {
            return;
        }
        offerId = data.getTempModel().getOfferId();
        mRecView.setOfferData(data);
        setVisibility(VISIBLE);
    }

    /**
     * A null list leaves the tags untouched. An empty list still produces one entry, the trailing
     * type 1 item.
     */
    public void setFavListData(List<JSONObject> tagList) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, tagList});
            return;
        }
        if (tagList == null) {
            return;
        }
        // A capacity of size + 1 holds one type 0 model per JSON object, tagged with its
        // filterName string, plus the trailing type 1 entry.
        List<FavModel> lists = new ArrayList<>(tagList.size() + 1);
        for (JSONObject jsonObject : tagList) {
            FavModel favModel = new FavModel();
            favModel.setType(0);
            favModel.setTag(jsonObject.getString("filterName"));
            lists.add(favModel);
        }
        FavModel favModel = new FavModel();
        favModel.setTag("其他标签");
        favModel.setType(1);
        lists.add(favModel);
        tagView.setViewBuilder(new FavViewBuilder());
        tagView.setWord(lists);
        tagView.setTagClickListener(new AutoTagView.OnTagClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTagClick(int position, FavModel model) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), model});
                    return;
                }
                tagClick(model);
            }
        });

        tagView.setOnMeasureListener(new AutoTagView.OnMeasureListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void afterMeasure(int count) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(count)});
                } else {
                    // When afterMeasure reports a count above 2, the scrollbar is shown and kept
                    // from fading. At 2 or less it is turned off, so a count of 3 shows it and a
                    // count of 2 hides it.
                    if (count > 2) {
                        scrollView.setScrollbarFadingEnabled(false);
                        scrollView.setVerticalScrollBarEnabled(true);
                    } else {
                        scrollView.setVerticalScrollBarEnabled(false);
                    }
                }
            }
        });

        // If the toggle had collapsed the panel, expand it so the tags show, and clear isAdjust
        // so the next tap collapses.
        favLayout.setVisibility(VISIBLE);
        if (isAdjust) {
            showRecView();
            isAdjust = false;
        }
    }

    private void tagClick(FavModel model) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, model});
            return;
        }

        // Type 1 is the "other tags" entry that opens the custom tag page
        if (model.getType() == 1) {
            // setPackage limits resolution of the action to the app's own package. The result
            // returns to the host Activity under request code 0x1000, and getContext() must be an
            // Activity or the cast fails.
            Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("offerId", offerId);
            ((Activity) getContext()).startActivityForResult(intent, 0x1000);
            DetailUTHelper.commitClickEvent(getContext(), "Fav_FastAddCustomTag_AddNewTag");
        } else {
            // Long.parseLong throws if offerId is still null or not numeric, so a tag tap before a
            // successful setData fails here. Success shows a fixed toast, and failure shows the
            // errorMsg it receives.
            new FavBOV2(Long.parseLong(offerId)).editTags(model.getTag(), new FavBOV2.ResonseCallbackV2() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDone(NetResult result) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, result});
                        return;
                    }
                    ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", 1);
                }

                @Override
                public void onFail(String code, String errorMsg) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, code, errorMsg});
                        return;
                    }
                    ToastUtil.showToastWithIcon(errorMsg, 2);
                }
            });
            // The click event is logged right after the request starts, without waiting for its
            // outcome.
            DetailUTHelper.commitClickEvent(getContext(), "Fav_FastAddCustomTag_SelectCustomTag");
        }
        // The tag area closes at once on either branch, before any network reply or activity
        // result comes back.
        favLayout.setVisibility(GONE);
    }
}
