/*
 * Shows buttons that open chat-group pages for feedback, along with tip text that has clickable
 * help-page and phone-dial links. When both the groupId and groupName extras are present, the
 * activity is in target mode. It then shows only the buyer button, labelled with the group name,
 * and that button opens the given group. Otherwise it shows the normal tips and asks the chat
 * service which buttons to show, and the buyer button uses a fixed group id. Both buttons and the
 * asynchronous visibility callbacks work on the views found in onCreate, so setContentView must
 * run first.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

public class FeedbackJoinGroupActivity extends V6BaseTitleActivity implements View.OnClickListener{
    private TextView title;
    private TextView joinBuyerTV;
    private TextView joinSalerTV;
    private TextView tips;
    private String mGroupId;
    private String mGroupName;
    /**
     * True only when both group extras are non-empty; it decides the tip text, which buttons show
     * and which id the buyer button uses.
     */
    private boolean mTargetModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * groupId:111         //群ID
         * groupName:hahah  //群昵称，这里昵称直接显示为按钮标题
         */
        setContentView(R.layout.v5_myali_setting_feedback_join_group_layout);
        joinBuyerTV = (TextView) findViewById(R.id.join_buyer_group);
        joinSalerTV = (TextView) findViewById(R.id.join_saler_group);
        title = (TextView) findViewById(R.id.title);
        tips = (TextView) findViewById(R.id.tips);

        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");

        // If either extra is missing or empty, the whole pair is ignored and the normal flow runs.
        mTargetModel = !(TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mGroupName));

        joinBuyerTV.setOnClickListener(this);
        joinSalerTV.setOnClickListener(this);

        if(mTargetModel){
            showJoinBuyer();
            joinBuyerTV.setText(mGroupName);
            updateTargetTips();
        }else {
            updateNormalTips();
            requestInfo();//此方法中调用showAll();/showJoinSaler()/showJoinBuyer()方法显示视图
        }


    }

    private void updateNormalTips(){
        // Characters 19 to 22 (the end index is exclusive) become a link that opens the help page;
        // the rest of the sentence is plain text.
        tips.setText(getClickableSpan("商品/商家投诉、交易纠纷维权问题，请在服务帮助咨询",19, 23, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse("http://help.example/page/index.html"));
            }
        }));
        // The prefix is 7 characters long, so the range 7 to 17 covers exactly the ten phone
        // digits, and tapping them opens the dialer.
        tips.append(getClickableSpan("或致电官方客服4000000000(8:30-18:00)", 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        }));
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans, and
        // the links would do nothing.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateTargetTips(){
        tips.setText(getClickableSpan("不发货、商家拒绝退款等商品/商家问题，可以参考服务帮助的常见解答，",23, 27, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Nav.from(null).to(Uri.parse("http://help.example/page/index.html"));
            }
        }));
        // The prefix "或拨打1688服务热线" is 11 characters, so the range 11 to 21 again covers just the
        // ten phone digits.
        tips.append(getClickableSpan("或拨打1688服务热线4000000000(8:30-18:00)", 11, 21, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        }));
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_buyer_group: {
                // In normal mode, this overwrites mGroupId with the fixed buyer group id; in
                // target mode, the id from the intent is kept.
                if(!mTargetModel) {
                    mGroupId = "1450260579";
                }

                IWW wwService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                // If the chat service is not available, the click does nothing.
                if (wwService != null) {
                    wwService.startWWPage(FeedbackJoinGroupActivity.this, mGroupId, 4);
                }

            }
            break;
            case R.id.join_saler_group: {
                String salerGroupId = "1450260571";
                IWW wwService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                if (wwService != null) {
                    wwService.startWWPage(FeedbackJoinGroupActivity.this, salerGroupId, 4);
                }
            }
            break;
        }
    }

    private void requestInfo() {
        IWW wwService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (wwService != null) {
            // A result of 1 shows only the seller button and 2 shows only the buyer button; any
            // other value, or a failure, shows both. If the service is missing, no callback runs
            // and the buttons keep the visibility set in the layout.
            wwService.isUserOpenMelleRel(new CommonCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    int ret = result.intValue();
                    if (ret == 1) {
                        showJoinSaler();
                    } else if (ret == 2){
                        showJoinBuyer();
                    } else {
                        showAll();
                    }
                }

                @Override
                public void onFail(int code, String error) {
                    showAll();
                }
            });
        }
    }

    private void showJoinBuyer() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.GONE);
    }

    private void showJoinSaler() {
        joinBuyerTV.setVisibility(View.GONE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }

    private void showAll() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }

    /**
     * start is inclusive and end is exclusive; with SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted
     * at either edge is not added to the link.
     */
    private SpannableString getClickableSpan(final String str, final int start, final int end, final View.OnClickListener listener){
        SpannableString span = new SpannableString(str);
        Clickable clickableSpan = new Clickable(listener);
        span.setSpan(clickableSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected String getCommonTitle() {
        return "在线咨询";
    }

    /**
     * An inner class, so it can reach the activity's resources; it forwards clicks to the given
     * listener and draws the link in the feedback colour with no underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.feedback_line_bgcolor));
            ds.setUnderlineText(false);
        }
    }

}
