/*
 * Keeps the chat header title in step with profile updates from the "im_cc" profile service. On
 * mount it injects services, asks the layer manager for the header's remote interface, and
 * registers a profile listener. For each update whose target id matches the current chat target,
 * the listener pushes the non-empty display name to the header as a text view on the UI thread.
 * The same listener object is removed on unmount, and titles are dropped silently until the header
 * interface has arrived.
 */
package com.taobao.message.feature.cc;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;

import java.util.List;

@ExportExtension
public class RelationTitleFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.relationTitle";
    private static final String TAG = "RelationTitleFeature";

    /**
     * Set only inside the remote transactor subscription, so it stays null until the header layer
     * answers or for good if that call fails.
     */
    private HeaderContract.Interface mHeaderInterface;
    /**
     * Filled by InjectHelper.injectService during componentWillMount and may remain null, which is
     * why both registration and removal check it.
     */
    @RxService(dataSource = "im_cc")
    public RxProfileService mRxProfileService;
    ProfileService.EventListener profileEventListener;

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mRxProfileService != null) {
            mRxProfileService.removeEventListener(profileEventListener);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Must run before the listener is registered below, because mRxProfileService is only
        // populated by this injection.
        InjectHelper.injectService(this, mIdentity);
        // The subscription lives in mDisposables; a failure is only logged, which leaves
        // mHeaderInterface null so later titles are ignored.
        mDisposables.add(LayerTransactor.createRemoteTransactor(
                "layer.key.base.common",
                mLayerManager).subscribe(
                transactor -> mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class), e -> MessageLog.e(TAG, e.toString())));

        profileEventListener = new ProfileService.EventListener() {
            @Override
            public void onProfileUpdate(List<NtfProfileUpdateData> datas) {
                if (datas == null) {
                    return;
                }
                for (NtfProfileUpdateData data : datas) {
                    // Only entries whose profile target id equals the open chat's target id change
                    // the title; other profiles in the same batch are skipped.
                    if (data != null && TextUtils.equals(data.profile.getTarget().getTargetId(),
                            mTarget.getTargetId())) {
                        String remarkName = data.profile.getDisplayName();
                        if (!TextUtils.isEmpty(remarkName)) {
                            setTitle(remarkName);
                        } else {
                            MessageLog.e(TAG, "remarkName is empty!!!");
                        }
                    }
                }
            }
        };
        if (mRxProfileService != null)
            mRxProfileService.addEventListener(profileEventListener);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    private void setTitle(String title) {
        // Guards both the not-yet-connected header and an empty title, so callers need not check
        // either.
        if (mHeaderInterface == null || TextUtils.isEmpty(title)) {
            return;
        }
        DynamicViewVO vo = new DynamicViewVO();
        Attr attr = new Attr();
        vo.attr = attr;
        attr.viewType = "text";
        attr.viewValue = title;
        // The header is changed via runOnUiThread so the view update happens on the UI thread
        // whatever thread delivered the profile event.
        mContext.runOnUiThread(() -> mHeaderInterface.setTitle(vo));
    }
}
