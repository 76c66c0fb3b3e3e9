/*
 * Activity shown as a rating prompt. Each creation adds one to the shown count and stamps the show
 * time in the MarketUtils singleton. It then sets fixed title and button texts and swaps in the
 * model's content as the body when there is any. "我要吐槽" opens a feedback page, "五星支持" opens the
 * market and stamps a good-comment time, and the close icon only exits. Every button logs a click
 * event and finishes the activity, and both entry and exit transitions use the no-op animation.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.MarketJumpUtils;

/**
 * ASO 弹窗
 */

public class MarketActivity extends AlibabaBaseLibActivity {

    private ImageView close;

    private ImageView icon;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvFeedback;
    private TextView tvEncourageUs;

    private String content;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit uses the no-op animation instead of the default
        // transition; this covers every button path, since each ends in finish().
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the entry uses the no-op animation instead of the default
        // transition.
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
        setContentView(R.layout.aso_layout_activity);
        // Read-modify-write through the singleton: a stored count of 2 becomes 3. Together with
        // the time stamp, this runs before the view is built.
        MarketUtils.getInstance().setCountHasShow(MarketUtils.getInstance().getCountHasShow() + 1);
        MarketUtils.getInstance().setLastShowTime(System.currentTimeMillis());
        initView();
        bindData();
        UTLog.viewExpose("market_show");
    }


    private void bindData() {
        // Runs after initView, so with no model, or with empty content, the default body text set
        // there stays.
        MarketModel marketModel = MarketUtils.getInstance().getMarketModel();
        if (marketModel != null) {
            content = marketModel.getContent();
            setText(tvContent, content);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        close = findViewById(R.id.dialog_close);
        icon = findViewById(R.id.dialog_icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.aso_avatar);

        tvTitle = findViewById(R.id.wave_resend_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("您对星河商城满意吗？");

        tvContent = findViewById(R.id.wave_resend_content);
        tvContent.setText("您的鼓励和建议会帮我们做的更好");

        tvFeedback = findViewById(R.id.wave_resend_cancel);
        tvFeedback.setText("我要吐槽");

        tvEncourageUs = findViewById(R.id.wave_resend_sure);
        tvEncourageUs.setText("五星支持");

        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navn.from()
                        .to(Uri.parse("http://feedback.m.market.example/index.htm"));
                UTLog.pageButtonClick("market_feed_click");
                finish();
            }
        });

        tvEncourageUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The good-comment time is stamped as soon as the market is opened, whether or not
                // the user leaves a rating there.
                MarketJumpUtils.openMarketForActivity(MarketActivity.this);
                MarketUtils.getInstance().setLastGoodCommentTime(System.currentTimeMillis());
                UTLog.pageButtonClick("market_encourage");
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("market_cancel");
                finish();
            }
        });
    }

    private void setText(TextView view, String text) {
        // Skips a null view and null or empty text, leaving the current text in place.
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only adds a log event; returning the super result keeps the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UTLog.pageButtonClick("market_back");
        }
        return super.onKeyDown(keyCode, event);
    }
}
