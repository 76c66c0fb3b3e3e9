/*
 * Workbench header that shows the buyer's profile and identity entry points. createView sizes the
 * header, making it taller on notched screens, and caches the child views. bindData depends on
 * those cached views, so createView must run first. bindData parses the dynamicSection.datasource
 * JSON into a UserProfileV9Model, shows either the professional-buyer or the normal-buyer
 * controls, and posts a TopViewDataBindingEvent. onEvent turns named ClickEvents into navigation,
 * a role switch or opening settings, falling back to fixed pages when the model has no link.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.topview.TopViewDataBindingEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserProfileComponentV9 extends BaseMVVMComponent<UserProfileV9Model> {
    private UserProfileV9Model model;
    /**
     * Header height in dp, converted to pixels with dipToPixel when it is applied.
     */
    private static final int HEIGHT = 75;
    private ViewGroup identityLayout;
    private TextView identityIncomplete;
    private TextView myBussinessCard;
    private TextView identityText;
    private ImageView identityIcon;
    private TextView normalUpdateHint;

    static {
        ReportUtil.addClassCallTime(1944428752);
    }

    public UserProfileComponentV9(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_buyer_user_profile_2020_layout;
    }

    @Override
    public View createView() {
        View view =  super.createView();

        // A default full-width layout of HEIGHT dp is only applied when the parent has not already
        // set layout params.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(HEIGHT)));
        }

        // On notched screens the status bar height is added in dp, so a 24 dp status bar makes the
        // header 99 dp. The content is pushed down by the same height in pixels so that it sits
        // below the status bar.
        if (NotchUtils.hasNotch(mContext)) {
            int dHeight = HEIGHT + DisplayUtil.pixelToDip(NotchUtils.getStatusBarHeight(mContext));
            view.getLayoutParams().height = DisplayUtil.dipToPixel(dHeight);
            view.requestLayout();

            ViewGroup contentLayout = (ViewGroup)view.findViewById(R.id.content);
            // The top margin can only be applied when the content's params support margins;
            // otherwise the content keeps its position.
            if (contentLayout.getLayoutParams() instanceof  ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams()).topMargin = NotchUtils.getStatusBarHeight(mContext);
                contentLayout.requestLayout();
            }
        }

        identityLayout = (ViewGroup)view.findViewById(R.id.identity_ll);
        identityText = (TextView)view.findViewById(R.id.identity_text);
        identityIcon = (ImageView)view.findViewById(R.id.identity_icon);
        identityIncomplete = (TextView)view.findViewById(R.id.my_bussiness_card_incomplete);
        myBussinessCard = (TextView)view.findViewById(R.id.my_bussiness_card);
        normalUpdateHint = (TextView)view.findViewById(R.id.zhuanye_update_text);
        return view;
    }

    @Override
    public void bindData(Object data) {
        // Binding is skipped when there is no host, no domain model, or no data.
        if (mHost == null) {
            return;
        }
        if (domainModel == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // After a bind, the domain model holds the parsed model, so passing that same object in
        // again returns early and does not rebuild the views.
        if (domainModel.getData() == data) {
            return;
        }

        try {
            // The data is read as JSON text. A missing dynamicSection or datasource throws, and
            // the catch below swallows it, leaving the views as they were.
            JSONObject jsonObject = JSONObject.parseObject(data.toString());
            JSONObject dynamicSection = jsonObject.getJSONObject("dynamicSection");
            model = JSONObject.parseObject(dynamicSection.getJSONObject("datasource").toJSONString(), UserProfileV9Model.class);
            domainModel.setData(model);
            if (model.identityCardInfo != null) {
                final UserProfileV9Model.IdentityCardInfo buyerIdentity = model.identityCardInfo;
                // A professional buyer sees the identity button plus either the business card or
                // the incomplete-card prompt. Any other buyer sees only the update hint.
                if (buyerIdentity.proBuyer) {
                    normalUpdateHint.setVisibility(View.GONE);
                    identityLayout.setVisibility(View.VISIBLE);
                    identityText.setText(buyerIdentity.buttonText);
                    identityLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The identity click is only tracked when there is a URL to open. The
                            // card clicks below are tracked either way.
                            if (!TextUtils.isEmpty(buyerIdentity.buttonUrl)) {
                                Navn.from().to(Uri.parse(buyerIdentity.buttonUrl));
                                DataTrack.getInstance().viewClick("professional_buyer_identity_click");
                            }
                        }
                    });

                    // Both the card link and the incomplete-card prompt open cardUrl, but they
                    // report different tracking names.
                    if (buyerIdentity.hasCard) {
                        myBussinessCard.setVisibility(View.VISIBLE);
                        myBussinessCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(buyerIdentity.cardUrl)) {
                                    Navn.from().to(Uri.parse(buyerIdentity.cardUrl));
                                }
                                DataTrack.getInstance().viewClick("professional_buyer_bussiness_card_click");

                            }
                        });
                        identityIncomplete.setVisibility(View.GONE);
                    } else {
                        myBussinessCard.setVisibility(View.GONE);
                        identityIncomplete.setVisibility(View.VISIBLE);
                        identityIncomplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(buyerIdentity.cardUrl)) {
                                    Navn.from().to(Uri.parse(buyerIdentity.cardUrl));
                                }
                                DataTrack.getInstance().viewClick("professional_buyer_fetch_card_click");
                            }
                        });
                    }
                } else {
                    // The professional-buyer views are hidden explicitly, so that a rebind which
                    // changes the role does not leave them showing.
                    normalUpdateHint.setVisibility(View.VISIBLE);
                    identityLayout.setVisibility(View.GONE);
                    identityIncomplete.setVisibility(View.GONE);
                    myBussinessCard.setVisibility(View.GONE);
                    normalUpdateHint.setText(buyerIdentity.buttonText);
                    normalUpdateHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(buyerIdentity.buttonUrl)) {
                                Navn.from().to(Uri.parse(buyerIdentity.buttonUrl));
                            }
                            DataTrack.getInstance().viewClick("normal_buyer_update_click");

                        }
                    });
                }
            }
            // This event is posted even when identityCardInfo is missing, passing the identity
            // text, role, target URL and member name to the top view.
            TopViewDataBindingEvent event = new TopViewDataBindingEvent();
            event.setIdentityText(model.getIdentityText());
            event.setRole(model.getRole());
            event.setTarget(model.getChangeTargetUrl());
            event.setMemberName(model.getMemberName());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }

        // The role change opens changeTargetUrl when there is one. Otherwise it stores the model's
        // role with IdentityCenter and posts a WorkbenchEvent so that the workbench switches
        // identity. When the model is null, none of the later checks match, so nothing happens.
        if ("$roleChange".equals(clickEvent.getEvent())) {
            if (model != null) {
                String url = model.getChangeTargetUrl();
                if (!TextUtils.isEmpty(url)) {
                    Navn.from().to(Uri.parse(url));
                } else {
                    String identity = model.getRole();
                    IdentityCenter.setIdentity(identity);
                    EventBus.getDefault().post(new WorkbenchEvent(identity));
                }
                return;
            }
        }
        if ("$infoEditClick".equals(clickEvent.getEvent())) {
            // A fixed buyer-identity page is opened when the model, the member or its editUrl is
            // missing.
            if (model != null && model.getMember() != null && !TextUtils.isEmpty(model.getMember().editUrl)) {
                Navn.from().to(Uri.parse(model.getMember().editUrl));
            } else {
                Navn.from().to(Uri.parse("https://view.mall.example/cms/mobile/buyer-identity.html"));
            }
        } else if ("$infoClick".equals(clickEvent.getEvent())) {
            // Unlike the other member links, this one has no fallback page, so a missing
            // identityUrl does nothing.
            if (model != null && model.getMember() != null && !TextUtils.isEmpty(model.getMember().identityUrl)) {
                Navn.from().to(Uri.parse(model.getMember().identityUrl));
            }
        } else if ("$myRightClick".equals(clickEvent.getEvent())) {
            // A fixed member-center page is opened when the member or its memberUrl is missing.
            if (model != null && model.getMember() != null && !TextUtils.isEmpty(model.getMember().memberUrl)) {
                Navn.from().to(Uri.parse(model.getMember().memberUrl));
            } else {
                Navn.from().to(Uri.parse("https://air.mall.example/apps/alicn-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
            }
        } else if ("$settingClick".equals(clickEvent.getEvent())) {
            // The settings action is limited to this app's package. The new-task flag is added
            // only for an Application context, because starting an activity from outside an
            // Activity needs it.
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            if (mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else if ("$myImgClick".equals(clickEvent.getEvent())) {
            // A click before the first bind finds a null model and does nothing.
            String editUrl = model != null ? model.profilePhotoEditUrl : null;
            if(!TextUtils.isEmpty(editUrl)){
                Navn.from().to(Uri.parse(editUrl));
            }
        }
    }
}
