/*
 * Hands out the list of message merge open points, creating it lazily with a single group member
 * open point on first use.
 */
package com.taobao.message.datasdk.openpoint.impl;

import com.taobao.message.datasdk.openpoint.IDataOpenPointProvider;
import com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint;

import java.util.ArrayList;
import java.util.List;

public class DataOpenPointProviderImpl implements IDataOpenPointProvider {

    @Override
    public List<IMessageMergeSubDataOpenPoint> getCommonMessageMergeOpenPointList(String identifier) {
        // The list is filled only while it is empty and the identifier is ignored. Every call
        // therefore returns the same list object holding the same single instance, and a caller
        // that changes the returned list changes it for all later calls.
        if(iCommonMessageMergeOppenPointList.size() == 0) {
            iCommonMessageMergeOppenPointList.add(new MessageGroupMemberSubDataOpenPoint());
        }
        return iCommonMessageMergeOppenPointList;
    }

    private List<IMessageMergeSubDataOpenPoint> iCommonMessageMergeOppenPointList = new ArrayList<>();

}
