/*
 * Runs a card search screen with two modes, market (type 0) and shop (type 1), chosen from the
 * "type" intent extra or from a dropdown. Each mode keeps its own list of past keywords, which is
 * loaded from shared preferences as one joined string and written back the same way. Before each
 * use, the field searchHistory is pointed at the active mode's list. Typing shows the history
 * panel, while submitting, pressing an editor action or tapping a history row hides it, moves the
 * keyword to the front of the list and shows that mode's result fragment in the result frame.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.home.cards.CardManager;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.BaseCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.SearchMarketCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.fragment.SearchShopCardFrag;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.SearchCardHistory;
import com.alibaba.wireless.privatedomain.distribute.util.UIUtil;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListData;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.LinkedList;

import pnf.this_.object.does.not.Exist;

public class SearchCardActivity extends V5BaseActivity implements TextWatcher,View.OnClickListener,TextView.OnEditorActionListener,DropdownListView.OnItemChangeListener {

	public final static String KEY_STR_CARD_SEARCH_WORD = "KEY_STR_CARD_SEARCH_WORD";
	/**
	 * Each entry is written followed by this separator, so "a" then "b" is stored as
	 * "a_88_99_00_b_88_99_00_". Splitting on read drops the trailing empty piece and gives ["a",
	 * "b"].
	 */
	public final static String KEY_STR_CARD_SPLIT = "_88_99_00_";//搜索框搜索内容分隔符

	private BaseCardFrag market;// 市场
	private BaseCardFrag shop;// 店铺

	private SharedPreferences sp = null;
	/**
	 * Type of the fragment currently placed in the result frame. -1 means none has been placed
	 * yet, so the first search always does a replace.
	 */
	private int current = -1;
	private EditText txt = null;
	private Button clearBtn = null;
	private LinearLayout inputCan = null;

	private LinkedList<String> search_history_market = new LinkedList<String>();
	private LinkedList<String> search_history_shop = new LinkedList<String>();
	/**
	 * Alias for search_history_market or search_history_shop. It is reassigned from type before
	 * each use because the dropdown can change type at any time.
	 */
	private LinkedList<String> searchHistory = null;	//搜索历史记录

	private SearchCardHistory mSearchHistoryView = null;
	private LinearLayout searchList = null;
	private FrameLayout searchResult = null;
	private int type;//0--市场，1-店铺
	/**
	 * Records which of the history panel and the result frame is visible, so showHistory and
	 * hideHistory only act on a real switch.
	 */
	private boolean isHistoryShow = true;
	/**
	 * Cleared in onPause, so onResume reloads the active fragment only when the screen is returned
	 * to, not on first start.
	 */
	private boolean isJustCreated = true;//当前页面是被新创建的

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myali_card_search);
		// The preference file and the per-mode key prefix share this constant. The full keys are
		// built in loadSearchWordHistory and saveSearchWordHistory.
		sp = AliBaseApplication.getInstance().getSharedPreferences(
				KEY_STR_CARD_SEARCH_WORD, MODE_PRIVATE);


		AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_search_title_view);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTitleType(1);
		titleView.setTitle("会员卡搜索");
		findViewById(R.id.v5_myali_card_search_input_submit).setOnClickListener(this);
		clearBtn = (Button) findViewById(R.id.v5_myali_card_search_input_clean);
		clearBtn.setOnClickListener(this);
		txt = (EditText) findViewById(R.id.v5_myali_card_search_input_txt);
		txt.setOnEditorActionListener(this);
		txt.addTextChangedListener(this);
		txt.setOnClickListener(this);
		inputCan = (LinearLayout) findViewById(R.id.v5_myali_card_search_input_can);
		mSearchHistoryView = (SearchCardHistory) findViewById(R.id.v5_myali_card_search_input_nodata);
		mSearchHistoryView.setVisibility(View.VISIBLE);
		mSearchHistoryView.handleNoRecordView(false);
		mSearchHistoryView.findViewByID(R.id.v5_search_input_clean).setOnClickListener(this);
		searchList = (LinearLayout) mSearchHistoryView.findViewByID(R.id.v5_search_input_list);
		searchResult = (FrameLayout) findViewById(R.id.v5_myali_card_search_result);

		Intent intent = getIntent();
		// Defaults to market (0) when the extra is absent.
		type = intent.getIntExtra("type", 0);

		ArrayList<DropdownListData> d = new ArrayList<DropdownListData>(2);
		// The data values 0 and 1 become type in onItemChange.
		d.add(new DropdownListData("市场", 0));
		d.add(new DropdownListData("店铺", 1));
		DropdownListView dropDown = (DropdownListView) findViewById(R.id.v5_myali_card_search_input_drop_list);
		dropDown.setData(d);
		dropDown.setParentView(inputCan);
		dropDown.setOnItemChangeListener(this);
		dropDown.setSelected(type);

		market = new SearchMarketCardFrag();
		shop = new SearchShopCardFrag();

		// Fills the list for the starting type, and onResume then draws it.
		loadSearchWordHistory();

	}

	@Override
	protected void onResume() {
		super.onResume();

		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}

		updateList(searchHistory);

		// Skipped on the first resume, when no fragment has run a search yet.
		if(!isJustCreated){
			if(type == 0){
				market.reLoadModel();
			}else{
				shop.reLoadModel();
			}
		}

		UIUtil.showInputKeyboard(this, txt);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v5_myali_card_search_input_txt://点击输入框
			inputCan.setBackgroundResource(R.drawable.v5_search_input_activated);
			break;
		case R.id.v5_myali_card_search_input_clean://点击搜索的清除按钮
			txt.setText("");
			break;
		case R.id.v5_myali_card_search_input_submit:
			excuteSearch(txt.getText().toString());
			break;
		case R.id.v5_search_input_clean://清空搜索记录
			if(type == 0){
				searchHistory = search_history_market;
			}else{
				searchHistory = search_history_shop;
			}

			// Passing null clears the active list and stores an empty string for this mode.
			saveSearchWordHistory(null);

			updateList(searchHistory);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void excuteSearch(String keyWord) {
		// Only the blank check uses trim. The untrimmed keyword goes to the fragment, while the
		// history stores its trimmed form.
		if (!TextUtils.isEmpty(keyWord.trim())) {
			onClickWords(keyWord);
		} else {
			if(type == 0){
				Toast.makeText(SearchCardActivity.this, "请输入您要搜索的市场",
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(SearchCardActivity.this, "请输入您要搜索的店铺",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void onClickWords(String words) {
		hideHistory();
		UIUtil.hideInputKeyboard(this);
		saveSearchWordHistory(words);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (type == 0) {
			market.setKeyWord(words);
			// If this mode's fragment is already in the frame, it only gets the new keyword and
			// reloads. Otherwise it replaces whatever is there, and current records the new type.
			if (current == type) {
				market.reLoadModel();
			} else {
				transaction.replace(R.id.v5_myali_card_search_result, market);
				current = type;
			}
		} else {
			shop.setKeyWord(words);
			if (current == type) {
				shop.reLoadModel();
			} else {
				transaction.replace(R.id.v5_myali_card_search_result, shop);
				current = type;
			}
		}
		// commitAllowingStateLoss lets the commit run even after the activity state has been
		// saved; the change is then not kept if the state is restored.
		transaction.commitAllowingStateLoss();

		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}
		// Redraws the rows so the keyword just moved to the front appears first.
		updateList(searchHistory);
	}

	public void loadSearchWordHistory(){

		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}

		searchHistory.clear();



		// The key is the constant plus "_" plus type, e.g. KEY_STR_CARD_SEARCH_WORD_1 for shop,
		// which keeps each mode's history apart. A missing key yields "" and leaves the list
		// empty.
		String str = sp.getString(KEY_STR_CARD_SEARCH_WORD+"_"+type, "");
		if(null != str && str.length() > 0){
			String arr[] = str.split(KEY_STR_CARD_SPLIT);
			for(String s : arr){
				searchHistory.addLast(s);
			}
		}
	}

	public void saveSearchWordHistory(String str){
		//判断是哪页进行的搜索
		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}

		// null clears the list. A non-blank word is moved to the front: its first earlier copy is
		// removed, so repeating a search does not duplicate it. An empty string changes nothing
		// but still rewrites the stored string, and the delete dialog relies on this to persist a
		// removal.
		if(null == str){
			searchHistory.clear();
		}else if(!TextUtils.isEmpty(str)){
			searchHistory.remove(str.trim());
			searchHistory.addFirst(str.trim());
		}

		StringBuilder sb = new StringBuilder();
		for(String s : searchHistory){
			sb.append(s);
			sb.append(KEY_STR_CARD_SPLIT);
		}
		// apply writes in the background. The in-memory list is already current, so later reads
		// from the list see the change at once.
		sp.edit().putString(KEY_STR_CARD_SEARCH_WORD+"_"+type, sb.toString()).apply();
	}

	/**
	 * Draws the given list into the history panel, or shows the "no records" view when it is
	 * empty.
	 */
	private synchronized void updateList(LinkedList<String> list) {
		int size = list.size();
		if(size == 0){
			mSearchHistoryView.setContentText("暂无搜索记录");
			mSearchHistoryView.setBottomText("");
			mSearchHistoryView.setType(type);
			mSearchHistoryView.handleNoRecordView(true);
			searchList.setVisibility(View.GONE);
		}else{
			mSearchHistoryView.handleNoRecordView(false);
			searchList.setVisibility(View.VISIBLE);
			// At most 15 rows are shown. For each index i, the four views come from ids that
			// CardManager returns for the names ending in i, and a row whose text view is not
			// found is skipped. With 3 entries, rows 1 to 3 show items 0 to 2, and rows 4 to 15
			// hide their text, result and line views.
			for(int i = 1; i <= 15;i++){
				// 按名称查找第 i 行的各个视图
				int resID1 = CardManager.instance().getViewByName("v5_search_input_w"+i);
				int resID2 = CardManager.instance().getViewByName("v5_search_input_wr"+i);
				int resID3 = CardManager.instance().getViewByName("v5_search_input_l"+i);
				int resID4 = CardManager.instance().getViewByName("v5_search_input_layout"+i);
				TextView hotWord = (TextView) findViewById(resID1);
				TextView hotWordResult = (TextView) findViewById(resID2);
				ImageView line = (ImageView) findViewById(resID3);
				final View rowView = findViewById(resID4);

				if (hotWord != null) {
					if (i > size) {
						hotWord.setVisibility(View.GONE);
						hotWordResult.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					} else {
						final String words = list.get(i-1);
						// Captured for the delete dialog. The size check there keeps remove from
						// going out of bounds if the list has shrunk since this row was drawn.
						final int position = i-1;
						Drawable icon = getResources().getDrawable(
								R.drawable.v5_search_history_icon);
						icon.setBounds(0, 0, icon.getMinimumWidth(),
								icon.getMinimumHeight());
						hotWord.setCompoundDrawables(icon, null, null, null);

						hotWordResult.setVisibility(View.GONE);
						rowView.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								new AlertDialog.Builder(SearchCardActivity.this)
										.setTitle("提示")
										.setMessage("亲，您想要删除该记录吗？")
										.setPositiveButton("取消", null)
										.setNegativeButton("删除",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if(searchHistory.size()>position){
															searchHistory.remove(position);
														}

														updateList(searchHistory);
														// Persists the list after the removal. Passing ""
														// makes saveSearchWordHistory skip the add step and
														// only write.
														saveSearchWordHistory("");

													}
												}).show();

								return true;
							}
						});

						rowView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(words)) {
									// Setting the text fires afterTextChanged, which shows the
									// history panel. It therefore has to come before onClickWords,
									// which hides the panel again and runs the search.
									txt.setText(words);
									onClickWords(words);
								}
							}
						});
						hotWord.setText("  "+words);
						hotWord.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onItemChange(DropdownListData data) {
		// The dropdown data holds the Integer 0 or 1 set in onCreate.
		type = (Integer) data.getData();

		// Rereads the new mode's list from preferences, replacing what was in memory.
		loadSearchWordHistory();
		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}

		updateList(searchHistory);

		UIUtil.showInputKeyboard(this, txt);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action, such as the keyboard's search or enter key, runs the search.
		// Returning true consumes the event.
		excuteSearch(txt.getText().toString());
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every text change, including clearing the box or filling it from a history row, switches
		// back to the history panel and redraws it.
		showHistory();
		if (s.length() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.GONE);
		}

		if(type == 0){
			searchHistory = search_history_market;
		}else{
			searchHistory = search_history_shop;
		}

		updateList(searchHistory);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * showHistory and hideHistory swap the history panel and the result frame and set the input
	 * background to match. The flag makes repeated calls do nothing.
	 */
	public void showHistory() {
		if (!isHistoryShow) {
			inputCan.setBackgroundResource(R.drawable.v5_search_input_activated);
			mSearchHistoryView.setVisibility(View.VISIBLE);
			searchResult.setVisibility(View.GONE);
			isHistoryShow = true;
		}
	}
	public void hideHistory() {
		if (isHistoryShow) {
			inputCan.setBackgroundResource(R.drawable.v5_search_input_nor);
			mSearchHistoryView.setVisibility(View.GONE);
			searchResult.setVisibility(View.VISIBLE);
			isHistoryShow = false;
		}
	}

	@Override
	public void onClickCommonUIButton(View v) {
		if(type == 0){
			market.onClickCommonUIButton(v);
		}else{
			shop.onClickCommonUIButton(v);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// From now on onResume treats each resume as a return to the screen.
		isJustCreated = false;
	}
}
