package com.alibaba.triver.kit.widget.action;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.taobao.uikit.extend.component.TBErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The refresh button of an app error restarts an app that was started without start params. */
@RunWith(RobolectricTestRunner.class)
public class PriErrorActionTest {

    @Test
    public void refreshRestartsAnAppWithoutStartParams() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        final RetryCache retryCache = new RetryCache();
        final TinyApp app = fake(TinyApp.class, (proxy, method, args) -> {
            if (method.getName().equals("getData")) return retryCache;
            if (method.getName().equals("restart")) calls.add("restart");
            return null;
        });
        Page page = fake(Page.class, (proxy, method, args) -> method.getName().equals("getApp") ? app : null);
        final View.OnClickListener[] refresh = new View.OnClickListener[1];
        PriErrorAction action = new PriErrorAction();
        action.mErrorView = new TBErrorView(context) {
            @Override
            public Object setButton(Object type, String text, Object listener) {
                if (type == ButtonType.BUTTON_LEFT) refresh[0] = (View.OnClickListener) listener;
                return null;
            }
        };
        action.getView(context);
        action.attatchPage(page);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorTitle = "Network error";
        errorInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
        action.showErrorInfo(errorInfo, true);

        refresh[0].onClick(action.mErrorView);

        assertEquals(Collections.singletonList("restart"), calls);
        assertEquals(1, retryCache.retryTime);
    }

    /** An interface object whose calls go to the handler; a primitive result the handler leaves null is false or 0. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object result = handler.invoke(proxy, method, args);
            Class<?> r = method.getReturnType();
            if (result != null || !r.isPrimitive() || r == void.class) return result;
            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : (Object) 0;
        });
    }
}
