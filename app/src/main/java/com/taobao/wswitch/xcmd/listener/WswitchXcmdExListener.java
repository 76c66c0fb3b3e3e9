package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdContent;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.net.request.XcmdSyncRequest;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * 
 * xcmd监听处理
 *
 */
public class WswitchXcmdExListener implements IMTOPDataObject, NewXcmdListener {
    
    private final static String TAG = "wswitch.WswitchXcmdExListener";
    private static WswitchXcmdExListener instance = new WswitchXcmdExListener();
    
    public static WswitchXcmdExListener getInstance(){
        return instance;
    }

    @Override
    public void onEvent(final NewXcmdEvent newXcmd) {
        if(newXcmd == null){
            TBSdkLog.e(TAG, "[onEvent]xcmd obj is blank!");
        }else{
            try {
                // Parsing and syncing run on the shared scheduled executor, off the thread that
                // delivers the event.
                ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(new Runnable(){

                    @Override
                    public void run() {
                        // The whole command is handled by xcmdActionCenter; getValue is the raw
                        // JSON text.
                        xcmdActionCenter(newXcmd.getValue());
                    }
                    
                });
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[onEvent]WswitchXcmdExListener submit onEvent Task error", e);
            }
        }
        
    }
    
    public void xcmdActionCenter(String xcmdContents){
        if(StringUtils.isBlank(xcmdContents)){
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd content is blank!");
            return;
        }
        
        XcmdContent xcmdContent = getXcmdContent(xcmdContents);
        
        if(xcmdContent == null){
            return;
        }
        
        String x_cmd_v = getXcmdVersion(xcmdContent);
        
        String action = xcmdContent.f;
        
        // A missing action is treated as an update, so "u" is the only action acted on.
        if(StringUtils.isBlank(action)){
            //为空默认为u
            action = "u";
        }
        
        List<XcmdGroupEntity> xcmdResEntities = xcmdContent.d;
        
        // An empty group list is only logged; checkUpdate then returns without saving the version.
        if(xcmdResEntities == null || xcmdResEntities.isEmpty()){
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd action entities is blank!");
        }
        
        if("u".equalsIgnoreCase(action)){
            //checkUpdate
            checkUpdate(xcmdResEntities, x_cmd_v);
        }
    }
    
    private String getXcmdVersion(XcmdContent xcmdContent){
        String x_cmd_v = null;
        // Builds "av|cv", for example av "3" and cv "7" give "3|7", and returns null unless both
        // parts are non-blank.
        if (!StringUtils.isBlank(xcmdContent.av) && !StringUtils.isBlank(xcmdContent.cv)) {
            StringBuilder sb = new StringBuilder(xcmdContent.av);
            sb.append("|");
            sb.append(xcmdContent.cv);
            x_cmd_v = sb.toString();
        }
        return x_cmd_v;
    }
    
    private XcmdContent getXcmdContent(String content) {
        XcmdContent xcmdContent = null;
        
        if(StringUtils.isEmpty(content)){
            return null;
        }else{
            try {
                xcmdContent = JSON.parseObject(content, XcmdContent.class);
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w("ConfigContainer", "xcmd response to Object list error,content:" + content + "detail:", e);
                }
            }
        }

        return xcmdContent;
    }
    
    /**
     * 
     * @param x_cmd_v "av|cv"
     */
    private void checkUpdate(List<XcmdGroupEntity> xcmdResEntitiesUpdate, String x_cmd_v){
        
        if(xcmdResEntitiesUpdate == null || xcmdResEntitiesUpdate.isEmpty()){
            return;
        }
        
        //逐组判断需要更新的业务组,放入entitiesUpdate
        List<XcmdGroupEntity> entitiesUpdate = getMissedXcmdEntities(xcmdResEntitiesUpdate);
        // With nothing to fetch, the command version is saved at once, since the local state
        // already matches it.
        if(entitiesUpdate == null || entitiesUpdate.isEmpty()){
            XcmdUtils.saveXcmdVersion(x_cmd_v);
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                TBSdkLog.d(TAG, "[checkUpdate]xcmd update entities is blank");
            }
            return;
        }
        
        try {
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
                TBSdkLog.d(TAG, "[checkUpdate]XcmdSyncRequest run");
            }
            // The sync request is given the version string along with the groups still to fetch.
            XcmdSyncRequest xcmdSR = new XcmdSyncRequest(entitiesUpdate, x_cmd_v);
            xcmdSR.execute(new Object());
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[checkUpdate]sync resources from cdn error,detail:", e);
        } 
    }
    
    
    /**
     * 逐组对比，看是否更新了。没有更新返回空
     * @param xcmdResEntities xcmdResEntities
     */
    private List<XcmdGroupEntity> getMissedXcmdEntities(List<XcmdGroupEntity> xcmdResEntities){
        // Returns null for null or empty input and otherwise a new list, which stays empty when no
        // group needs syncing.
        List<XcmdGroupEntity> xcmdResEntitiesUpdate = null;
        if(xcmdResEntities == null || xcmdResEntities.isEmpty()){
            return xcmdResEntitiesUpdate;
        }
        
        xcmdResEntitiesUpdate = new ArrayList<XcmdGroupEntity>();
        
        for(XcmdGroupEntity xcmdEntity : xcmdResEntities){
            //组本身不合法则忽略
            if(!EntityHelper.isXcmdGroupEntityLegal(xcmdEntity)){
                continue;
            }
            String groupName = xcmdEntity.g;
            // Groups this client has never requested are skipped, so a command cannot pull in new
            // groups.
            if(!ConfigContainer.getInstance().isGroupEverRequested(groupName)){
                continue;
            }
            
            //如果按业务version强制更新则直接更新
            if(EntityHelper.isForceUpdateNeeded(xcmdEntity.s)){
                xcmdResEntitiesUpdate.add(xcmdEntity);
                continue;
            }
            
            ValidConfig vc = ConfigContainer.getInstance().getValidConfigByGroupName(groupName);
            if(vc == null){
                continue;
            }
            //判断oi是否包含vc中的id，如果不包含则忽略
            if(!xcmdEntity.isOiContainsId(vc.getId())){
                continue;
            }
            
          //判断本次请求的业务任务是否已经入队了
            long configVersion = 0;
            String configVer = xcmdEntity.v;
            if(!StringUtils.isEmpty(configVer)){
                // Long.valueOf throws NumberFormatException on a non-numeric v, which escapes to
                // the executor task and drops every remaining group of this command.
                configVersion = Long.valueOf(configVer);
            }
            // A group whose version task is already queued is skipped, so the same group and
            // version is not requested twice.
            if(ConfigStatusUtil.enqueueIfAbsent(null, groupName, configVer)){
              continue;
            }
            
            //true if group(version included) not equal to what group indicated
            if(ConfigContainer.getInstance().isGroupCacheMiss(groupName, xcmdEntity.i, configVersion)){
              xcmdResEntitiesUpdate.add(xcmdEntity);
            }
        
        }
        
       return xcmdResEntitiesUpdate;
    }
    
}
