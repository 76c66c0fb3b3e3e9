/*
 * Implements MPInputMenuService by fetching an account's self-help menu over mtop and turning the
 * JSON reply into an MPInputMenu. requestSelfHelpMenu builds the request from the numeric target
 * id and an optional source, sends it under the user id of the account for the given identifier,
 * and reports to the callback. System and business errors reach onError straight from the
 * listener, while a successful reply is parsed on a pool thread before onData and onComplete.
 * parseResponseData stamps the menu with query key, identifier type, refresh interval and fetch
 * time, then keeps only items that have both a title and an action.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPInputMenuService;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.mtop.MtopTaobaoCbinteractionMenuLoadRequest;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BcInputMenuAdapter implements MPInputMenuService {


    private final String mIdentifier;
    private final static String TAG = "cbq@inputmenu";
    private final static String MTOP_ERROR = "MTop_Error";

    /**
     * The identifier selects the account whose user id goes with the request; identifierType is
     * copied into every parsed menu.
     */
    public BcInputMenuAdapter(String identifier,String identifierType) {
        this.mIdentifier = identifier;
        this.identifierType = identifierType;
    }

    private String identifierType;


    @Override
    public void requestSelfHelpMenu(final String targetId,Map<String,Object> extInfo, final DataCallback<MPInputMenu> callback) {

        final MtopTaobaoCbinteractionMenuLoadRequest  request = new MtopTaobaoCbinteractionMenuLoadRequest();
        try{
            // A null or non-numeric targetId such as "abc" throws here; the error is logged and
            // the method returns without calling the callback at all.
            request.setAccountId(Long.parseLong(targetId));
        }catch (Exception e){
            MessageLog.e(TAG, Log.getStackTraceString(e));
            return;
        }
        if (extInfo!=null) {
            Object source = extInfo.get("source");
            // Only a non-empty String is used; any other value leaves the request's source
            // unchanged.
            if (source instanceof String && !TextUtils.isEmpty((String) source)) {
                request.setSource((String) extInfo.get("source"));
            }
        }
        MessageLog.e(TAG,"inputmenu request with accountId = "+request.getAccountId() + ",source = "+ request.getSource() );

        CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(),
                Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()))
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object mtopBaseOutDo) {
                        if (callback != null) {
                            // Network-level failures pass the response's retCode and retMsg
                            // straight through.
                            callback.onError(response.getRetCode(), response.getRetMsg(), null);
                        }
                    }

                    @Override
                    public void onSuccess(int requestType, final MtopResponse response, BaseOutDo mtopTaobaoCbinteractionMenuLoadResponse, Object o) {

                        // Parsing runs on a pool thread, so onData, onComplete and the
                        // sentinel-error onError are called from that thread.
                        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                            @Override
                            public void execute() {
                               String datas = response.getDataJsonObject().toString();
                                // The reply text is compared with the MTOP_ERROR sentinel; on a
                                // match the callback gets onError with that text as the message,
                                // and onData is not called.
                                if(!TextUtils.equals(datas,MTOP_ERROR)){
                                    MPInputMenu inputMenu = parseResponseData(targetId,request.getSource(),datas);

                                    if (callback != null) {
                                        callback.onData(inputMenu);
                                        callback.onComplete();
                                    }

                                }else {
                                    if (callback != null) {
                                        callback.onError(response.getRetCode(), datas, null);
                                    }

                                }
                            }
                        });

                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object mtopBaseOutDo) {
                        if (callback != null) {
                            // Business errors report the same retCode and retMsg pair as system
                            // errors.
                            callback.onError(response.getRetCode(), response.getRetMsg(), null);
                        }
                    }
                })
                .startRequest();

    }


    /**
     * data:
     * {
     *   "intervalTime": 30,
     *     "module": {
     *     "subMenu": [
     *      ....
     *     ]
     *    }
     *  }
     */
    private MPInputMenu parseResponseData(String targetId, String source, String datas) {
        // Empty text gives null, so onData can receive null.
        if(TextUtils.isEmpty(datas)){
            return null;
        }
        MPInputMenu inputMenu = new MPInputMenu();
        // InputMenuUtil combines targetId and source into the key that identifies this menu.
        inputMenu.setQueryKey(InputMenuUtil.getQueryKey(targetId,source));
        inputMenu.setIdentifierType(identifierType);

        try{
            JSONObject jsonObj = JSON.parseObject(datas);
            if (jsonObj.containsKey("intervalTime")) {
                //sec to ms
                inputMenu.setRequestInterval((int) (jsonObj.getLong("intervalTime")*1000L));
            }
            //parse menu
            inputMenu.setLastUpdateTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());

            JSONArray subMenuArray = null;

            try {
                if (jsonObj.containsKey("module")) {
                    JSONObject moduleObj = jsonObj.getJSONObject("module");
                    if(moduleObj.containsKey("subMenu")){
                        subMenuArray = moduleObj.getJSONArray("subMenu");
                    }
                }
            } catch (Exception e){
                 // If module or subMenu is not of the expected type, the whole text is parsed as a
                 // top-level array instead. When that also fails, the exception reaches the outer
                 // catch and the item list is never set.
                 subMenuArray = JSON.parseArray(datas);
            }

            List<MPInputMenuItem> inputMenuItemList = new ArrayList<>();
            if(subMenuArray ==null){
                // Without module.subMenu the menu is returned with its item list left at its
                // default.
                return inputMenu;
            }
            for (int i=0;i<subMenuArray.size();i++) {
                MPInputMenuItem item = new MPInputMenuItem();
                JSONObject subObj = subMenuArray.getJSONObject(i);
                if (subObj.containsKey("id")) {
                    item.setId(subObj.getString("id"));
                }
                if (subObj.containsKey("title")) {
                    item.setTitle(subObj.getString("title"));
                }
                if (subObj.containsKey("action")) {
                    item.setAction(subObj.getString("action"));
                }
                if (subObj.containsKey("type")) {
                    item.setType(subObj.getString("type"));
                }
                if (subObj.containsKey("icon")) {
                    item.setIconUrl(subObj.getString("icon"));
                }
                if (subObj.containsKey("actionType")) {
                    item.setActionType(subObj.getString("actionType"));
                }
                // Every item records the target id as its owner, whether or not it is kept.
                item.setOwner(targetId);
                // Items missing a title or an action are dropped; for example
                // {"title":"Refund","action":""} is skipped.
                if(!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getAction())){
                    inputMenuItemList.add(item);
                }
            }
            inputMenu.setMenuItemList(inputMenuItemList);
        }catch (Exception e){
            // Any other parse failure is only logged; the menu is still returned with whatever
            // fields were set before the failure.
            MessageLog.w(TAG, "parseJsonToMenu: "+e.toString());
        }
        return inputMenu;
    }


}
