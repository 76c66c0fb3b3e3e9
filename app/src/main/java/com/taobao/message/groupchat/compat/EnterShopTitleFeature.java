/*
 * Adds a shop button to the right side of a chat header and lets head clicks of certain members
 * open that shop. On mount, it reads a config URL to decide whether head clicks may redirect,
 * injects services, and waits for the header's remote interface. For business type "1", it loads
 * role "2" members, sends the first member's id with the group code to a remote shop lookup, and
 * installs the returned URL, tagged with an spm parameter, as the header's right item. In
 * parallel, members of roles "1" and "4" are collected into the same shared list. On a head-click
 * event, handleEvent checks that list and the stored shop URL and navigates when both allow it.
 */
package com.taobao.message.groupchat.compat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * right item in headerview
 */
public class EnterShopTitleFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.enterShopTitle";

    private static final String TAG = "EnterShopTitleFeature";

    /**
     * Config key whose value, if it contains "personal-homepage", turns on head-click redirection.
     */
    public static final String CONFIG_KEY_NEW_PROFILE_URL = "profileNewPageV2";

    private String mShopUrl;

    @Override
    public void componentWillMount(AbsComponentGroup component) {
        super.componentWillMount(component);
        // An empty or missing value leaves mIsJumpShop false, so head clicks are never
        // intercepted.
        String url = ConfigCenterManager.getBusinessConfig(CONFIG_KEY_NEW_PROFILE_URL, "");
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("personal-homepage")) {
                mIsJumpShop = true;
            }
        }
        // Injection runs before the subscription, because the callback below tests
        // mRxGroupMemberService.
        InjectHelper.injectService(this, mIdentity);
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager).subscribe(layerTransactor -> {
            // The shop lookup runs only when the business type's string form is "1" and the member
            // service was injected.
            if ("1".equals(String.valueOf(mBizType)) && mRxGroupMemberService != null) {
                requestShopUrl(layerTransactor.getRemoteInterface(HeaderContract.Interface.class));
            }
        }, throwable -> MessageLog.e(TAG, throwable.toString())));
    }

    public RxGroupMemberService mRxGroupMemberService;

    private void requestShopUrl(HeaderContract.Interface i) {
        if (i == null) {
            return;
        }
        // A missing page spm is logged and replaced with a fixed default, so the shop URL always
        // carries some spm.
        String spm = mParam.getString("mpm_page_spm");
        if (TextUtils.isEmpty(spm)) {
            MessageLog.e(TAG, "spm is null");
            spm = "a2141.11557394.0.0";
        }
        String finalSpm = spm;
        mDisposables.add(mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "2")
                .subscribeOn(Schedulers.io())
                .map(groupMembers -> {
                    if (groupMembers != null && groupMembers.size() > 0) {
                        mMembers.addAll(groupMembers);
                        GroupMember member = groupMembers.get(0);
                        if (member != null && !TextUtils.isEmpty(member.getTargetId())) {
                            return member.getTargetId();
                        }
                    }
                    return "";
                })
                .filter(s -> !TextUtils.isEmpty(s))
                .flatMap(userId -> {
                    JSONObject object = new JSONObject();
                    object.put("groupId", mCCode);
                    object.put("userId", userId);
                    return RemoteUtil.requestRemote("mtop.taobao.chatting.group.getusershop",
                            "1.0", object.toJSONString(),
                            Long.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()));
                })
                .map(data -> {
                    try {
                        if (data.getBoolean("canShow")) {
                            String url = data.getString("openUrl");
                            if (url != null) {
                                return url;
                            }
                        }
                    } catch (JSONException e) {
                        MessageLog.e(TAG, e.toString());
                    }
                    return "";
                })
                .filter(s -> !TextUtils.isEmpty(s))
                .subscribe(openUrl -> {
                    DynamicViewVO vo = new DynamicViewVO();
                    // Reusing the header's current right-item attr and style keeps its look, and
                    // the "店铺" text with fixed styling is used only when the header has none.
                    DynamicViewVO itemVO = i.getItemVO("right");
                    if (itemVO != null && itemVO.attr != null) {
                        vo.attr = itemVO.attr;
                    } else {
                        vo.attr = new Attr();
                        vo.attr.viewType = "text";
                        vo.attr.viewValue = "店铺";
                    }
                    vo.action = new Action();
                    vo.action.actionType = "link";
                    // Appends spm to any existing query, so "id=1" becomes "id=1&spm=<spm>".
                    // mShopUrl is set here, and head-click redirection stays off until this point
                    // is reached.
                    Uri uri = Uri.parse(openUrl).buildUpon().appendQueryParameter("spm", finalSpm).build();
                    mShopUrl = uri != null ? uri.toString() : openUrl;
                    vo.action.actionValue = mShopUrl;
                    if (itemVO != null && itemVO.style != null) {
                        vo.style = itemVO.style;
                    } else {
                        vo.style = new Style();
                        vo.style.width = 82;
                        vo.style.height = 50;
                        vo.style.fontSize = 24;
                        vo.style.fontColor = "#111111";
                        vo.style.bgCornerRadius = 180;
                        vo.style.stroke = new Style.Stroke();
                        vo.style.stroke.color = "#878787";
                        vo.style.stroke.width = 1;
                    }
                    i.setRightItem(vo);
                }, throwable -> MessageLog.e(TAG, throwable.toString())));
        // Role 1 and role 4 members are also gathered so that heads of those roles redirect to the
        // shop. This subscription is added to mDisposables, like the one above.
        mDisposables.add(Observable.zip(mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "1"),
                mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "4"), (adminMember, member) -> {
                    // zip pairs one emission from each role query, and the two lists are merged
                    // into one.
                    List<GroupMember> members = new ArrayList<>();
                    members.addAll(adminMember);
                    members.addAll(member);
                    return members;
                }).subscribe(groupMember -> {
            mMembers.addAll(groupMember);
        }, throwable -> MessageLog.e(TAG, Log.getStackTraceString(throwable))));
    }

    private boolean mIsJumpShop = false;
    /**
     * Synchronized because subscriptions append to it while head clicks read it. isSeller also
     * iterates over a copy.
     */
    private List<GroupMember> mMembers = Collections.synchronizedList(new ArrayList<>());

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The event is consumed only when redirection is on, the event has data, and the clicked
        // target is a known role 1, 2 or 4 member. Every other case goes to the parent handler.
        if (equalsEvent(event, "event.message.msgflow.headClick")){
            if (mIsJumpShop && event.data != null){
                String targetId = ValueUtil.getString(event.data, "goalTargetId");
                if (isSeller(targetId)){
                    Nav.from(mContext).toUri(mShopUrl);
                    return true;
                }
            }
        }
        return super.handleEvent(event);
    }

    private boolean isSeller(String targetId){
        // The method returns false until members are loaded and the shop URL has been resolved, so
        // an early click falls through to default handling.
        if (CollectionUtil.isEmpty(mMembers) || TextUtils.isEmpty(mShopUrl) || TextUtils.isEmpty(targetId)){
            return false;
        }
        for(GroupMember member : new ArrayList<>(mMembers)) {
            if (TextUtils.equals(member.getTargetId(), targetId)) {
                // A matching id counts only for group roles "2", "1" or "4". Duplicate entries in
                // the list do not change the result.
                if ("2".equals(member.getGroupRole())
                        || "1".equals(member.getGroupRole())
                        || "4".equals(member.getGroupRole())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
