/*
 * Shows a bottom pop where the user picks a tag for the current offer, with a recommendation view
 * alongside. setData keeps the offer id and hands the detail data to the recommendation view.
 * setFavListData turns tag JSON into FavModel entries, gives them to the AutoTagView with a
 * builder and click and measure listeners, and then shows the pop. A tag click either starts tag
 * creation or sends the chosen tag through FavBOV2, then hides the pop. setData has to run before
 * a plain tag is clicked, because that path parses the stored offerId. The close button and the
 * background both hide the pop and bring the pop icon back.
 */
package com.alibaba.wireless.detail_dx.pop.fav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom pop for adding a favorite tag. It shows the tags from setFavListData plus a trailing
 * entry that opens tag creation.
 */
public class FavBottomPopView extends BottomPopView {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method hands its
     * arguments to surgeon$dispatch and skips its own body. The same pattern appears in every
     * method and listener below.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * These view fields have no initializers, and that matters. initView assigns them while the
     * superclass constructor runs, and an explicit initializer such as "= null" would run
     * afterwards and wipe those assignments.
     */
    private RecommendView mRecView;
    private String offerId;
    private ScrollView scrollView;
    private AutoTagView tagView;

    /**
     * Each constructor reaches BottomPopView's constructor, and that one calls the initView
     * override below before this class's constructor body runs.
     */
    public FavBottomPopView(Context context) {
        super(context);
    }

    public FavBottomPopView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FavBottomPopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "1";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this});
            return;
        }
        // The superclass inflates the layout, so it has to run first. Only then can the
        // findViewById calls below find the child views.
        super.initView();
        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.mRecView = (RecommendView) findViewById(R.id.rec_view);
        this.tagView = (AutoTagView) findViewById(R.id.tag_view);
        findViewById(R.id.fav_close).setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon iSurgeon = $surgeonFlag;
                String key = "1";
                if (InstrumentAPI.support(iSurgeon, key)) {
                    iSurgeon.surgeon$dispatch(key, new Object[]{this, view});
                    return;
                }
                // Closing hides the pop and shows the pop icon again.
                FavBottomPopView.this.setVisibility(View.GONE);
                FavBottomPopView.this.setPopIconVisibility(true);
            }
        });
        // Tapping the background acts the same as the close button.
        findViewById(R.id.bg).setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon iSurgeon = $surgeonFlag;
                String key = "1";
                if (InstrumentAPI.support(iSurgeon, key)) {
                    iSurgeon.surgeon$dispatch(key, new Object[]{this, view});
                    return;
                }
                FavBottomPopView.this.setVisibility(View.GONE);
                FavBottomPopView.this.setPopIconVisibility(true);
            }
        });
    }

    /**
     * The layout returned here must contain scroll_view, rec_view, tag_view, fav_close and bg.
     * initView looks all of them up and calls setOnClickListener directly on fav_close and bg.
     */
    @Override
    protected int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "2";
        return InstrumentAPI.support(iSurgeon, key) ? ((Integer) iSurgeon.surgeon$dispatch(key, new Object[]{this})).intValue() : R.layout.cht_detail_bottom_fav_pop;
    }

    /**
     * Null data, or data with no temp model, leaves offerId and the recommendation view as they
     * were. On a fresh view offerId then stays null.
     */
    @Override
    public void setData(DXOfferDetailData dXOfferDetailData) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "3";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, dXOfferDetailData});
        } else if (dXOfferDetailData != null) {
            if (dXOfferDetailData.getTempModel() != null) {
                this.offerId = dXOfferDetailData.getTempModel().getOfferId();
                this.mRecView.setOfferData(dXOfferDetailData);
            }
        }
    }

    /**
     * A null list does nothing, so the pop stays hidden. Any other list, even an empty one, shows
     * the pop. Each call rebuilds every tag view and replaces the builder and both listeners.
     */
    public void setFavListData(List<JSONObject> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "4";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, list});
        } else if (list != null) {
            // One extra slot for the trailing custom-tag entry.
            List<FavModel> arrayList = new ArrayList<>(list.size() + 1);
            // Example: three JSON items give four models. Positions 0 to 2 are type 0 and use
            // filterName as the tag, and position 3 is the type 1 entry.
            for (JSONObject jSONObject : list) {
                FavModel favModel = new FavModel();
                // Type 0 marks a listed tag; type 1 marks the entry that opens tag creation.
                favModel.setType(0);
                favModel.setTag(jSONObject.getString("filterName"));
                arrayList.add(favModel);
            }
            FavModel otherTagModel = new FavModel();
            otherTagModel.setTag("其他标签");
            otherTagModel.setType(1);
            arrayList.add(otherTagModel);
            // The builder must be set before setWord, which builds the child views at once.
            this.tagView.setViewBuilder(new FavViewBuilder());
            this.tagView.setWord(arrayList);
            // The click listener is set after setWord, which AutoTagView allows, because each
            // tag's click handler reads the listener only when the tag is tapped.
            this.tagView.setTagClickListener(new AutoTagView.OnTagClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onTagClick(int position, FavModel favModel) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    String key = "1";
                    if (InstrumentAPI.support(iSurgeon, key)) {
                        iSurgeon.surgeon$dispatch(key, new Object[]{this, Integer.valueOf(position), favModel});
                    } else {
                        // The position is not used. The handling depends only on the model's type
                        // and tag.
                        FavBottomPopView.this.tagClick(favModel);
                    }
                }
            });
            this.tagView.setOnMeasureListener(new AutoTagView.OnMeasureListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void afterMeasure(int lineCount) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    String key = "1";
                    if (InstrumentAPI.support(iSurgeon, key)) {
                        iSurgeon.surgeon$dispatch(key, new Object[]{this, Integer.valueOf(lineCount)});
                    } else if (lineCount > 2) {
                        FavBottomPopView.this.scrollView.setScrollbarFadingEnabled(false);
                        FavBottomPopView.this.scrollView.setVerticalScrollBarEnabled(true);
                    } else {
                        FavBottomPopView.this.scrollView.setVerticalScrollBarEnabled(false);
                    }
                }
            });
            // 0 is View.VISIBLE; showing the pop hides the pop icon.
            setVisibility(View.VISIBLE);
            setPopIconVisibility(false);
        }
    }

    /**
     * Type 1 is the custom-tag entry. Any other type takes the tag-edit path.
     */
    private void tagClick(FavModel favModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        String key = "5";
        if (InstrumentAPI.support(iSurgeon, key)) {
            iSurgeon.surgeon$dispatch(key, new Object[]{this, favModel});
            return;
        } else if (favModel.getType() == 1) {
            // The action is limited to this app's package. 4096 is the request code.
            // getContext() must be an Activity.
            Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
            intent.setPackage(AppUtil.getPackageName());
            // The offer id travels with the intent so the tag-creation screen knows which offer it
            // belongs to. It is null if setData never stored one.
            intent.putExtra("offerId", this.offerId);
            ((Activity) getContext()).startActivityForResult(intent, 4096);
            DetailUTHelper.commitClickEvent(getContext(), "Fav_FastAddCustomTag_AddNewTag");
        } else {
            // offerId must be a numeric string here, or Long.parseLong throws.
            new FavBOV2(Long.parseLong(this.offerId)).editTags(favModel.getTag(), new FavBOV2.ResonseCallbackV2() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDone(NetResult netResult) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    String key = "1";
                    if (InstrumentAPI.support(iSurgeon, key)) {
                        iSurgeon.surgeon$dispatch(key, new Object[]{this, netResult});
                    } else {
                        ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", 1);
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    String key = "2";
                    if (InstrumentAPI.support(iSurgeon, key)) {
                        iSurgeon.surgeon$dispatch(key, new Object[]{this, code, message});
                    } else {
                        // Shows the failure message as received.
                        ToastUtil.showToastWithIcon(message, 2);
                    }
                }
            });
            // Each branch commits its own click event name, so the two choices are tracked apart.
            DetailUTHelper.commitClickEvent(getContext(), "Fav_FastAddCustomTag_SelectCustomTag");
        }
        // The pop hides after either choice, without waiting for the tag request to finish.
        setVisibility(View.GONE);
    }
}
