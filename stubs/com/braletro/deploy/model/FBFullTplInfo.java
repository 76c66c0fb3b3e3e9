// Stand-in for the outside class FBFullTplInfo (com.braletro.deploy.model, not served): the members that the app calls, with plain default answers.
package com.braletro.deploy.model;

public class FBFullTplInfo {
    public FBFullTplInfo() {
    }

    public static com.braletro.deploy.model.FBFullTplInfo fromJSONString(String a0) {
        return null;
    }

    public java.lang.String getTplId() {
        return null;
    }
}
