/*
 * Looks up online status for a copied list of user ids in pages of 50. Each page converts its ids
 * with AccountUtils.hupanIdToTbId, joins them with semicolons and fetches a status URL carrying
 * the page's start offset. The response texts are concatenated with ';' between them.
 * ContactOnlinePacker then parses the whole text against the full id list, and the listener gets
 * the resulting map or error 6.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AsyncGetMultiWWUserStatusByGroupTask implements Runnable {
    private List<String> usersReference;
    private IWxCallback mWeakRefListener;
    private final static int PAGECOUNT = 50;
    private static final String TAG = "AsyncGetMultiWWUserStatusByGroupTask";

    static {
        ReportUtil.addClassCallTime(158203924);
        ReportUtil.addClassCallTime(-1390502639);
    }

    /**
     * Copies the list, so later changes by the caller don't affect the request; a null list makes
     * the ArrayList constructor throw.
     */
    public AsyncGetMultiWWUserStatusByGroupTask(List<String> aliases, IWxCallback listener) {
        this.usersReference = new ArrayList<String>(aliases);
        this.mWeakRefListener = listener;
    }

    @Override
    public void run() {
        List<String> userIds = null;
        if (usersReference != null) {
            userIds = usersReference;
        } else {
            WxLog.i(TAG, "run: mReference is null");
        }
        if (userIds == null || userIds.size() == 0) {
            IWxCallback listener = getWxCallback();
            if (listener != null) {
                listener.onError(6, "");
            }
            return;
        }
        StringBuilder result = new StringBuilder();
        StringBuilder uids = new StringBuilder();
        int size = userIds.size();
        // Example: 120 ids run pages i = 0, 1 and 2, covering indices 0-49, 50-99 and 100-119.
        for (int i = 0; i * PAGECOUNT < size; i++) {
            int index;
            for (index = i * PAGECOUNT; index < (i + 1) * PAGECOUNT && index < size; index++) {
                uids.append(AccountUtils.hupanIdToTbId(userIds.get(index)));
                uids.append(";");
            }
            if (uids.length() > 0) {
                StringBuilder requestUrl = new StringBuilder();
                requestUrl.append(HttpChannel.getUserStatusUrl());
                requestUrl.append("mullidstatus.aw?");
                requestUrl.append("charset=utf-8&beginnum=");
                // beginnum carries the page offset (0, 50, 100 and so on); the packer later reads
                // each returned index as a position in the whole userIds list.
                requestUrl.append(i * PAGECOUNT);
                requestUrl.append("&uids=");
                // Drops the trailing semicolon after the last id.
                String pUids = uids.substring(0, uids.length() - 1).toString();
                try {
                    requestUrl.append(URLEncoder.encode(pUids, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this branch is not
                    // expected; if reached, the URL would end in "&uids=".
                    e.printStackTrace();
                    WxLog.i(TAG, "run: errorrrr");
                }
                byte[] data = HttpChannel.getInstance().syncRequestResource(requestUrl.toString());
                // A page with no data adds nothing, so its ids are missing from the final map
                // rather than reported as errors.
                if (data != null) {
                    String str = new String(data);
                    // Keeps a ';' between page results; a leading ';' only yields an empty
                    // segment, which the packer skips.
                    if (str.endsWith(";")) {
                        result.append(str);
                    } else {
                        result.append(";").append(str);
                    }
                }
                uids = new StringBuilder();
            }
        }
        ContactOnlinePacker packer = new ContactOnlinePacker(userIds);
        // unpackData returns nonzero here only when a returned index is not below userIds.size().
        if (packer.unpackData(result.toString()) == 0) {
            IWxCallback listener = getWxCallback();
            if (listener != null) {
                listener.onSuccess(packer.getContacts());
            }
        } else {
            WxLog.i(TAG, "run: mReference is null");
            IWxCallback listener = getWxCallback();
            if (listener != null) {
                listener.onError(6, "");
            }
        }
    }

    private IWxCallback getWxCallback() {
        IWxCallback mListener = null;
        if (mWeakRefListener != null) {
            mListener = mWeakRefListener;
        }
        return mListener;
    }


}
