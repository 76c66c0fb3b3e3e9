/*
 * Wraps one lazily created SecurityGuardManager for four jobs: user-action tracing on login pages,
 * security-body data, static encryption of strings, and a JSON list of bound accounts kept in the
 * SDK's dynamic data store. Call initPage for a page before hooking its views, because each hook
 * attaches only if mUATrace is set at that moment. The listeners read the shared static mUATrace
 * when they fire, so a later initPage points every earlier hook at the new component. getWUA feeds
 * buildWSecurityData, which adds the apdid and umid from AppInfo. The bound-account methods each
 * read the JSON under one key, parse it into a MeizuBindHistory, change the list and write the
 * whole JSON back.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.core.util.StringUtil;
import com.ali.user.mobile.rpc.MeizuBindAccount;
import com.ali.user.mobile.rpc.MeizuBindHistory;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.alibaba.fastjson.JSON;
import com.alipay.aliusergw.biz.shared.rpc.model.WSecurityData;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.useraction.IUATrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecurityGuardManagerWraper {
    /**
     * Store key for the bound-account JSON; the methods below pass the same value as a literal
     * string.
     */
    private static final String HISTORY_BIND_ACCOUNTS = "aliusersdk_meizu_bind_accounts";
    private static final String HISTORY_LOGIN_ACCOUNTS = "aliusersdk_history_acounts";
    private static final String TAG = "login.SecurityGuardManagerWraper";
    /**
     * Trace component for the current page, shared by every hook; it is null until initPage gets
     * one from the manager.
     */
    private static IUATrace mUATrace;
    /**
     * Cached manager, created on the first call to getSecurityGuardManager and reused afterwards.
     */
    private static SecurityGuardManager mSecurityGuardManager;

    static {
        mUATrace = null;
        mSecurityGuardManager = null;
    }

    /**
     * Builds the manager once from the application context wrapped in a ContextWrapper, and
     * returns the cached instance on later calls.
     */
    public static SecurityGuardManager getSecurityGuardManager() {
        if(mSecurityGuardManager == null) {
            mSecurityGuardManager = SecurityGuardManager.getInstance(new ContextWrapper(DataProviderFactory.getApplicationContext()));
        }

        return mSecurityGuardManager;
    }

    /**
     * Swallows and logs any exception, so a failure here leaves tracing off and never breaks the
     * page.
     */
    public static void initPage(String pageName) {
        try {
            // Clearing first means that if getting the component fails, the hooks stop reporting
            // instead of sending events to the previous page's component.
            mUATrace = null;
            SecurityGuardManager mgr = getSecurityGuardManager();
            if(mgr == null) {
                return;
            }

            mUATrace = mgr.getUATraceComp();
            if(mUATrace != null) {
                mUATrace.onNewPage(pageName);
            }
        } catch (Exception e) {
            AliUserLog.e("login.SecurityGuardManagerWraper", e);
        }

    }

    /**
     * setOnTouchListener replaces any touch listener the view already had.
     */
    public static void onTouchScreen(View view, final String pageName, final String ctrlName) {
        if(mUATrace != null && view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    mUATrace.onTouchScreen(pageName, ctrlName, event);
                    // Returning false leaves the event unconsumed, so the view still handles the
                    // touch normally.
                    return false;
                }
            });
        }

    }

    /**
     * Adds a watcher and does not replace one, so hooking the same view twice reports each change
     * twice; the full current text is passed after every edit.
     */
    public static void onKeyDown(TextView view, final String pageName, final String ctrlName) {
        if(mUATrace != null && view != null) {
            view.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    mUATrace.onKeyDown(pageName, ctrlName, s);
                }
            });
        }

    }

    /**
     * Password variant: it reports only that the field changed and never passes the text to the
     * trace component.
     */
    public static void onKeyPwdDown(TextView view, final String pageName, final String ctrlName) {
        if(mUATrace != null && view != null) {
            view.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    mUATrace.onPwdKeyDown(pageName, ctrlName);
                }
            });
        }

    }

    /**
     * Does nothing if initPage has not set a trace component.
     */
    public static void onControlClick(String pageName, String ctrlName) {
        if(mUATrace != null) {
            mUATrace.onControlClick(pageName, ctrlName);
        }

    }

    /**
     * Chains to the listener the view already had, so its focus behaviour is kept; the trace is
     * reported first, then the old listener runs.
     */
    public static void onFocusChange(View view, final String pageName, final String ctrlName) {
        if(mUATrace != null && view != null) {
            // Captured before replacement, because setOnFocusChangeListener below would otherwise
            // lose it.
            final View.OnFocusChangeListener inputFoucusChangeListener = view.getOnFocusChangeListener();
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    mUATrace.onFocusChange(pageName, ctrlName, hasFocus);
                    if(inputFoucusChangeListener != null) {
                        inputFoucusChangeListener.onFocusChange(v, hasFocus);
                    }

                }
            });
        }

    }

    /**
     * Returns null if the manager or its security-body component is missing or if any call throws;
     * otherwise the same timestamp string used to build the data is stored beside it, so the pair
     * stays matched.
     */
    public static WUAData getWUA() {
        WUAData wuaData = null;

        try {
            SecurityGuardManager mgr = getSecurityGuardManager();
            if(mgr == null) {
                return null;
            }

            ISecurityBodyComponent securityBodyComp = mgr.getSecurityBodyComp();
            if(securityBodyComp != null) {
                // Wall-clock milliseconds turned to decimal text, so 1234567890123 becomes
                // "1234567890123".
                long t = System.currentTimeMillis();
                String ts = String.valueOf(t);
                String wua = securityBodyComp.getSecurityBodyData(ts, DataProviderFactory.getDataProvider().getAppkey());
                wuaData = new WUAData(DataProviderFactory.getDataProvider().getAppkey(), ts, wua);
            }
        } catch (Exception e) {
            AliUserLog.e("login.SecurityGuardManagerWraper", e);
        }

        return wuaData;
    }

    /**
     * Any failure, including a null component (its call throws inside the try), is turned into
     * RpcException with code 406 and the network-error string; the mode 16 and the app key go to
     * staticSafeEncrypt unchanged.
     */
    public static String encryptAES128(String content) {
        SecurityGuardManager mgr = getSecurityGuardManager();
        if(mgr == null) {
            throw new RpcException(Integer.valueOf(406), ResourceUtil.getStringById("aliusersdk_network_error"));
        } else {
            IStaticDataEncryptComponent staticDataEncryptComp;
            try {
                staticDataEncryptComp = mgr.getStaticDataEncryptComp();
                String encStr = staticDataEncryptComp.staticSafeEncrypt(16, DataProviderFactory.getDataProvider().getAppkey(), content);
                return encStr;
            } catch (Exception e) {
                e.printStackTrace();
                throw new RpcException(Integer.valueOf(406), ResourceUtil.getStringById("aliusersdk_network_error"));
            }
        }
    }

    /**
     * wua and t stay unset when getWUA returns null, while apdId and umidToken are always filled;
     * the WUAData appKey is not copied.
     */
    public static WSecurityData buildWSecurityData() {
        WSecurityData securityData = new WSecurityData();
        WUAData wuaData = getWUA();
        if(wuaData != null) {
            securityData.wua = wuaData.wua;
            securityData.t = wuaData.t;
        }

        securityData.apdId = AppInfo.getInstance().getApdid();
        securityData.umidToken = AppInfo.getInstance().getUmid();
        return securityData;
    }

    /**
     * A null argument does nothing. When the stored history has no list, nothing is written.
     */
    public static void removeBindAccount(MeizuBindAccount accountParam) {
        if(accountParam != null) {
            IDynamicDataStoreComponent dynamicDataStoreComp = getSecurityGuardManager().getDynamicDataStoreComp();
            if(dynamicDataStoreComp != null) {
                String bindAccountJson = dynamicDataStoreComp.getStringDDp("aliusersdk_meizu_bind_accounts");
                MeizuBindHistory bindHistory;
                // An empty or missing stored value starts from a new MeizuBindHistory instead of
                // parsing.
                if(StringUtil.isEmpty(bindAccountJson)) {
                    bindHistory = new MeizuBindHistory();
                } else {
                    bindHistory = JSON.parseObject(bindAccountJson, MeizuBindHistory.class);
                }

                if(bindHistory.meizuBindHistory != null) {
                    ArrayList tmp = new ArrayList();
                    Iterator iterator = bindHistory.meizuBindHistory.iterator();

                    while(iterator.hasNext()) {
                        MeizuBindAccount ba = (MeizuBindAccount)iterator.next();
                        // Drops every entry whose accountId matches, duplicates included;
                        // TextUtils.equals also counts two null ids as a match.
                        if(!TextUtils.equals(ba.accountId, accountParam.accountId)) {
                            tmp.add(ba);
                        }
                    }

                    bindHistory.meizuBindHistory = tmp;
                    // Written with putStringDDp, the same store that every read here uses through
                    // getStringDDp, so the getters read back this write.
                    dynamicDataStoreComp.putStringDDp("aliusersdk_meizu_bind_accounts", JSON.toJSONString(bindHistory));
                }
            }

        }
    }

    /**
     * Synchronized so that two putBindAccount calls cannot interleave their read-modify-write. The
     * list runs oldest first and the given account always ends up last: with [A,B,C] stored,
     * putting B gives [A,C,B], and putting D gives [A,B,C,D] and then [B,C,D].
     */
    public static synchronized void putBindAccount(MeizuBindAccount account) {
        IDynamicDataStoreComponent dynamicDataStoreComp = getSecurityGuardManager().getDynamicDataStoreComp();
        if(dynamicDataStoreComp != null) {
            String bindAccountJson = dynamicDataStoreComp.getStringDDp("aliusersdk_meizu_bind_accounts");
            MeizuBindHistory bindHistory;
            if(StringUtil.isEmpty(bindAccountJson)) {
                bindHistory = new MeizuBindHistory();
            } else {
                bindHistory = JSON.parseObject(bindAccountJson, MeizuBindHistory.class);
            }

            if(bindHistory.meizuBindHistory != null) {
                ArrayList tmp = new ArrayList();

                MeizuBindAccount ba;
                for(Iterator iterator = bindHistory.meizuBindHistory.iterator(); iterator.hasNext(); ) {
                    ba = (MeizuBindAccount)iterator.next();
                    if(TextUtils.equals(ba.accountId, account.accountId)) {
                        // merge into the stored entry, which is re-added at the end
                        ba.update(account);
                        account = ba;
                    } else {
                        tmp.add(ba);
                    }
                }

                // Appending last marks this account as the most recent, which the trim below
                // relies on.
                tmp.add(account);

                // keep only the three most recent accounts
                for(int size = tmp.size() - 3; size > 0; --size) {
                    // Index 0 is the oldest entry; with four entries the loop runs once.
                    tmp.remove(0);
                }

                bindHistory.meizuBindHistory = tmp;
                dynamicDataStoreComp.putStringDDp("aliusersdk_meizu_bind_accounts", JSON.toJSONString(bindHistory));
            } else {
                // No stored list yet, so the history starts with this account alone and no trim is
                // needed.
                bindHistory.meizuBindHistory = new ArrayList();
                bindHistory.meizuBindHistory.add(account);
                dynamicDataStoreComp.putStringDDp("aliusersdk_meizu_bind_accounts", JSON.toJSONString(bindHistory));
            }
        }

    }

    /**
     * Returns null when nothing is stored or the parse yields null; the list comes from a new
     * parse, so changing it does not touch the store.
     */
    public static List<MeizuBindAccount> getMeizuBindAccounts() {
        String bindAccountJson = getSecurityGuardManager().getDynamicDataStoreComp().getStringDDp("aliusersdk_meizu_bind_accounts");
        if(!StringUtil.isEmpty(bindAccountJson)) {
            MeizuBindHistory bindHistory = JSON.parseObject(bindAccountJson, MeizuBindHistory.class);
            return bindHistory != null?bindHistory.meizuBindHistory:null;
        } else {
            return null;
        }
    }

    /**
     * Linear scan that returns the first entry whose accountId equals the argument, or null when
     * none matches or nothing is stored.
     */
    public static MeizuBindAccount findMeizuAccount(String accountId) {
        List bindAccounts = getMeizuBindAccounts();
        if(bindAccounts != null) {
            Iterator iterator = bindAccounts.iterator();

            while(iterator.hasNext()) {
                MeizuBindAccount account = (MeizuBindAccount)iterator.next();
                if(TextUtils.equals(account.accountId, accountId)) {
                    return account;
                }
            }
        }

        return null;
    }


}
