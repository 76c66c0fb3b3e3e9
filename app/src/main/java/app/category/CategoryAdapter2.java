/*
 * Binds a JSONArray of category entries to RecyclerView rows, and each row shows either a text
 * title or an image. Keys in each entry can override colors, font sizes and font themes, with
 * getColor, getInt and getTypeface falling back to the adapter's defaults when a key is missing or
 * unreadable. selectedIndex picks the one row styled from the "selected" keys, and clicks hand the
 * row's entry and position to the listener from setItemClickListener. Every method first asks
 * InstrumentAPI whether its key is supported and, if so, passes the call to $surgeonFlag's
 * surgeon$dispatch instead.
 */
package app.category;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.category.CategoryFragment;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import service.ServiceLocator;

public final class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Default title color for unselected rows, used when an entry has no readable "titleColor".
     */
    public final int titleColor = Color.parseColor("#555555");

    public final int selectedTitleColor = Color.parseColor("#FF2900");

    public final JSONArray data;

    public final ImageService imageService;

    /**
     * Both background defaults are the same color, so selected and unselected rows differ in
     * background only when an entry supplies its own values.
     */
    public final int backgroundColor = Color.parseColor("#F5F5F5");

    public final int selectedBackgroundColor = Color.parseColor("#F5F5F5");

    /**
     * Font sizes are applied in sp units in onBindViewHolder.
     */
    public final int titleFontSize = 13;

    public final int selectedTitleFontSize = 13;

    /**
     * Starts at 0, so the first row is styled as selected until setSelectedIndex changes it.
     */
    public int selectedIndex;

    /**
     * Stays null until setItemClickListener is called, and clicks are dropped while it is null.
     */
    public OnItemClickListener<JSONObject> onItemClickListener;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public final AlibabaImageView titleImageView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.category_title);
            this.titleImageView = (AlibabaImageView) view.findViewById(R.id.category_title_bg);
            view.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View clickedView) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, clickedView});
                        return;
                    }
                    // Can be NO_POSITION (-1) while a layout is pending; such a click is ignored.
                    int adapterPosition = CategoryViewHolder.this.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener and data are read at click time, so a listener set after the
                    // holder was created still receives clicks.
                    if (CategoryAdapter2.this.onItemClickListener != null) {
                        CategoryAdapter2.this.onItemClickListener.onClick(view, CategoryAdapter2.this.data.getJSONObject(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }

    public CategoryAdapter2(JSONArray jSONArray) {
        this.data = jSONArray;
        this.imageService = ServiceLocator.get(ImageService.class);
    }

    // Parses the color stored under the key, falling back to the given default.
    public int getColor(@ColorInt int i, String str, JSONObject jSONObject) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, jSONObject, str, Integer.valueOf(i)})).intValue();
        } else {
            try {
                // A missing key gives null, and an unparsable string such as "abc" makes
                // parseColor throw; both cases land in the catch and return the default.
                return Color.parseColor(jSONObject.getString(str));
            } catch (Exception e) {
                return i;
            }
        }
    }

    // Reads the integer stored under the key, falling back to the given default.
    public int getInt(int i, String str, JSONObject jSONObject) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, jSONObject, str, Integer.valueOf(i)})).intValue();
        } else {
            try {
                // getInteger yields null for a missing key, which maps to the default; a value it
                // cannot convert throws, and the catch also returns the default.
                Integer value = jSONObject.getInteger(str);
                return value != null ? value : i;
            } catch (Exception e) {
                return i;
            }
        }
    }

    public Typeface getTypeface(JSONObject jSONObject, String str) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Typeface) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, jSONObject, str, "normal"});
        } else {
            // Only the exact string "bold" gives a bold face; any other value, or a missing key,
            // gives the default face.
            if ("bold".equals(jSONObject.getString(str))) {
                return Typeface.DEFAULT_BOLD;
            }
            return Typeface.DEFAULT;
        }
    }

    public void setSelectedIndex(int i) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            // Out-of-range values are ignored: with five items, -1 or 5 leave the selection as it
            // was, and with null data every value is ignored. Only the field changes, and rows
            // show the new selection once they are rebound.
            if (i >= 0 && i < getItemCount()) {
                this.selectedIndex = i;
            }
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void setItemClickListener(OnItemClickListener<JSONObject> listener) {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            this.onItemClickListener = listener;
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item view is inflated without attaching it, since RecyclerView adds it to the parent
        // itself.
        return (CategoryViewHolder) (!InstrumentAPI.support($surgeonFlag, "1") ? new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_category_item, viewGroup, false)) : $surgeonFlag.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)}));
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return !InstrumentAPI.support($surgeonFlag, "3") ? this.data != null ? this.data.size() : 0 : ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, categoryViewHolder, Integer.valueOf(i)});
        } else {
            final JSONObject jSONObject = this.data.getJSONObject(i);
            // Both the normal and the selected style are resolved for every row, though only one
            // set is applied below.
            int textColor = getColor(this.titleColor, "titleColor", jSONObject);
            int selectedTextColor = getColor(this.selectedTitleColor, "selectedTitleColor", jSONObject);
            int textSize = getInt(this.titleFontSize, "titleFontSize", jSONObject);
            int selectedTextSize = getInt(this.selectedTitleFontSize, "selectedTitleFontSize", jSONObject);
            int bgColor = getColor(this.backgroundColor, "backgroundColor", jSONObject);
            int selectedBgColor = getColor(this.selectedBackgroundColor, "selectedBackgroundColor", jSONObject);
            String iconImageUrl = jSONObject.getString("iconImageUrl");
            String selectedIconImageUrl = jSONObject.getString("selectedIconImageUrl");
            Typeface typeface = getTypeface(jSONObject, "titleFontTheme");
            Typeface selectedTypeface = getTypeface(jSONObject, "selectedTitleFontTheme");
            // The title text is set even when the image is shown in its place.
            categoryViewHolder.titleView.setText(jSONObject.getString("title"));
            int currentIndex = this.selectedIndex;
            ImageService imageService = this.imageService;
            AlibabaImageView alibabaImageView = categoryViewHolder.titleImageView;
            TextView textView = categoryViewHolder.titleView;
            if (currentIndex == i) {
                // A selected row with no selected icon uses text mode with the selected style. For
                // example, an entry with only a "title" at selectedIndex is drawn in #FF2900 at 13
                // sp with the default face.
                if (TextUtils.isEmpty(selectedIconImageUrl)) {
                    alibabaImageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    categoryViewHolder.itemView.setBackgroundColor(selectedBgColor);
                    textView.setTextColor(selectedTextColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) selectedTextSize);
                    textView.setTypeface(selectedTypeface);
                    return;
                }
                // Image mode binds only the URL; the background, text color, size and typeface are
                // not touched on this path.
                alibabaImageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageService.bindImage(alibabaImageView, selectedIconImageUrl);
            } else if (TextUtils.isEmpty(iconImageUrl)) {
                alibabaImageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                categoryViewHolder.itemView.setBackgroundColor(bgColor);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
                textView.setTypeface(typeface);
            } else {
                alibabaImageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                imageService.bindImage(alibabaImageView, iconImageUrl);
            }
        }
    }
}
