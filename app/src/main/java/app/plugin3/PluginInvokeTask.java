/*
 * Runnable that calls one plugin action method by reflection. Each parameter value is resolved
 * from the request through PluginManager2.resolveParam using that parameter's annotations, and
 * then the method is invoked on the plugin. A failure in either stage is reported once through the
 * request's callback and ends the run, so the method never runs with partly resolved arguments.
 */
package app.plugin3;

import com.alibaba.mibezo.plugin.IPlugin;

import plugin.util.PluginMtopHelper;
import plugin.request.PluginRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class PluginInvokeTask implements Runnable{

    public final PluginManager2 center;

    public final Method method;

    public final PluginRequest callContext;

    public final IPlugin plugin;

    public PluginInvokeTask(PluginManager2 center, Method method, PluginRequest callContext, IPlugin plugin) {
        this.center = center;
        this.method = method;
        this.callContext = callContext;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        Method method = this.method;
        Object[] args = new Object[method.getParameterTypes().length];
        final PluginRequest context = this.callContext;
        PluginManager2 center = this.center;
        // Throws NullPointerException here if center is null, before any argument is built.
        center.getClass();
        // Parameter index -> annotations of that parameter
        androidx.collection.SparseArrayCompat parameterAnnotationMap = new androidx.collection.SparseArrayCompat<>();
        if (method != null) {
            Class[] parameterTypes = method.getParameterTypes();
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            if (parameterTypes != null && parameterTypes.length != 0) {
                Class[] types = parameterTypes;
                int i = types.length;
                int index = 0;
                while (index < i) {
                    Annotation[] parameterAnnotation = parameterAnnotations[index];
                    if (parameterAnnotation != null) {
                        // An unannotated parameter gets an empty array here, which resolveParam
                        // turns into a null argument.
                        parameterAnnotationMap.put(index, parameterAnnotation);
                    }
                    index = index + 1;
                }
            }
        }
        try {
            int i = 0;
            for (int cnt = args.length; i < cnt; i = i + 1) {
                args[i] = PluginManager2.resolveParam(center, method.getParameterTypes()[i],
                        (Annotation[])parameterAnnotationMap.get(i), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The first parameter that fails, such as a required @Param missing from the request,
            // stops resolution, and the method is not invoked.
            PluginMtopHelper.notifyFailed("params parse error", context.callback);
            return;
        }
        try {
            method.setAccessible(true);
            // Exceptions thrown inside the plugin method arrive wrapped in
            // InvocationTargetException and are reported the same way as reflection errors.
            method.invoke(plugin, args);
        } catch (Exception e) {
            e.printStackTrace();
            PluginMtopHelper.notifyFailed("method invoke error", context.callback);
        }
    }

}
