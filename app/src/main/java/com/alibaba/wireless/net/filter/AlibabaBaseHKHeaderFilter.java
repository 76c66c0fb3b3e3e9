/*
 * Mtop request filter that, before a request, copies a region code saved for the logged-in user
 * into the request headers under overseaRegionCode. doBefore reads login state from
 * AliMemberService and looks the value up in the "userinfo" SharedPreferences under the user id
 * plus "_area". The local bodies of doBefore and doAfter both return "CONTINUE", so the chain goes
 * on, and doAfter changes nothing.
 */
package com.alibaba.wireless.net.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class AlibabaBaseHKHeaderFilter implements IBeforeFilter, IAfterFilter {
    private static final String TAG = "mtopsdk.AlibabaBaseHKHeaderFilter";
    /**
     * Request header key that doBefore fills.
     */
    private static final String reginCode = "overseaRegionCode";
    private static transient ISurgeon $surgeonFlag;


    @Override
    public String doBefore(MtopContext mtopContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, mtopContext});
        }
        String str = "";
        if (mtopContext != null && mtopContext.property != null) {
            // Creating an empty map when none exists means the later getRequestHeaders call
            // returns a map that can be written into.
            if (mtopContext.property.getRequestHeaders() == null) {
                mtopContext.property.setRequestHeaders(new HashMap());
            }
            // Any exception while reading preferences or login state is swallowed, so the request
            // continues without the header.
            try {
                SharedPreferences sharedPreferences = AppUtil.getApplication().getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
                boolean login = aliMemberService.isLogin();
                // The lookup key is built only from the non-empty id of a logged-in user; for
                // example, user id "123" gives "123_area".
                if (login && !TextUtils.isEmpty(aliMemberService.getUserId())) {
                    str = aliMemberService.getUserId() + "_area";
                }
                String string = sharedPreferences.getString(str, "");
                Map<String, String> requestHeaders = mtopContext.property.getRequestHeaders();
                // The header is added only when logged in and the stored value is non-empty; a
                // value the caller already set is kept, not overwritten.
                if (requestHeaders != null && login && !TextUtils.isEmpty(string) && !requestHeaders.containsKey(reginCode)) {
                    requestHeaders.put(reginCode, string);
                }
            } catch (Exception unused) {
            }
        }
        return "CONTINUE";
    }

    @Override
    public String doAfter(MtopContext mtopContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this, mtopContext});
        }
        return "CONTINUE";
    }

    @Override
    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return TAG;
    }
}
