/*
 * Runs the prompt screen that asks the user to rate the app or send feedback. When the screen is
 * created it raises the shown count and last show time through the shared MarketUtils instance,
 * fills the text from its model, and logs an exposure event. Each of the three buttons logs its
 * own event and then closes the screen. The feedback button opens FeedbackActivity, and the
 * encourage button calls ScoreUtil and records the time of the good comment.
 */
package com.alibaba.wireless.v5.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ScoreUtil;
import com.alibaba.wireless.v5.market.model.MarketModel;
import com.alibaba.wireless.v5.market.util.MarketUtils;
import com.alibaba.wireless.v5.myali.FeedbackActivity;

public class MarketActivity extends AlibabaBaseLibActivity {

    private TextView tvContent, tvFeedback, tvEncourageUs;
    private View close;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aso_layout_activity);
        // 设置为展示过
        MarketUtils.getInstance().setCountHasShow(MarketUtils.getInstance().getCountHasShow() + 1);
        // 设置最后一次展示的时间
        MarketUtils.getInstance().setLastShowTime(System.currentTimeMillis());
        initView();
        bindData();
        // 市场化弹框已经曝光
        UTLog.viewExpose(UTLogMarket.MARKET_SHOW);
    }

    /**
     * Text is set only when MarketUtils returns a model; otherwise the layout's own text stays.
     */
    private void bindData() {
        MarketModel marketModel = MarketUtils.getInstance().getMarketModel();
        if (marketModel != null) {
            content = marketModel.getContent();
            setText(tvContent, content);
        }
    }

    /**
     * A null view, or null or empty content, leaves the TextView untouched, so an empty string
     * from the model never blanks the layout text.
     */
    private void setText(TextView tvContent, String content) {
        if (tvContent != null && !TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvFeedback = (TextView) findViewById(R.id.tv_feed_back);
        tvEncourageUs = (TextView) findViewById(R.id.tv_encourage_us);
        close = findViewById(R.id.close);
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback screen is started before finish, so it opens on top and this prompt
                // is removed from the back stack.
                Intent feedback = new Intent(MarketActivity.this, FeedbackActivity.class);
                startActivity(feedback);
                // 点击了意见反馈
                UTLog.pageButtonClick(UTLogMarket.MARKET_FEED_CLICK);
                finish();
            }
        });
        tvEncourageUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoreUtil.scoreApplicationMarket(MarketActivity.this);
                // 此时记录一下好评的时间
                MarketUtils.getInstance().setLastGoodCommentTime(System.currentTimeMillis());
                // 鼓励APP好评
                UTLog.pageButtonClick(UTLogMarket.MARKET_ENCOURAGE);
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick(UTLogMarket.MARKET_CANCEL);
                finish();
            }
        });
    }

    /**
     * Back is only logged here; returning the superclass result keeps the normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UTLog.pageButtonClick(UTLogMarket.MARKET_BACK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
