/*
 * The adapter lays out a flat list of tabs as rows of four text buttons, highlighting the one at
 * selectedIndex and hiding slots past the end of the list. The three adapter overrides first check
 * a hook flag and, when a handler is registered for their key, return its result instead of
 * running their own body. Each bound row shares one click listener across its four buttons; clicks
 * reach the private onButtonClick through dispatchButtonClick. onButtonClick turns the clicked
 * button into a list index, then navigates or asks ExpandAllTabsButtonListener to select a tab,
 * tracks the click, and always closes the panel through DismissListener.
 */
package com.alibaba.wireless.home.home2c;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.nav2.NavRouter;
import app.search3.ButtonClickListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.home.v10.tab.V10TabItem2C;

import java.util.List;

/**
 * 展开全部分类下的button
 */
public class ExpandAllTabsButtonAdapter extends RecyclerView.Adapter<ExpandAllTabsButtonAdapter.ButtonViewHolder> {

    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method's call goes to
     * surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Index into buttonLabels of the highlighted tab, not a row index.
     */
    private int selectedIndex;
    /**
     * Kept as passed, not copied; slot k of row r reads index r * 4 + k.
     */
    private final List<V10TabItem2C> buttonLabels;
    private ExpandAllTabsButtonListener expandAllTabsButtonListener;
    private DismissListener mDismissListener;

    /**
     * selectedIndex is not range-checked; a value below zero or at or past the list size
     * highlights no visible button.
     */
    public ExpandAllTabsButtonAdapter(int selectedIndex,List<V10TabItem2C> buttonLabels,
                                      @NonNull ExpandAllTabsButtonListener expandAllTabsButtonListener,
                                      @NonNull DismissListener dismissListener){
        this.selectedIndex = selectedIndex;
        this.buttonLabels = buttonLabels;
        this.expandAllTabsButtonListener = expandAllTabsButtonListener;
        this.mDismissListener = dismissListener;
    }

    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ButtonViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.layout_expand_all_tabs_button_2c, parent, false);
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, holder, position});
            return;
        }
        // Each row holds four tabs: row 2 shows labels 8 to 11.
        final int realPosition = position * 4; // 真正在buttonLabels中的位置

        // 根据selectedIndex判断被选中的是哪个Button，并进行样式上的设置
        if (selectedIndex == realPosition) {
            holder.button1.setTextColor(0xFFFF5B00);
            holder.button1.setTypeface(null, Typeface.BOLD);
            holder.button1.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
        } else {
            // Holders are recycled, so a button highlighted in an earlier bind would keep the
            // selected style without this reset.
            holder.restoreDefaultStyle(holder.button1, 0);
        }
        if (selectedIndex == realPosition + 1) {
            holder.button2.setTextColor(0xFFFF5B00);
            holder.button2.setTypeface(null, Typeface.BOLD);
            holder.button2.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
        } else {
            holder.restoreDefaultStyle(holder.button2, 1);
        }
        if (selectedIndex == realPosition + 2) {
            holder.button3.setTextColor(0xFFFF5B00);
            holder.button3.setTypeface(null, Typeface.BOLD);
            holder.button3.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
        } else {
            holder.restoreDefaultStyle(holder.button3, 2);
        }
        if (selectedIndex == realPosition + 3) {
            holder.button4.setTextColor(0xFFFF5B00);
            holder.button4.setTypeface(null, Typeface.BOLD);
            holder.button4.setBackgroundResource(R.drawable.bg_layout_expand_all_tabs_button_selected_2c);
        } else {
            holder.restoreDefaultStyle(holder.button4, 3);
        }

        // 给每个Button设置Label，并按需使它们可见
        if (realPosition < buttonLabels.size()) {
            holder.button1.setText(buttonLabels.get(realPosition).getTabText());
            holder.button1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so an empty slot still takes its space; its old text stays set
            // but hidden.
            holder.button1.setVisibility(View.INVISIBLE);
        }
        if (realPosition + 1 < buttonLabels.size()) {
            holder.button2.setText(buttonLabels.get(realPosition + 1).getTabText());
            holder.button2.setVisibility(View.VISIBLE);
        } else {
            holder.button2.setVisibility(View.INVISIBLE);
        }
        if (realPosition + 2 < buttonLabels.size()) {
            holder.button3.setText(buttonLabels.get(realPosition + 2).getTabText());
            holder.button3.setVisibility(View.VISIBLE);
        } else {
            holder.button3.setVisibility(View.INVISIBLE);
        }
        if (realPosition + 3 < buttonLabels.size()) {
            holder.button4.setText(buttonLabels.get(realPosition + 3).getTabText());
            holder.button4.setVisibility(View.VISIBLE);
        } else {
            holder.button4.setVisibility(View.INVISIBLE);
        }

        // 设置点击监听器
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, realPosition, holder);
        holder.button1.setOnClickListener(buttonClickListener);
        holder.button2.setOnClickListener(buttonClickListener);
        holder.button3.setOnClickListener(buttonClickListener);
        holder.button4.setOnClickListener(buttonClickListener);
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // 将buttonLabels.size()的数量除以4，向上取整，即可得出RecyclerView的Item数量
        return (int) Math.ceil(buttonLabels.size() / 4d);
    }

    /**
     * Static entry that forwards to the private onButtonClick, so the click can be handled from
     * outside this class.
     */
    public static void dispatchButtonClick(ExpandAllTabsButtonAdapter adapter, int realPosition,
                                           ButtonViewHolder holder, View v) {
        adapter.onButtonClick(realPosition, holder, v);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        TextView button1;
        TextView button2;
        TextView button3;
        TextView button4;
        /**
         * Captured in the constructor, before any bind changes the buttons, so these are the
         * layout's own styles; index 0 to 3 matches button1 to button4.
         */
        private final ColorStateList[] defaultTextColors;
        private final Typeface[] defaultTypefaces;
        private final Drawable[] defaultBackgrounds;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            button1 = itemView.findViewById(R.id.button1);
            button2 = itemView.findViewById(R.id.button2);
            button3 = itemView.findViewById(R.id.button3);
            button4 = itemView.findViewById(R.id.button4);
            defaultTextColors = new ColorStateList[]{button1.getTextColors(), button2.getTextColors(),
                    button3.getTextColors(), button4.getTextColors()};
            defaultTypefaces = new Typeface[]{button1.getTypeface(), button2.getTypeface(),
                    button3.getTypeface(), button4.getTypeface()};
            defaultBackgrounds = new Drawable[]{button1.getBackground(), button2.getBackground(),
                    button3.getBackground(), button4.getBackground()};
        }

        /**
         * index must be the button's own slot, or another button's default style is applied.
         */
        private void restoreDefaultStyle(TextView button, int index) {
            button.setTextColor(defaultTextColors[index]);
            button.setTypeface(defaultTypefaces[index]);
            button.setBackground(defaultBackgrounds[index]);
        }
    }

    /**
     * In the code shown, the adapter calls getContext for navigation, selectTab to switch tabs and
     * getSpmB for click tracking.
     */
    public interface ExpandAllTabsButtonListener {
        List<V10TabItem2C> getAllTabData();

        V10TabComponentResponse2C getTabComponentResponse();

        void selectTab(int position);

        Activity getActivity();

        String getSpmB();

        int getCurrentTabPosition();

        Context getContext();
    }

    /**
     * Called once at the end of every click, whatever the click did.
     */
    public interface DismissListener {
        void dismissFloatView();
    }

    /**
     * Example: row 1 starts at index 4, so a click on button3 gives 6. A view that is none of the
     * four buttons leaves the row's first index.
     */
    private void onButtonClick(int realPosition, ButtonViewHolder holder,View v) {
        if (v == holder.button1) {
            // button1 对应本行第一个位置，无需偏移
        } else if (v == holder.button2) {
            realPosition++;
        } else if (v == holder.button3) {
            realPosition += 2;
        } else if (v == holder.button4) {
            realPosition += 3;
        }

        // A click on an empty slot does nothing but close the panel.
        if (realPosition < buttonLabels.size()) {
            V10TabItem2C tabItem = buttonLabels.get(realPosition);
            // A Subpage tab opens its url when it has one, otherwise it is selected like a top
            // tab. Other render types are not selected, but the click is still tracked.
            if ("Subpage".equals(tabItem.getCalreRexType())) { // 跳转二级页面
                if (buttonLabels.get(realPosition).getTabUrl() != null) {
                    // Navigation uses the listener's context, not the clicked view's.
                    NavRouter.create(expandAllTabsButtonListener.getContext()).navigate(Uri.parse(buttonLabels.get(realPosition).getTabUrl()));
                } else {
                    expandAllTabsButtonListener.selectTab(toTabStripIndex(realPosition));
                }
            } else if ("H5".equals(tabItem.getCalreRexType()) || "Native".equals(tabItem.getCalreRexType())) { // 跳转到一级Tab
                expandAllTabsButtonListener.selectTab(toTabStripIndex(realPosition));
            }

            // The tracked value joins the fixed prefix with the tab's own spm D, for example
            // "allchannel-" followed by that value.
            CDataTrackHelper.trackTopTabClick(expandAllTabsButtonListener.getSpmB(), "allchannel-" + buttonLabels.get(realPosition).getSpmD());
        }
        // The panel is closed after every click, even when nothing was selected.
        mDismissListener.dismissFloatView(); // 收起被展开的分类列表
    }

    /**
     * The tab strip holds only the H5 and Native tabs, so an index into buttonLabels counts only
     * those before it.
     */
    private int toTabStripIndex(int allIndex) {
        // Example: types H5, Subpage, Native, H5 with allIndex 3 count indexes 0 and 2, giving
        // strip index 2. allIndex must not exceed the list size, or the loop reads past its end.
        int stripIndex = 0;
        for (int i = 0; i < allIndex; i++) {
            String type = buttonLabels.get(i).getCalreRexType();
            if ("H5".equals(type) || "Native".equals(type)) {
                stripIndex++;
            }
        }
        return stripIndex;
    }
}
