/*
 * Shows subscribed trade entries, each a JSON object, as list rows with a name, an optional custom
 * icon and a remove button. The constructor casts its context to ITradeAction, so the hosting
 * context must implement that interface. Each row's button passes the entry's "id" to that
 * action's unFocus. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class SubscribedTradeAdapter extends BaseListAdapter<JSONObject> {
	
	private ITradeAction tradeAction;
	
	public SubscribedTradeAdapter(Context context) {
		super(context);
		// The cast throws ClassCastException if the context does not implement ITradeAction.
		tradeAction = (ITradeAction)context;
	}

	/** The hosting screen that takes the remove (unfocus) of a row's trade. */
	public ITradeAction getTradeAction() {
		return tradeAction;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.subscribed_trade_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.actionBtn = (Button) view.findViewById(R.id.action);
			holder.dragHandle= (LinearLayout) view.findViewById(R.id.drag_handle);
			view.setTag(holder);
		} else {
			// A recycled row already holds the ViewHolder that was set when it was first inflated.
			holder = (ViewHolder) view.getTag();
		}
		final JSONObject jsonObject = getItem(position);
		if(jsonObject != null){
			holder.name.setText((String)jsonObject.get("entityName"));
			JSONObject extra = jsonObject.getJSONObject("extraInfo");
			String url = null;
			if(extra!=null){
				try{
					// A JSONException here leaves url null, so the row falls through to clearing
					// the icon.
					url = extra.getString("customIconUrl");
				}catch(JSONException e){
					url = null;
				}
			}
			if(!TextUtils.isEmpty(url)){
				ImageService mImageService = ServiceManager.get(ImageService.class);
				mImageService.bindImage(holder.icon, url);
			} else {
				// Clearing the drawable keeps a recycled row from showing another entry's icon.
				holder.icon.setImageDrawable(null);
			}
			
			// The listener is replaced on every bind, so the button acts on the entry currently
			// shown.
			holder.actionBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tradeAction.unFocus(jsonObject.get("id"));
				}
			});
		}
		
		return view;
	}
	
	private class ViewHolder{
		private ImageView icon;
		private TextView name;
		private Button actionBtn;
		private LinearLayout dragHandle;
	}
	
}
