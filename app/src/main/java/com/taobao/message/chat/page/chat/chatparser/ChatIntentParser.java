/*
 * Turns a chat page's launch arguments into one ParserResult through a chain of RxJava
 * transformers. The parse entry points collect intent extras and URI query parameters, or fragment
 * arguments, into a Bundle. ParseParamTransformer (given the shared context map) turns that Bundle
 * into a ChatIntentContext. ExtraTransformer then runs the static parseNodes in order, and
 * WriteIntentTransformer produces the result. Only the first result is kept, CODE_DIRECT_COMPLETE
 * is emitted when none arrives, and delivery happens on the main thread.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MsgLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

//解析页面跳转参数的类。
//函数调用非线程安全
public class ChatIntentParser {
    private Activity mActivity;
    private Fragment mFragment;
    private Intent mIntent;
    private String mIdentifier;
    /**
     * Static, so it is shared by every parser instance. Order matters: CreateCCodeTransformer
     * reads the conversation set before it, and CompatTransformer checks the ccode that
     * CreateCCodeTransformer fills in.
     */
    private static List<ObservableTransformer<ChatIntentContext,ChatIntentContext>> parseNodes = new ArrayList<>();

    private Map<String, Object> mContextMap;

    //解析节点
    static {
        parseNodes.add(new LoadConversationTransformer());//获取conversationId
        parseNodes.add(new CreateCCodeTransformer());//设置ccode
        parseNodes.add(new CompatTransformer());//服务会话兼容节点

    }

    public ChatIntentParser(String identifier, Map<String, Object> contextMap) {
        mIdentifier = identifier;
        mContextMap = contextMap;
    }

    /**
     * On this path mIntent stays null, so the uri entry is null, WriteIntentTransformer receives a
     * null intent, and the url bundle is empty.
     */
    public Observable<ParserResult> parse(Fragment fragment) {
        mFragment = fragment;
        return parse(fragment.getArguments(), new Bundle());
    }

    public Observable<ParserResult> parse(Activity activity) {

        MsgLog.d(ChatInentParserConstant.TAG, "start parse param");
        mActivity = activity;
        mIntent = mActivity.getIntent();
        Bundle ext;
        // "messageId" and "clientId" are removed from the intent before its extras are read. If
        // getExtras throws IllegalArgumentException, the error is returned as an Observable error,
        // so the subscriber's error consumer handles it.
        try{
            mIntent.removeExtra("messageId");
            mIntent.removeExtra("clientId");
            ext = mIntent.getExtras();
        }catch (IllegalArgumentException e){
            MsgLog.e(ChatInentParserConstant.TAG,e.toString());
            return Observable.error(e);
        }
        Bundle url = UriUtil.getQueryParameterFromUri(mIntent.getData());
        return parse(ext, url);
    }

    public Observable<ParserResult> parse(Bundle ext, Bundle url) {


        // Taken when parse is called, not at subscription, and handed to WriteIntentTransformer.
        final long startTime = System.currentTimeMillis();
        // fromCallable delays building the context Bundle until the chain is subscribed.
        return Observable.fromCallable(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Bundle parserContext = new Bundle();
                parserContext.putBundle("ext", ext);
                parserContext.putBundle("url", url);
                parserContext.putString("identifier", mIdentifier);
                // the fragment path has no intent
                parserContext.putParcelable("uri", mIntent != null ? mIntent.getData() : null);
                return parserContext;
            }
        })
            .compose(new ParseParamTransformer(mContextMap))
            .compose(new ChatIntentParser.ExtraTransformer())
            .compose(new WriteIntentTransformer(mIntent, mFragment,startTime))
            .first(new ParserResult(ChatInentParserConstant.CODE_DIRECT_COMPLETE , new Bundle() , new HashMap(0)))
            .observeOn(MainThreadScheduler.create())
            .toObservable();
    }

    /**
     * Returns a copy, so editing it does not change the active nodes. setParseNodes replaces the
     * list by reference and ignores null. An empty list skips every node.
     */
    public static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> getParseNodes() {
        return new ArrayList<>(parseNodes);
    }

    public static void setParseNodes(List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes) {
        //传参有风险先用这个方法做一个防范
        if (parseNodes != null) {
            ChatIntentParser.parseNodes = parseNodes;
        }
    }
    public static class ExtraTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
        @Override
        public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
            // Reads the static list when parse builds the chain, so later changes affect only
            // later parses.
            if (!CollectionUtil.isEmpty(parseNodes)) {
                for (ObservableTransformer<ChatIntentContext, ChatIntentContext> transformer : parseNodes) {
                    upstream = upstream.compose(transformer);
                }
            }
            return upstream;
        }
    }
}
