/*
 * Turns one favorited item, read as a FavItem, into observable row fields: price and title label
 * images, up to two reduction labels, up to three auth labels, three tag slots with an action
 * button, and edit and check state. refresh fills the label fields and calls updateTagViews, which
 * setTags, toggleTag, removeTag, refreshTags and refreshTagsInEditMode also call after changing or
 * rereading getItem().tags. setEditMode flips the show flags, and checkVisibility follows
 * showCheck only through a link that refresh creates. Every method but the constructor first hands
 * its call to the static ISurgeon when InstrumentAPI.support accepts that method's key, skipping
 * its own body.
 */
package app.favorite.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;
import favorite2.Cell;
import app.ui.util.PriceFormatter;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteItemVM extends BaseItemViewModel {
    /**
     * Static and shared by all instances; each method checks it with its own string key through
     * InstrumentAPI.support before running its local body.
     */
    private static transient ISurgeon $surgeonFlag;

    @UIField
    public String globalLabel;

    @UIField
    public String priceLabelUrl;

    /**
     * Holds a copy of the item's reductionLabelList; when that list is null, refresh leaves the
     * entries from an earlier call untouched but still hides both reduction slots.
     */
    @POJOListField
    public final ArrayList<String> reductionLabels = new ArrayList<String>();

    /**
     * Holds a copy of the item's authLabelList; a null source keeps the earlier entries here while
     * refresh sets all three auth slots to GONE.
     */
    @POJOListField
    public final ArrayList<String> authLabels = new ArrayList<String>();

    // 标题角标，最多两个
    @UIField
    public String titleLabelUrl;
    @UIField
    public String titleLabelUrl2;

    @UIField
    public String salesIn3M;

    /**
     * Set only by setEditMode: VISIBLE in edit mode, GONE otherwise.
     */
    public final OBField<Integer> editVisibility = new OBField<Integer>(View.GONE);
    /**
     * Never set directly in this class; refresh links it to showCheck so it reads VISIBLE when
     * showCheck is true and GONE when false.
     */
    public final OBField<Integer> checkVisibility = new OBField<Integer>(View.GONE);
    /**
     * Changed only by setChecked; neither setEditMode nor refresh resets it.
     */
    public final OBField<Boolean> checked = new OBField<Boolean>(false);
    public final OBField<Boolean> showSelect = new OBField<Boolean>(false);
    public final OBField<Boolean> showDelete = new OBField<Boolean>(false);
    public final OBField<Boolean> showCheck = new OBField<Boolean>(false);

    @UIField
    public final OBField<Integer> authLabelVisible1 = new OBField<Integer>();
    @UIField
    public final OBField<Integer> authLabelVisible2 = new OBField<Integer>();
    @UIField
    public final OBField<Integer> authLabelVisible3 = new OBField<Integer>();

    // 优惠价标签最多可以显示两个
    @UIField
    public final OBField<Integer> reductionVisible1 = new OBField<Integer>();
    @UIField
    public final OBField<Integer> reductionVisible2 = new OBField<Integer>();

    /**
     * updateTagViews sets this to VISIBLE in both of its branches, so the action button is shown
     * with or without tags.
     */
    @UIField
    public final OBField<Integer> actionVisible = new OBField<Integer>();

    /**
     * Status codes written by updateTagViews: 3 for any shown tag in edit mode, otherwise 2 if the
     * tag is selected and 1 if not; the tag2 and tag3 fields follow the same rule.
     */
    @UIField
    public final OBField<Integer> tag1Status = new OBField<Integer>();
    @UIField
    public final OBField<String> tag1Name = new OBField<String>();
    @UIField
    public final OBField<Integer> tag1Visible = new OBField<Integer>();

    @UIField
    public final OBField<Integer> tag2Status = new OBField<Integer>();
    @UIField
    public final OBField<String> tag2Name = new OBField<String>();
    @UIField
    public final OBField<Integer> tag2Visible = new OBField<Integer>();

    @UIField
    public final OBField<Integer> tag3Status = new OBField<Integer>();
    @UIField
    public final OBField<String> tag3Name = new OBField<String>();
    @UIField
    public final OBField<Integer> tag3Visible = new OBField<Integer>();

    @UIField
    public final OBField<String>actionText = new OBField<String>();
    @UIField
    public final OBField<String> actionIconUrl = new OBField<String>();

    /***低库存角标**/
    public final OBField<Integer> lowStoreIcon = new OBField<Integer>(R.drawable.fav2018_item_low_store);

    public FavoriteItemVM(Cell cell) {
        super(cell);
    }

    private static final int MAX_BENEFITS = 2;

    /**
     * Needs the base item to be a FavItem, since every read goes through the narrowing getItem;
     * the reduction, auth and title sections each have their own dispatch key, so one of them can
     * be handed off while the rest still runs locally.
     */
    @Override
    public final void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // A new IGetValue is linked on every refresh; it maps showCheck true to VISIBLE and false
        // to GONE, so checkVisibility is derived from the flag that setEditMode writes.
        checkVisibility.linkField(showCheck, new IGetValue() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon.surgeon$dispatch("1", new Object[]{this});
                }

                return showCheck.get() ? View.VISIBLE : View.GONE;
            }
        });

        boolean labelImgEmpty = TextUtils.isEmpty(getItem().imgUrl);// 大图
        boolean bgImgEmpty = TextUtils.isEmpty(getItem().imgLabel);
        boolean shouldUseBgImg = getItem().priceLabel == null || TextUtils.isEmpty(getItem().priceLabel.labelUrl);
        String limitText = !TextUtils.isEmpty(getItem().priceTypeText) && shouldUseBgImg ? getItem().priceTypeText : null;
        // globalLabel is overwritten from the item on each refresh, including with null.
        globalLabel = getItem().globalViewLabel;

        // priceLabelUrl is assigned inside the condition, so it changes only when priceLabel is
        // non-null; with a null priceLabel the value from a previous refresh stays.
        if (getItem().priceLabel != null && !TextUtils.isEmpty(priceLabelUrl = getItem().priceLabel.labelUrl)) {
            int labelHeight = DensityUtil2.dipToPx(15.0F);
            int totalWidth = getItem().priceLabel.labelWidth;
            int sourceHeight = getItem().priceLabel.labelHeight;
            if (!TextUtils.isEmpty(priceLabelUrl) && totalWidth > 0 && sourceHeight > 0) {
                int labelWidth = Math.round(labelHeight / (sourceHeight * 1.0f)
                        * totalWidth);
            }
        }
        boolean globalLabelEmpty = TextUtils.isEmpty(globalLabel);
        boolean labelStore = TextUtils.isEmpty(getItem().livingLabel);

        // handPrice is preferred whenever it is non-empty; price is used only as the fallback.
        if(!TextUtils.isEmpty(getItem().handPrice)){
            PriceFormatter.formatPriceSpanned(getItem().handPrice);
        }else{
            PriceFormatter.formatPriceSpanned(getItem().price);
        }

        salesIn3M = getItem().salesIn3M;

        // 优惠价标签，目前只取前两个
        ISurgeon reductionSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(reductionSurgeon, "5")) {
            reductionSurgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // Both slots start hidden so that a null or empty list shows none, even if an earlier
            // refresh made them visible; an empty list matches neither size branch.
            reductionVisible1.set(View.GONE);
            reductionVisible2.set(View.GONE);
            String reduction1 = null;
            String reduction2 = null;
            if (getItem().reductionLabelList == null) {
                AppLog.logDebug("FavoriteItemVM", "reductionLabelList 为 null");
            } else {
                // The list is cleared before addAll, so calling refresh again starts from the
                // current entries only and the size checks below count just those.
                reductionLabels.clear();
                reductionLabels.addAll(getItem().reductionLabelList);
                // With two or more labels both slots show, e.g. a list of four fills the slots
                // from entries 0 and 1 and the other two get none.
                if (reductionLabels.size() >= 2) {
                    reductionVisible1.set(View.VISIBLE);
                    reduction1 = reductionLabels.get(0);
                    reductionVisible2.set(View.VISIBLE);
                    reduction2 = reductionLabels.get(1);
                } else if (reductionLabels.size() == 1) {
                    reductionVisible1.set(View.VISIBLE);
                    reduction1 = reductionLabels.get(0);
                    reductionVisible2.set(View.GONE);
                }
            }
        }

        // 标签文本 & 样式
        ISurgeon authSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(authSurgeon, "4")) {
            authSurgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // Visibility follows the list size, capped at three: sizes 1, 2 and 3 or more show
            // that many slots. Like the reduction labels, this list is rebuilt on every
            // refresh.
            authLabelVisible1.set(View.GONE);
            authLabelVisible2.set(View.GONE);
            authLabelVisible3.set(View.GONE);
            // As with reductions, a null list skips the copy, and an empty list clears authLabels
            // without matching any size branch, so all three slots stay GONE.
            if (getItem().authLabelList == null) {
                AppLog.logDebug("FavoriteItemVM", "authLabelList 为 null");
            } else {

                authLabels.clear();
                authLabels.addAll(getItem().authLabelList);
                if (authLabels.size() >= 3) {
                    authLabelVisible1.set(View.VISIBLE);
                    authLabelVisible2.set(View.VISIBLE);
                    authLabelVisible3.set(View.VISIBLE);
                } else if (authLabels.size() == 2) {
                    authLabelVisible1.set(View.VISIBLE);
                    authLabelVisible2.set(View.VISIBLE);
                    authLabelVisible3.set(View.GONE);
                } else if (authLabels.size() == 1) {
                    authLabelVisible1.set(View.VISIBLE);
                    authLabelVisible2.set(View.GONE);
                    authLabelVisible3.set(View.GONE);
                }
            }
        }

        // 标题标签
        ISurgeon titleSurgeon = $surgeonFlag;
        // Dispatch key "3" here covers only the title section; when it is accepted, neither
        // titleLabelUrl nor titleLabelUrl2 is written below.
        if (InstrumentAPI.support(titleSurgeon, "3")) {
            titleSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            int labelHeight = DensityUtil2.dipToPx(15.0F);
            getItem().getTitleLabelWidth();
            String title = getItem().title;
            int labelWidth = 0;
            // A null titleLabelList leaves both URL fields as a previous refresh set them.
            if (getItem().titleLabelList != null) {
                // With exactly one label only titleLabelUrl is written from it; titleLabelUrl2 is
                // not assigned in this branch.
                if (getItem().titleLabelList.size() == 1) {
                    titleLabelUrl = getItem().titleLabelList.get(0).labelUrl;
                    int totalWidth = getItem().titleLabelList.get(0).labelWidth;
                    int sourceHeight = getItem().titleLabelList.get(0).labelHeight;
                    if (!TextUtils.isEmpty(titleLabelUrl) && totalWidth > 0 && sourceHeight > 0) {
                        labelWidth = Math.round(labelHeight / (sourceHeight * 1.0f)
                                * totalWidth);
                    }
                }
                // Two or more labels set both URLs from entries 0 and 1; no entry past index 1 is
                // read.
                if (getItem().titleLabelList.size() >= 2) {
                    titleLabelUrl = getItem().titleLabelList.get(0).labelUrl;
                    titleLabelUrl2 = getItem().titleLabelList.get(1).labelUrl;
                    int totalWidth = getItem().titleLabelList.get(0).labelWidth;
                    int sourceHeight = getItem().titleLabelList.get(0).labelHeight;
                    int totalWidth2 = getItem().titleLabelList.get(1).labelWidth;
                    int sourceHeight2 = getItem().titleLabelList.get(1).labelHeight;
                    if (!TextUtils.isEmpty(titleLabelUrl) && totalWidth > 0 && sourceHeight > 0) {
                        labelWidth = Math.round(labelHeight / (sourceHeight * 1.0f)
                                * totalWidth);
                    }
                    if (!TextUtils.isEmpty(titleLabelUrl2) && totalWidth2 > 0 && sourceHeight2 > 0) {
                        labelWidth = Math.round(labelHeight / (sourceHeight2 * 1.0f)
                                * totalWidth2);
                    }
                }
            }
        }

        // Normal mode is used here, so any status 3 left by edit-mode redraws becomes 1 or 2 again
        // on refresh.
        updateTagViews(false);// 更新标签数据

        if (getItem().expire) { //若宝贝已下架
            boolean check = getItem().secret || getItem().pictureAuth;
        }else {
            boolean showSales = !TextUtils.isEmpty(salesIn3M); //销量显示

            // 额外权益字段解析
            if(getItem().hasExtraBenefits && getItem().favoriteBenefitModels != null) {

                JSONArray array = getItem().favoriteBenefitModels;
                int totalSize = array.size();
                int limit = totalSize > MAX_BENEFITS ? MAX_BENEFITS : totalSize;
                for(int i=0; i<limit; i++) {
                    JSONObject json = array.getJSONObject(i);
                    String benefitIcon = json.getString("benefitIcon");
                    String benefitValue = json.getString("benefitValue");
                    boolean freeFreight = false;
                    boolean bigSale = false;
                    boolean ladderPriceSupport = false;
                    boolean contractSupport = false;
                    // benefitIcon comes straight from the JSON; an entry without that key yields
                    // null and is skipped.
                    if(benefitIcon != null && benefitIcon.startsWith("member")) {
                        freeFreight = "member-1".equals(benefitIcon);
                        bigSale = "member-2".equals(benefitIcon);
                        ladderPriceSupport = "member-3".equals(benefitIcon);
                        contractSupport = "member-4".equals(benefitIcon);
                    }
                }
            }

            boolean lowStoreState = false;  // 低库存
            String description = null;  // 描述
            // Low stock takes priority: with both a warning and a price cut, the low-store
            // drawable is chosen. With neither, lowStoreIcon keeps its earlier value, and for
            // expired items this block is skipped entirely.
            if (!TextUtils.isEmpty(getItem().lowStoreWarning)) {  //low_stock
                description = getItem().lowStoreWarning;
                lowStoreState = true;
                lowStoreIcon.set(R.drawable.fav2018_item_low_store);
            } else if (getItem().priceCut && !TextUtils.isEmpty(getItem().priceCutValue)) {   // 不是低库存就是降价标签  price_reduction_tags
                description = getItem().priceCutValue;
                lowStoreIcon.set(R.drawable.fav2018_item_price_down);
            }

            if (!getItem().nonPublic && !getItem().secret) {
                boolean priceAuth = getItem().priceAuth;
                boolean pictureAuth = getItem().pictureAuth;
            }
        }

        if (!getItem().nonPublic && !getItem().secret && !getItem().pictureAuth) {
            boolean hasSimilar = getItem().hasSimilar;
        }
    }

    /**
     * Switches editVisibility and the three show flags together, all on or all off; tag statuses
     * change only through updateTagViews(true), as refreshTagsInEditMode and removeTag call it,
     * and checked is left as is.
     */
    public final void setEditMode(boolean isEdit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, isEdit});
            return;
        }

        OBField<Boolean> showCheckField = showCheck;
        OBField<Boolean> showDeleteField = showDelete;
        OBField<Boolean> showSelectField = showSelect;
        OBField<Integer> editVisibilityField = editVisibility;
        if (isEdit) {
            editVisibilityField.set(View.VISIBLE);

            showSelectField.set(true);
            showDeleteField.set(true);
            showCheckField.set(true);
        } else {
            editVisibilityField.set(View.GONE);

            showSelectField.set(false);
            showDeleteField.set(false);
            showCheckField.set(false);
        }
    }

    /**
     * Narrows the base item to FavItem; the other methods read the item only through this getter,
     * so each of their reads is also subject to dispatch key "1".
     */
    @Override
    public final FavItem getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FavItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return (FavItem)super.getItem();
    }

    /**
     * Stores the given list itself, not a copy, so toggleTag and removeTag later change that same
     * list object; a null list is drawn as no tags.
     */
    public final void setTags(List<FavItem.ItemFilter> tags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tags});
            return;
        }

        getItem().tags = tags;
        updateTagViews(false);
    }

    /**
     * index goes straight to List.get, so tags must be non-null and index within 0..size-1; with
     * two tags, index 2 throws IndexOutOfBoundsException.
     */
    public final TagItem2 getFilter2(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (TagItem2) surgeon.surgeon$dispatch("15", new Object[]{this, index});
        }

        return getItem().tags.get(index).getFilter();
    }

    /**
     * Builds a new list of filterName values in tag order; a null tags list yields an empty list,
     * not null.
     */
    public final List<String> getTagNames() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List<String>) surgeon.surgeon$dispatch("11", new Object[]{this});
        }

        List<String> ret = new ArrayList<String>();
        if (getItem().tags != null) {
            for (FavItem.ItemFilter itemFilter : getItem().tags) {
                ret.add(itemFilter.filterName);
            }
        }
        return ret;
    }

    /**
     * Redraws the action button and the three tag slots from getItem().tags; isEditMode only
     * affects the status codes, forcing 3 on every shown tag regardless of selected.
     */
    public final void updateTagViews(boolean isEditMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isEditMode});
            return;
        }

        List<FavItem.ItemFilter> tagFilters = getItem().tags;

        // 处理tag标签
        if (tagFilters == null || getItem().tags.size() <= 0) {
            // No tags: the action shows the add text and icon, and all three slots hide.
            actionVisible.set(View.VISIBLE);
            actionText.set("添加");
            actionIconUrl.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
            tag1Visible.set(View.GONE);
            tag2Visible.set(View.GONE);
            tag3Visible.set(View.GONE);
        } else {
            actionVisible.set(View.VISIBLE);
            // The size > 2 branch below writes actionText and actionIconUrl again with the
            // matching choice, so the end result is the add text for one or two tags and the edit
            // text for three or more.
            if (tagFilters.size() >= 3) {
                actionText.set("修改");
                actionIconUrl.set("https://img.alicdn.com/tfs/TB1VNfcocieb18jSZFvXXaI3FXa-24-24.png");
            } else {
                actionText.set("添加");
                actionIconUrl.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
            }

            // Index 0 exists here because this branch runs only when the list has at least one
            // entry.
            FavItem.ItemFilter tagFilter = tagFilters.get(0);
            tag1Visible.set(View.VISIBLE);
            tag1Name.set(tagFilter.filterName);
            if (isEditMode) {
                tag1Status.set(3);
            } else if (tagFilter.selected) {
                tag1Status.set(2);
            } else {
                tag1Status.set(1);
            }
            // Slots 2 and 3 show only when the list is long enough; e.g. two tags show slots 1 and
            // 2 and hide slot 3, and tags past the third get no slot.
            if(tagFilters.size() > 1) {
                tagFilter = tagFilters.get(1);
                tag2Visible.set(View.VISIBLE);
                tag2Name.set(tagFilter.filterName);
                if (isEditMode) {
                    tag2Status.set(3);
                } else if (tagFilter.selected) {
                    tag2Status.set(2);
                } else {
                    tag2Status.set(1);
                }
            } else {
                tag2Visible.set(View.GONE);
            }
            if (tagFilters.size() > 2) {
                tagFilter = tagFilters.get(2);
                tag3Visible.set(View.VISIBLE);
                tag3Name.set(tagFilter.filterName);
                if (isEditMode) {
                    tag3Status.set(3);
                } else if (tagFilter.selected) {
                    tag3Status.set(2);
                } else {
                    tag3Status.set(1);
                }
                actionText.set("修改");
                actionIconUrl.set("https://img.alicdn.com/tfs/TB1VNfcocieb18jSZFvXXaI3FXa-24-24.png");
            } else {
                tag3Visible.set(View.GONE);
                actionText.set("添加");
                actionIconUrl.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
            }
        }

    }

    /**
     * Flips selected on the tag at index and returns the value from before the flip; e.g. an
     * unselected tag returns false and, if among the first three, is redrawn with status 2. index
     * follows the same range rule as getFilter2.
     */
    public final boolean toggleTag(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this, index});
        }

        boolean ret = getItem().tags.get(index).selected;
        getItem().tags.get(index).selected = !ret;
        updateTagViews(false);
        return ret;
    }

    /**
     * Removes by position through List.remove(int), shifting later tags down, then redraws in edit
     * mode so every shown tag gets status 3; e.g. removing index 0 of three tags moves the second
     * and third into slots 1 and 2, hides slot 3 and sets the add text.
     */
    public final void removeTag(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, index});
            return;
        }

        getItem().tags.remove(index);
        updateTagViews(true);
    }

    /**
     * Redraws tags in normal mode, replacing any status 3 left by removeTag or
     * refreshTagsInEditMode with 1 or 2.
     */
    public final void refreshTags() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        updateTagViews(false);
    }

    /**
     * Writes only the checked field; tags and edit visibility are untouched.
     */
    public final void setChecked(boolean checked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, checked});
            return;
        }

        this.checked.set(checked);
    }

    /**
     * Redraws every shown tag with status 3 whatever its selected value; a later refreshTags or
     * refresh returns the slots to normal statuses.
     */
    public final void refreshTagsInEditMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        updateTagViews(true);
    }
}
