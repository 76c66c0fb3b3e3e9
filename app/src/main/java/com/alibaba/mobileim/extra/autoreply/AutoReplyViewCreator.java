/*
 * Builds an Android view for an auto-reply message: getView parses the content with
 * AutoReplyItemParser and stacks one TextView per SubItem in a vertical LinearLayout. Each label
 * is rendered through IMSmilyCache so smiley codes in the text are turned into a span. Items with
 * actions are shown in blue. When tapped, they read their action list back from the view tag and
 * hand it as a JSON string to ActionProxy. The static helpers convert between dp, sp and pixels
 * using the context's display metrics.
 */
package com.alibaba.mobileim.extra.autoreply;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.extra.action.ActionParam;
import com.alibaba.mobileim.extra.action.ActionProxy;
import com.alibaba.mobileim.utility.IMSmilyCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyViewCreator {
	
	public interface ReqAutoReplyCallback {
		public void onSuccess(String callBackId, String respMsgOrId,String iconUrl);
		public void onError(int errCode, String errMsg);
	}
	
	/**
	 * Optional hooks for getView. The params object and either field may be null, in which case
	 * the long-click listener or smiley callback is simply not applied.
	 */
	public static class AutoReplyParams {
		public View.OnLongClickListener onLongClickListener;
		public IMSmilyCache.SmilyDrawableCallback smilyDrawableCallback;
		
		
		public View.OnLongClickListener getOnLongClickListener() {
			return onLongClickListener;
		}



		public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
			this.onLongClickListener = onLongClickListener;
		}



		
		
		public IMSmilyCache.SmilyDrawableCallback getSmilyDrawableCallback() {
			return smilyDrawableCallback;
		}

		public void setSmilyDrawableCallback(
				IMSmilyCache.SmilyDrawableCallback smilyDrawableCallback) {
			this.smilyDrawableCallback = smilyDrawableCallback;
		}

	
	}
	
	private Context mContext;
	
	/**
	 * Calls IMSmilyCache.prepare with the context once, before any getView call reaches
	 * IMSmilyCache.getInstance() in setItemDetail.
	 */
	public AutoReplyViewCreator(Context context) {
		this.mContext = context;
		// prepare smily
		IMSmilyCache.prepare(context);
	}
	
	/**
	 * Returns null when the content is not valid JSON or has no "alist"; an empty "alist" gives an
	 * empty layout. The long-click listener goes on the whole layout, not on the rows, and is
	 * attached only if there is at least one item.
	 */
	public ViewGroup getView(String content,AutoReplyParams params){
		
		CloudAutoReplyTemplateMsg parsedMsg = AutoReplyItemParser.parseAutoReplyMsg(content);
        if (parsedMsg == null || parsedMsg.getItems() == null) {
            return null;
        }   
       
        ArrayList<SubItem> items = parsedMsg.getItems();
	
        LinearLayout layout = new LinearLayout(mContext);		
		layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
        	TextView view = new TextView(mContext);
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = AutoReplyViewCreator.dip2px(mContext, 10);
            lp.rightMargin = AutoReplyViewCreator.dip2px(mContext, 10);
            lp.bottomMargin = AutoReplyViewCreator.dip2px(mContext, 15);
            
            // A single String[] passed to the varargs parameter is wrapped as one element, so a
            // null action array becomes {null} and yields an empty list. The tag is therefore
            // always a List, never null.
            List<String> actionList = getAllActions(items.get(i).getAction());
            setTag(view,actionList);
            setItemDetail(items.get(i), view,params);
            layout.addView(view, lp);
            if(params!=null&&params.getOnLongClickListener()!=null){
            	layout.setOnLongClickListener(params.getOnLongClickListener());
            }
        }
        return layout;
	}
	
	 /**
	  * If the smiley span of the label is empty, the method returns before setting text, size,
	  * color or click handling, so getView still adds a blank row with its margins.
	  */
	 public void setItemDetail(SubItem item, final TextView tv,
	    		AutoReplyParams params) {
	        if (item == null || tv == null) {
	            return;
	        }

	        // 表情处理
	        CharSequence subItemSpan = null;
	        int smilySize = AutoReplyViewCreator.dip2px(mContext, 20);
	        IMSmilyCache.SmilyDrawableCallback smilyCallback = null;
	        if(params!=null){
	        	smilyCallback = params.getSmilyDrawableCallback();
	        }
	        subItemSpan = IMSmilyCache.getInstance().getSmilySpan(mContext,
	                item.getLabel(), smilySize, true, smilyCallback);
	        if (TextUtils.isEmpty(subItemSpan)) {
	            return;
	        }

	        SpannableStringBuilder spannableBulder = new SpannableStringBuilder(
	                subItemSpan);

	        // 字体样式
	        tv.setTextSize(15);

	        // 字体颜色
	        if (item.getAction() != null && item.getAction().length > 0) {
	            // Only non-empty action arrays get the link color and listener. An array holding
	            // only empty strings still gets them, but callAction then returns at once on the
	            // empty tag list.
	            tv.setTextColor(Color.parseColor("#0F93FF"));
	            tv.setOnClickListener(new View.OnClickListener() {
	                @SuppressWarnings("unchecked")
					@Override
	                public void onClick(View v) {
	                    // The tag is read at click time, so it holds the filtered list stored by
	                    // setTag in getView rather than the SubItem's raw array.
	                    Object obj = tv.getTag();
	                    if (obj == null) {
	                    	return;
	                    }
	                    if (obj instanceof List<?>) {
	                        List<String> action = (List<String>) obj;
	                        callAction(action);
	                    }
	                }
	            });
	        } else {
	            tv.setTextColor(Color.BLACK);
	        }

	        tv.setText(spannableBulder);
	        tv.setVisibility(View.VISIBLE);
	    }
	 
	 private void setTag(View view, List<String> action) {
	        view.setTag(action);
	    }

	/**
	 * Flattens the arrays in order, dropping null arrays and null or empty strings; for example
	 * {"a","","b"} gives [a, b].
	 */
	private List<String> getAllActions(String[]... actions) {
		List<String> allActions = new ArrayList<String>();
		if (actions == null)
			return allActions;
		for (String[] subActions : actions) {
			if (subActions == null || subActions.length <= 0)
				continue;
			for (String action : subActions) {
				if (!TextUtils.isEmpty(action))
					allActions.add(action);
			}
		}
		return allActions;
	}
		/**
		 * 根据数值换算SP，四舍五入
		 */
		public static int sp2px(Context context, float values) {
			Resources res = context.getResources();
			float scaledDensity = res.getDisplayMetrics().scaledDensity;
			// Adding 0.5 before truncating rounds half up: 15 sp at scaledDensity 2.0 is 30.0 +
			// 0.5, giving 30, and at 1.5 it is 22.5 + 0.5, giving 23.
			return (int) (values * scaledDensity  + 0.5f);
		}
		
		/**
		 * 根据数值换算DP
		 */
		public static int dip2px(Context context, float value) {
			float scale = context.getResources().getDisplayMetrics().density;
			// Same rounding by density: the 10 dp margins at density 1.5 are 15.0 + 0.5, giving 15
			// px, and the 15 dp bottom margin gives 23 px.
			return (int) (value * scale + 0.5f);
		}
		
		/**
		 * 根据数值换算成DIP
		 */
		public static int px2dip(Context context, float pxValue) {
			float scale = context.getResources().getDisplayMetrics().density;
			// Rounds the quotient half up: 25 px at density 1.5 is 16.67 + 0.5, giving 17.
			return (int) (pxValue / scale + 0.5f);
		}



		/**
		 * Sends the action list asynchronously through the ActionProxy singleton, with the
		 * creator's context and the list encoded as the uri string built by getActionParam.
		 */
		private void callAction(List<String> action) {
			if (action == null || action.size() <= 0) {
				return;
			}
			ActionParam param = new ActionParam();
			param.setAsync(true);
			param.setContext(mContext);
			param.setUri(getActionParam(action));
			ActionProxy.getInstance().callAction(param);
		}
		
		/**
		 * Produces {"action":[...]} in list order, so [a, b] becomes {"action":["a","b"]}. If a
		 * put throws, the trace is printed and whatever was built so far is returned, which is
		 * "{}" at worst.
		 */
		private String getActionParam(List<String> action) {
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			try {
				for (int i = 0; i < action.size(); i++) {
					array.put(i, action.get(i));
				}
				json.put("action", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}



}
