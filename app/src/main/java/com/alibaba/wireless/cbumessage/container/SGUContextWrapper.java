/*
 * Implements SGUContext by forwarding page operations to a BaseMessagePageContainer and routing
 * ability calls either to GlobalAbilityFactory or to an AbilityHubAdapter. Each view-changing
 * method runs on the main thread: it calls the container directly when already there, otherwise
 * posts a Runnable to the main handler. Every such path re-checks container at run time, because
 * destroy() may have cleared it meanwhile. Ability calls first try a locally registered ability.
 * When the factory returns its EMPTY_ constant, they fall back to the adapter, whose ExecuteResult
 * is turned into an AbilityResult serialized as JSON.
 */
package com.alibaba.wireless.cbumessage.container;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityCallParams;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.GlobalAbilityFactory;
import com.alibaba.wireless.cbumessage.bean.AbilityResult;
import com.alibaba.wireless.cbumessage.bean.SGUContext;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将SGUContext的调用转发给BaseMessagePageContainer的实现
 */
@Keep
public class SGUContextWrapper implements SGUContext{

    /**
     * Set to null by destroy(), so every use below guards against null.
     */
    private BaseMessagePageContainer container;
    /**
     * One adapter built with environment "IM" and an empty second argument, reused for every hub
     * call.
     */
    AbilityHubAdapter adapter;
    /**
     * A single empty AbilityCallParams shared by all async and sync hub calls.
     */
    AbilityCallParams context;

    public SGUContextWrapper(BaseMessagePageContainer container){
        this.container = container;
        adapter = new AbilityHubAdapter(new AbilityEnv("IM",""));
        context = new AbilityCallParams();
    }

    /**
     * After this, queued Runnables and later calls do nothing, and getEntryParams falls back to an
     * empty map.
     */
    public void destroy(){
        container = null;
    }

    /**
     * Hands back the container's own params field, not a new map, while the container is attached.
     */
    @Override
    public Map<String, Object> getEntryParams() {
        if(container!=null){
            return container.params;
        }
        return new HashMap<>();
    }

    @Override
    public String getUserId() {
        return MemberServiceHolder.getInstance().getUserId();
    }

    /**
     * Ignores componentId and always returns a new empty object.
     */
    @Override
    public JSONObject getVO(String componentId) {
        return new JSONObject();
    }

    /**
     * Runs updatePage inline on the main thread, or posts it there from another thread.
     */
    @Override
    public void updateVO(final String componentId, final JSONObject vo) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.updatePage(vo, componentId);
            }
        }else {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(container!=null){
                        container.updatePage(vo, componentId);
                    }
                }
            });
        }
    }

    /**
     * theVo is a final alias of vo so the anonymous Runnable can capture it.
     */
    @Override
    public void mergeUpdateVO(final String componentId, JSONObject vo) {
        final JSONObject theVo = vo;
        if(Handler_.isMainThread()){
            if(container!=null){
                container.mergeUpdatePage(theVo, componentId);
            }
        }else {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(container!=null){
                        container.mergeUpdatePage(theVo, componentId);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread dispatch as updateVO, using a lambda that reads container when it runs.
     */
    @Override
    public void appendChildren(final String componentId,final JSONArray children, final boolean reRender) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.appendChildren(componentId, children, reRender);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.appendChildren(componentId, children, reRender);
                }
            });
        }
    }

    /**
     * childId names the existing child the new children go before, under parentId.
     */
    @Override
    public void insertChildrenBefore(final String parentId,final String childId,final JSONArray children, final boolean reRender) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.insertChildrenBefore(parentId, childId, children, reRender);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.insertChildrenBefore(parentId, childId, children, reRender);
                }
            });
        }
    }

    /**
     * Dispatches removal of the listed child ids from componentId to the main thread.
     */
    @Override
    public void deleteChildren(final String componentId,final List<String> childId, final boolean reRender) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.deleteChildren(componentId, childId, reRender);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.deleteChildren(componentId, childId, reRender);
                }
            });
        }
    }

    /**
     * Dispatches a reload of componentId's children to the main thread.
     */
    @Override
    public void reloadChildren(final String componentId,final JSONArray children, final boolean reRender) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.reloadChildren(componentId, children, reRender);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.reloadChildren(componentId, children, reRender);
                }
            });
        }
    }

    /**
     * Dispatches to the main thread; sticky is passed through unchanged.
     */
    @Override
    public void scrollToChild(final String componentId,final String childId, final boolean sticky) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.scrollToChild(componentId, childId, sticky);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.scrollToChild(componentId, childId, sticky);
                }
            });
        }
    }

    /**
     * Dispatches to the main thread; animation is passed through unchanged.
     */
    @Override
    public void scrollToBottom(final String componentId,final boolean animation) {
        if(Handler_.isMainThread()){
            if(container!=null){
                container.scrollToBottom(componentId, animation);
            }
        }else {
            Handler_.getMainHandler().post(()->{
                if(container!=null){
                    container.scrollToBottom(componentId, animation);
                }
            });
        }
    }

    @Override
    public void asyncCallAbility(String bundle, String ability, JSONObject arguments, Callback1Arg<Void, JSONObject> complete) {
        // The factory is queried twice; the first lookup only checks that a local async ability
        // exists.
        if(GlobalAbilityFactory.getInstance().getAsyncAbility(bundle,ability)!=GlobalAbilityFactory.EMPTY_ASYNC_REPOSITORY){
            // A local ability needs the container's context, so after destroy() the call returns
            // without running it or invoking complete.
            if(container!=null)
                GlobalAbilityFactory.getInstance().getAsyncAbility(bundle,ability).doAction(container.getContext(),arguments, complete);
            return;
        }
        // Hub path: the listener maps three kinds of outcome to a JSON callback.
        adapter.asyncCall(bundle,ability,context,arguments, new IOnCallbackListener(){
            @Override
            public void onCallback(@NonNull ExecuteResult result) {
                // A none result counts as success, with null data.
                if(result.isNone()){
                    AbilityResult abilityResult = new AbilityResult();
                    abilityResult.setSuccess(true);
                    abilityResult.setData(null);
                    abilityResult.setType(result.getType());
                    abilityResult.setStatusCode(result.getStatusCode());
                    JSONObject resp = (JSONObject) JSON.toJSON(abilityResult);
                    complete.call(resp);
                }else if(result.isFailure()){
                    // Only an ErrorResult carries the code and message copied into errorCode and
                    // errorMsg.
                    if(result instanceof ErrorResult){
                        ErrorResult errorResult = (ErrorResult)result;
                        AbilityResult abilityResult = new AbilityResult();
                        abilityResult.setSuccess(false);
                        abilityResult.setData(errorResult.getData());
                        abilityResult.setType(errorResult.getType());
                        abilityResult.setStatusCode(errorResult.getStatusCode());
                        abilityResult.setErrorCode(errorResult.getCode());
                        abilityResult.setErrorMsg(errorResult.getMsg());
                        JSONObject resp = (JSONObject) JSON.toJSON(abilityResult);
                        complete.call(resp);
                    }
                }else{
                    // Any other result is reported as success only when its status code is 0.
                    if(result.getStatusCode() == 0){
                        AbilityResult abilityResult = new AbilityResult();
                        abilityResult.setSuccess(true);
                        abilityResult.setData(result.getData());
                        abilityResult.setType(result.getType());
                        abilityResult.setStatusCode(result.getStatusCode());
                        JSONObject resp = (JSONObject) JSON.toJSON(abilityResult);
                        complete.call(resp);
                    }else{
                        //todo 需要错误的回调和错误统计整合方案
                        result.getStatusCode();
                    }
                }
            }
        });
    }

    /**
     * Unlike the async path, every branch returns a JSON object.
     */
    @Override
    public JSONObject syncCallAbility(String bundle, String ability, JSONObject arguments) {
        if(GlobalAbilityFactory.getInstance().getSyncAbility(bundle,ability)!=GlobalAbilityFactory.EMPTY_SYNC_REPOSITORY){
            if(container!=null){
                return GlobalAbilityFactory.getInstance().getSyncAbility(bundle,ability).doAction(container.getContext(),arguments);
            }else{
                JSONObject result = new JSONObject();
                result.put("isSuccess",false);
                return result;
            }
        }
        // The listener's callback is discarded through onSyncResult; the result is read from
        // syncCall's return value.
        SyncResultListener listener = new SyncResultListener();
        ExecuteResult result = adapter.syncCall(bundle,ability,context,arguments,listener);
        // Success is decided by isSuccess(), not by the status code as on the async path.
        if(result.isSuccess()){
            AbilityResult abilityResult = new AbilityResult();
            abilityResult.setSuccess(true);
            abilityResult.setData(result.getData());
            abilityResult.setType(result.getType());
            abilityResult.setStatusCode(result.getStatusCode());
            JSONObject resp = (JSONObject) JSON.toJSON(abilityResult);
            return resp;
        }else{
            // Failure returns only isSuccess false, with no type, status or error fields.
            JSONObject resp = new JSONObject();
            resp.put("isSuccess",false);
            return resp;
        }
    }

    // 同步调用的回调结果不做处理
    public static void onSyncResult(ExecuteResult result){

    }
}
