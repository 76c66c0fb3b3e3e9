/*
 * A singleton router that turns paths or service classes registered with NodeManager into Fragment
 * or component service instances. init stores a default Context and a default Navigator.Callback,
 * and these are used whenever a caller passes null for either. Until init runs, both defaults are
 * null. The path-based navigate finds the node, reports lost or found to the callback, and then
 * builds an object according to the node type. Instantiation failures are sent to the callback if
 * there is one, printed, and returned as null instead of being thrown.
 */
package com.alibaba.wireless.componentservice;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.componentservice.component.IComponentService;
import com.alibaba.wireless.componentservice.component.Navigator;
import com.alibaba.wireless.componentservice.core.BaseNode;
import com.alibaba.wireless.componentservice.node.ComponentServiceNode;
import com.alibaba.wireless.componentservice.node.FragmentNode;

/**
 * 执行页面跳转的Router
 */
public class VRouter {
    /**
     * This callback only receives failures from service lookup. A success is seen only as a
     * non-null return value.
     */
    public interface ServiceFindCallback {
        void onError(Exception e);
    }

    public static final VRouter instance() {
        // The holder class creates the instance lazily, on first use, and class loading makes that
        // creation thread-safe.
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final VRouter INSTANCE = new VRouter();
    }

    /**
     * Each call replaces both defaults.
     */
    public void init(Config config) {
        mContext = config.getContext();
        mNavigateCallback = config.getCallback();
    }

    public Navigator route(String path) {
        return new Navigator(path);
    }

    public void addNode(BaseNode routerNode) {
        NodeManager.instance().putNode(routerNode);
    }

    public <S extends IComponentService> void addNode(Class<? extends S> clazz, BaseNode routerNode) {
        NodeManager.instance().putNode(clazz, routerNode);
    }

    public <S extends IComponentService> S service(Class<? extends S> clazz) {
        // The null context falls back to the init context in the overload below. With no callback,
        // a failure shows up only as a null return.
        return (S) service(null, clazz, (ServiceFindCallback) null);
    }

    public <S extends IComponentService> S service(Context context, Class<? extends S> clazz, ServiceFindCallback callback) {
        if (context == null) {
            context = mContext;
        }
        return (S) navigate(context, clazz, callback);
    }

    /**
     * All three catch blocks do the same thing. Errors that are not exceptions are not caught and
     * still propagate.
     */
    public Object navigate(Context context, Class<?> clazz, ServiceFindCallback instantCallback) {
        try {
            return NodeManager.instance().instanceComponentService(context, clazz);
        } catch (IllegalAccessException e) {
            if (instantCallback != null) {
                instantCallback.onError(e);
            }
            e.printStackTrace();
            return null;
        } catch (InstantiationException e2) {
            if (instantCallback != null) {
                instantCallback.onError(e2);
            }
            e2.printStackTrace();
            return null;
        } catch (RuntimeException e3) {
            if (instantCallback != null) {
                instantCallback.onError(e3);
            }
            e3.printStackTrace();
            return null;
        }
    }

    public Object navigate(int requestCode, Context context, Navigator guide, Navigator.Callback navigateCallback) {
        BaseNode node = NodeManager.instance().findNode(guide.getPath());
        // A callback passed by the caller takes precedence over the default from init.
        Navigator.Callback realCallback = navigateCallback == null ? this.mNavigateCallback : navigateCallback;
        // An unknown path gives null, with onLost fired only when a callback exists.
        if (node == null) {
            if (realCallback != null) {
                realCallback.onLost(guide.getPath());
                return null;
            }
            return null;
        }
        if (realCallback != null) {
            // onFound fires before the instance is built, so onError can follow it for the same
            // node.
            realCallback.onFound(node);
        }
        // The context is used only by the COMPONENT_SERVICE branch; the fragment branch ignores
        // it.
        if (context == null) {
            context = this.mContext;
        }
        // Node types other than the two below return null and notify nothing.
        switch (node.getType()) {
            case FRAGMENT:
                try {
                    return getFragmentInstance((FragmentNode) node, guide);
                } catch (InstantiationException e) {
                    if (realCallback != null) {
                        realCallback.onError(node, e);
                    }
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e2) {
                    if (realCallback != null) {
                        realCallback.onError(node, e2);
                    }
                    e2.printStackTrace();
                    return null;
                }
            case COMPONENT_SERVICE:
                try {
                    return NodeManager.instance().instanceComponentService(context, (ComponentServiceNode) node);
                } catch (InstantiationException e3) {
                    if (realCallback != null) {
                        realCallback.onError(node, e3);
                    }
                    e3.printStackTrace();
                    return null;
                } catch (IllegalAccessException e4) {
                    if (realCallback != null) {
                        realCallback.onError(node, e4);
                    }
                    e4.printStackTrace();
                    return null;
                }
            default:
                return null;
        }
    }

    private Fragment getFragmentInstance(FragmentNode routerNode, Navigator guide) throws InstantiationException, IllegalAccessException {
        // Class.newInstance needs an accessible no-argument constructor. Otherwise it throws the
        // checked exceptions that navigate catches.
        Fragment result = (Fragment) routerNode.getInstanceClazz().newInstance();
        Bundle cb = guide.getBundle();
        // The navigator's bundle, which may be null, becomes the fragment's arguments as it is.
        result.setArguments(cb);
        return result;
    }

    /**
     * This is the fallback context for calls made with a null context, and it is set only by init.
     */
    private Context mContext;
    private Navigator.Callback mNavigateCallback;
}
