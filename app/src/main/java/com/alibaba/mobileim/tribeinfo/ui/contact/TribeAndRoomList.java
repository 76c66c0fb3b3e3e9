/*
 * Sorts a flat list of tribe items into six lists by kind and by whether the user holds the host
 * role, then gives position-based access over those lists. Each kind goes to the created list when
 * the role equals the host description, and to the joined list otherwise. Enterprise and work
 * tribes share the same pair of enterprise lists, and items of any other type are left out. The
 * adapter uses size and getItem for positions and reads the section lists directly to place
 * headings and dividers.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeAndRoomList {

    /**
     * The source list as passed in, not a copy. updateList sorts it again, so later changes the
     * caller makes to it show up after a refresh.
     */
    private List<IXTribeItem> mTribeList;
    private List<IXTribeItem> mCreatedTribeList;
    private List<IXTribeItem> mJoinedTribeList;
    private List<IXTribeItem> mCreatedRoomList;
    private List<IXTribeItem> mJoinedRoomList;
    private List<IXTribeItem> mCreatedEnterpriseTribeList;
    private List<IXTribeItem> mJoinedEnterpriseTribeList;

    static {
        ReportUtil.addClassCallTime(-1330353423);
    }

    public TribeAndRoomList(List<IXTribeItem> list) {
        this.mTribeList = list;
        // A null source is replaced by an empty list, so updateList and getTribeList never see
        // null.
        if (mTribeList == null) {
            mTribeList = new ArrayList<IXTribeItem>();
        }
        mCreatedTribeList = new ArrayList<IXTribeItem>();
        mJoinedTribeList = new ArrayList<IXTribeItem>();
        mCreatedEnterpriseTribeList = new ArrayList<IXTribeItem>();
        mJoinedEnterpriseTribeList = new ArrayList<IXTribeItem>();
        mCreatedRoomList = new ArrayList<IXTribeItem>();
        mJoinedRoomList = new ArrayList<IXTribeItem>();
        if (mTribeList.size() > 0) {
            for (IXTribeItem item : mTribeList) {
                if (item.getTribeType().type == YWTribeType.CHATTING_TRIBE.type) {
                    // An empty or null role counts as joined; only an exact match with the host
                    // description counts as created.
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedTribeList.add(item);
                    } else {
                        mJoinedTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedRoomList.add(item);
                    } else {
                        mJoinedRoomList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_WORK.type) {
                    // Work groups are counted as enterprise tribes, so the enterprise sections
                    // hold both kinds.
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Clears all six section lists and sorts the source list again using the same rules as the
     * constructor. Without the clear, calling this again would add every item twice.
     */
    public void updateList() {
        mCreatedTribeList.clear();
        mJoinedTribeList.clear();
        mCreatedEnterpriseTribeList.clear();
        mJoinedEnterpriseTribeList.clear();
        mJoinedRoomList.clear();
        mCreatedRoomList.clear();
        if (mTribeList.size() > 0) {
            for (IXTribeItem item : mTribeList) {
                if (item.getTribeType().type == YWTribeType.CHATTING_TRIBE.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedTribeList.add(item);
                    } else {
                        mJoinedTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_GROUP.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedRoomList.add(item);
                    } else {
                        mJoinedRoomList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_ENTERPRISE.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                } else if (item.getTribeType().type == YWTribeType.CHATTING_WORK.type) {
                    if (!TextUtils.isEmpty(item.getRole()) && item.getRole().equals(YWTribeRole.TRIBE_HOST.description)) {
                        mCreatedEnterpriseTribeList.add(item);
                    } else {
                        mJoinedEnterpriseTribeList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Type 1 adds up the created rooms, tribes and enterprise tribes, type 2 the joined ones, and
     * any other type gives 0.
     */
    public int size(int type) {
        if (type == 1) {
            if (mCreatedRoomList == null || mCreatedTribeList == null || mCreatedEnterpriseTribeList == null)
                return 0;
            return mCreatedRoomList.size() + mCreatedTribeList.size() + mCreatedEnterpriseTribeList.size();
        } else if (type == 2) {
            if (mJoinedRoomList == null || mJoinedTribeList == null || mJoinedEnterpriseTribeList == null)
                return 0;
            return mJoinedRoomList.size() + mJoinedTribeList.size() + mJoinedEnterpriseTribeList.size();
        }
        return 0;
    }

    /**
     * Positions map to rooms first, then tribes, then enterprise tribes. Example: 2 rooms and 3
     * tribes put position 4 at tribe index 2 and position 5 at enterprise index 0. Out-of-range
     * positions or unknown types return null.
     */
    public Object getItem(int position, int type) {
        if (type == 1) {
            if (position >= 0 && position < mCreatedRoomList.size()) {
                return mCreatedRoomList.get(position);
            } else if (position >= mCreatedRoomList.size() && position < mCreatedRoomList.size() + mCreatedTribeList.size()) {
                return mCreatedTribeList.get(position - mCreatedRoomList.size());
            } else if (position >= mCreatedRoomList.size() + mCreatedTribeList.size() && position < mCreatedRoomList.size() + mCreatedTribeList.size() + mCreatedEnterpriseTribeList.size()) {
                // Takes away both earlier section sizes to get the index inside the enterprise
                // list.
                return mCreatedEnterpriseTribeList.get(position - mCreatedTribeList.size() - mCreatedRoomList.size());
            } else {
                return null;
            }
        } else if (type == 2) {
            if (position >= 0 && position < mJoinedRoomList.size()) {
                return mJoinedRoomList.get(position);
            } else if (position >= mJoinedRoomList.size() && position < mJoinedRoomList.size() + mJoinedTribeList.size()) {
                return mJoinedTribeList.get(position - mJoinedRoomList.size());
            } else if (position >= mJoinedRoomList.size() + mJoinedTribeList.size() && position < mJoinedRoomList.size() + mJoinedTribeList.size() + mJoinedEnterpriseTribeList.size()) {
                return mJoinedEnterpriseTribeList.get(position - mJoinedTribeList.size() - mJoinedRoomList.size());
            }
        }
        return null;
    }

    /**
     * These getters return the internal lists themselves, so changes made through them affect size
     * and getItem.
     */
    public List<IXTribeItem> getTribeList() {
        return mTribeList;
    }

    public List<IXTribeItem> getCreatedTribeList() {
        return mCreatedTribeList;
    }

    public List<IXTribeItem> getJoinedTribeList() {
        return mJoinedTribeList;
    }

    public List<IXTribeItem> getCreatedRoomList() {
        return mCreatedRoomList;
    }

    public List<IXTribeItem> getJoinedRoomList() {
        return mJoinedRoomList;
    }

    public List<IXTribeItem> getCreatedEnterpriseTribeList() {
        return mCreatedEnterpriseTribeList;
    }

    public List<IXTribeItem> getJoinedEnterpriseTribeList() {
        return mJoinedEnterpriseTribeList;
    }
}
