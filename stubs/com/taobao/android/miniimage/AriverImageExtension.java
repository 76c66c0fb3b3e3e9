// Stand-in for the outside class AriverImageExtension (com.taobao.android.miniimage, not served): the members that the app calls, with plain default answers.
package com.taobao.android.miniimage;

import android.app.Activity;
import org.json.JSONObject;

public class AriverImageExtension {
    public AriverImageExtension() {
    }

    public Object BridgeResponse;

    public Object DomainNameController;

    public Object FileUtils;

    public Object RVLogger;

    public void requestPermission(Activity a0, Object a1, String[] a2) {
    }

    public static class ActionFilter {
        public ActionFilter() {
        }
    }

    public static class ApiContext {
        public ApiContext() {
        }

        public <T> T getActivity() {
            return null;
        }

        public <T> T getAppContext() {
            return null;
        }
    }

    public static class App {
        public App() {
        }
    }

    public static class BindingApiContext {
        public BindingApiContext() {
        }
    }

    public static class BindingCallback {
        public BindingCallback() {
        }
    }

    public static class BindingNode {
        public BindingNode() {
        }
    }

    public static class BindingParam {
        public BindingParam() {
        }
    }

    public static class BindingRequest {
        public BindingRequest() {
        }
    }

    public static class BridgeCallback {
        public BridgeCallback() {
        }

        public void sendJSONResponse(JSONObject a0) {
        }
    }

    public static class MediaImage {
        public MediaImage() {
        }

        public void setPath(String a0) {
        }
    }

    public static class PermissionCallback {
        public PermissionCallback() {
        }
    }

    public static class Remote {
        public Remote() {
        }
    }
}
