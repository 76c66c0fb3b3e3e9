package com.taobao.message.container.dynamic.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.ComponentStub;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.LoadComponentTransformer;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;

/**
 * 动态组件 工具类。
 */
public class ComponentUtil {
    private static final String TAG = "ComponentUtil";

    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private ComponentUtil() throws IllegalAccessException {
        throw new IllegalAccessException("util class");
    }

    /**
     * <p> 流程式激活组件{@link ComponentInfo}。</p>
     *
     * @param component return of {@link #createComponent(ComponentInfo, Activity, Object, String)}
     * @param param     传递给组件的参数。
     * @param <PROPS>   组件参数类型。
     */
    public static <PROPS> void activeComponent(IComponentized<PROPS> component, PROPS param) {
        // A null component is logged and skipped rather than thrown.
        if (null == component){
            MessageLog.e(TAG,"launch component is null!!!");
            return;
        }

        component.componentWillMount(param);

        // A ComponentStub only gets componentWillMount. View creation and componentDidMount are
        // skipped for it.
        if (!(component instanceof ComponentStub)) {
            // Called for its side effect, and its return value is dropped. It stays before
            // componentDidMount.
            component.getUIView();
            component.componentDidMount();
        }
    }

    /**
     * <p> 异步创建{@ RuntimeContext} 并绑定组建参数到RuntimeContext。</p>
     *
     * @param info      组建信息
     * @param activeCtx 自己的环境 rootActivity or rootFragment。
     * @param param     组件参数。
     * @return onSuccess {@ RuntimeComponent} 有可能是null。表示组建没有产生实例。
     */
    public static Observable<IComponentized> createComponent(ComponentInfo info, OpenContext activeCtx,
        Object param) {
        // Bad arguments come back as an error Observable instead of a synchronous throw, so
        // subscribers handle them in onError.
        if (null == info || null == activeCtx) {
            return Observable.error(new RuntimeException("activeComponent parameters NPE!!!"));
        }
        // The info is loaded inside activeCtx by LoadComponentTransformer, then its component is
        // activated with param.
        return Observable.just(info).compose(new LoadComponentTransformer(activeCtx)).map(
            runtime -> activateAndGet(param, runtime));

    }

    /**
     * If the runtime has no component, activeComponent only logs, and null is returned.
     */
    private static IComponentized activateAndGet(Object param, RuntimeContext runtime) throws Exception {
        activeComponent(runtime.getComponent(), param);
        return runtime.getComponent();
    }

    /**
     * <p> 异步创建{@ RuntimeContext} 并绑定组建参数到RuntimeContext。</p>
     *
     * @param info       组建信息
     * @param activeHost by component
     * @param param      组件参数。
     * @param trackInfo  trackInfo
     * @return onSuccess {@ RuntimeComponent} 有可能是null。表示组建没有产生实例。
     */
    public static Observable<IComponentized> createComponent(ComponentInfo info, Activity activeHost,
        Object param, String trackInfo) {
        // The Activity is wrapped in a DynamicContainer that carries trackInfo.
        return createComponent(info, new DynamicContainer(activeHost, trackInfo), param);
    }

    /**
     * <p> 异步创建{@ RuntimeContext} 并绑定组建参数到RuntimeContext。</p>
     *
     * @param info       组建信息
     * @param activeHost by component
     * @param props      组件参数。
     * @param trackInfo  trackInfo
     * @return onSuccess {@ RuntimeComponent} 有可能是null。表示组建没有产生实例。
     */
    public static Observable<IComponentized> createComponent(ComponentInfo info, Fragment activeHost,
        Object props, String trackInfo) {
        // Same as the Activity overload, with a Fragment host.
        return createComponent(info, new DynamicContainer(activeHost, trackInfo), props);
    }

    /**
     * <p> 激活异步创建机制创建的组件。</p>
     *
     * @param props      组件参数
     * @param runtime    异步创建的运行态
     * @return runtime.getComponent()
     */
    public static IComponentized activateComponent(Object props, RuntimeContext runtime) {

        // Checked exceptions from activation are rethrown as they are, not wrapped.
        try {
            return activateAndGet(props, runtime);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Because of erasure the cast to T is unchecked, so a checked Throwable escapes undeclared.
     * The return type lets callers write "throw", and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
