/*
 * Shows the workbench's common tools as a grid with a per-item NEW badge and a collapse/expand
 * toggle. applyTitleVisibility reads the column count and stores the collapsed row count in
 * settings. initView looks up the grid, arrow and toggle views, loads that row count and restores
 * the expanded flag from shared preferences. updateHeader counts rows, binds the items and sets
 * the starting height. The toggle calls toggleExpand, which flips and saves the flag, then
 * animates the grid height through ExpandUpdateListener and ExpandAnimatorListener.
 */
package workbench.tools;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import role.SellerChecker;
import workbench.card.PagerGridComponent;

/**
 * 常用工具
 */
public final class ToolsComponent extends PagerGridComponent {
	private static transient ISurgeon $surgeonFlag;

	public RelativeLayout gridLayout2; 					// 工具网格容器
	public ViewGroup expandLayout;						// 收起/展开区
	public ImageView expandArrow;

	public int collapsedRows = 2;						// 收起时，显示的行数
	public int colNumber = 4;							// 4列一行
	/**
	 * Number of grid rows the current list needs; updateHeader sets it and toggleExpand uses it as
	 * the expanded height in rows.
	 */
	public int rowCount = 0 ;
	/**
	 * True shows every row; toggleExpand flips it and ExpandAnimatorListener reads it to choose
	 * the arrow icon.
	 */
	public boolean expanded = true;

	public ToolsComponent(Application application) {
		super(application);
	}

	@Override
	public final View createView() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}

		int layoutId;
		// Sellers and other users get different layouts, and both must contain the views that
		// initView looks up.
		if (SellerChecker.isSeller()) {
			layoutId = R.layout.workbench_daerwen_tools;
		} else {
			layoutId = R.layout.workbeanch_dearwen_tools_buyer;
		}

		return View.inflate(mContext.getApplicationContext(),layoutId, null);
	}

	/**
	 * 获取展开收起的状态
	 */
	public final int getExpandState() {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
		}

		SharedPreferences sp = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
		// Returns -1 when nothing has been saved yet; otherwise it returns 1 for expanded or 0 for
		// collapsed, as written by saveExpandState.
		return sp.getInt("com.alibaba.wireless.workbench.ToolsComponentExpand", -1);
	}

	/**
	 * 保存展开收起的状态
	 * @param expaned
	 */
	public final void saveExpandState(boolean expaned) {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[]{this, expaned});
			return;
		}

		SharedPreferences sp = mContext.getSharedPreferences("alibaba_workbench_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("com.alibaba.wireless.workbench.ToolsComponentExpand", expaned ? 1 : 0);
		editor.apply();
	}

	@Override
	public final int gridItemLayoutId(int index) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, index});
		}

		return R.layout.workbench_daerwen_tools_item;
	}

	@Override
	public final void bindGridItemView(JSONArray jsonArray, int index, DataBinding dataBing, View view) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[]{this, jsonArray, index, dataBing, view});
			return;
		}

		// 2. 绑定组件名称
		String appKey = dataBing.getString("appKey");

		// 3.链接点击
		dataBing.bindText(view, R.id.title, "mainTitle");
		dataBing.bindTextColor(view, "mainTitleColor", R.id.title, Color.parseColor("#666666"));
		// linkUrl is the raw data value checked by AccountLinkHandler, while navigation uses the
		// targetUrl that the binding passes to the callback.
		final String linkUrl = dataBing.getString("linkUrl");
		dataBing.bindLinkWithCallback(view, R.id.lay_container, "linkUrl", getSpm(),new DataBinding.OnLinkClickCallback(){
			private static transient ISurgeon $surgeonFlag;

			@Override
			public final void onLinkClicked(View view, String rawUrl, String targetUrl) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, rawUrl, targetUrl});
					return;
				}

				// 清除更新气泡
				WorkbenchSettings.setToolsNew(0, appKey);
				// Clearing the stored flag to 0 and hiding the badge keeps it hidden after
				// rebinding, since only 1 shows it.
				view.findViewById(R.id.tag_new).setVisibility(View.GONE);
				// If no Activity can be found from the context, the account check is skipped and
				// the link navigates normally.
				Activity activity = getActivity(mContext);
				boolean handled = false;
				if (activity != null) {
					handled = AccountLinkHandler.handleAccountLink(activity, linkUrl, ToolsComponent.this);
				}
				if (!handled) {
					Navn.from().to(Uri.parse(targetUrl));
				} else {
					trackClick("");
				}
			}

		});

		// 5.小图标的显示
		dataBing.bindImage(view, R.id.icon, "imageUrl");

		// 6.显示NEW图标
		if (!TextUtils.isEmpty(appKey)) {

			// A tool counts as new when any entry in its tagList has type "hot"; the loop stops at
			// the first match.
			JSONArray jsonTags = dataBing.getJSONArray("tagList");
			boolean isNewTool = false;
			if (jsonTags != null && jsonTags.size() > 0) {
				for (int i = 0; i < jsonTags.size(); i++) {
					JSONObject object = jsonTags.getJSONObject(i);
					DataBinding bng = new DataBinding(object);
					String type = bng.getString("type");
					if ("hot".equals(type)) {
						isNewTool = true;
						break;
					}
				}
			}

			// The per-appKey flag goes from -1 to 1 when a hot tag first appears, to 0 on click,
			// and back to -1 when the tag disappears, so a clicked badge returns only after the
			// tag is removed and re-added.
			if (isNewTool) {
				if (WorkbenchSettings.getToolsNew(appKey) == -1) {
					WorkbenchSettings.setToolsNew(1, appKey);
				}
			} else {
				WorkbenchSettings.setToolsNew(-1, appKey);
			}

			if (WorkbenchSettings.getToolsNew(appKey) == 1) {
				view.findViewById(R.id.tag_new).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tag_new).setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final void initView() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}

		super.initView();
		// The collapsed row count comes from settings, not from the field default of 2, and
		// updateHeader compares rows against it.
		collapsedRows = WorkbenchSettings.getToolsRowNums();
		expandArrow = (ImageView) getView().findViewById(R.id.img_expand_arrow);
		gridLayout2 = (RelativeLayout) getView().findViewById(R.id.lay_gridlayout);
		expandLayout = (ViewGroup) getView().findViewById(R.id.lay_expand);
		expandLayout.setOnClickListener(new View.OnClickListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onClick(View v) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
					return;
				}

				toggleExpand(ToolsComponent.this);
			}
		});

		if(getExpandState() == -1) {
			expanded = true;
		} else {
			expanded = (getExpandState() == 1);
		}
	}

	@Override
	public final void updateHeader(StringComponentData stringComponentData, DataBinding dataBing) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, stringComponentData, dataBing});
			return;
		}

		super.updateHeader(stringComponentData, dataBing);
		JSONArray jsonArray = getDataBinding().getJSONArray("list");

		// This is ceiling division: 10 tools in 4 columns give 10 / 4 = 2 plus 1 for the
		// remainder, which is 3 rows.
		rowCount = jsonArray.size() / colNumber + ((jsonArray.size() % colNumber > 0)? 1: 0);

		bindPagerData(jsonArray);

		// The toggle appears only when there are more rows than the collapsed view shows;
		// otherwise the grid wraps its content.
		if (rowCount > collapsedRows) {
			expandLayout.setVisibility(View.VISIBLE);

			if (getExpandState() == -1) {
				expanded = true;
				saveExpandState(false);
			}

			if(expanded) {
				expandArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
			} else {
				expandArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
			}

			if (!expanded) {
				// The collapsed height is 76 dp per row, so 2 rows give 152 dp; an expanded grid
				// keeps its existing params.
				gridLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPixel(collapsedRows * 76)));
			}
		} else {
			expandLayout.setVisibility(View.GONE);
			gridLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public final void applyTitleVisibility(DataBinding dataBing) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, dataBing});
			return;
		}

		super.applyTitleVisibility(dataBing);

		// Defaults to 4 when the data lacks "colNumber"; updateHeader divides by this value.
		colNumber = dataBing.getInt(4, "colNumber");
		getGridLayout().setRowNum(colNumber);

		// The collapsed row count (default 2) is saved to WorkbenchSettings, and initView reads it
		// back into the field.
		int collapsedRows = dataBing.getInt(2, "colRowNum");
		WorkbenchSettings.setToolsRowNums(collapsedRows);
	}

	/**
	 * Flips and saves the flag before animating, so ExpandAnimatorListener sees the new state when
	 * it picks the arrow icon.
	 */
	public static void toggleExpand(final ToolsComponent me) {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{me});
			return;
		}

        me.expanded = !me.expanded;
        me.saveExpandState(me.expanded);

        int h = DensityUtil2.dipToPixel(76.0F);
        // With 2 collapsed and 3 total rows, expanding animates from 2h to 3h pixels, and
        // collapsing runs the reverse.
        int from = (me.expanded ? me.collapsedRows : me.rowCount) * h;
        int to   = (me.expanded ? me.rowCount : me.collapsedRows) * h;
        ValueAnimator va = ValueAnimator.ofInt(from, to);
        va.addUpdateListener(new ExpandUpdateListener(me));
        va.addListener(new ExpandAnimatorListener(me));
        va.setDuration(300);
        va.start();
    }
}
