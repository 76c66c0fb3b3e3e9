/*
 * Compound view that inflates widget_user_identity and shows one of four fixed role labels or a
 * custom tag label. setIdentity toggles the four role labels by constant. setUserTag parses a JSON
 * string, hides the role labels, and styles the tag text and background from the parsed colours.
 * The two calls overwrite each other's visibility, so the last call decides what shows.
 */
package com.taobao.message.groupchat.compat.groupmember;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

public class UserIdentityLayout extends FrameLayout {

    private TextView ownerTV;
    private TextView superAdminTV;
    private TextView adminTV;
    private TextView activeTV;
    private TextView userTagTV;

    /**
     * The adapter maps groupRole strings onto these constants, and setIdentity compares against
     * them.
     */
    public static final int IDENTITY_OWNER = 1;
    public static final int IDENTITY_SUPER_ADMIN = 2;
    public static final int IDENTITY_ADMIN = 3;
    public static final int IDENTITY_ACTIVE = 4;

    private static final String TAG = "UserIdentityLayout";

    public UserIdentityLayout(Context context) {
        super(context);
        initView();
    }

    public UserIdentityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserIdentityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so addView supplies wrap-content layout params.
        // removeAllViews keeps this inflated layout as the only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_identity, null);
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ownerTV = (TextView) findViewById(R.id.owner_identity);
        superAdminTV = (TextView) findViewById(R.id.super_admin_identity);
        adminTV = (TextView) findViewById(R.id.admin_identity);
        activeTV = (TextView) findViewById(R.id.active_identity);
        userTagTV = (TextView) findViewById(R.id.user_tag);
    }

    /**
     * 展示身份(群主，管理员，活跃用户).
     */
    public void setIdentity(int identityType) {

        ownerTV.setVisibility(identityType == IDENTITY_OWNER ? View.VISIBLE : View.GONE);
        superAdminTV.setVisibility(identityType == IDENTITY_SUPER_ADMIN ? View.VISIBLE : View.GONE);
        adminTV.setVisibility(identityType == IDENTITY_ADMIN ? View.VISIBLE : View.GONE);
        activeTV.setVisibility(identityType == IDENTITY_ACTIVE ? View.VISIBLE : View.GONE);
        // If identityType matches none of the constants, all role labels end hidden, but userTagTV
        // keeps whatever visibility it had before.
        if (isIdentityShow()) {
            userTagTV.setVisibility(View.GONE);
        }
    }

    /**
     * 展示用户的个性标签.
     */
    public void setUserTag(String userTagStr) {
        // Reads the keys name, tagcr, taglcr and tagrcr. Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse, such as "gold1".
        JSONObject userTag = JSON.parseObject(userTagStr);
        ownerTV.setVisibility(View.GONE);
        superAdminTV.setVisibility(View.GONE);
        adminTV.setVisibility(View.GONE);
        activeTV.setVisibility(View.GONE);
        userTagTV.setVisibility(View.VISIBLE);
        userTagTV.setText(userTag.getString("name"));
        // mutate gives this view its own drawable state, so the colour changes below do not alter
        // other users of the same resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_user_tag_background_gradient_gold).mutate();
        int textColor;
        if (!TextUtils.isEmpty(userTag.getString("tagcr"))) {
            textColor = Color.parseColor(userTag.getString("tagcr"));
        } else {
            textColor = Color.WHITE;
        }
        String leftColor = userTag.getString("taglcr");
        String rightColor = userTag.getString("tagrcr");
        // The gradient is applied only when both ends are present; otherwise the drawable keeps
        // its resource colours.
        if (!TextUtils.isEmpty(leftColor) && !TextUtils.isEmpty(rightColor)) {
            int[] colors = new int[2];
            colors[0] = Color.parseColor(leftColor);
            colors[1] = Color.parseColor(rightColor);
            // GradientDrawable.setColors requires API 16; on older devices the right colour alone
            // fills the background.
            if (Build.VERSION.SDK_INT >= 16) {
                drawable.setColors(colors);
            } else {
                drawable.setColor(Color.parseColor(rightColor));
            }
        }
        userTagTV.setTextColor(textColor);
        userTagTV.setBackgroundDrawable(drawable);
    }

    /**
     * True when any one of the four role labels is visible.
     */
    private boolean isIdentityShow() {
        return ownerTV.getVisibility() == View.VISIBLE ||
            superAdminTV.getVisibility() == View.VISIBLE
            || adminTV.getVisibility() == View.VISIBLE || activeTV.getVisibility() == View.VISIBLE;
    }
}
