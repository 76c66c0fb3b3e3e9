/*
 * Feeds a grid of group members in which each cell shows a 45 dp round avatar, a role label for
 * the host or a manager, and the member's name cut to fit. getView reuses a tagged cell or
 * inflates a new one and caches its three views in a GridHolder. It then resets the avatar, label
 * and name for the current member. The name passes through measureWidth, which shortens it with an
 * ellipsis measured at the name view's text size.
 */
package com.alibaba.wireless.wangwang.ui2.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageService mimageService;
	private List<TribeUserModel> mData;

	/**
	 * Role codes matched against getTribeRole. Every other role hides the label.
	 */
	private static final int TRIBEL_HOST = 0;
	private static final int TRIBEL_MANAGER = 1;

	static {
		ReportUtil.addClassCallTime(-1123197535);
	}

	public MemberAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mimageService = ServiceManager.get(ImageService.class);
	}

	@Override
	public int getCount() {
		return (null == mData) ? 0 : mData.size();
	}

	@Override
	public TribeUserModel getItem(int position) {
		// There is no bounds check, so callers keep position below getCount.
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
		// Only a view that carries a holder tag is reused; anything else is replaced by a new
		// inflation.
		if(null != convertView&&null!=convertView.getTag()) {
			holder = (GridHolder)convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.wave_member_grid_item, null);
			holder = new GridHolder();
			holder.memIcon = (ConverterImageView)convertView.findViewById(R.id.wave_memgrid_memicon);
			holder.memName = (TextView)convertView.findViewById(R.id.wave_memgrid_memname);
			holder.memTag = (TextView)convertView.findViewById(R.id.wave_memgrid_memtag);
			holder.memIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
			convertView.setTag(holder);
		}

		TribeUserModel item = getItem(position);
        String headPath = item.getHeadPath();
        if (!TextUtils.isEmpty(headPath)) {
            // The avatar is requested at 45 dp square, the same width measureWidth allows for
            // names.
            mimageService.bindImage(holder.memIcon, headPath, DisplayUtil.dipToPixel(45), DisplayUtil.dipToPixel(45));
        } else {
            holder.memIcon.setImageDrawable(null);
        }

		//群主、管理员显示角色标签，其他成员不显示
		if(item.getTribeRole() == TRIBEL_HOST){
			holder.memTag.setVisibility(View.VISIBLE);
			holder.memTag.setText("群主");
			holder.memTag.setBackgroundResource(R.drawable.wave_tag_qunzhu);
		} else if(item.getTribeRole() == TRIBEL_MANAGER){
			holder.memTag.setVisibility(View.VISIBLE);
			holder.memTag.setText("管理员");
			holder.memTag.setBackgroundResource(R.drawable.wave_tag_guanliyuan);
		} else {
			holder.memTag.setVisibility(View.GONE);
		}

		String userId = item.getUserId();

		// The name comes from WWAliUtil.getName on the short user id and is shortened by
		// measureWidth before it is set.
		holder.memName.setText(measureWidth(holder.memName,WWAliUtil.getName(userId)));
		return convertView;
	}

	static class GridHolder {
		public ConverterImageView memIcon;
    	public TextView memName;
    	public TextView memTag;

		static {
			ReportUtil.addClassCallTime(1712765845);
		}
	}

	//方案：按照TextView可用最大宽度约束显示，超出部分以...截断
	private String measureWidth(TextView view, String oStr){
		// A fresh anti-aliased Paint at the view's text size measures the text in pixels as the
		// view would draw it. The limit is a fixed 45 dp, not the view's actual width.
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(view.getTextSize());
		float fontWidth = mPaint.measureText(oStr);
		float maxWidth = DisplayUtil.dipToPixel(45);
		if(fontWidth>maxWidth){
			// Room for the ellipsis plus one extra pixel is taken off first. For example, if 45 dp
			// is 90 px and "..." measures 12 px, 77 px remain. If breakText finds that the first 5
			// characters fit, the result is those 5 characters followed by "...".
			float realMaxWidth = maxWidth-mPaint.measureText("...")-1;
			int len = mPaint.breakText(oStr, true, realMaxWidth, null);
			return oStr.substring(0, len)+"...";
		}
		// Text that already fits within the limit is returned unchanged.
		return oStr;
	}



}
