package cyber.cache;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.message.container.dynamic.expression.WVUCExpression;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * On subscription runs a script in a web view and emits the script's result (a string).
 */
public final class StringGetAdapter implements ObservableOnSubscribe<Object> {
    /** Which source task this is; 3 is the script evaluation, the only one there is. */
    public final int task;
    public final WVUCWebView webView;
    public final String js;

    public StringGetAdapter(int task, WVUCWebView webView, String js) {
        this.task = task;
        this.webView = webView;
        this.js = js;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        WVUCExpression.evaluate(webView, js, emitter);
    }
}
