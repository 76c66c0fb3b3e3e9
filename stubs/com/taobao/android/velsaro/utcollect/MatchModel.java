// Stand-in for the outside class MatchModel (com.taobao.android.velsaro.utcollect, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utcollect;

public class MatchModel {
    public MatchModel() {
    }

    public Object actionName;

    public Object actionType;

    public Object bizArgsMap;

    public Object scene;
}
