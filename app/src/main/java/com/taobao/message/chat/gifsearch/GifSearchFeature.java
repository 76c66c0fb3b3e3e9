/*
 * Watches the chat input text and shows a row of matching GIFs above the input box. Text changes
 * reported to handleEvent are pushed into a subject and debounced by a configurable pause.
 * Non-empty strings up to a configured length are then sent to a GifSearchService, which is taken
 * from GlobalContainer for this identity or created and registered there. The first result is
 * rendered on the main thread into a lazily created view added as an input header, and an empty
 * result removes it. The chat and input components are captured from the component group, and the
 * GIF-sent notification hides the header and clears the input.
 */
package com.taobao.message.chat.gifsearch;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.lab.comfrm.render.WidgetInterface;
import com.taobao.unit.center.viewcenter.ViewCenterServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gif搜索feature
 */
public class GifSearchFeature extends ChatBizFeature {
    private static final String TAG = "GifSearchFeature";
    public static final String NAME = "extension.message.chat.gifsearch";
    /**
     * Maximum length of input text that can trigger a search when the gifSearchLength setting is
     * absent or cannot be parsed.
     */
    private static final int DEFAULT_LENGTH = 4;
    /**
     * Debounce pause in milliseconds, used when the gifSearchGap setting is absent or cannot be
     * parsed.
     */
    private static final int DEFAULT_GAP = 1000;
    /**
     * Created on the first non-empty result and reused afterwards; it is attached and detached as
     * an input header rather than recreated.
     */
    private WidgetInterface gifSearchView;
    /**
     * Receives each input text change from handleEvent; a PublishSubject does not replay, so text
     * sent before componentWillMount subscribes is not searched.
     */
    private Subject<String> mInputTextSubject = PublishSubject.create();
    /**
     * Set asynchronously once the chat component appears, so it may still be null when results or
     * events arrive; hence the null checks.
     */
    private ChatContract.IChat mChat;
    private InputContract.IInput mInput;
    @Override
    public void componentWillMount(final AbsComponentGroup component) {
        super.componentWillMount(component);
        // Both settings arrive as strings, with the defaults passed as strings for fallback, and
        // are parsed below.
        String gapString = ConfigCenterManager.getBusinessConfig("gifSearchGap",String.valueOf(DEFAULT_GAP));
        String lengthString = ConfigCenterManager.getBusinessConfig("gifSearchLength",String.valueOf(DEFAULT_LENGTH));
        long gap = DEFAULT_GAP;
        int length = DEFAULT_LENGTH;
        try {
            gap = Long.parseLong(gapString);
            // Gap is parsed first, so gap "500" with length "x" gives a 500 ms pause and the
            // default length 4.
            length = Integer.parseInt(lengthString);
        }catch (Exception e){
            // keep whatever was parsed so far, defaults for the rest
        }
        final int finalLength = length;
        // Reuses a service already registered under this identity; otherwise it creates one and
        // registers it so later lookups find it.
        GifSearchService service = GlobalContainer.getInstance().get(GifSearchService.class,mIdentity);
        if (service == null){
            service = new GifSearchServiceImpl(mIdentity);
            GlobalContainer.getInstance().register(GifSearchService.class,mIdentity,service);
        }
        final GifSearchService finalService = service;
        // Captures the chat component when the group reports it; refreshView and onReceive need it
        // to add or remove the header.
        mDisposables.add(component.observeComponentByClass(ChatContract.IChat.class).subscribe(new Consumer<ChatContract.IChat>() {
            @Override
            public void accept(ChatContract.IChat chat) throws Exception {
                mChat = chat;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG,Log.getStackTraceString(throwable));
            }
        }));
        // Captures the input component so onReceive can clear the typed text.
        mDisposables.add(component.observeComponentByClass(InputContract.IInput.class).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                mInput = input;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG,Log.getStackTraceString(throwable));
            }
        }));
        // Only the last text after a quiet period of gap milliseconds passes on, so typing "haha"
        // quickly with the default 1000 ms gap issues one search for "haha" instead of four.
        mDisposables.add(mInputTextSubject.debounce(gap,TimeUnit.MILLISECONDS).flatMap(new Function<String, ObservableSource<List<GifSearchServiceImpl.GifSearchModel>>>() {
            @Override
            public ObservableSource<List<GifSearchServiceImpl.GifSearchModel>> apply(String s) throws Exception {
                // Empty or longer text yields no emission at all, so the header currently shown
                // stays as it is rather than being removed; with the default limit 4, "hello"
                // never searches.
                if (!TextUtils.isEmpty(s) && s.length() <= finalLength) {
                    return finalService.searchByKeywords(Collections.singletonList(s));
                }
                return Observable.empty();
            }
        }).observeOn(MainThreadScheduler.create()).subscribe(new Consumer<List<GifSearchServiceImpl.GifSearchModel>>() {
            @Override
            public void accept(List<GifSearchServiceImpl.GifSearchModel> gifSearchModels) throws Exception {
                // Only the first model is displayed; an empty or null list hides the header
                // through refreshView(null).
                if (!CollectionUtil.isEmpty(gifSearchModels)){
                    refreshView(gifSearchModels.get(0));
                } else {
                    refreshView(null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG,Log.getStackTraceString(throwable));
            }
        }));
    }

    /**
     * A null model hides the header; any other model is shown and rendered, and the view is
     * created on first use.
     */
    private void refreshView(GifSearchServiceImpl.GifSearchModel model){
        if (model == null){
            // Removes only when the view is currently attached, judged by it having a parent.
            if (gifSearchView != null && gifSearchView.getView().getParent() != null && mChat != null){
                mChat.removeInputHeader(gifSearchView.getView(),false);
            }
            return;
        }
        ViewCenterServiceImpl service = new ViewCenterServiceImpl(mIdentity);
        if (gifSearchView == null){
            // If creation returns null, gifSearchView stays null and the next result tries again.
            gifSearchView = service.createView(mContext, 242008);
            if (gifSearchView != null && mChat != null){
                mChat.addInputHeader(gifSearchView.getView(),false,0,2);
                service.renderView(gifSearchView,convertDXData(model));
            }
        } else {
            // A view detached by an empty result or a sent GIF is re-added before the new data is
            // rendered.
            if (gifSearchView.getView().getParent() == null){
                mChat.addInputHeader(gifSearchView.getView(),false,0,2);
            }
            service.renderView(gifSearchView,convertDXData(model));
        }
    }

    /**
     * Forwards each input text change to the search stream and still passes the event to the
     * superclass, so other handlers see it too.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        if (equalsEvent(event, "event.message.input.texChanged")) {
            // The text is read from the "charsequence" entry of the event data; a null value is
            // skipped.
            CharSequence s = (CharSequence) event.data.get("charsequence");
            if (s != null){
                mInputTextSubject.onNext(s.toString());
            }
        }

        return super.handleEvent(event);
    }

    /**
     * After a GIF is sent, removes the header on the main thread and clears the input; nothing
     * happens if the view was never created.
     */
    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        if (equalsEvent(notifyEvent,GifSearchEventHandler.EVENT_GIF_SENT)){
            if (gifSearchView != null){
                UIHandler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mChat != null){
                            mChat.removeInputHeader(gifSearchView.getView(),false);
                        }

                    }
                });
                if (mInput != null){
                    mInput.setInputText("");
                }
            }

        }
    }

    /**
     * Builds the JSON the view is rendered from: conversation code, data source type, keyword, and
     * an itemList of id and gifUrl pairs, with the keyword repeated as VC_UNI_ID. A model with no
     * data gives an empty itemList, and gifUrl is null when getPicUrl finds no usable URL.
     */
    private JSONObject convertDXData(GifSearchServiceImpl.GifSearchModel model){
        JSONObject ret = new JSONObject();
        ret.put("conversationCode",mConversationCode);
        ret.put("dataSource", ChatConstants.getDataSourceType(mParam));
        ret.put("keyword",model.keyword);
        JSONArray gifArray = new JSONArray();
        if (!CollectionUtil.isEmpty(model.data)){
            for (GifSearchServiceImpl.GifSearchItem item : model.data){
                JSONObject object = new JSONObject();
                object.put("id",item.id);
                object.put("gifUrl",GifSearchServiceImpl.GifSearchItem.getPicUrl(item));
                gifArray.add(object);
            }
        }
        ret.put("itemList",gifArray);
        ret.put("VC_UNI_ID",model.keyword);
        return ret;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
