/*
 * A compound view that shows an icon above a label and flips between a selected and an unselected
 * state when tapped. The constructor inflates the child layout and applies any styled attributes.
 * After that, clicks, setSelected and the OnCheckedChangeListener keep the selection in step
 * across both children. Remote icons are fetched by setIconDrawable(String, String, ...): two
 * listeners decode the bytes, and two posted tasks store each drawable back into this view. Once
 * both have arrived, the no-argument setIconDrawable merges them into one state-dependent image.
 */
package com.alibaba.wireless.widget.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

public class CheckItem extends LinearLayout implements View.OnClickListener {
	/**
	 * Every method checks this flag with InstrumentAPI.support under its own string key. When the
	 * key is supported, the call goes to surgeon$dispatch and the method's own body is skipped.
	 */
	private static transient ISurgeon $surgeonFlag;

	private TextView mText;
	private ImageView mImg;

	/**
	 * Holds the value of the last setSelected call, and onClick inverts it.
	 */
	private boolean isSelected = false;
	/**
	 * These two drawables are package-visible so that NormalDrawableTask and SelectedDrawableTask
	 * can write them on the UI thread. Each stays null until its download has been decoded.
	 */
	Drawable normalDrawable;
	Drawable selectedDrawable;

	private OnCheckedChangeListener onCheckedChangeListener;

	public CheckItem(Context context) {
		this(context, null);
	}

	public CheckItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is inflated into this view, so the two findViewById lookups below only work
		// after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.v5_home_check_item, this);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		mText = (TextView) findViewById(R.id.v5_check_txt);
		mImg = (ImageView) findViewById(R.id.v5_check_img);
		// The TypedArray has to be released by the recycle call at the end of the constructor.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AliCheckItem, defStyle, 0);
		int textColor = R.styleable.AliCheckItem_ali_text_color;
		ColorStateList stateList = typedArray.getColorStateList(textColor);
		if (stateList != null) {
			mText.setTextColor(stateList);
		}
		int textString = R.styleable.AliCheckItem_text;
		String text = typedArray.getString(textString);
		if (!TextUtils.isEmpty(text)) {
			mText.setText(text);
		}
		// A value of 0 means the attribute is absent, and the layout's own size is kept.
		// getDimensionPixelSize has already converted to pixels, which is why the PX unit is
		// passed.
		int textSize = typedArray.getDimensionPixelSize(R.styleable.AliCheckItem_text_size, 0);
		if (textSize != 0) {
			mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// The img_weight attribute supplies the icon width, and 0 leaves the inflated width as it
		// is.
		int imgWeight = typedArray.getDimensionPixelSize(R.styleable.AliCheckItem_img_weight, 0);
		int imgHeigth = typedArray.getDimensionPixelSize(R.styleable.AliCheckItem_img_height, 0);
		LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) mImg.getLayoutParams();
		if (imgWeight != 0) {
			imgLayoutParams.width = imgWeight;
		}
		if (imgHeigth != 0) {
			imgLayoutParams.height = imgHeigth;
		}
		// The divine attribute becomes a bottom margin on the icon, which spaces it from the
		// label.
		int textheight = typedArray.getDimensionPixelSize(R.styleable.AliCheckItem_divine, 0);
		if (textheight != 0) {
			imgLayoutParams.setMargins(0, 0, 0, textheight);
		}
		// The params are only reapplied when at least one size or margin was actually given.
		if (imgHeigth != 0 || imgWeight != 0 || textheight != 0) {
			mImg.setLayoutParams(imgLayoutParams);
		}
		Drawable drawable = typedArray.getDrawable(R.styleable.AliCheckItem_img_background);
		if (drawable != null) {
			mImg.setBackgroundDrawable(drawable);
		}

		typedArray.recycle();
		// A tap anywhere on the item toggles it.
		setOnClickListener(this);
	}

	public ImageView getImageView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			return (ImageView) surgeon.surgeon$dispatch("10", new Object[] { this });
		}
		return mImg;
	}

	public TextView getTextView() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			return (TextView) surgeon.surgeon$dispatch("11", new Object[] { this });
		}
		return mText;
	}

	@Override
	public void onClick(View v) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			surgeon.surgeon$dispatch("13", new Object[] { this, v });
			return;
		}
		// Inverting the flag goes through setSelected, so the children and the listener are
		// updated too.
		setSelected(!isSelected);
	}

	/**
	 * Loads the normal and selected icon images from the given addresses.
	 */
	public void setIconDrawable(String normal, String selected) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[] { this, normal, selected });
			return;
		}
		// Passing 0 for width and height turns scaling off in both listeners.
		setIconDrawable(normal, selected, 0, 0);
	}

	public void setIconDrawable(String normal, String selected, int width, int height) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[] { this, normal, selected, width, height });
			return;
		}
		// The two downloads run independently and can finish in either order. The icon only
		// changes once both images have arrived.
		final ImageService service = ServiceLocator.get(ImageService.class);

		ImageDataListener normalImageToListener = new NormalImageListener(this, width, height);
		ImageDataListener selectedImageToListener = new SelectedImageListener(this, width, height);

		service.asynDownloadImageData(normal, normalImageToListener);
		service.asynDownloadImageData(selected, selectedImageToListener);

	}

	public void setImageBackground(int res) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[] { this, res });
			return;
		}
		mImg.setBackgroundResource(res);
	}

	public void setImageSrc(int src) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[] { this, src });
			return;
		}
		mImg.setImageResource(src);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[] { this, listener });
			return;
		}
		this.onCheckedChangeListener = listener;
	}

	/**
	 * Each drawable task calls this after storing its bitmap. Whichever task runs first finds the
	 * other drawable still null and does nothing; the second builds the state list. A failed
	 * decode leaves one drawable null, so the icon is never replaced.
	 */
	final void setIconDrawable() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[] { this });
			return;
		}
		if (normalDrawable != null && selectedDrawable != null) {
			StateListDrawable listDrawable = new StateListDrawable();
			// A negated state id matches when the view is not selected. The two entries are
			// mutually exclusive, so exactly one applies.
			listDrawable.addState(new int[] { -android.R.attr.state_selected }, normalDrawable);
			listDrawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);

			mImg.setImageDrawable(listDrawable);
		}
	}

	@Override
	public void setSelected(boolean select) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[] { this, select });
			return;
		}
		// Selection is pushed down to both children so their state lists, such as text colour and
		// icon, switch with it. The listener is called on every call, even when the value has not
		// changed.
		mText.setSelected(select);
		mImg.setSelected(select);
		isSelected = select;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, select);
		}
	}

	public void setText(String text) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[] { this, text });
			return;
		}
		mText.setText(text);
	}

	public void setTextSize(int textSize) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[] { this, textSize });
			return;
		}
		// TextView.setTextSize(float) reads the value in scaled pixels, while the constructor
		// passes pixels explicitly.
		mText.setTextSize(textSize);
	}

	public void setTextColor(int textColor) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[] { this, textColor });
			return;
		}
		// textColor is a resource id that is resolved to a ColorStateList, so the colour can
		// follow the selected state.
		ColorStateList stateList = getContext().getResources().getColorStateList(textColor);
		if (stateList != null) {
			mText.setTextColor(stateList);
		}
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(CheckItem checkItem, boolean select);
	}

}
