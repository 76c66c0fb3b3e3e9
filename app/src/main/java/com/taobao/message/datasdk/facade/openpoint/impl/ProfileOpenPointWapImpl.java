/*
 * This adapts an IProfileCustomerOpenSdkPoint to the IProfileHost interface. Each call to
 * getProfileOpenPoint returns a new anonymous open point, and all of them forward to the same
 * wrapped point. A remote profile fetch gathers profiles from any number of onData batches into a
 * set and reports them once, on completion or on error. Profile updates are not handled, and no
 * relation open point is provided.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileHost;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IRelationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileOpenPointWapImpl implements IProfileHost {
    private static final String TAG = "ProfileOpenPointWapImpl";
    /**
     * This may be null. customProfileAttributes checks for that, but the role and remote-fetch
     * methods call it directly.
     */
    private IProfileCustomerOpenSdkPoint mIProfileCustomerOpenSdkPoint;
    public ProfileOpenPointWapImpl(IProfileCustomerOpenSdkPoint mIProfileCustomerOpenSdkPoint) {
        this.mIProfileCustomerOpenSdkPoint = mIProfileCustomerOpenSdkPoint;
    }
    @Override
    public IProfileOpenPoint getProfileOpenPoint() {

        return new IProfileOpenPoint() {
            @Override
            public ProfileFilter customProfileAttributes() {
                // When no wrapped point is set, null is returned as the attribute filter.
                if (mIProfileCustomerOpenSdkPoint != null) {
                    return mIProfileCustomerOpenSdkPoint.getCustomProfileAttributes();
                }
                return null;
            }

            @Override
            public long getProfileRole() {
                return mIProfileCustomerOpenSdkPoint.getProfileRole();
            }

            @Override
            public boolean listProfileRemoteWithSpecalBizType(List<ProfileTarget> targets, final ICallbackResultCode<List<Profile>> iCallbackResultCode){
                mIProfileCustomerOpenSdkPoint.requestProfile(targets, new DataCallback<List<Profile>>() {
                    // The HashSet drops duplicate profiles across batches according to Profile's
                    // equals and hashCode, and the reported order does not follow arrival order.
                    private Set<Profile> mProfileList = new HashSet<Profile>();

                    @Override
                    public void onData(List<Profile> data) {
                        // Null or empty batches are ignored, so a fetch that returns nothing still
                        // reports an empty list.
                        if (data != null && data.size() > 0) {
                            mProfileList.addAll(data);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        if (iCallbackResultCode != null) {
                            // On error the caller gets the profiles gathered so far, with the same
                            // kind of new ResultCode as on completion. errorCode and errorMsg are
                            // not passed on and are logged only when there is no callback.
                            iCallbackResultCode.run(new ResultCode(),new ArrayList<>(mProfileList));
                        } else {
                            MessageLog.e(TAG, " error " + errorCode + " " + errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (iCallbackResultCode != null) {
                            // On completion the collected set is copied into a new list for the
                            // caller.
                            iCallbackResultCode.run(new ResultCode(),new ArrayList<>(mProfileList));
                        } else {
                            MessageLog.e(TAG, " iCallbackResultCode is null ");
                        }
                    }
                });
                // True is returned right away, before the wrapped point has answered; results come
                // only through iCallbackResultCode.
                return true;
            }

            public boolean updateProfileRemoteWithSpecalBizType(List<ProfileUpdateData> updateDataList, ICallbackResultCode<List<NtfProfileUpdateData>> callback){
                // Updates are declined by returning false, and the callback is never invoked.
                return false;
            }
        };
    }

    @Override
    public IRelationOpenPoint getRelationOpenPoint() {
        // No relation open point is offered, so callers get null.
        return null;
    }
}
