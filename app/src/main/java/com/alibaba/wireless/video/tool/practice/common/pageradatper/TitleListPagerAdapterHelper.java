/*
 * Turns an array of string resource ids into their texts, read from the application context in
 * array order; an empty array gives an empty list.
 */
package com.alibaba.wireless.video.tool.practice.common.pageradatper;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleListPagerAdapterHelper {

    public static List<String> createListFromResArray(int[] strings) {
        List<String> result = new ArrayList<>();
        Application context = AppUtil.getApplication();

        for (int s : strings) {
            result.add(context.getString(s));
        }

        return result;
    }

}
