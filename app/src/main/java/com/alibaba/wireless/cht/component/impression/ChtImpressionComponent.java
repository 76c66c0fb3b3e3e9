/*
 * Fetches impression tags for the current offer and shows them, or collapses the host view when
 * there are none. When data changes, onDataChange sends an asynchronous request carrying the view
 * model's offer id. The callback either posts UI work that makes the section visible and fills
 * mTagView, or calls dismiss, which hides the host and zeroes its height. Both paths post their
 * view changes through Handler_, and mHostHeight carries the remembered height between them.
 * createView must have run first so that mTagView and mContainer are set before any response
 * arrives.
 */
package com.alibaba.wireless.cht.component.impression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.req.ChtImpressionRequest;
import com.alibaba.wireless.cht.req.ChtImpressionResponse;
import com.alibaba.wireless.cht.req.ChtImpressionResponseData;
import com.alibaba.wireless.cht.widget.AutoSizeTagView;
import com.alibaba.wireless.cht.widget.ChtTagBuilder;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class ChtImpressionComponent extends RocUIComponent<ChtImpressionVM> {
    private AutoSizeTagView mTagView;
    private View mContainer;
    /**
     * Host height saved by dismiss before it zeroes the height; it stays null until dismiss has
     * seen a nonzero height, and then the success path leaves the host's height untouched.
     */
    private Integer mHostHeight;

    public ChtImpressionComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.cbu_cht_detail_impression_layout, null);
        mTagView = (AutoSizeTagView) contentView.findViewById(R.id.tag_view);
        mContainer = contentView.findViewById(R.id.header);
        return contentView;
    }

    @Override
    public Class<ChtImpressionVM> getTransferClass() {
        return ChtImpressionVM.class;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        ChtImpressionRequest netRequest = new ChtImpressionRequest();
        NetRequest request = new NetRequest(netRequest, ChtImpressionResponse.class);
        JSONObject params = new JSONObject();
        // The offer id goes into the request's params field as a JSON string, e.g.
        // {"offerId":"123"}.
        params.put("offerId", mData.offerId);
        netRequest.params = params.toJSONString();

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Each failure path ends in dismiss: a null result, an API error, a null response
                // or data, or an empty point list.
                if (result != null && result.isApiSuccess()) {
                    ChtImpressionResponse response = (ChtImpressionResponse) result.data;
                    if (response != null && response.getData() != null) {
                        final List pointViews = ((ChtImpressionResponseData) response.getData()).getPointViews();
                        if (pointViews == null || pointViews.size() == 0) {
                            dismiss();
                            return;
                        }
                        // View updates are posted through Handler_ rather than made directly
                        // inside the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHost != null) {
                                    mHost.setVisibility(View.VISIBLE);
                                    // Restores the height saved by an earlier dismiss, so a
                                    // section collapsed by a previous empty result reappears at
                                    // its former size.
                                    if (mHostHeight != null && mHost.getLayoutParams() != null) {
                                        mHost.getLayoutParams().height = mHostHeight;
                                        mHost.requestLayout();
                                    }
                                }
                                mContainer.setVisibility(View.VISIBLE);
                                // The dip values 7.5 and 6.5 are converted to pixels before being
                                // passed, and each point view is built by a fresh ChtTagBuilder.
                                mTagView.setTags(2, DisplayUtil.dipToPixel(7.5f), DisplayUtil.dipToPixel(6.5f), pointViews, new ChtTagBuilder());
                            }
                        });
                        // Returning here keeps the dismiss calls below from running after a
                        // successful post.
                        return;
                    }
                    dismiss();
                    return;
                }
                dismiss();
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void dismiss() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mHost != null) {
                    mHost.setVisibility(View.GONE);
                    if (mHost.getLayoutParams() != null) {
                        // Only a nonzero height is saved, so a second dismiss keeps the original
                        // height instead of overwriting it with the 0 set just below.
                        if (mHost.getLayoutParams().height != 0) {
                            mHostHeight = mHost.getLayoutParams().height;
                        }
                        // GONE plus zero height collapses the host, and requestLayout applies the
                        // new height.
                        mHost.getLayoutParams().height = 0;
                        mHost.requestLayout();
                    }
                }
            }
        });
    }
}
