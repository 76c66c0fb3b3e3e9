/*
 * Flattens a list of groups, each pairing a nav section with its offers, into one list of company
 * rows with pinned section headers. Positions count offers across the groups in order, so
 * getOfferItemByPosition, getTabItemIndexByPosition and onClickTab all walk the groups summing
 * their sizes. Both notify methods first stamp each offer with its group's section and rebuild the
 * section names and counts. They then hand these to a MessageDateIndexer, which getView, the
 * SectionIndexer methods and the pinned-header callbacks read. Until a notify method has run,
 * section lookups return -1.
 */
package com.alibaba.wireless.v5.huopin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.huopin.activity.HuopinFactoryDetailActivity;
import com.alibaba.wireless.v5.huopin.model.HuopinFactoryOffer;
import com.alibaba.wireless.v5.huopin.model.HuopinNav;
import com.alibaba.wireless.v5.huopin.model.HuopinOffer;
import com.alibaba.wireless.widget.MessageDateIndexer;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;

import app.display.CenteredImageSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HuopinFactoryAdapter extends BaseListAdapter<HuopinFactoryOffer> implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Created on the first section rebuild; until then every section query answers -1.
	 */
	private MessageDateIndexer mDateIndexer;
	/**
	 * The number of runs of consecutive offers that share a nav name; it sizes both arrays below.
	 */
	private int mDateSectionCounts = 0;
	/**
	 * One name per run, in list order; a name can repeat if its offers are not contiguous.
	 */
	private String[] mDateSectionNames;
	/**
	 * The offer count of each run, kept parallel to the names array.
	 */
	private int[] mDateSectionNameCountsArray;

	@Override
	public int getCount() {
		int allOfferSize = 0;
		if (group != null && group.size() > 0) {
			for (HuopinFactoryOffer factoryOffer : group) {
				// Counts offers, not groups: groups of 3 and 5 offers give 8 rows.
				allOfferSize += factoryOffer.second.size();
			}
		}

		return allOfferSize;
	}

	public HuopinFactoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		View view = convertView;
		if (view == null) {
			// A row is inflated only when no recycled view is supplied; the holder is stored in
			// the tag so that recycled rows skip the view lookups.
			view = mInflater.inflate(R.layout.v6_huopin_company_item, null);
			holder = new CompanyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (CompanyViewHolder) view.getTag();
		}
		final HuopinOffer offer = getOfferItemByPosition(position);
		holder.updateView(offer, position);

		// The listener is reattached on every bind, so a click uses the offer currently shown in
		// this recycled row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HuopinFactoryDetailActivity.class);
				intent.putExtra("factoryId", offer.offerId);
				intent.putExtra("companyName", offer.title);

				offer.traceClickEvent();
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 为String首部插入图片
	 * @param str	原文本
	 * @param insertChar	被替换为图片的占位文本
	 * @return	带图片的文本
	 */
	private CharSequence insertImageOnHead(String str, String insertChar) {
		// Puts the placeholder and a space in front, so "ABC" becomes "[img] ABC"; the image span
		// covers characters 0 to 5 and is drawn in place of the placeholder.
		str = insertChar.concat(" ".concat(str));

		SpannableStringBuilder texts = new SpannableStringBuilder(str);
		CenteredImageSpan span = new CenteredImageSpan(mContext.getApplicationContext(), R.drawable.v6_huopin_offer_shili);
		texts.setSpan(span, str.indexOf(insertChar), str.indexOf(insertChar) + insertChar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return texts;
	}

	private class CompanyViewHolder {
		LinearLayout sectionLayout;//分割线分段
		TextView sectionTitle;//分割线标题
		ImageView sectionFlag;//分割线图标
		TextView title;
		TextView orderCount;
		TextView offerSize;
		ImageView offerImg1;
		ImageView offerImg2;
		ImageView offerImg3;

		public CompanyViewHolder(View view) {
			sectionLayout = (LinearLayout) view.findViewById(R.id.v6_huopin_company_section_title_layout);
			sectionTitle = (TextView) view.findViewById(R.id.v6_huopin_company_section_title);
			sectionFlag = (ImageView) view.findViewById(R.id.v6_huopin_company_section_title_flag);
			title = (TextView) view.findViewById(R.id.v6_huopin_company_item_name);
			orderCount = (TextView) view.findViewById(R.id.v6_huopin_company_item_ordercount);
			offerSize = (TextView) view.findViewById(R.id.v6_huopin_company_item_offersize);
			offerImg1 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img1);
			offerImg2 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img2);
			offerImg3 = (ImageView) view.findViewById(R.id.v6_huopin_company_item_img3);

			//为图片设置高度
			int screenWidth = DisplayUtil.getScreenWidth();//预埋宽度720
			// Sizes are scaled from a 720px-wide design, and adding 0.5 rounds to the nearest
			// pixel. On a 1080px screen the first image is 1080*478/720 = 717px square and the
			// other two are 1080*234/720 = 351px.
			int offerImg1Height = (int) (screenWidth * 478.0f / 720.0f + 0.5f);//预埋图片高度478，四舍五入
			int offerImg2Height = (int) (screenWidth * 234.0f / 720.0f + 0.5f);//预埋图片高度234，四舍五入

			LinearLayout.LayoutParams offerImg1LayoutParams = (LinearLayout.LayoutParams) offerImg1.getLayoutParams();
			// Width and height get the same value, so each image is square; the params are
			// reassigned only when the width differs.
			if (offerImg1LayoutParams.width != offerImg1Height) {
				offerImg1LayoutParams.width = offerImg1Height;
				offerImg1LayoutParams.height = offerImg1Height;
				offerImg1.setLayoutParams(offerImg1LayoutParams);
			}

			LinearLayout.LayoutParams offerImg2LayoutParams = (LinearLayout.LayoutParams) offerImg2.getLayoutParams();
			if (offerImg2LayoutParams.width != offerImg2Height) {
				offerImg2LayoutParams.width = offerImg2Height;
				offerImg2LayoutParams.height = offerImg2Height;
				offerImg2.setLayoutParams(offerImg2LayoutParams);
			}

			LinearLayout.LayoutParams offerImg3LayoutParams = (LinearLayout.LayoutParams) offerImg3.getLayoutParams();
			if (offerImg3LayoutParams.width != offerImg2Height) {
				offerImg3LayoutParams.width = offerImg2Height;
				offerImg3LayoutParams.height = offerImg2Height;
				offerImg3.setLayoutParams(offerImg3LayoutParams);
			}
		}

		protected void updateView(HuopinOffer offer, int position) {
			sectionTitle.setText(offer.navSection.navName);
			// 判断是否显示分割线
			int sectionIndex = getSectionForPosition(position);
			// The section strip shows only on the first row of its section, where the section's
			// start position equals this row.
			if (getPositionForSection(sectionIndex) == position) {
				sectionLayout.setVisibility(View.VISIBLE);
			} else {
				sectionLayout.setVisibility(View.GONE);
			}
			// Section names containing 预告 get a green flag; all others get red.
			if (offer.navSection.navName.contains("预告")) {
				sectionFlag.setBackgroundColor(Color.parseColor("#2baf2b"));
			} else {
				sectionFlag.setBackgroundColor(Color.parseColor("#ff0017"));
			}
			// Offers flagged shili get an inline image in front of the title.
			title.setText(offer.shili ? insertImageOnHead(offer.title, "[img]") : offer.title);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String os = String.format("已拼%d单", offer.totalBookedAmout);
			ssb.append(os);
			// Colours only the number: with 15 bookings the text is 已拼15单 (length 5), and the span
			// covers indices 2 to 4.
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 2, os.length()-1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderCount.setText(ssb);

			String fs = String.format("共%d款", offer.offerSize);
			// The builder is emptied and reused for the second label; with 8 offers the text is
			// 共8款, and only index 1 is coloured.
			ssb.clear();
			ssb.append(fs);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0017")), 1, fs.length()-1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			offerSize.setText(ssb);
			imageService.bindImage(offerImg1, offer.image1);
			imageService.bindImage(offerImg2, offer.image2);
			imageService.bindImage(offerImg3, offer.image3);
		}
	}

	/**
	 * 通过位置获取做货品信息
	 * @param position	货品位置
	 * @return	货品
	 */
	public HuopinOffer getOfferItemByPosition(int position) {
		HuopinOffer offer = null;

		//根据区段，确认position应该返回那个区段
		int compareTotal = 0;
		HuopinFactoryOffer factoryOffer;
		Iterator<HuopinFactoryOffer> iterator = group.iterator();
		while (iterator.hasNext()) {
			factoryOffer = iterator.next();

			// Walks the groups keeping a running start. For group sizes 3 and 5, position 4 falls
			// in the second group at index 4 - 3 = 1; a position past the end returns null.
			if (position < (compareTotal + factoryOffer.second.size())) {
				offer = factoryOffer.second.get(position - compareTotal);
				break;
			}
			compareTotal += factoryOffer.second.size();
		}

		return offer;
	}
	/**
	 * 获取指定item的tab index
	 *
	 * @param firstVisibleItem	item位置
	 * @return Tab index
	 */
	public int getTabItemIndexByPosition(int firstVisibleItem) {
		int navTotalSizeCounts = 0;
		if(group != null) {
			for (int i=0; i<group.size(); i++) {
				HuopinFactoryOffer factoryOffer = group.get(i);
				// Returns the index of the group holding this flat position, or -1 when the
				// position is past all groups or there is no data.
				if (firstVisibleItem < (navTotalSizeCounts + factoryOffer.second.size())) {
					return i;
				}

				navTotalSizeCounts += factoryOffer.second.size();
			}
		}

		return -1;
	}

	/**
	 * 根据点击获得的 tab index获取底部item position
	 *
	 * @param tabIndex	被点击的tab index
	 * @return item position
	 */
	public int onClickTab(int tabIndex) {
		int navTotalSizeCounts = 0;
		if (group != null) {
			// Sums the sizes of the groups before tabIndex, which gives that group's first row:
			// tab 1 with sizes 3 and 5 gives 3. An index beyond the groups yields the total count.
			for (int i=0; i<group.size() && i!=tabIndex; i++) {
				HuopinFactoryOffer factoryOffer = group.get(i);
				navTotalSizeCounts += factoryOffer.second.size();
			}
		}

		return navTotalSizeCounts;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sections are rebuilt before observers are told, so views bound afterwards see up-to-date
		// section data.
		makeFactoryOfferData();

		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		makeFactoryOfferData();

		super.notifyDataSetInvalidated();
	}

	/**
	 * 为每一个货品设置所属的导航分段
	 */
	private void makeFactoryOfferData() {

		if (group != null) {
			HuopinFactoryOffer factoryOffer;
			Iterator<HuopinFactoryOffer> iterator = group.iterator();
			while (iterator.hasNext()) {
				factoryOffer = iterator.next();

				Iterator<HuopinOffer> iteratorOffer = factoryOffer.second.iterator();
				while (iteratorOffer.hasNext()) {
					HuopinOffer offer = iteratorOffer.next();
					// Every offer is tagged with its group's nav, which updateView and the section
					// passes read by name.
					offer.navSection = factoryOffer.first;
				}
			}

			//更新Section
			updateOfferNavSections();
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		int state = 0;//默认为Gone模式，则分割线为不可见

		// Returns 0 with no indexer or a negative position. It returns 2 on a section's last row,
		// where the next section's start is the following position, so the header is pushed out.
		// Otherwise it returns 1, which keeps the header pinned.
		if (mDateIndexer == null || position < 0) {
			return state;
		}

		//当前item所在的分段
		int section = getSectionForPosition(position);
		//下一个分段在列表中的起始位置
		int nextSectionPosition = getPositionForSection(section + 1);
		//如果下一个分段的起始位置等于position + 1
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			//分割线被下一个分段顶出
			state = 2;
		}
		else {
			//设置分割线效果为凝固状态
			state = 1;
		}

		return state;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header text comes from the indexer's section names; a negative section leaves the
		// header text unchanged.
		int section = getSectionForPosition(position);
		if (section >= 0) {
			String title = (String) mDateIndexer.getSections()[section];
			((TextView) header.findViewById(R.id.v6_huopin_company_section_title)).setText(title);
		}
	}

	/**
	 * 获取所有的分割下标
	 */
	@Override
	public Object[] getSections() {
		// Without an indexer this returns a one-element array rather than null.
		return mDateIndexer == null ? new String[] {""} : mDateIndexer.getSections();
	}

	/**
	 * 获取指定的分割下标的下标位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return mDateIndexer == null ? -1 : mDateIndexer.getPositionForSection(sectionIndex);
	}

	/**
	 * 获取指定下标的分割下标位置
	 */
	@Override
	public int getSectionForPosition(int position) {
		return mDateIndexer == null ? -1 : mDateIndexer.getSectionForPosition(position);
	}

	/**
	 * 判断是否是相同的分割名字
	 * @param sectionName	上一个分割名字
	 * @param currentItemDateTagName	当前item的名字设置
	 * @return	两者都为null, 或者, sectionName = currentItemDateTagName， 返回true
	 * 			否则，为false
	 */
	private boolean isSameDateSectionName(String sectionName, String currentItemDateTagName) {
		// Null-safe equality: two nulls count as the same name.
		return sectionName == null ? currentItemDateTagName == null : sectionName.equals(currentItemDateTagName);
	}

	/**
	 * 更新分割线
	 */
	private void updateOfferNavSections(){
		// Holds the adapter's monitor while it counts runs, builds the arrays and revalidates the
		// indexer.
		synchronized (this) {
			String lastTagName = null;
			String currentTagName;
			mDateSectionCounts = 0;

			//获取片段下标集合

			for (int iterator = 0; iterator < getCount(); iterator++) {
				HuopinOffer offer = getOfferItemByPosition(iterator);
				currentTagName = offer.navSection.navName;
				// A new run starts whenever the name differs from the previous offer's, so the
				// names A, A, B, A give three runs.
				if (!isSameDateSectionName(lastTagName, currentTagName)) {
					mDateSectionCounts++;
					lastTagName = currentTagName;
				}
			}

			fillDateSections();

			if (mDateIndexer == null) {
				mDateIndexer = new MessageDateIndexer();
			}
			// The indexer is created once and then revalidated with the fresh arrays on each
			// rebuild.
			mDateIndexer.validate(mDateSectionNames, mDateSectionNameCountsArray);
		}
	}

	private void fillDateSections() {
		// Uses the run count from the first pass; both passes split runs with the same comparison,
		// so each run gets exactly one slot. Example: A, A, B gives names [A, B] and counts [2,
		// 1].
		mDateSectionNames = new String[mDateSectionCounts];
		mDateSectionNameCountsArray = new int[mDateSectionCounts];
		List<String> dateTags = new ArrayList<String>();
		int totalNum = 0;
		// Each count entry holds the running size of the latest section. The arrays have room for
		// one entry per change, so a name that comes back after another section starts a new entry.
		for (int iterator = 0; iterator < getCount(); iterator++) {
			HuopinOffer offer = getOfferItemByPosition(iterator);
			String dTag = offer.navSection.navName;
			if (dateTags.isEmpty()) {
				totalNum++;
				dateTags.add(dTag);
				mDateSectionNames[dateTags.size() - 1] = (dTag);
				mDateSectionNameCountsArray[dateTags.size() - 1] = totalNum;
			} else if (!isSameDateSectionName(dateTags.get(dateTags.size() - 1), dTag)) {
				totalNum = 1;
				dateTags.add(dTag);
				mDateSectionNames[dateTags.size() - 1] = (dTag);
				mDateSectionNameCountsArray[dateTags.size() - 1] = totalNum;
			} else {
				totalNum++;
				mDateSectionNameCountsArray[dateTags.size() - 1] = totalNum;
			}
		}
	}

	public boolean isContainNavData(HuopinNav nav) {
		boolean isContain = false;
		if(mDateSectionNames != null && nav != null) {
			for (String name : mDateSectionNames) {
				// Matches the nav's name against the current section names; returns false when
				// sections were never built or nav is null.
				if (name.equals(nav.navName)) {
					isContain = true;
					break;
				}
			}
		}
		return isContain;
	}
}
