/*
 * Builds a vertical list of settings rows from a list of SettingsItem descriptors and forwards row
 * clicks to a listener. initSettingItems stores the list, and initItemViews clears the layout and
 * creates one child view per item, chosen by its type. It copies the item's fields into that view,
 * decides the top and bottom separator lines from the neighbouring items, and tags the view with
 * its item. onClick reads the item back from that tag, copies a switch row's checked state into
 * it, and reports it with its index in the stored list. The stored list is shared state:
 * notifyDataSetChanged rebuilds from it, and notifyDataItemChanged refreshes one child in place,
 * relying on child index matching list index.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeDivider;

import java.util.List;

/**
 * Serves as the click listener for the switch, nav and normal rows it creates, so one onClick
 * handles all of them.
 */
public class CoMenuItemListView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the list passed to initSettingItems by reference, so later edits callers make to its
     * items are picked up by the notify methods; onClick also searches it for an item's index.
     */
    private List<SettingsItem> settingsItemList;
    /**
     * While this is null, onClick does nothing, so a switch row's checked state is not copied back
     * into its item either.
     */
    private OnItemClickListener onItemClickListener;

    static {
        ReportUtil.addClassCallTime(738811343);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CoMenuItemListView(Context context) {
        this(context, null);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and rows are stacked top to bottom.
     */
    public CoMenuItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Must be called before either notify method or any click, since those read settingsItemList.
     * Each call discards the existing rows and rebuilds them.
     */
    public void initSettingItems(List<SettingsItem> settingsItems) {
        this.settingsItemList = settingsItems;
        initItemViews(settingsItemList);
    }

    private void initItemViews(List<SettingsItem> settingsItems) {
        // Clearing first leaves exactly one child per item, so child index equals list index;
        // notifyDataItemChanged depends on that.
        this.removeAllViews();
        int size, type;
        View view;
        SettingsItem item;
        Context context = getContext();
        for (int i = 0; i < settingsItems.size(); i++) {
            view = null;
            size = settingsItems.size();
            item = settingsItems.get(i);
            type = item.getType();
            // TYPE_NORMAL builds a CoMenuNormalView, which extends CoMenuNavView, so it is
            // configured by the nav branch below.
            switch (type) {
            case SettingsItem.TYPE_SWITCH:
                view = new CoMenuSwitchView(context);
                break;
            case SettingsItem.TYPE_NAV:
                view = new CoMenuNavView(context);
                break;
            case SettingsItem.TYPE_NORMAL:
                view = new CoMenuNormalView(context);
                break;
            case SettingsItem.TYPE_DIVIDER:
                view = new CeDivider(context);
                break;
            }
            // The item is stored on its view under R.id.flag_tag so that onClick can recover it.
            view.setTag(R.id.flag_tag, item);
            if (view instanceof CoMenuNavView) {
                CoMenuNavView menuNavView = (CoMenuNavView) view;
                menuNavView.setIconText(item.getIconFontText());
                menuNavView.setIconTextColor(item.getIconFontTextColor());
                menuNavView.setIconDrawable(item.getIcon());
                menuNavView.setTitleText(item.getTitleText());
                menuNavView.setText(item.getSettingText());
                menuNavView.setSubText(item.getSettingSubText());
                menuNavView.setRightTextLeftIcon(item.getSettingRightTextLeftIcon());
                menuNavView.setRightTextLeftIconText(item.getSettingRightTextLeftIconFontText());
                menuNavView.setRightTextLeftIconTextColor(item.getSettingRightTextLeftIconFontTextColor());
                menuNavView.setRightText(item.getSettingRightText());
                menuNavView.setRightImageDrawable(item.getSettingRightDrawable());
                menuNavView.setRightTextBackground(item.getSettingRightTextBg());
                menuNavView.setAnnotationText(item.getAnnotationText());
                menuNavView.needShowRightImage(item.isNeedShowRightImage());
                // The first row never gets a top line. It gets a bottom line only if the next item
                // is a divider or has a title and the list holds at least three items: with i = 0,
                // the test i + 1 < size - 1 needs size > 2, so a two-item list gives no bottom
                // line.
                if(i == 0 && item.getType() != SettingsItem.TYPE_DIVIDER){
                    menuNavView.setNeedTopLine(false);
                    if (i + 1 < size - 1 && (settingsItems.get(i + 1).getType()
                            == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItems.get(i + 1).getTitleText()))) {
                        menuNavView.setNeedBottomLine(true);
                    }else{
                        menuNavView.setNeedBottomLine(false);
                    }
                }
                // Middle rows, neither first nor last, get a top line. They get a bottom line when
                // the next item is a divider, the next item has a title, or this row has an
                // annotation. i + 1 is in range here because i < size - 1.
                if (i > 0 && i < settingsItems.size() - 1) {
                    menuNavView.setNeedTopLine(true);
                    if (settingsItems.get(i + 1).getType()
                            == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItems.get(i + 1).getTitleText()) || !TextUtils.isEmpty(settingsItems.get(i).getAnnotationText())) {
                        menuNavView.setNeedBottomLine(true);
                    }else{
                        menuNavView.setNeedBottomLine(false);
                    }
                    // Previous item a plain row (not a divider, no annotation) and this row
                    // untitled: the top line stays, indented and recoloured with qui_line_light.
                    // Previous item a divider or annotated, and this row untitled: the top line is
                    // dropped. If this row has a title, the top line stays without indent.
                    if (settingsItems.get(i - 1).getType()
                            != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText()) && TextUtils.isEmpty(item.getTitleText())) {
                        menuNavView.needTopLineLeftMargin(true);
                        menuNavView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                    } else {
                        if ((settingsItems.get(i - 1).getType()
                                == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText())) && TextUtils.isEmpty(item.getTitleText())) {
                            menuNavView.setNeedTopLine(false);
                        }
                        menuNavView.needTopLineLeftMargin(false);
                    }
                    // A titled next row indents this row's bottom line. A title on this row itself
                    // then resets the indent, because that check runs second and wins.
                    if(!TextUtils.isEmpty(settingsItems.get(i + 1).getTitleText())){
                        menuNavView.needBottomLineLeftMargin(true);
                        menuNavView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));
                    }
                    if(!TextUtils.isEmpty(settingsItems.get(i).getTitleText())){
                        menuNavView.needBottomLineLeftMargin(false);
                    }
                }

                // The last row shows a top line, indented only when a non-divider, unannotated
                // item precedes it, and it always gets a bottom line. With a single item, i is
                // both 0 and size - 1, so this block overrides the first-row settings and the row
                // gets both lines.
                if (i == settingsItems.size() - 1) {
                    menuNavView.setNeedTopLine(true);
                    if (i - 1 >= 0 && settingsItems.get(i - 1).getType()
                            != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText())) {
                        menuNavView.needTopLineLeftMargin(true);
                    }else{
                        menuNavView.needTopLineLeftMargin(false);
                    }
                    menuNavView.setNeedBottomLine(true);
                }
                // Clickable is applied after setOnClickListener because setOnClickListener makes a
                // view clickable; reversing the order would ignore a false from the item.
                view.setOnClickListener(this);
                view.setClickable(item.isClickable());
            } else if (view instanceof CoMenuSwitchView) {
                CoMenuSwitchView menuSwitchView = (CoMenuSwitchView) view;
                menuSwitchView.setTitleText(item.getTitleText());
                menuSwitchView.setText(item.getSettingText());
                menuSwitchView.setChecked(item.isChecked());
                menuSwitchView.setAnnotationText(item.getAnnotationText());
                // Unlike the nav branch, the first switch row's bottom line depends only on the
                // next item being a divider, with the same size > 2 requirement; a title on the
                // next item does not count.
                if(i == 0 && item.getType() != SettingsItem.TYPE_DIVIDER){
                    menuSwitchView.setNeedTopLine(false);
                    if (i + 1 < size - 1 && (settingsItems.get(i + 1).getType()
                            == SettingsItem.TYPE_DIVIDER)) {
                        menuSwitchView.setNeedBottomLine(true);
                    }else{
                        menuSwitchView.setNeedBottomLine(false);
                    }
                }
                // Middle switch rows follow the same line rules as middle nav rows, except for the
                // bottom-line indent reset further down.
                if (i > 0 && i < settingsItems.size() - 1) {
                    menuSwitchView.setNeedTopLine(true);
                    if (settingsItems.get(i + 1).getType()
                            == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItems.get(i + 1).getTitleText()) || !TextUtils.isEmpty(settingsItems.get(i).getAnnotationText())) {
                        menuSwitchView.setNeedBottomLine(true);
                    }else{
                        menuSwitchView.setNeedBottomLine(false);
                    }
                    if (settingsItems.get(i - 1).getType()
                            != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText()) && TextUtils.isEmpty(item.getTitleText())) {
                        menuSwitchView.needTopLineLeftMargin(true);
                        menuSwitchView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                    } else {
                        if ((settingsItems.get(i - 1).getType()
                                == SettingsItem.TYPE_DIVIDER || !TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText())) && TextUtils.isEmpty(item.getTitleText())) {
                            menuSwitchView.setNeedTopLine(false);
                        }
                        menuSwitchView.needTopLineLeftMargin(false);
                    }
                    if(!TextUtils.isEmpty(settingsItems.get(i + 1).getTitleText())){
                        menuSwitchView.needBottomLineLeftMargin(true);
                        menuSwitchView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));
                    }
                    // Unlike the nav branch, the bottom-line indent is cleared when this row has
                    // an annotation, not when it has a title.
                    if(!TextUtils.isEmpty(settingsItems.get(i).getAnnotationText())){
                        menuSwitchView.needBottomLineLeftMargin(false);
                    }
                }

                if (i == settingsItems.size() - 1) {
                    menuSwitchView.setNeedTopLine(true);
                    if (i - 1 >= 0 && settingsItems.get(i - 1).getType()
                            != SettingsItem.TYPE_DIVIDER && TextUtils.isEmpty(settingsItems.get(i - 1).getAnnotationText())) {
                        menuSwitchView.needTopLineLeftMargin(true);
                    }else{
                        menuSwitchView.needTopLineLeftMargin(false);
                    }
                    menuSwitchView.setNeedBottomLine(true);
                }
                view.setOnClickListener(this);
                view.setClickable(item.isClickable());
            } else if (view instanceof CeDivider) {
                view.setBackgroundColor(getResources().getColor(R.color.transparent));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height));
                view.setLayoutParams(layoutParams);
                view.setClickable(false);
            }
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reached from the rows that initItemViews registered, whose tag holds their SettingsItem. For
     * a switch row, the view's current checked state is written into the item before the callback,
     * keeping item and view in step.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            SettingsItem item = (SettingsItem) v.getTag(R.id.flag_tag);
            if (v instanceof CoMenuSwitchView) {
                item.isChecked = ((CoMenuSwitchView) v).isChecked();
            }
            // indexOf finds the item by equals, which SettingsItem does not override here, so this
            // is an identity match. It returns -1 if the item has been removed from the list since
            // the last rebuild.
            onItemClickListener.onItemClick(v, item, settingsItemList.indexOf(item));
        }
    }

    /**
     * Rebuilds every row from the stored list. Adding, removing or reordering items, or changing
     * an item's type, must go through this rather than notifyDataItemChanged.
     */
    public void notifyDataSetChanged() {
        initItemViews(settingsItemList);
    }

    /**
     * A changed title or annotation also affects the separator lines of neighbouring rows, so that
     * case falls back to a full rebuild and then clears the flag, for this item only. Otherwise
     * the existing child at index is updated in place and its lines are left as they were. index
     * must be valid for both the list and the children, so no structural change may have happened
     * since the last rebuild. A divider child only has its clickable state updated.
     */
    public void notifyDataItemChanged(int index) {
        SettingsItem item = settingsItemList.get(index);
        if (item.titleOrAnnotationChanged) {//如果分组标题（title）或者底部标注(annotation)的内容发生变化，需要重新初始化View
            notifyDataSetChanged();
            item.titleOrAnnotationChanged = false;
        } else {
            View v = getChildAt(index);
            if (v instanceof CoMenuNavView) {
                CoMenuNavView menuNavView = (CoMenuNavView) v;
                menuNavView.setIconText(item.getIconFontText());
                menuNavView.setIconTextColor(item.getIconFontTextColor());
                menuNavView.setIconDrawable(item.getIcon());
                menuNavView.setTitleText(item.getTitleText());
                menuNavView.setText(item.getSettingText());
                menuNavView.setSubText(item.getSettingSubText());
                menuNavView.setRightTextLeftIconText(item.getSettingRightTextLeftIconFontText());
                menuNavView.setRightTextLeftIconTextColor(item.getSettingRightTextLeftIconFontTextColor());
                menuNavView.setRightTextLeftIcon(item.getSettingRightTextLeftIcon());
                menuNavView.setRightText(item.getSettingRightText());
                menuNavView.setRightImageDrawable(item.getSettingRightDrawable());
                menuNavView.setRightTextBackground(item.getSettingRightTextBg());
                menuNavView.setAnnotationText(item.getAnnotationText());
                menuNavView.needShowRightImage(item.isNeedShowRightImage());
            } else if (v instanceof CoMenuSwitchView) {
                CoMenuSwitchView menuSwitchView = (CoMenuSwitchView) v;
                menuSwitchView.setTitleText(item.getTitleText());
                menuSwitchView.setText(item.getSettingText());
                menuSwitchView.setChecked(item.isChecked());
                menuSwitchView.setAnnotationText(item.getAnnotationText());
            }
            v.setClickable(item.isClickable());
        }
    }

    /**
     * Mutable descriptor for one row. Most setters return this for chaining; setClickable and the
     * tag setters do not. The list view only reads it, except that onClick writes isChecked and
     * notifyDataItemChanged clears titleOrAnnotationChanged.
     */
    public static class SettingsItem {
        /**
         * initItemViews has a case for each of these four values. type starts at 0, which is
         * TYPE_SWITCH.
         */
        public static final int TYPE_SWITCH = 0;
        public static final int TYPE_NAV = 1;
        public static final int TYPE_NORMAL = 2;
        public static final int TYPE_DIVIDER = 3;
        private int id;
        private int type;
        /**
         * Rows are clickable unless a caller turns this off.
         */
        private boolean clickable = true;
        private CharSequence iconFontText;
        private CharSequence titleText;
        private CharSequence annotationText;
        private CharSequence settingText;
        private CharSequence settingSubText;
        private CharSequence settingRightText;
        private Drawable icon;
        private Drawable settingRightDrawable;
        private Drawable settingRightTextLeftIcon;
        private CharSequence settingRightTextLeftIconFontText;
        private Drawable settingRightTextBg;
        private boolean isChecked;
        private int iconFontTextColor;
        private int settingRightTextLeftIconFontTextColor;
        /**
         * Set by setTitleText or setAnnotationText when the new text differs from the old one. It
         * stays set until notifyDataItemChanged is called for this item, even across full
         * rebuilds.
         */
        private boolean titleOrAnnotationChanged;
        /**
         * Starts false. setSettingRightDrawable sets it from whether the drawable is non-null, and
         * needShowRightImage(boolean) overwrites it, so whichever of the two is called last
         * decides the value.
         */
        private boolean needShowRightImage;
        private SparseArray<Object> keyTags;//tag容器，使用SparseArray节省内存
        private Object tag;

        static {
            ReportUtil.addClassCallTime(1396239019);
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getIconFontText() {
            return iconFontText;
        }

        public CharSequence getTitleText() {
            return titleText;
        }

        public CharSequence getAnnotationText() {
            return annotationText;
        }

        public CharSequence getSettingText() {
            return settingText;
        }

        public CharSequence getSettingSubText() {
            return settingSubText;
        }

        public Drawable getSettingRightTextLeftIcon() {
            return settingRightTextLeftIcon;
        }

        public CharSequence getSettingRightTextLeftIconFontText() {
            return settingRightTextLeftIconFontText;
        }

        public CharSequence getSettingRightText() {
            return settingRightText;
        }

        public Drawable getSettingRightDrawable() {
            return settingRightDrawable;
        }

        public Drawable getSettingRightTextBg() {
            return settingRightTextBg;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public int getIconFontTextColor() {
            return iconFontTextColor;
        }

        public int getSettingRightTextLeftIconFontTextColor() {
            return settingRightTextLeftIconFontTextColor;
        }

        public boolean isNeedShowRightImage(){
            return needShowRightImage;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * The keyed store is created on the first keyed put, with capacity 2. Before that,
         * getTag(int) returns null, the same as for a missing key.
         */
        public void setTag(int key, Object tag) {
            if (keyTags == null) {
                keyTags = new SparseArray<Object>(2);
            }
            keyTags.put(key, tag);
        }

        public Object getTag() {
            return tag;
        }

        public Object getTag(int key) {
            if (keyTags == null) return null;
            return keyTags.get(key);
        }

        public SettingsItem setId(int id) {
            this.id = id;
            return this;
        }

        public SettingsItem setType(int type) {
            this.type = type;
            return this;
        }

        public SettingsItem setIconFontText(CharSequence iconFontText) {
            this.iconFontText = iconFontText;
            return this;
        }

        public SettingsItem setIconFontTextColor(int iconFontTextColor) {
            this.iconFontTextColor = iconFontTextColor;
            return this;
        }

        public SettingsItem setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public SettingsItem setTitleText(CharSequence titleText) {
            // TextUtils.equals compares content and treats two nulls as equal, so setting the same
            // text again does not mark the item. The OR means a later identical set cannot clear a
            // flag that is already set.
            this.titleOrAnnotationChanged = this.titleOrAnnotationChanged || !TextUtils.equals(titleText,this.titleText);
            this.titleText = titleText;
            return this;
        }

        public SettingsItem setAnnotationText(CharSequence annotationText) {
            this.titleOrAnnotationChanged = this.titleOrAnnotationChanged || !TextUtils.equals(annotationText, this.annotationText);
            this.annotationText = annotationText;
            return this;
        }

        public SettingsItem setSettingText(CharSequence settingText) {
            this.settingText = settingText;
            return this;
        }

        public SettingsItem setSettingSubText(CharSequence settingSubText) {
            this.settingSubText = settingSubText;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIcon(Drawable settingRightTextLeftIcon) {
            this.settingRightTextLeftIcon = settingRightTextLeftIcon;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIconFontText(CharSequence settingRightTextLeftIconFontText) {
            this.settingRightTextLeftIconFontText = settingRightTextLeftIconFontText;
            return this;
        }

        public SettingsItem setSettingRightTextLeftIconFontTextColor(int settingRightTextLeftIconFontTextColor) {
            this.settingRightTextLeftIconFontTextColor = settingRightTextLeftIconFontTextColor;
            return this;
        }

        public SettingsItem setSettingRightText(CharSequence settingRightText) {
            this.settingRightText = settingRightText;
            return this;
        }

        public SettingsItem setSettingRightDrawable(Drawable settingRightDrawable) {
            this.settingRightDrawable = settingRightDrawable;
            if(settingRightDrawable == null){
                needShowRightImage = false;
            }else{
                needShowRightImage =true;
            }
            return this;
        }

        public SettingsItem setChecked(boolean checked) {
            isChecked = checked;
            return this;
        }

        public SettingsItem setSettingRightTextBg(Drawable settingRightTextBg) {
            this.settingRightTextBg = settingRightTextBg;
            return this;
        }

        public SettingsItem needShowRightImage(boolean needShowRightImage){
            this.needShowRightImage = needShowRightImage;
            return this;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }


    public interface OnItemClickListener {

        /**
         * index is from settingsItemList.indexOf, so it can be -1 for an item no longer in the
         * list.
         */
        void onItemClick(View view, SettingsItem settingsItem, int index);

    }
}
