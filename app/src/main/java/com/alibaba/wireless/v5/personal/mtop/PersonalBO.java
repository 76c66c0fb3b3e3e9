/*
 * Singleton entry point for the personal page's remote list queries: each public method fills a
 * request object, adds the current user ID from getUid(), and fires it asynchronously through a
 * new AliApiProxy. Results come back only through the caller's NetDataListener, typed by the
 * matching response class. The department list call sends just the user ID. The three offer-list
 * calls also send a department ID and page number, and the talent-buy call adds the numeric login
 * user ID when one is stored.
 */
package com.alibaba.wireless.v5.personal.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.personal.mtop.request.GetBellwetherOfferListRequest;
import com.alibaba.wireless.v5.personal.mtop.request.GetDisplayBUListRequest;
import com.alibaba.wireless.v5.personal.mtop.request.GetSaleGoodOfferListRequest;
import com.alibaba.wireless.v5.personal.mtop.request.GetTalentBuyOfferListRequest;
import com.alibaba.wireless.v5.personal.mtop.response.GetBellwetherOfferListResponse;
import com.alibaba.wireless.v5.personal.mtop.response.GetDisplayBUListResponse;
import com.alibaba.wireless.v5.personal.mtop.response.GetSaleGoodOfferListResponse;
import com.alibaba.wireless.v5.personal.mtop.response.GetTalentBuyOfferListResponse;

public class PersonalBO {

    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static PersonalBO instance = new PersonalBO();

    private PersonalBO() {
    }

    public static final PersonalBO instance() {
        return instance;
    }

    /**
     * 优先使用登录会员ID，未登录时使用设备ID
     */
    public static String getUid() {
        // The device ID is always fetched, even when a member ID will replace it on the next
        // lines.
        String tempUid = DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance());
        String memberId = LoginStorage.getInstance().getMemberId();

        if (!TextUtils.isEmpty(memberId)) {
            tempUid = memberId;
        }
        return tempUid;
    }

    /**
     * 获取关注的部门站列表
     */
    public void getDisplayBUList(NetDataListener listener) {
        GetDisplayBUListRequest request = new GetDisplayBUListRequest();
        request.setUid(getUid());
        // A fresh proxy is made per call, and nothing here keeps a reference to it.
        AliApiProxy proxy = new AliApiProxy();
        // The call returns at once; the reply reaches the listener as a GetDisplayBUListResponse.
        proxy.asyncApiCall(request, GetDisplayBUListResponse.class, listener);
    }

    /**
     * 获取热销商品列表
     * @param buId 部门ID
     */
    public void getSaleGoodOfferList(int buId, int pageNum, NetDataListener listener) {
        GetSaleGoodOfferListRequest request = new GetSaleGoodOfferListRequest();
        request.setUid(getUid());
        // buId and pageNum are passed through unchecked; their valid range is set by the server.
        request.setBuId(buId);
        request.setPageNum(pageNum);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetSaleGoodOfferListResponse.class, listener);
    }

    /**
     * 获取风向标商品列表
     * @param buId 部门ID
     */
    public void getBellwetherOfferList(int buId, int pageNum, NetDataListener listener) {
        GetBellwetherOfferListRequest request = new GetBellwetherOfferListRequest();
        request.setUid(getUid());
        request.setBuId(buId);
        request.setPageNum(pageNum);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetBellwetherOfferListResponse.class, listener);
    }

    /**
     * 获取达人采购列表
     * @param buId 部门ID
     */
    public void getTalentBuyOfferList(int buId, int pageNum, NetDataListener listener) {
        // Sends two identities: uid (member ID, or the device ID when logged out) and, when
        // present, the numeric login user ID.
        GetTalentBuyOfferListRequest request = new GetTalentBuyOfferListRequest();
        String userId = LoginStorage.getInstance().getUserId();
        request.setUid(getUid());
        request.setBuId(buId);
        request.setPageNum(pageNum);
        // When no user ID is stored, setUserId is skipped and the request keeps its default.
        // Long.parseLong throws NumberFormatException if the stored ID is not all digits.
        if (!TextUtils.isEmpty(userId)) {
            request.setUserId(Long.parseLong(userId));
        }
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetTalentBuyOfferListResponse.class, listener);
    }

}
