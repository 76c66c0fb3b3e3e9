// Stand-in for the outside class BHRReRankSolution (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BHRReRankSolution {
    public BHRReRankSolution() {
    }

    public boolean checkCustomLogic(JSONObject a0) {
        return false;
    }

    public boolean checkDegrade() {
        return false;
    }

    public boolean checkDevice() {
        return false;
    }

    public boolean checkFatigue(long a0) {
        return false;
    }

    public boolean checkScrollDuration(long a0) {
        return false;
    }

    public boolean checkScrollInstance(int a0, int a1) {
        return false;
    }

    public Object getBufferList() {
        return null;
    }

    public JSONObject getFeature() {
        return null;
    }

    public Object getUnExposedList() {
        return null;
    }

    public void onFinish(Object a0) {
    }

    public void onError(Error a0) {
    }

    public void onSuccess(List<JSONObject> a0) {
    }

    public String getName() {
        return null;
    }
}
