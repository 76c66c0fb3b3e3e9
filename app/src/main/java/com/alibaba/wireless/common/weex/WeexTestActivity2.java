/*
 * Lists bundle names for picking: first the entries of the "weexjs" assets folder, then the files
 * in the CompilerUtil.WEEX_JS directory. Tapping a row opens WeexTestActivity3 with the path
 * "weexjs/" plus that name under "rootUrl".
 */
package com.alibaba.wireless.common.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.weex.compiler.CompilerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexTestActivity2 extends Activity {

	private ListView mListView;
	/**
	 * Each row is a map whose only key, "title", holds a file name; the adapter keeps this same
	 * list, so list positions match row positions.
	 */
	private List<Map<String, Object>> mFileNames = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weex_activity_2);
		mListView = (ListView) findViewById(R.id.list);

		String[] junitTestFiles = null;
		try {
			// An IOException leaves the asset part of the list empty; the directory entries are
			// still added.
			junitTestFiles = getAssets().list("weexjs");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (junitTestFiles != null) {
			for (int i = 0; i < junitTestFiles.length; i++) {
				Map<String, Object> listem = new HashMap<String, Object>();
				listem.put("title", junitTestFiles[i]);
				mFileNames.add(listem);
			}
		}

		File fElementf = new File(CompilerUtil.WEEX_JS);
		// listFiles returns null when the directory is missing or unreadable, and then nothing is
		// added.
		File[] files = fElementf.listFiles();
		if(files!=null && files.length>0){
			for(int i=0;i<files.length;i++){
				File fileaa = files[i];
				Map<String, Object> listem = new HashMap<String, Object>();
				listem.put("title", fileaa.getName());
				mFileNames.add(listem);
			}
		}

		// Binds the "title" value of each map to R.id.weex_title in the item layout.
		SimpleAdapter simplead = new SimpleAdapter(this, mFileNames, R.layout.weex_activity_2_item, new String[] {"title"}, new int[] {R.id.weex_title});
		mListView.setAdapter(simplead);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked name is looked up by position in mFileNames, which works because the
				// adapter shows the rows in the list's order.
				String str = (String) mFileNames.get(position).get("title");
				String path = "weexjs/"+str;
				Intent intent = new Intent(WeexTestActivity2.this, WeexTestActivity3.class);
				Bundle b = new Bundle();
				b.putString("rootUrl", path);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
}
