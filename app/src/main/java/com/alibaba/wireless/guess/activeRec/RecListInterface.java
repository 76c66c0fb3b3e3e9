/*
 * Declares what a recommendation list host provides: its FragmentActivity, its not-yet-exposed
 * items as JSON, a reload and a scroll action.
 */
package com.alibaba.wireless.guess.activeRec;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface RecListInterface {
    /**
     * 依赖fragmentActivity
     */
    FragmentActivity getActivity();

    List<JSONObject> getUnExposedList();

    void reloadData();

    void scrollToStick();
}
