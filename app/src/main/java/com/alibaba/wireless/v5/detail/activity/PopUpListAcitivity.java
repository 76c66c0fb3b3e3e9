/*
 * Shows a screen with a button that, when tapped, fills a list view with two fixed strings and
 * displays it inside a PopUpView pop-up. The PopUpView and ListView are created once in onCreate
 * and reused on every tap.
 */
package com.alibaba.wireless.v5.detail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class PopUpListAcitivity extends AlibabaBaseLibActivity {

	private PopUpView mAllView;
	private ListView mListView;
	private LinearLayout mMainLayout;
	private int mScreenHeight;
	private int mMainViewHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pop);
		mAllView = new PopUpView(this);
		mListView = new ListView(this);
		findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				// A new adapter over a newly built list is set on each tap, replacing any earlier
				// one.
				mListView.setAdapter(new ArrayAdapter<String>(PopUpListAcitivity.this, android.R.layout.simple_expandable_list_item_1, getData()));
				// Attach to the activity, set the list as content, then show. This sequence
				// repeats on every tap with the same PopUpView instance.
				mAllView.addToActivity(PopUpListAcitivity.this);
				mAllView.addContentView(mListView);
				mAllView.show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	private void loadData() {
		
	}
	
	/**
	 * Each call returns a new two-item list, so no adapter shares its backing list with another.
	 */
	private List<String> getData() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		List<String> list1 = new ArrayList<String>();
		list1.add("测试数据1");
		list1.add("测试数据2");
		return list1;
	}
	
}
