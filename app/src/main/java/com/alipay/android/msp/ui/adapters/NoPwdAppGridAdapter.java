/*
 * Adapts a list of icon URLs into a grid of image views. The constructor copies the URL strings
 * once from the BlockEditModeUtil singleton, so the grid does not see later changes to that data.
 * For each position, getView builds a new square ImageView and starts an asynchronous load,
 * falling back to a default local image if the load fails.
 */
package com.alipay.android.msp.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.core.callback.ImageLoadCallback;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.UIUtil;
import com.alipay.android.msp.utils.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 享快捷服务列表图标AdapteR
 * 
 */
public class NoPwdAppGridAdapter extends BaseAdapter {

	private Activity mContext;

	private List<String> noPwdAppUrlList = new ArrayList<String>();// 享快捷服务列表图标列表

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	public NoPwdAppGridAdapter(Activity ctx) {
		// 初始化数据
        JSONArray array = BlockEditModeUtil.getInstance().getNoPwdDetailData();
        // A null array leaves the list empty, so getCount returns 0 and no cells are drawn.
        if (array != null) {
            final int size = array.size();
            for (int i = 0; i < size; i++) {
                noPwdAppUrlList.add(array.getString(i));
            }
        }

		mContext = ctx;
	}

	@Override
	public int getCount() {
		return noPwdAppUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object or stable id; every position gives null here and 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		// A new view is built on every call and the recycled paramView is ignored, so a reused
		// cell cannot show an earlier icon.
		final ImageView imageView = new ImageView(mContext);
		// Out-of-range positions and null URLs get a blank view instead of an exception.
		if (noPwdAppUrlList.size() <= position) {
			return imageView;
		}
		final String iconUrl = noPwdAppUrlList.get(position);
		if (null == iconUrl) {
			return imageView;
		}

		// 加载图标
		int iconSize = (int) (UIUtil.getDp(mContext) * 40f);
		int[] wh = { iconSize, iconSize };
		ImageLoader.ClipsInfo clipsInfo = new ImageLoader.ClipsInfo();
		clipsInfo.setWh(wh);
		ImageLoader.getInstance().loadImage(imageView, iconUrl, ImageLoader.LoadAction.Image, clipsInfo, mContext, new ImageLoadCallback() {
			@Override
			public void onLoadSuccess(int requestId, int action, Object loadInfo) {
			}

			@Override
			public void onLoadFailure(int requestId, int action, Object loadInfo) {
				ImageLoader.getInstance().loadDefaultLocalImage(imageView);
			}
		});

		return imageView;
	}

}
