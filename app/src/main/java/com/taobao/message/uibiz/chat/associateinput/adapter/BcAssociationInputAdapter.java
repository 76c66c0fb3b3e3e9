/*
 * Fetches association-input data for a chat target through one mtop query used in two modes: a
 * config request sent at once with an empty keyword, and a keyword request debounced on the UI
 * handler for 200 ms. Both go through requestImpl, which skips the call when the user has turned
 * the feature off or the chat shows a gif_search input header. On success it parses the reply's
 * JSON on a thread pool into a new instance of the requested class and hands that to the
 * DataCallback. The debounced request reads its target, keyword and callback from fields, so each
 * new call overwrites what the pending request will send.
 */
package com.taobao.message.uibiz.chat.associateinput.adapter;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.StringUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.adapter.mtop.MtopTaobaoCbinteractionAssociationQueryRequest;
import com.taobao.message.uibiz.chat.associateinput.adapter.mtop.MtopTaobaoCbinteractionAssociationQueryResponse;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BcAssociationInputAdapter implements MPAssociationInputService{
    private final AbsComponentGroup component;
    private static final String TAG = "MPAssociationInputAdapt";
    /**
     * Resolved once from the identifier in the constructor; supplies the user id for the mtop call
     * and the account for the per-account on/off switch.
     */
    private IAccount mAccount;
    /**
     * Copied into every parsed config.
     */
    private String identifierType;
    private String targetId;
    private String keyword;
    private DataCallback<MPAssociationInput> callback;

    public BcAssociationInputAdapter(String identifier, String identifierType, AbsComponentGroup component){
        this.identifierType = identifierType;
        this.mAccount = AccountContainer.getInstance().getAccount(identifier);
        this.component=component;
    }

    @Override
    public void requestAssociatingInputConfig(final String targetId, Map<String, Object> extInfo, final DataCallback<MPAssociationInputConfig> callback) {
        // Config requests skip the debounce and the cancel flag and always send an empty keyword;
        // extInfo is not forwarded.
        requestImpl(MPAssociationInputConfig.class, targetId, "", callback);
    }

    /**
     * Reads targetId, keyword and callback when it runs rather than when it is posted, so only the
     * latest values stored by requestAssociatingInput are sent.
     */
    private Runnable request = new Runnable() {
        @Override
        public void run() {
            requestImpl(MPAssociationInput.class, targetId, keyword, callback);
        }
    };

    /**
     * Set by a blank keyword and cleared by the next non-blank one.
     */
    private boolean hasCanceled = false;

    @Override
    public void requestAssociatingInput(final String targetId, final String keyword, Map<String, Object> extInfo, final DataCallback<MPAssociationInput> callback) {
        // A blank keyword drops any pending request and answers at once through onError with code
        // "0" and an empty message.
        if(StringUtils.isBlank(keyword)){
            hasCanceled = true;
            UIHandler.removeCallbacks(request);
            if(callback!=null){
                callback.onError("0","",null);
            }
        }else{
            hasCanceled = false;
            this.targetId = targetId;
            this.keyword = keyword;
            this.callback = callback;
            // Removing before posting restarts the 200 ms window: typing "a", "ab", "abc" less
            // than 200 ms apart sends a single request for "abc", and the callbacks passed with
            // the earlier keywords get no reply.
            UIHandler.removeCallbacks(request);
            UIHandler.postDelayed(request,200);
        }
    }

    private <T> void requestImpl(final Class<T> clazz, final String targetId, final String keywords, final DataCallback<T> callback) {
        ChatContract.IChat chat = null;
        // The chat component is looked up only when the owning group is a ChatLayer; otherwise the
        // gif_search check is skipped.
        if(component instanceof ChatLayer){
            IComponentized componentized = component.findComponentById("DefaultChatComponent");
            if(componentized instanceof ChatContract.IChat){
                chat = (ChatContract.IChat) componentized;
            }
        }
        // Both exits return without touching the callback, so the caller receives neither data nor
        // an error. The account must be non-null here, since both hasClose and the user id lookup
        // below use it.
        if(BcAssociationInputHelper.getInstance().hasClose(mAccount)||(chat!=null&&chat.containInputHeader("gif_search"))){
            return;
        }
        MtopTaobaoCbinteractionAssociationQueryRequest request = new MtopTaobaoCbinteractionAssociationQueryRequest();
        request.sellerId = targetId;
        request.keywords = keywords;
        RemoteBusiness business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(), Long.valueOf(mAccount.getUserId()));
        business.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, final MtopResponse mtopResponse, Object o) {
                if(callback!=null){
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                // A keyword reply arriving after a blank-keyword cancel is dropped, and callback gets no
                // answer. Only success checks this flag, so errors are still delivered.
                if(hasCanceled && clazz == MPAssociationInput.class){
                    return;
                }

                final MtopTaobaoCbinteractionAssociationQueryResponse response = (MtopTaobaoCbinteractionAssociationQueryResponse)baseOutDo;
                // Parsing moves onto the thread pool, so onData, onComplete and parse errors all
                // reach the callback from a pool thread.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        String dataJson = response.getData();
                        try {
                            // The class must have an accessible no-argument constructor; any
                            // failure here or during parsing ends in onError with the mtop return
                            // code and message.
                            T t = clazz.newInstance();
                            // The class passed in picks the parser, and an instance of any other
                            // class would be delivered unfilled.
                            if(t instanceof MPAssociationInput){
                                parseAssociationInput((MPAssociationInput)t, targetId, dataJson, keywords);
                            }else if(t instanceof MPAssociationInputConfig){
                                parseAssociationInputConfig((MPAssociationInputConfig)t, targetId, dataJson);
                            }
                            if(callback!=null){
                                callback.onData(t);
                                callback.onComplete();
                            }
                        } catch (Exception e) {
                            MessageLog.e("BaseRunnable", "requestAssociatingInput:", e);
                            if(callback!=null){
                                callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if(callback!=null){
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }
        });
        business.startRequest(MtopTaobaoCbinteractionAssociationQueryResponse.class);

    }

    /**
     * The reply must hold a top-level "data" object, or getJSONObject throws and the request ends
     * in onError; "analysis" and "outputs" are optional and become empty lists when absent.
     */
    private void parseAssociationInput(MPAssociationInput associationInput, String targetId, String dataJson, String keywords) throws JSONException {
        JSONObject object = new JSONObject(dataJson);
        JSONObject data = object.getJSONObject("data");
        List<String> analysis = new ArrayList<>();
        if(data.has("analysis")){
            JSONArray analysisDirty = data.getJSONArray("analysis");
            for (int i = 0; i < analysisDirty.length(); i++) {
                String word = analysisDirty.getString(i);
                analysis.add(word);
            }
        }

        List<MPAssociationInput.Question> questions = new ArrayList<>();
        if(data.has("outputs")){
            JSONArray outputs = data.getJSONArray("outputs");
            // content and msgId carry over to the next item when it lacks them
            String content = "";
            int msgId = 0;
            // For example, [{"content":"x","msgId":3},{"content":"y"}] yields questions (3,"x")
            // and (3,"y"), and an item with neither field and nothing before it gets (0,"").
            for (int i = 0; i < outputs.length(); i++) {
                JSONObject item = outputs.getJSONObject(i);
                if(item.has("content")) {
                    content = item.getString("content");
                }
                if(item.has("msgId")) {
                    msgId = item.getInt("msgId");
                }
                questions.add(new MPAssociationInput.Question(msgId,content));
            }
        }

        associationInput.setQuestionList(questions);
        associationInput.setAnalysis(analysis);
        // The result records the keyword and target it answers, taken from the request rather than
        // from the reply.
        associationInput.setKeyword(keywords);
        associationInput.setTargetId(targetId);
    }

    private void parseAssociationInputConfig(MPAssociationInputConfig config, String targetId, String dataJson) throws JSONException {
        JSONObject object = new JSONObject(dataJson);
        JSONObject data = object.getJSONObject("data");
        long currentTimeStamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        // checkInterval from the reply is multiplied by 1000, so 30 becomes 30000. A missing value
        // leaves 0, which MPAssociationInputManager.needRequest treats as stale once the clock
        // moves past the stored time.
        int checkInterval = 0;
        if(data.has("checkInterval")){
            checkInterval = data.getInt("checkInterval");
            checkInterval = checkInterval*1000;
        }

        // A reply without "enabled" yields a disabled config.
        boolean enable = false;
        if(data.has("enabled")){
            enable = data.getBoolean("enabled");
        }

        config.setIdentifierType(identifierType);
        config.setEnable(enable);
        config.setRequestInterval(checkInterval);
        // The parse time, not the send time, becomes the start of the refresh interval.
        config.setLastRequestTime(currentTimeStamp);
        config.setTargetId(targetId);

    }

}
