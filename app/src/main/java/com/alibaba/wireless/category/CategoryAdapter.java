/*
 * Shows a list of categories from a JSON array in a RecyclerView, one row per JSON object, styling
 * each row from optional keys in that object with built-in defaults. onBindViewHolder reads
 * colors, font sizes and typefaces through getColor, getTextSize and getTextTypeFace. It then
 * picks the selected or unselected look by comparing the row position with selectedIndex, and
 * shows either an image or the styled title. Each holder forwards clicks on its row to the
 * listener set by setOnItemClickListener, passing the row's JSON object and position. Every method
 * first asks InstrumentAPI.support whether $surgeonFlag handles its id and, if so, hands its
 * arguments to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.category;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

	private static transient ISurgeon $surgeonFlag;

	/**
	 * Fetched once from ServiceManager in the constructor and used to load icon URLs into the row
	 * image.
	 */
	private ImageService imageService;
	private JSONArray mData;
	/**
	 * Fallbacks used when a row's value cannot be read or parsed; both background defaults are the
	 * same color, so rows differ in background only when the JSON sets one.
	 */
	private int defTitleColor = Color.parseColor("#555555");
	private int defSelectedTitleColor = Color.parseColor("#FF2900");
	private int defBackgroundColor =  Color.parseColor("#F5F5F5");
	private int defSelectedBackgroundColor =  Color.parseColor("#F5F5F5");
	/**
	 * Font sizes are applied in sp units by onBindViewHolder, so 13 means 13 sp.
	 */
	private int defTitleFontSize = 13;
	private int defSelectedTitleFontSize = 13;


	/**
	 * The array is kept as given, not copied; counting, binding and clicks all read it live, so
	 * changes to it need a notify call on this adapter to show.
	 */
	public CategoryAdapter(JSONArray data) {
		mData = data;
		imageService = (ImageService) ServiceManager.get(ImageService.class);
	}

	@Override
	public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (CategoryHolder) $surgeonFlag.surgeon$dispatch("1",new Object[]{this, parent, new Integer(viewType)});
		}
		// attachToRoot is false because RecyclerView adds the row view itself; the parent is
		// passed so the layout params resolve.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_item, parent, false);
		return new CategoryHolder(view);
	}

	@Override
	public void onBindViewHolder(CategoryHolder holder, int position) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this, holder, new Integer(position)});
			return;
		}
		JSONObject jsonObject = mData.getJSONObject(position);
		int titleColor = getColor(jsonObject, "titleColor", defTitleColor);
		int selectedTitleColor = getColor(jsonObject, "selectedTitleColor", defSelectedTitleColor);
		int titleFontSize = getTextSize(jsonObject, "titleFontSize", defTitleFontSize);
		int selectedTitleFontSize = getTextSize(jsonObject, "selectedTitleFontSize", defSelectedTitleFontSize);
		int backgroundColor = getColor(jsonObject, "backgroundColor", defBackgroundColor);
		int selectedBackgroundColor = getColor(jsonObject, "selectedBackgroundColor", defSelectedBackgroundColor);
		String iconImageUrl = jsonObject.getString("iconImageUrl");
		String selectedIconImageUrl = jsonObject.getString("selectedIconImageUrl");
		// The typefaces come out bold only when the JSON value is exactly "bold".
		Typeface textTypeFace = getTextTypeFace(jsonObject, "titleFontTheme", "normal");
		Typeface textTypeFace1 = getTextTypeFace(jsonObject, "selectedTitleFontTheme", "normal");
		holder.title.setText(jsonObject.getString("title"));


		// selectedIndex starts at 0, so the first row shows the selected look until
		// setSelectedIndex changes it. A non-empty icon URL for the current state replaces the
		// title with the image; only the title branch applies the colors, size and typeface read
		// above.
		if (selectedIndex == position ) {  // 选中态
			if (TextUtils.isEmpty(selectedIconImageUrl)) {
				holder.img.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				holder.itemView.setBackgroundColor(selectedBackgroundColor);
				holder.title.setTextColor(selectedTitleColor);
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTitleFontSize);
				holder.title.setTypeface(textTypeFace1);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				imageService.bindImage(holder.img,selectedIconImageUrl);
			}


		} else {
			if (TextUtils.isEmpty(iconImageUrl)) {
				holder.img.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				holder.itemView.setBackgroundColor(backgroundColor);
				holder.title.setTextColor(titleColor);
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
				holder.title.setTypeface(textTypeFace);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				imageService.bindImage(holder.img,iconImageUrl);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("3",new Object[]{this})).intValue();
		}
		// A null array counts as zero rows, which also makes setSelectedIndex reject every index.
		return mData != null ? mData.size() : 0;
	}


	/**
	 * Holds the title and image views of one row; as an inner class it reads the adapter's
	 * listener and data at the moment a click comes.
	 */
	class CategoryHolder extends RecyclerView.ViewHolder {

		TextView title;
		AlibabaImageView img;

		public CategoryHolder(final View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.category_title);
			img = itemView.findViewById(R.id.category_title_bg);
			itemView.setOnClickListener(new View.OnClickListener() {

				private static transient ISurgeon $surgeonFlag;

				public void onClick(View v) {
					if (InstrumentAPI.support($surgeonFlag, "1")) {
						$surgeonFlag.surgeon$dispatch("1",new Object[]{this, v});
						return;
					}
					Log.d("CategoryAdapter", "onClick: "+ getAdapterPosition());
					// A click while the position is NO_POSITION (a layout pending) is ignored.
					if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
						mOnItemClickListener.onClick(itemView,mData.getJSONObject(getAdapterPosition()),getAdapterPosition());
					}
				}
			});
		}
	}

	private int selectedIndex;


	public void setSelectedIndex(int position) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{this, new Integer(position)});
			return;
		}
		// Out-of-range positions are ignored and the old selection stays; for example, with 5
		// rows, 5 or -1 changes nothing. Nothing is redrawn here, so the caller must notify the
		// adapter for the new look to appear.
		if (position >= 0 && position < getItemCount()) {
			selectedIndex = position;
		}
	}

	private OnItemClickListener<JSONObject> mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener<JSONObject> onItemClickListener) {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this, onItemClickListener});
			return;
		}
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Reads the key as a string and parses it with Color.parseColor; if any step throws, such as
	 * on a value parseColor does not recognize, defaultColor is returned instead.
	 */
	private int getColor(JSONObject rootJson, String key, int defaultColor) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("6",new Object[]{this, rootJson, key, new Integer(defaultColor)})).intValue();
		}
		int color;
		try {
			color = Color.parseColor(rootJson.getString(key));
		} catch (Exception e) {
			color = defaultColor;
		}
		return color;
	}

	private int getTextSize(JSONObject rootJson, String key, int defaultSize) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("7",new Object[]{this, rootJson, key, new Integer(defaultSize)})).intValue();
		}
		int textSize;
		try {
			// The default is used when the key is missing or reading the value throws, for example on
			// a non-numeric string.
			Integer value = rootJson.getInteger(key);
			textSize = value != null ? value : defaultSize;
		} catch (Exception e) {
			textSize = defaultSize;
		}
		return textSize;
	}

	/**
	 * Returns Typeface.DEFAULT_BOLD only when the value is "bold" and Typeface.DEFAULT for
	 * anything else, including a missing key. The typeface argument is looked at only when
	 * rootJson is null, and the "normal" value passed by onBindViewHolder also yields DEFAULT.
	 */
	private Typeface getTextTypeFace(JSONObject rootJson, String key, String typeface) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return (Typeface) $surgeonFlag.surgeon$dispatch("8",new Object[]{this, rootJson, key, typeface});
		}
		String value = typeface;
		if (rootJson != null) {
			value = rootJson.getString(key);
		}
		if ("bold".equals(value)) {
			return Typeface.DEFAULT_BOLD;
		}
		return Typeface.DEFAULT;
	}

}
