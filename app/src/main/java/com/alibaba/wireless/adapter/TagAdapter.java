/*
 * Shows each TagModel as a one-TextView row with the tag's name, reusing inflated rows through a
 * ViewHolder kept in the row's tag.
 */
package com.alibaba.wireless.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.model.TagModel;
import com.duanqu.qupai.recorder.R;

public class TagAdapter extends BaseListAdapter<TagModel> {

	public TagAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.multi_media_publish_tag_item,
					null);
			holder.name = (TextView) v.findViewById(R.id.tv_buname);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		TagModel model = getItem(position);
		// The hosting Context must implement View.OnClickListener or this cast fails; the listener
		// can read the tag name set on the next line.
		holder.name.setOnClickListener((View.OnClickListener) mContext);
		holder.name.setTag(model.getName());
		holder.updateView(model);
		return v;
	}

	private class ViewHolder{
		TextView name;

		public void updateView(TagModel model){
			name.setText(model.getName());
		}
	}
}
