/*
 * A single gift notice row that fills nickname, gift name, icon and count from a
 * GiftLeftNoticeContent and can play a short scale pop on the count. Its last-update timestamp is
 * stored as the tag of the icon view, separate from the row's own tag, which GiftLeftManager sets
 * to the lookup key. The manager reads the timestamp to decide which row to evict and when a row
 * expires.
 */
package com.alibaba.wireless.livecore.view.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class GiftLeftShowView extends FrameLayout {

    private TextView mNickName;
    private TextView mGiftName;
    private AlibabaImageView mGiftIcon;
    private TextView mGiftNum;
    private LinearLayout mGiftNumContainer;
    private View mRoot;

    public GiftLeftShowView(Context context) {
        this(context,null);
    }

    public GiftLeftShowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GiftLeftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    private void init(Context context) {
        // Inflated with a null parent, then added with WRAP_CONTENT in both directions. If
        // inflation returns null, every child field stays null and the setters below do nothing.
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_gift_left_show, null);
        if(mRoot == null){
            return;
        }
        mNickName = mRoot.findViewById(R.id.nick_name);
        mGiftName = mRoot.findViewById(R.id.gift_name);
        mGiftIcon = mRoot.findViewById(R.id.gift_icon);
        mGiftNum = mRoot.findViewById(R.id.gift_num);
        mGiftNumContainer = mRoot.findViewById(R.id.gift_num_container);
        removeAllViews();
        addView(mRoot,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(GiftLeftNoticeContent content){
        if(content == null){
            return;
        }
        if(mNickName != null){
            mNickName.setText(content.nickName);
        }

        if(mGiftName != null){
            // The gift name is shown after a fixed prefix label.
            mGiftName.setText("送：" + content.giftName);
        }

        if(mGiftIcon != null){
            mGiftIcon.setImageUrl(content.iconUrl);
        }

        if(mGiftNum != null){
            mGiftNum.setText(content.giftNum);
        }

    }

    public void updateGiftNum(GiftLeftNoticeContent content){
        // A null or empty count leaves the previous count on screen.
        if(mGiftNum != null && content != null && !TextUtils.isEmpty(content.giftNum)){
            mGiftNum.setText(content.giftNum);
        }
    }

    public void showNumAnimator(){
        // Both axes go from 1.3 to 1 over 200 ms, so the count container starts 30% larger and
        // shrinks back to normal size.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mGiftNumContainer, "scaleX",1.3f, 1f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mGiftNumContainer, "scaleY", 1.3f,1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1,objectAnimator2);
        animatorSet.setDuration(200L);
        animatorSet.start();
    }


    public void setItemTag(long value){
        // Without an icon view the timestamp is not stored anywhere.
        if(mGiftIcon != null){
            mGiftIcon.setTag(value);
        }
    }

    public long getItemTag(){
        // Returns 0 when the icon view is absent, which makes the row look oldest to the manager:
        // the cleanup removes it and eviction keeps it over a newer row.
        if(mGiftIcon != null){
            Object tag = mGiftIcon.getTag();

            return (Long)tag;
        }
        return 0;
    }
}
