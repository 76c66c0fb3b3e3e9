/*
 * Inflates one panel layout and fills it from an OfferPOJO. The panel shows the company name
 * linking to a URL, an inspection label, three index-change percentages with arrow icons, a
 * business type, and same-design and similar-design buttons. Those buttons start activities by
 * intent action, passing offer fields as extras. onCreateView must run before bindData, which
 * looks its views up in the stored contentView. The last bound offer is kept for the button
 * handlers and findOffer.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.dynamic.component.list.offer.BSRDetailPOJO;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class BSRViewCreator {

    private static transient ISurgeon $surgeonFlag;
    private View contentView;
    private OfferPOJO offerPOJO;

    /**
     * Inflates without attaching; the caller adds the view. A later call replaces contentView, and
     * later binds then go to the new view.
     */
    public View onCreateView(int resId, ViewGroup container) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, resId, container});
        }
        contentView = LayoutInflater.from(container.getContext()).inflate(resId, container, false);


        return contentView;
    }

    public void bindData(OfferPOJO offerPOJO) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerPOJO});
            return;
        }
        // Kept so findOffer uses the offer from the most recent bind.
        this.offerPOJO = offerPOJO;
        // 1 创建view
        TextView name = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_name);
        TextView protectView = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_protect_tv);
        TextView goodView = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_good);
        TextView responseView = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_response);
        TextView deliveryView = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_delivery);

        TextView bizType = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_biz_type_tv);
        View bizTypeLayout = contentView.findViewById(R.id.v8_search_offer_bsr_biz_type_layout);
        TextView similay = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_similar);
        TextView same = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_same);

        // 2 绑定数据 名称 、消保、评价、小b类型、找同找似
        name.setText(offerPOJO.companyName);
        // Every bind installs a fresh listener on the name. The tap is always tracked, but
        // navigation happens only when mellerelUrl is non-empty.
        name.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                ClickHelper.clickComponent("mellerelClick", offerPOJO.trackInfo);
                if (!TextUtils.isEmpty(offerPOJO.mellerelUrl)) {
                    Nav.from(null).to(Uri.parse(offerPOJO.mellerelUrl));
                }
            }
        });
        // When both flags are set, the factory label wins over the business label.
        if (offerPOJO.factoryInspection) {
            protectView.setText("深度验厂");
            protectView.setVisibility(View.VISIBLE);
        } else if (offerPOJO.businessInspection) {
            protectView.setText("深度验商");
            protectView.setVisibility(View.VISIBLE);
        } else {
            protectView.setVisibility(View.GONE);
        }

        List<BSRDetailPOJO> pojos = offerPOJO.detailPOJOs;

        // An empty or missing list clears all three rate views, so a rebind cannot leave stale
        // numbers behind.
        if (CollectionUtil.isEmpty(pojos)) {
            goodView.setText("");
            goodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            responseView.setText("");
            responseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            deliveryView.setText("");
            deliveryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Each entry updates only the view whose indexName matches. Unknown names are ignored,
            // a later duplicate overwrites an earlier one, and a view with no matching entry keeps
            // what it showed before.
            for (BSRDetailPOJO detailPOJO : pojos) {
                // The rate becomes a rounded percentage. For example, 0.123 becomes 12, shown as
                // "12%" with an up arrow; -0.056 becomes -6, shown as "6%" with a down arrow;
                // -0.004 rounds to 0 and shows "0%" with no icon.
                long indexDiffRate = Math.round(detailPOJO.indexDiffRate * 100.0);
                int resid;
                if (indexDiffRate == 0) {
                    resid = 0;
                } else {
                    resid = indexDiffRate > 0 ? R.drawable.float_arrow_up : R.drawable.float_arrow_down;
                }
                String indexName = detailPOJO.indexName;
                if ("goodsDesc".equals(indexName)) {
                    // The absolute value is shown, so the sign is carried only by the arrow
                    // drawable.
                    goodView.setText(Math.abs(indexDiffRate) + "%");
                    goodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
                } else if ("response".equals(indexName)) {
                    responseView.setText(Math.abs(indexDiffRate) + "%");
                    responseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
                } else if ("delivery".equals(indexName)) {
                    deliveryView.setText(Math.abs(indexDiffRate) + "%");
                    deliveryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
                }
            }
        }

        // The whole business-type row is hidden when there is no text, not just the label.
        if (!TextUtils.isEmpty(offerPOJO.bizType)) {
            bizType.setText(offerPOJO.bizType);
            bizTypeLayout.setVisibility(View.VISIBLE);
        } else {
            bizTypeLayout.setVisibility(View.GONE);
        }

        // When enabled, the button is visible in opaque white and has a click handler. When
        // disabled, it is hidden but still given dimmer text and a disabled state.
        if (offerPOJO.enableSameDesign) {
            same.setVisibility(View.VISIBLE);
            same.setText("找同款");
            same.setTextColor(Color.parseColor("#FFFFFFFF"));
            same.setEnabled(true);
            same.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    ClickHelper.clickComponent("sameDesign", offerPOJO.trackInfo);
                    findOffer("com.alibaba.wirless.action.favorite.same.v2");
                }
            });
        } else {
            same.setVisibility(View.GONE);
            same.setText("无同款");
            same.setTextColor(Color.parseColor("#33FFFFFF"));
            same.setEnabled(false);
        }

        // Follows the same rules as the same-design button above, for the similar-design entry.
        if (offerPOJO.enableSimilarDesign) {
            similay.setVisibility(View.VISIBLE);
            similay.setText("找相似");
            similay.setTextColor(Color.parseColor("#FFFFFFFF"));
            similay.setEnabled(true);
            similay.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    ClickHelper.clickComponent("similarDesign", offerPOJO.trackInfo);
                    findOffer("com.alibaba.wirless.action.favorite.similar.v2");
                }
            });
        } else {
            similay.setVisibility(View.GONE);
            similay.setText("无相似");
            similay.setTextColor(Color.parseColor("#33FFFFFF"));
            similay.setEnabled(false);
        }

    }

    /**
     * Starts the activity that handles the given action. Price and offer id are sent as strings.
     */
    private void findOffer(String action) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, action});
            return;
        }
        Intent intent = new Intent(action);
        // The activity is started from the application context rather than an activity, and
        // Android requires NEW_TASK in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("offerName", offerPOJO.title);
        intent.putExtra("offerPrice", String.valueOf((offerPOJO.price)));
        intent.putExtra("headUrl", offerPOJO.offerPicUrl);
        intent.putExtra("offerId", String.valueOf(offerPOJO.offerId));
        // Limits the intent to activities in this app's own package.
        intent.setPackage(AppUtil.getPackageName());
        AppUtil.getApplication().startActivity(intent);
    }

}
