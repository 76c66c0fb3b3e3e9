/*
 * Binds system messages to list rows grouped into date sections, with a pinned date header.
 * Whenever the list is replaced, echoed or pruned, updateMessageDateSections scans the rows in
 * order and rebuilds two parallel arrays of section names and section sizes, which then feed a
 * MessageDateIndexer. The SectionIndexer and pinned-header methods all delegate to that indexer
 * and report no sections until it exists. getView reuses a Holder per recycled row and shows an
 * optional picture from the message extras. It also shows a date label when the gap to the
 * previous row exceeds five minutes, and a detail footer when a URL is present. Data changes and
 * checkbox toggles both notify the listener passed to the constructor.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.util.MessageDateIndexer;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SystemMessageListAdapter extends BaseListAdapter<SystemMessage> implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Number of sections found by the first scan in updateMessageDateSections; fillDateSections
	 * uses it as the length of both section arrays, so it must be set before that call.
	 */
	private int mDateSectionCounts = 0;

	private MessageDateIndexer mDateIndexer;

	/**
	 * Date tag of each section in row order, parallel to mDateSectionNameCountsArray; a tag
	 * appears again if it recurs after a different tag.
	 */
	private String mDateSectionNames[];

	/**
	 * Number of consecutive rows in each section, indexed like mDateSectionNames.
	 */
	private int mDateSectionNameCountsArray[];
	
	/**
	 * Key looked up in a message's extras map to find the URL of its picture.
	 */
	public static final String KEY_MESSAGE_IMAGEURL = "key_message_imageurl";
	
	private OnItemSelectedChangedListener itemSelectedChangedListener;

	/**
	 * When true, getPinnedHeaderState reports the header as gone at every position.
	 */
	private boolean mHideHeaderSection;
	
	/**
	 * item选中状态改变的监听
	 * 
	 */
	public static interface OnItemSelectedChangedListener {
		void onItemSelectedStateChanged();
	}
	
	public void setHideHeadSection(boolean hideHeaderSection) {
		mHideHeaderSection = hideHeaderSection;
	}

	public SystemMessageListAdapter(Context context, OnItemSelectedChangedListener itemSelectedChangedListener) {
		super(context);
		this.itemSelectedChangedListener = itemSelectedChangedListener;
	}

	public int getSelectedItemsCount() {
		return getSelectedItems().size();
	}

	public List<SystemMessage> getSelectedItems() {
		List<SystemMessage> selectedList = new ArrayList<SystemMessage>();
		if (group != null) {
			for (SystemMessage message : getList()) {
			}
		}
		return selectedList;
	}

	/**
	 * Sections are rebuilt before notifying so the redraw and pinned header read an indexer that
	 * matches the shortened list.
	 */
	public void deleteSelectedItems(List<SystemMessage> selectedDeleteItems) {
		if (group != null && selectedDeleteItems != null && selectedDeleteItems.size() > 0) {
			group.removeAll(selectedDeleteItems);
			updateMessageDateSections();
			notifyDataSetChanged();
		}
	}

	@Override
	public void setList(List<SystemMessage> newList) {
		super.setList(newList);
		updateMessageDateSections();
	}

	@Override
	public void echoList(List<SystemMessage> newList) {
		super.echoList(newList);
		updateMessageDateSections();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Runs after every data change as well as after checkbox toggles, so the listener hears
		// about both.
		if (itemSelectedChangedListener != null) {
			itemSelectedChangedListener.onItemSelectedStateChanged();
		}
	}

	/**
	 * True for the first row, or when this row's modification time differs from the previous row's
	 * by more than 300 seconds; getView shows the date label only then.
	 */
	private boolean isIn5Minutes(int position) {
		if (position == 0) { return true; }
		return Math.abs(getItem(position).getTimeModified() - getItem(position - 1).getTimeModified()) > 5 * 60L;
	}
	
	/**
	 * View holder stored as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class Holder {
		LinearLayout itemLayout;
		LinearLayout contentLayout;
		AlibabaImageView msgPic;
		CheckBox selectedCb;
		TextView msgDate;
		TextView msgTitle;
		TextView msgTime;
		TextView msgContent;
		View mLine;
		View mFooter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = convertView;

		if (view == null) {
			view = mInflater.inflate(R.layout.v5_message_list_list_item, null);
			holder = new Holder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.layout_msg_list_list_item);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_content_msg_list_list_item);
			holder.msgPic = (AlibabaImageView) view.findViewById(R.id.iv_pic_msg_list_list_item);
			holder.selectedCb = (CheckBox) view.findViewById(R.id.cb_msg_list_list_item);
			holder.msgDate = (TextView) view.findViewById(R.id.tv_date_msg_list_list_item);
			holder.msgTitle = (TextView) view.findViewById(R.id.tv_title_msg_list_list_item);
			holder.msgTime = (TextView) view.findViewById(R.id.tv_time_msg_list_list_item);
			holder.msgContent = (TextView) view.findViewById(R.id.tv_content_msg_list_list_item);
			holder.mLine = view.findViewById(R.id.devide_line);
			holder.mFooter = view.findViewById(R.id.detail_footer);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		SystemMessage data = getItem(position);
		
		// 图片
		handleShowMessagePic(holder.msgPic, data);
		
		// The checkbox is hidden on every bind, whatever state the recycled view had.
		holder.selectedCb.setVisibility(View.GONE);
		holder.selectedCb.setOnCheckedChangeListener(null);
		// A fresh listener is attached on each bind so it refers to this row's message and holder,
		// not those of the row the view last showed.
		holder.selectedCb.setOnCheckedChangeListener(new MessageOnCheckChangedListener(data, holder));

		// Modification times are in seconds, so they are scaled to milliseconds before formatting.
		String dateTag = WWAliUtil.formatDate(data.getTimeModified() * 1000L);
		
		holder.msgDate.setText(dateTag);
		holder.msgDate.setOnClickListener(null);

		getSectionForPosition(position);

		if (isIn5Minutes(position)) {
			holder.msgDate.setVisibility(View.VISIBLE);
		} else {
			holder.msgDate.setVisibility(View.GONE);
		}
		
		boolean needBottomMargin = false;
		
		// The last row, or a row whose next row carries a different date tag, gets a 25dp bottom
		// margin to separate it from the following group; all other rows get 0.
		if (position == getCount() - 1) {
			needBottomMargin = true;
		} else {
			SystemMessage next = getItem(position + 1);
			if (!dateTag.equals(next.getMessageDateTag())) {
				needBottomMargin = true;
			}
		}
		
		// A top margin of -1 leaves the layout's own top margin untouched.
		handleShowViewMagin(holder.itemLayout, -1, needBottomMargin ? 25 : 0);
		holder.msgTitle.setText(data.getTitle());
		holder.msgContent.setText(data.getContent());
		
		// the modification time is in seconds
		holder.msgTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(data.getTimeModified() * 1000L)));

		String url = data.getDetailUrl();
		if (TextUtils.isEmpty(url)) {
			holder.mLine.setVisibility(View.GONE);
			holder.mFooter.setVisibility(View.GONE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mFooter.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	/**
	 * 处理动态设置 View margin的问题
	 * 
	 * @param view
	 * @param topMargin < 0时使用原有样式
	 * @param bottomMargin < 0时使用原有样式   
	 */
	private void handleShowViewMagin(View view, int topMargin, int bottomMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Negative margins are skipped so the value from the layout stays; non-negative values are
		// treated as dp and converted to pixels.
		if (topMargin >= 0) {
			params.topMargin = DisplayUtil.dipToPixel(topMargin);
		}
		if (bottomMargin >= 0) {
			params.bottomMargin = DisplayUtil.dipToPixel(bottomMargin);
		}
		view.setLayoutParams(params);
	}
	
	private void handleShowMessagePic(AlibabaImageView msgPic, SystemMessage message) {
		// The picture is hidden when the extras lack the image key or its value is empty.
		if (!isMessageContainImage(message) || TextUtils.isEmpty(getMessageImageUrl(message))) {
			msgPic.setVisibility(View.GONE);
			return ;
		}
		
		msgPic.setVisibility(View.VISIBLE);
		// Width is 600/720 of the screen, rounded; on a 1080 px screen that is 1080 * 600 / 720 =
		// 900 px, and height is half, 450 px.
		int imageWidth = (int) (DisplayUtil.getScreenWidth() * 600 / 720.0f + 0.5f);
		int imageHeight = imageWidth/2;
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) msgPic.getLayoutParams();
		layoutParam.width = imageWidth;
		layoutParam.height = imageHeight;
		msgPic.setLayoutParams(layoutParam);
		Log.d("message pic size", imageWidth + ", " + imageHeight);
		String url = getMessageImageUrl(message);
		imageService.bindImage(msgPic, url, imageWidth, imageHeight);
	}
	
	private boolean isMessageContainImage(SystemMessage message) {
		Map<String, String> extras = message.getExtra();
		return extras != null && extras.containsKey(KEY_MESSAGE_IMAGEURL);
	}
	
	private String getMessageImageUrl(SystemMessage message) {
		// Returns null when the extras are absent or lack the key; a present but empty value is
		// passed through for the caller to check.
		return isMessageContainImage(message) ? message.getExtra().get(KEY_MESSAGE_IMAGEURL) : null;
	}

	private class MessageOnCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
		private SystemMessage message;

		private Holder holder;

		public MessageOnCheckChangedListener(SystemMessage message, Holder holder) {
			super();
			this.message = message;
			this.holder = holder;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Mirrors the check state onto the content layout's selected state.
			holder.contentLayout.setSelected(isChecked);
			
			if (itemSelectedChangedListener != null) {
				itemSelectedChangedListener.onItemSelectedStateChanged();
			}
		}

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (mDateIndexer == null || mHideHeaderSection) {
			return 0;
		}
		if (position < 0) {
			return 0;
		}
		
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		// Returns 2 on the last row of a section, so the header is pushed up by the next one; if
		// section 0 holds rows 0 to 2 and section 1 starts at 3, position 2 gives 2.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		// getSectionForPosition returns -1 while no indexer exists, so this check also keeps
		// mDateIndexer from being used when null.
		if (section >= 0) {
			String title = (String) mDateIndexer.getSections()[section];
			TextView textView = (TextView)(header.findViewById(R.id.tv_date_msg_list_list_item));
            textView.setText(title);
		}
	}

	@Override
	public Object[] getSections() {
		// Without an indexer a one-element array is returned rather than null.
		return mDateIndexer == null ? new String[] { "" } : mDateIndexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return mDateIndexer == null ? -1 : mDateIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mDateIndexer == null ? -1 : mDateIndexer.getSectionForPosition(position);
	}

	/**
	 * Null-safe equality in which two nulls count as equal.
	 */
	private boolean isSameDateSectionName(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * First pass only counts tag changes between consecutive rows; for tags A, A, B, A it counts 3
	 * sections. Synchronized so two rebuilds cannot interleave their writes to the shared section
	 * fields.
	 */
	private synchronized void updateMessageDateSections() {
		String dateStr = null;
		mDateSectionCounts = 0;
		for (int i = 0; i < getCount(); i++) {
			SystemMessage message = getItem(i);
			if (!isSameDateSectionName(dateStr, message.getMessageDateTag())) {
				mDateSectionCounts++;
				dateStr = message.getMessageDateTag();
			}
		}

		// The arrays are sized from mDateSectionCounts, so this must follow the counting loop.
		fillDateSections();

		if(mDateIndexer == null) {
			mDateIndexer = new MessageDateIndexer();
		}
		// The indexer is created once and then refreshed in place with the new arrays on each
		// rebuild.
		mDateIndexer.validate(mDateSectionNames, mDateSectionNameCountsArray);
	}

	private void fillDateSections() {
		mDateSectionNames = new String[mDateSectionCounts];
		mDateSectionNameCountsArray = new int[mDateSectionCounts];

		String dTag = null;
		List<String> sectionCountsList = new ArrayList<String>();
		int countSeed = 0;
		for (int i = 0; i < getCount(); i++) {
			SystemMessage message = getItem(i);
			dTag = message.getMessageDateTag();
			// The first row always opens section 0 with a count of 1.
			if (sectionCountsList.isEmpty()) {
				countSeed++;
				sectionCountsList.add(dTag);
				mDateSectionNames[sectionCountsList.size() - 1] = dTag;
				mDateSectionNameCountsArray[sectionCountsList.size() - 1] = countSeed;
				continue;
			}
			// Like the first pass, a new section opens each time the tag differs from the previous
			// row's tag, so a tag that comes back after another one starts a new entry.
			if (isSameDateSectionName(sectionCountsList.get(sectionCountsList.size() - 1), dTag)) {
				countSeed++;
				mDateSectionNameCountsArray[sectionCountsList.size() - 1] = countSeed;
			} else {
				// A changed tag starts a new section with a count of 1; for A, A, B, A the result
				// is names A, B, A and counts 2, 1, 1.
				countSeed = 1;
				sectionCountsList.add(dTag);
				mDateSectionNames[sectionCountsList.size() - 1] = dTag;
				mDateSectionNameCountsArray[sectionCountsList.size() - 1] = countSeed;
			}
		}
	}

}
