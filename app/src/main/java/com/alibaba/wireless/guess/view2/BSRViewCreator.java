/*
 * Builds and binds the pop-up action panel for one recommended offer, with find similar, find
 * same, delete offer, block category and delete picture. onCreateView must run before bindData,
 * because bindData looks up the buttons in the view it created. bindData hides the panel and wires
 * each button. Every button hides the panel first; the two find buttons open the offer's URL, and
 * the three removal buttons take the component out through removeSelf. Each sends a click event
 * when trackInfo is set.
 */
package com.alibaba.wireless.guess.view2;

import androidx.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.util.NavUtils;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;

public class BSRViewCreator {
    /**
     * The view made by the last onCreateView call. A new call replaces it, and bindData acts on
     * whichever one is current.
     */
    private View mPopLayout;
    /**
     * The listeners read this field when clicked rather than capturing it, so a rebind changes
     * what listeners set earlier will use.
     */
    private RecBaseOfferItem data;

    public View onCreateView(ViewGroup parent) {
        mPopLayout = new RecOverlayView(parent.getContext());
        return mPopLayout;
    }

    /**
     * The view is inflated without attaching, so the caller must add it. The layout needs all five
     * popup button ids, or bindData will fail on a missing view.
     */
    public View onCreateView(@LayoutRes int resource, ViewGroup parent) {
        mPopLayout =  LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return mPopLayout;
    }

    /**
     * data must be non-null, since its fields are read directly. The panel is reset to GONE on
     * every bind.
     */
    public void bindData(final RocUIComponent uiComponent, RecBaseOfferItem data) {
        this.data = data;
        mPopLayout.setVisibility(View.GONE);
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
            }
        });

        TextView similarView = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        // With an empty similarUrl the button gets a "none" label and background and only closes
        // the panel.
        if(!TextUtils.isEmpty(this.data.similarUrl)){
            similarView.setText("找相似");
            similarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopLayout.setVisibility(View.GONE);
                    NavUtils.to(BSRViewCreator.this.data.similarUrl);
                    if(BSRViewCreator.this.data.trackInfo != null){
                        ClickHelper.clickComponent("findSimilar", BSRViewCreator.this.data.trackInfo);
                    }
                }
            });
            similarView.setBackgroundResource(R.drawable.recommend_pop2_bg);
        } else {
            similarView.setText("无相似");
            similarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopLayout.setVisibility(View.GONE);
                }
            });
            similarView.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }

        TextView sameView = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        // Same rule as the similar button, but keyed on sameUrl.
        if(!TextUtils.isEmpty(this.data.sameUrl)){
            sameView.setText("找同款");
            sameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopLayout.setVisibility(View.GONE);
                    NavUtils.to(BSRViewCreator.this.data.sameUrl);
                    if(BSRViewCreator.this.data.trackInfo != null){
                        ClickHelper.clickComponent("findSame", BSRViewCreator.this.data.trackInfo);
                    }
                }
            });
            sameView.setBackgroundResource(R.drawable.recommend_pop1_bg);
        } else {
            sameView.setText("无同款");
            sameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopLayout.setVisibility(View.GONE);
                }
            });
            sameView.setBackgroundResource(R.drawable.recommend_pop_no_bg);
        }

        TextView delOfferView = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_offer);
        // The three removal buttons differ only in the tracking name they send.
        delOfferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(uiComponent);
                if(BSRViewCreator.this.data.trackInfo != null){
                    ClickHelper.clickComponent("delOffer", BSRViewCreator.this.data.trackInfo);
                }
            }
        });

        TextView cateView = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_cate);
        // Example: a category name of at most 6 characters is shown after the prefix, while a
        // 7-character or empty name gets the generic label. The length is counted in UTF-16 units.
        if(!TextUtils.isEmpty(this.data.leafCateName) && this.data.leafCateName.length() <= 6){
            cateView.setText("屏蔽："+this.data.leafCateName);
        } else {
            cateView.setText("屏蔽：同类商品");
        }
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(uiComponent);
                if(BSRViewCreator.this.data.trackInfo != null){
                    ClickHelper.clickComponent("delCate", BSRViewCreator.this.data.trackInfo);
                }
            }
        });

        TextView delPicView = (TextView) mPopLayout.findViewById(R.id.popup_btn_del_pic);
        delPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopLayout.setVisibility(View.GONE);
                removeComponent(uiComponent);
                if(BSRViewCreator.this.data.trackInfo != null){
                    ClickHelper.clickComponent("delPic", BSRViewCreator.this.data.trackInfo);
                }
            }
        });
    }

    /**
     * With a null component nothing is removed, but the caller still sends its tracking event.
     */
    private void removeComponent(RocUIComponent mUIComponent) {
        if(mUIComponent == null) {
            return;
        }

        mUIComponent.removeSelf();
    }
}
