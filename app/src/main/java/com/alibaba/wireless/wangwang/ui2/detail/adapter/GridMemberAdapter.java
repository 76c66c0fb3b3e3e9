/*
 * Feeds a grid of group members, each cell showing a round avatar and a role label that appears
 * only for the host or a manager. The owner supplies members with setData. getView reuses a cell
 * whose tag holds a GridHolder, or else inflates a new cell and stores its holder as the tag. Each
 * call resets both the avatar and the label, so a reused cell never keeps another member's state.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GridMemberAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageService mimageService;
	private List<TribeUserModel> mData;

	/**
	 * Role codes compared with TribeUserModel.getTribeRole: 0 is the host and 1 a manager. Any
	 * other value hides the label.
	 */
	private static final int TRIBEL_HOST = 0;
	private static final int TRIBEL_MANAGER = 1;

	static {
		ReportUtil.addClassCallTime(94567931);
	}

	public GridMemberAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mimageService = ServiceManager.get(ImageService.class);
	}

	@Override
	public int getCount() {
		// Zero while no data has been set.
		return (null == mData) ? 0 : mData.size();
	}

	@Override
	public TribeUserModel getItem(int position) {
		// Reads the list directly, so callers must keep position below getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<TribeUserModel> data) {
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridHolder holder;
		// A view that has no tag is not cast; a fresh cell is inflated in its place.
		if(null != convertView&&null!=convertView.getTag()) {
			holder = (GridHolder)convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.wave_tribel_memberlist, null);
			holder = new GridHolder();
			holder.memIcon = (ConverterImageView)convertView.findViewById(R.id.wave_memgrid_memicon);
			// The circle convertor is set once per inflated cell, and every avatar later bound to
			// that cell is drawn round.
			holder.memIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
			holder.memName = (TextView)convertView.findViewById(R.id.wave_memgrid_memtag);
			convertView.setTag(holder);
		}

		TribeUserModel item = getItem(position);
        String headPath = item.getHeadPath();
        // An empty head path skips binding and clears the avatar of a reused view.
        if (!TextUtils.isEmpty(headPath)) {
            mimageService.bindImage(holder.memIcon, headPath, DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40));
        } else {
            holder.memIcon.setImageDrawable(null);
        }

		//群主、管理员显示角色标签，其他成员不显示
		if(item.getTribeRole() == TRIBEL_HOST){
			holder.memName.setVisibility(View.VISIBLE);
			holder.memName.setText("群主");
			holder.memName.setBackgroundResource(R.drawable.wave_tag_qunzhu);
		} else if(item.getTribeRole() == TRIBEL_MANAGER){
			holder.memName.setVisibility(View.VISIBLE);
			holder.memName.setText("管理员");
			holder.memName.setBackgroundResource(R.drawable.wave_tag_guanliyuan);
		} else {
			// GONE rather than INVISIBLE, so the label of an ordinary member takes up no layout
			// space.
			holder.memName.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class GridHolder {
		public ConverterImageView memIcon;
    	public TextView memName;

		static {
			ReportUtil.addClassCallTime(439435003);
		}
	}

}
