/*
 * Java-side declarations for native code: the static initializer calls AkiBind.a() once on class
 * load, and three static natives take a user id to init, uninit and launch. The nested NapiObject
 * subclasses declare a factory whose native method builds an SGUBizLogic from a name, plus the
 * logic's page and container lifecycle hooks, all implemented natively with no Java bodies.
 */
package com.alibaba.wireless.cbumessage;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pie.aki.AkiBind;
import com.taobao.android.pie.aki.NapiObject;

@Keep
public class CBUMessage {

    static {
        // Runs when the class is first initialized, so it always precedes the first call to any
        // static native declared here.
        AkiBind.a();
    }

    public static native void initUser(String userId);

    public static native void unInitUser(String userId);

    public static native void launch(String userId);

    @Keep
    public static class SGUBizLogicFactory extends NapiObject {
        public native SGUBizLogic createByAKIValue(String name);

        public SGUBizLogicFactory() {
        }
    }

    @Keep
    public static class cbumessageBizLogicFactory extends SGUBizLogicFactory {
        public cbumessageBizLogicFactory() {
        }
    }

    @Keep
    public static class SGUBizLogic extends NapiObject {
        public SGUBizLogic() {
        }

        public native JSONObject onCreatePageInfo(String belongComponent);

        public native void onContextCreated(Object context);

        public native void onLoadFirstPageData();

        public native String getInstanceID();

        public native void onContainerAppear();

        public native void onHandleEventFromJson(Object eventData);

        public native void onComposerVOUpdated(Object filterData);

        public native void onContainerDisappear();

        public native void onLowMemory();

        public native void onContainerDestroy();
    }
}
