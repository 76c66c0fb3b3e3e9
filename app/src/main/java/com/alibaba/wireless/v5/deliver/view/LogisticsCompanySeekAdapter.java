/*
 * Backs the logistics company search list and narrows it as the user types. It keeps two lists:
 * originLogisticsNameList, given at construction, and logisticsNameList, which is currently shown.
 * MyFilter copies the original list once into mOriginalValues and matches each company name
 * against the typed text. It matches by pinyin when the text has no Chinese characters and by the
 * name itself otherwise. publishResults then swaps the result in as the shown list and refreshes
 * the view.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ChineseToPinyin;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsCompanySeekAdapter extends BaseAdapter implements Filterable {
	 private final Object mLock = new Object();
	 private MyFilter myFilter;
	 
	 private List<LogisticsModel> originLogisticsNameList;
	
	 private List<LogisticsModel> logisticsNameList;
	 private Context context;
	 /**
	  * Stays -1 until a filter runs with an empty constraint, then holds the size of the full
	  * original list.
	  */
	 private int realDataCount = -1;
	 
	 private ArrayList<LogisticsModel> mOriginalValues;
	 /**
	  * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5. A single such
	  * character anywhere in the input switches filtering to name matching.
	  */
	 static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
	 
	 public LogisticsCompanySeekAdapter(Context context,
			 List<LogisticsModel> cityNameList) {
		 this.context = context;
		 this.logisticsNameList = cityNameList;
		 this.originLogisticsNameList = cityNameList;
	 }
	
	 
	 @Override
	 public int getCount() {
		 return logisticsNameList == null ? 0 : logisticsNameList.size();
	 }
	
	 @Override
	 public Object getItem(int position) {
		return logisticsNameList == null ? Integer.valueOf(0) : logisticsNameList.get(position);
	 }
	
	 @Override
	 public long getItemId(int position) {
		 dex2jar4.b(dex2jar4.a() ? 1 : 0);
		 return position;
	 }

	 /**
	  * A null list is ignored, so the current list stays shown.
	  */
	 public void setList(List<LogisticsModel> mList) {
		 if (mList != null) {
			 this.logisticsNameList = mList;
		 }
	 }
	
	 public int getRealDataCount() {
		 return realDataCount;
	 }
	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 dex2jar4.b(dex2jar4.a() ? 1 : 0);
		 ViewHolder holder;
		 if (convertView == null) {
			 convertView = LayoutInflater.from(context).inflate(R.layout.v5_search_filter_city_seek_item_view, null);
			 holder = new ViewHolder();
			
			 holder.tv_cityName = (TextView) convertView.findViewById(R.id.city_filter_item_text);
		
			 convertView.setTag(holder);
		 }
		 else {
			 holder = (ViewHolder) convertView.getTag();
		 }
		 if(logisticsNameList != null){
			 holder.tv_cityName.setText(logisticsNameList.get(position).getCompanyName());
		 }
		 return convertView;
	 }
	
	 public List<LogisticsModel> getAdapterList() {
		 return logisticsNameList;
	 }
	 
	 @Override
	 public Filter getFilter() {
		 // Created lazily and then reused, so repeated filter calls all go through one Filter
		 // instance.
		 if (myFilter == null) {
			 myFilter = new MyFilter();
		 }
		 return myFilter;
	 }

	 static class ViewHolder{
		 TextView tv_cityName;
	 }
	
	 class MyFilter extends Filter{
		 //定义过滤规则
		 //含汉字时按名称匹配，否则按拼音匹配
		 @Override
		 protected FilterResults performFiltering(CharSequence prefix) {
			 // A null constraint skips all matching and returns empty results with count 0.
			 // publishResults then sets the shown list to null, which getCount treats as empty.
			 FilterResults results = new FilterResults();
			 if (prefix != null) {
				 String prefixStr = prefix.toString();
				 Matcher matcher = chinesePattern.matcher(prefixStr);
				 boolean isContainChinese = matcher.find();
				 
				 //如果缓存为空。
				 if (mOriginalValues == null) {
					 // The snapshot is taken from the constructor's list, and only on the first
					 // filter call. Filtering therefore searches that list, not one later passed
					 // to setList.
					 synchronized (mLock) {
						 //创建新的缓存
						 mOriginalValues = new ArrayList<LogisticsModel>(originLogisticsNameList);
					 }
				 }
				
				 //如果没有匹配要求
				 if (prefix == null || prefix.length() == 0) {
					 // An empty constraint restores a full copy of the snapshot and records its
					 // size in realDataCount.
					 synchronized (mLock) {
						 //原始名称集合
						 ArrayList<LogisticsModel> list = new ArrayList<LogisticsModel>(mOriginalValues);
						 //结果的值
						 results.values = list;
						 //结果数量
						 results.count = list.size();
						
						 realDataCount = list.size();//真实的数据个数
					 }
				 } else {
					 //将传进来的字符串 转化为小写 同名称一起进行其匹配过滤
					 String prefixString = prefix.toString().toLowerCase();
					 //原始值集合
					 final List<LogisticsModel> unfilteredValues = mOriginalValues;
					 //原始名称集合的数量
					 int count = unfilteredValues.size();
					 //new了一个新的集合 用于储存过滤出来的item 初始化容量为原始数量
					 final List<LogisticsModel> newFilteredValues = new ArrayList<LogisticsModel>(count);
					
					 //过滤算法核心 原始名称集合中有多少项 就遍历循环多少次
					 for (int i = 0; i < count; i++) {
						 //每次进入循环 取出原始名称集合中的项
						 LogisticsModel value = unfilteredValues.get(i);
						 //假如它不为空
						 if (value != null) {
							 if(value != null){
								 // Without Chinese input, the lowercased text must appear inside
								 // the lowercased pinyin of the company name. For example, typing
								 // "SF" becomes "sf" and matches any name whose pinyin contains
								 // "sf".
								 if(!isContainChinese){	//不包含汉字
									 String str = value.getCompanyName();
									 String strPinYin = ChineseToPinyin.getPinyin(str);
									 if (strPinYin.toLowerCase().indexOf(prefixString) >= 0) {
										 newFilteredValues.add(value);
									 }
								 }else{
									 // With Chinese input, the lowercased name itself must contain
									 // the lowercased text, so Latin letters mixed into the input
									 // match case-insensitively.
									 String str = value.getCompanyName();
									 if (str.toLowerCase().indexOf(prefixString) >= 0) {
										 newFilteredValues.add(value);
									 }
								 }
							 }
							
						 }
					 }
					 //结果值=装着过滤的名称的集合
					 results.values = newFilteredValues;
					 //结果数目=名称集合的数目
					 results.count = newFilteredValues.size();
				 }
			 }
			 return results;
		 }
		
		 @Override
		 protected void publishResults(CharSequence constraint, FilterResults results) {
			 dex2jar4.b(dex2jar4.a() ? 1 : 0);
			 logisticsNameList = (List<LogisticsModel>) results.values;
			 // A non-empty result redraws the rows; an empty one calls notifyDataSetInvalidated
			 // instead.
			 if (results.count > 0) {
				 notifyDataSetChanged();
			 } else {
				 notifyDataSetInvalidated();
			 }
		 }
	 }
}
