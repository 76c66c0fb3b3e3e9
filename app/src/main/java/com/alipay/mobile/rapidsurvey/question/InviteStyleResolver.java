/*
 * Builds and styles the survey invitation view for two styles: "white_layer" and a default
 * floating card. createViewByStyle takes a host-supplied view from UIConfigResolver or inflates a
 * bundled layout. uiConfig then applies host colors and drawables, and setViewTitle and
 * setActionButton fill in text and button styling. getLayoutParams positions the view in a
 * FrameLayout. Each step branches on the same inviteStyle string, so a view created for one style
 * should be configured with that same style.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyConst;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

public class InviteStyleResolver {

    /**
     * Any style other than "white_layer", including null, gets the default float layer. Custom
     * view keys 500 and 501 select the host override for each style, and the resolver is asked
     * twice: once to test for a view and once to take it.
     */
    public static View createViewByStyle(String inviteStyle){
        UIConfigResolver uiConfigResolver = ColumbusService.getInstance().getUiConfigResolver();
        View view;
        if ("white_layer".equals(inviteStyle)) {

            if(uiConfigResolver != null && uiConfigResolver.getCustomInviteView(500) != null){
                view =  uiConfigResolver.getCustomInviteView(500);
            }else {
                view = LayoutInflater.from(ColumbusService.getInstance().getApplicationContext()).inflate(R.layout.common_abtest_style3_floatlayer, null, false);
            }

        }else {

            if(uiConfigResolver != null && uiConfigResolver.getCustomInviteView(501) != null){
                view =  uiConfigResolver.getCustomInviteView(501);
            }else {
                view = LayoutInflater.from(ColumbusService.getInstance().getApplicationContext()).inflate(R.layout.survey_floatlayer, null, false);
            }

        }
        return view;
    }

    public static void uiConfig(String inviteStyle,View view){
        // Skipped entirely in the wallet build and when no host resolver is set, which leaves the
        // layout's own styling.
        if(SurveyUtil.isWallet()){
            return;
        }
        UIConfigResolver uiConfigResolver = ColumbusService.getInstance().getUiConfigResolver();
        if(uiConfigResolver == null){
            return;
        }
        if ("white_layer".equals(inviteStyle)) {
            // A color of 0 means the host supplied none, so the layout default is kept; the same 0
            // check guards each color below. In this style one color covers both the title and the
            // subtitle.
            int c = uiConfigResolver.getColor(201);
            if(c != 0){
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setTextColor(c);

                TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
                tv_subTitle.setTextColor(c);
            }

            c = uiConfigResolver.getColor(202);
            if(c != 0){
                TextView button = view.findViewById(R.id.tv_start);
                button.setTextColor(c);
            }

            // Null drawables likewise leave the layout's images and backgrounds unchanged.
            Drawable logo= uiConfigResolver.getDrawable(200);
            if(logo != null){
                ImageView iv_logo = view.findViewById(R.id.iv_logo);
                iv_logo.setImageDrawable(logo);
            }

            Drawable base_layer= uiConfigResolver.getDrawable(203);
            if(base_layer != null){
                view.setBackground(base_layer);
            }

        }else {
            int c = uiConfigResolver.getColor(101);
            if(c != 0){
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setTextColor(c);
            }

            c = uiConfigResolver.getColor(102);
            if(c != 0){
                TextView textView = view.findViewById(R.id.tv_start);
                textView.setTextColor(c);
            }

            Drawable logo= uiConfigResolver.getDrawable(100);
            if(logo != null){
                ImageView iv_logo = view.findViewById(R.id.iv_logo);
                iv_logo.setImageDrawable(logo);
                // The default layout's logo is made visible only when a host logo is supplied.
                iv_logo.setVisibility(View.VISIBLE);
            }

            Drawable base_layer= uiConfigResolver.getDrawable(103);
            if(base_layer != null){
                view.setBackground(base_layer);
            }

            Drawable button_bg= uiConfigResolver.getDrawable(104);
            if(button_bg != null){
                TextView tv_start = view.findViewById(R.id.tv_start);
                tv_start.setBackground(button_bg);
            }


        }
    }

    /**
     * The {appname} placeholder becomes the quoted app name, or a fixed default name when name is
     * empty.
     */
    public static void setViewTitle(Question question, String name, View view){
        TextView tv_title = view.findViewById(R.id.tv_title);
        if ("white_layer".equals(question.inviteStyle)) {
            TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
            // When both texts are empty, only the subtitle is hidden. Otherwise the title and the
            // subtitle are each hidden if their own text is empty.
            if (!TextUtils.isEmpty(question.title) || !TextUtils.isEmpty(question.subTitle)) {
                String title;
                if (!TextUtils.isEmpty(name)) {
                    title = question.title.replace("{appname}", "\"" + name + "\"");
                } else {
                    title = question.title.replace("{appname}", "支付宝");
                }
                if(TextUtils.isEmpty(title)){
                    tv_title.setVisibility(View.GONE);
                }else {
                    tv_title.setText(title);
                    tv_title.setVisibility(View.VISIBLE);
                }

                if(TextUtils.isEmpty(question.subTitle)){
                    tv_subTitle.setVisibility(View.GONE);
                }else {
                    tv_subTitle.setVisibility(View.VISIBLE);
                    tv_subTitle.setText(question.subTitle);
                }


            }else {
                tv_subTitle.setVisibility(View.GONE);
            }
        }else {
            // The default style never hides the title; an empty title leaves whatever text the
            // layout already had.
            if (!TextUtils.isEmpty(question.title)) {
                if (!TextUtils.isEmpty(name)) {
                    tv_title.setText(question.title.replace("{appname}", "\"" + name + "\""));
                } else {
                    tv_title.setText(question.title.replace("{appname}", "支付宝"));
                }
            }

        }
    }


    public static void setActionButton(Question question, TextView mStartButton) {
        // Outside the wallet build, white_layer recolors the button text, while the default style
        // swaps the button background.
        if(!SurveyUtil.isWallet()){
            if ("white_layer".equals(question.inviteStyle)) {
                mStartButton.setTextColor(RapidSurveyConst.UONE_ACTION_TEXT_COLOR);
            }else {
                mStartButton.setBackgroundResource(R.drawable.uone_action_bg);
            }
        }

    }

    /**
     * 获取view的layoutParam
     *
     * @param activity
     * @param inviteStyle
     */
    public static FrameLayout.LayoutParams getLayoutParams(final Activity activity, String inviteStyle, int position) {

        // Width fills the parent and height wraps the content. Gravity and margins come from
        // position, and white_layer then overrides them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int margin_top = 0;
        int margin_bottom = 0;

        // A positive navigation bar height adds an extra dp_45 bottom offset in the
        // bottom-anchored cases.
        int nav_bar_height = SurveyUtil.getNavigationHeight(activity);
        boolean hasNavigationBar = nav_bar_height > 0;

        switch (position) {
            // Positions 10 and 11 anchor to the top below the status bar, with an extra gap of
            // dp_50 or dp_5 respectively.
            case 10:

                layoutParams.gravity = Gravity.TOP;
                int statusBarHeight = SurveyUtil.getStatusBarHeight(activity);
                int margin_top_add = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_50);
                margin_top = statusBarHeight + margin_top_add;
                break;
            case 11:
                layoutParams.gravity = Gravity.TOP;
                statusBarHeight = SurveyUtil.getStatusBarHeight(activity);
                margin_top_add = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5);
                margin_top = statusBarHeight + margin_top_add;
                break;
            // Any position not listed anchors to the bottom above the tab bar. It uses the host
            // height from key 400 when that is positive, else dp_70. Example: with no host height
            // and a navigation bar present, the bottom margin is dp_70 plus dp_45.
            default:
                layoutParams.gravity = Gravity.BOTTOM;

                int tab_height = 0;
                UIConfigResolver uiConfigResolver = ColumbusService.getInstance().getUiConfigResolver();
                if(uiConfigResolver != null){
                    tab_height = uiConfigResolver.getTabBarHeight(400);
                }

                if(tab_height > 0){
                    margin_bottom = tab_height;
                }else {
                    margin_bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_70);
                }

                if(hasNavigationBar){
                    int nav_height = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                    margin_bottom += nav_height;
                }
                break;

            // Although it is placed after default, Java still matches 21 here. It gives a bottom
            // anchor with a small dp_10 gap plus the navigation offset.
            case 21:
                layoutParams.gravity = Gravity.BOTTOM;
                margin_bottom = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_10);

                if(hasNavigationBar){
                    int nav_height = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                    margin_bottom += nav_height;
                }
                break;
        }

        // The white layer ignores the position-based margins and gravity. It always sits at the
        // bottom with no side margins. Its bottom margin is dp_45 when there is a navigation bar,
        // or 1 pixel without one.
        if ("white_layer".equals(inviteStyle)) {

            if(hasNavigationBar){
                int nav_height = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_45);
                layoutParams.setMargins(0, 0, 0, nav_height);
            }else {
                layoutParams.setMargins(0, 0, 0, 1);
            }

            layoutParams.gravity = Gravity.BOTTOM;
        }else {
            // The card style keeps dp_5 side margins plus the vertical margins computed in the
            // switch.
            int margin_left = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5);
            int margin_right = SurveyUtil.getBundleResource().getDimensionPixelOffset(R.dimen.dp_5);
            layoutParams.setMargins(margin_left, margin_top, margin_right, margin_bottom);
        }

        return layoutParams;

    }
}
