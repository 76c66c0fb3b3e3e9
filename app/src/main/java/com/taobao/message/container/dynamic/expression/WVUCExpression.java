/*
 * Evaluates expressions as JavaScript in a throwaway WVUCWebView and substitutes the results into
 * text. evalAsync builds a script from the parameters and any registered function text, runs it
 * through a StringGetAdapter, destroys the web view on emission and post-processes quoted string
 * results. bindParamWithExpressionAsync finds every @{...} placeholder, evaluates each through
 * evalAsync, zips the results and puts URL-encoded values in place of the placeholders.
 */
package com.taobao.message.container.dynamic.expression;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.performance.a_2;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.expression.IExpression;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import cyber.cache.StringGetAdapter;

import callbacks.PairMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WVUCExpression implements IExpression {

    private static final String TAG = "WVUCExpression";

    /**
     * Matches @{, then any characters except a closing brace, then }; in "a=@{x+1}&b=@{y}" it
     * finds "@{x+1}" and "@{y}", and nested braces end early, so "@{f{1}}" matches only "@{f{1}".
     */
    private static final String PATTERN_EXP = "\\@\\{[^\\}]*\\}";

    /**
     * Weak, so this object does not hold the context alive; evalAsync falls back to the
     * application when init was never called or the reference was cleared.
     */
    private WeakReference<Context> mContext;

    @Override
    public void init(Context context) {
        this.mContext = new WeakReference<Context>(context);
    }

    @Override
    public Object eval(String expression, Map<String, Object> parameters) {
        return null;
    }

    @Override
    public Observable<Object> evalAsync(String expression, Map<String, Object> parameters) {
        Context context = Env.getApplication();
        if (mContext != null && mContext.get() != null) {
            context = mContext.get();
        }
        WVUCWebView webView = new WVUCWebView(context);
        String js = expression;
        if (parameters != null) {
            String params = MDCUtil.convertJava2JSParameters(parameters);
            js = params + js;
        }
        String func = ExpressionManager.instance().getAllJDFFunc();
        if (!TextUtils.isEmpty(func)) {
            js = e.c(func, js);
        }

        MessageLog.d(TAG, js);
        return Observable.create(new StringGetAdapter(3, webView, js))
                .doOnNext(o2 -> destroyView(webView, o2))
                .map(wimResultOrString -> {
                    if(wimResultOrString instanceof String){
                        String value = (String) wimResultOrString;
                        // The length check keeps a lone quote character from counting as both the
                        // opening and the closing quote; only quoted strings go through a_2.a, and
                        // every other result passes through unchanged.
                        if(value.length()>=2){
                            if(value.startsWith("\"") && value.endsWith("\"")){
                                return a_2.a(value, 1, 1);
                            }
                        }
                    }
                    return wimResultOrString;
                });
    }

    public static void destroyView(WVUCWebView webView, Object o2) {
        webView.destroy();
    }

    // Runs the script in the web view and emits its result
    public static void evaluate(WVUCWebView webView, String js, ObservableEmitter emitter) {
        webView.evaluateJavascript(js, emitter::onNext);
    }

    /**
     * Puts the expression first and the value second, the order in which the zip in
     * bindParamWithExpressionAsync reads its pairs.
     */
    public static Pair createPair(Object value, String expression) {
        return new Pair<>(expression, value);
    }

    @Override
    public String bindParamWithExpression(String message, Bundle params) {
        return null;
    }

    @Override
    public Observable<String> bindParamWithExpressionAsync(String message, Bundle params) {
        // With null params the method returns null rather than an Observable, and the message is
        // never scanned.
        if (params != null) {
            List<Observable<Pair<String, String>>> expressionList = new ArrayList<Observable<Pair<String, String>>>();
            Pattern pattern = Pattern.compile(PATTERN_EXP);
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                String expression = matcher.group();
                // The text passed to evalAsync comes from the match through a_2.b, and the
                // parameters travel as a map converted from the bundle.
                Observable<Pair<String, String>> expressionObservable = evalAsync(android.taobao.windvane.file.a_2.b(expression, -1, 2), MDCUtil.bundle2Map(params))
                        .map(new PairMapper(expression));
                expressionList.add(expressionObservable);
            }

            if (expressionList.size() > 0) {
                // zip emits only after every placeholder's observable has produced a value.
                // String.replace swaps all copies of a placeholder, so when the same one appears
                // twice, the first pair replaces both and the second pair finds nothing.
                return Observable.zip(expressionList, os -> {
                    String messageTemp = message;
                    for (Object pair : os) {
                        if (pair instanceof Pair) {
                            try {
                                Pair<String, String> stringPair = (Pair<String, String>) pair;
                                String expr = stringPair.first;
                                String expValue = stringPair.second;
                                String encode = URLEncoder.encode(expValue, "UTF-8");
                                messageTemp = messageTemp.replace(expr, encode);
                            } catch (Exception e) {
                                MessageLog.e(TAG, e.toString());
                            }
                        }
                    }

                    return messageTemp;
                });
            }
            // With no placeholders the message is emitted unchanged.
            return Observable.just(message);
        }
        return null;
    }
}
