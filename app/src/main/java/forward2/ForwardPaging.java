/*
 * Paging state for the forward list. pageIndex is sent as the load-more page and advances once per
 * processed response. ended is recomputed from each response's "hasMore" value.
 */
package forward2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

public final class ForwardPaging implements IPaging {

	public int pageIndex = 1;

	public boolean ended = false;

	public ForwardPaging() {
	}

	@Override
	public String getLoadMorePage() {
		// The first load-more request sends "1". Each processData call moves it up by one.
		return pageIndex + "";
	}

	@Override
	public String getRefreshPage() {
		return "";
	}

	@Override
	public boolean endPaging() {
		return ended;
	}

	@Override
	public void processData(Object itemData) {
		JSONObject data = (JSONObject) itemData;
		pageIndex++;
		// Reset on every response. A missing or empty "hasMore" therefore keeps paging going.
		ended = false;
		AppUtil.getApplication();
		DataBinding dataBinding = new DataBinding(data);
		if (data != null && !TextUtils.isEmpty(dataBinding.getString("hasMore"))) {
			// parseBoolean is case-insensitive, so any value other than "true" ends paging.
			ended = !Boolean.parseBoolean(dataBinding.getString("hasMore"));
		}
	}

	@Override
	public void processItem(Object itemData, Object componentData) {
	}
}
