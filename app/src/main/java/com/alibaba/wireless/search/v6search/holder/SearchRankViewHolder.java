/*
 * Shows a ranking card with image, fixed style label, title and subtitle. A tap on the whole item
 * opens the model's landing URL with the item view's context and then logs a click with the
 * TrackInfo fields. Views are found through a private helper that searches inside itemView.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.v6search.model.SearchRankModel;
import com.alibaba.wireless.search.v6search.model.TrackInfo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class SearchRankViewHolder extends AliRecyclerAdapter.AliViewHolder {
    private PhenixImageView mRankImg;
    private TextView mRankTv;
    private TextView mRankSubTv;
    private TextView mStyleTv;

    static {
        ReportUtil.addClassCallTime(-77274440);
    }

    public SearchRankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        // These calls go to the private findViewById below, which searches itemView; the
        // convertView argument is not used.
        mRankImg = (PhenixImageView) findViewById(R.id.search_result_rank_img);
        mRankTv = (TextView) findViewById(R.id.search_result_rank_title);
        mRankSubTv = (TextView) findViewById(R.id.search_result_rank_sub_title);
        mStyleTv = (TextView) findViewById(R.id.search_rank_style_tv);
    }

    public void updateView(final SearchRankModel model, final TrackInfo info) {
        if (model == null) {
            // A null model returns before the click listener is replaced, so an earlier listener
            // stays in place.
            return;
        }

        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mRankImg, model.getImgUrl());
        mStyleTv.setText("精品榜单");
        mRankTv.setText(model.getTitle());
        mRankSubTv.setText(model.getSubTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = model.getLandingUrl();
                if (!TextUtils.isEmpty(url)) {
                    Navn.from(itemView.getContext()).to(Uri.parse(url));
                }
                // Tracking runs even when the landing URL is empty and nothing is opened.
                updateTrackInfo(info);
            }
        });
    }

    private void updateTrackInfo(TrackInfo info) {
        // A null TrackInfo sends no event. Numeric fields are turned into strings; for example,
        // pos 3 becomes "3".
        if (info != null) {
            HashMap<String, String> pros = new HashMap<String, String>();
            pros.put("jnTypeValue", info.getJnTypeValue());
            pros.put("pos", String.valueOf(info.getPos()));
            pros.put("query", info.getQuery());
            pros.put("index", String.valueOf(info.getIndex()));
            pros.put("jnType", info.getJnType());
            pros.put("userId", String.valueOf(info.getUserId()));
            pros.put("version", info.getVersion());
            UTLog.pageButtonClickExt("search_rank_item_click", pros);
        }
    }

    private View findViewById(int id) {
        return itemView.findViewById(id);
    }

}
