package com.alibaba.wireless.v5.home.tradecustome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

/**
 * Rows for the trades not yet subscribed. The add button hands the trade id back to the hosting
 * screen, which subscribes it (focus).
 */
public class UnSubscribedTradeAdapter extends BaseListAdapter<JSONObject> {

	private ITradeAction tradeAction;

	public UnSubscribedTradeAdapter(Context context) {
		super(context);
		// The context must implement ITradeAction, as for SubscribedTradeAdapter.
		tradeAction = (ITradeAction) context;
	}

	/** The hosting screen that takes the subscribe (focus) of a row's trade. */
	public ITradeAction getTradeAction() {
		return tradeAction;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.subscribed_trade_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.actionBtn = (Button) view.findViewById(R.id.action);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		JSONObject jsonObject = getItem(position);
		if (jsonObject != null) {
			holder.name.setText((String) jsonObject.get("entityName"));
			JSONObject extra = jsonObject.getJSONObject("extraInfo");
			String url = null;
			if (extra != null) {
				try {
					url = extra.getString("customIconUrl");
				} catch (JSONException e) {
					url = null;
				}
			}
			if (!TextUtils.isEmpty(url)) {
				ImageService mImageService = ServiceManager.get(ImageService.class);
				mImageService.bindImage(holder.icon, url);
			} else {
				holder.icon.setImageDrawable(null);
			}
			holder.actionBtn.setOnClickListener(new UnSubscribedTradeClickListener(this, position));
		}
		return view;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name;
		private Button actionBtn;
	}
}
