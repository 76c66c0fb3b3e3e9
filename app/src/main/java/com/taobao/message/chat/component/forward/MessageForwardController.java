/*
 * Supplies forward targets from the recent contacts of the "im_cc" provider. The recent list is
 * loaded lazily from mBizDataCenter and cached. setDefaultData puts a title row at its head, and
 * generateDataForSearch splits its contact rows by contact type under keys "0" and "1".
 * setRecentList reports each load to forwardDataListener, which must be set before getRecentList
 * runs.
 */
package com.taobao.message.chat.component.forward;

import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MessageForwardController extends BaseController {
	private final static String TAG = "MessageForwardController";
	List<Object> mRecentList;
	private ConcurrentHashMap<String, List<Object>> mapForSearch;


    public MessageForwardController() {
		init();
	}

    /**
     * 返回最近联系人结果
     */
	public List<Object> getRecentList() {
        // Reloads whenever the cache is null or empty, so an empty result is fetched again on the
        // next call.
        if (mRecentList == null || mRecentList.isEmpty()) {
        	mRecentList = getRecentContactsList();
        	setRecentList(mRecentList);
        }
        return mRecentList;
    }

    public void setRecentList(List<Object> RecentList) {

		mRecentList = RecentList;
		if (mRecentList != null) {
			// Success reports 0; a null list reports failure code "2".
			forwardDataListener.getForwardDataSuccess(0);
		} else {
            forwardDataListener.getForwardFailed("2");
		}
	}

	@Override
	protected List<Object> setDefaultData() {
		List<Object> defaultList = mRecentList==null?getRecentContactsList():mRecentList;
		MsgCenterForwardingTitleDataObject title = new MsgCenterForwardingTitleDataObject();
		title.setTitle("最近联系人");
		if(defaultList == null) {
			defaultList = new ArrayList<>();
		}
		// The title goes only into a non-empty list, and only once: [A, B] becomes [title, A, B],
		// and a second call leaves it unchanged. When the cached list is used, this changes
		// mRecentList in place.
		if(!defaultList.isEmpty()&&!(defaultList.get(0) instanceof MsgCenterForwardingTitleDataObject)) {
			defaultList.add(0, title);
		}
		MessageLog.i(TAG, "defaultList size"+defaultList.size());
		return defaultList;
	}

	@Override
	protected ConcurrentHashMap<String, List<Object>> generateDataForSearch() {
		try {
			// The same map is reused and cleared on each call, so a map returned earlier changes
			// as well.
			if(mapForSearch==null) {
				mapForSearch = new ConcurrentHashMap<>();
			}else {
				mapForSearch.clear();
			}
			List<Object> allList = getRecentList();
			List<Object> list = new ArrayList<>();
			List<Object> listOther = new ArrayList<>();
			for (Object object : allList) {
				if (object instanceof MsgCenterForwardingDataObject) {
					// contactType 1 goes under "0" and any other type under "1"; titles are
					// skipped. Contacts of types 1, 1 and 2 give two items under "0" and one under
					// "1", and an empty group leaves its key absent.
					if (((MsgCenterForwardingDataObject) object).getForwardingData().getContactType() == 1) {
						list.add(object);
					}else{
						listOther.add(object);
					}
				}
			}
			if (list.size() > 0) {
				mapForSearch.put("0", list);
			}
			if (listOther.size() > 0) {
				mapForSearch.put("1", listOther);
			}
			if (MessageLog.isDebug()) {
				MessageLog.d(TAG, "listForSearch size"+mapForSearch.get("0").size()+mapForSearch.get("1").size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapForSearch;
	}

    private List<Object> getRecentContactsList() {
        return mBizDataCenter.getRecentContactsList();
    }

    @Override
    protected String getProviderType() {
        return "im_cc";
    }
}
