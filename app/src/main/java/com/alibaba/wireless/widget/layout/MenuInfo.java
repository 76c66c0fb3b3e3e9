package com.alibaba.wireless.widget.layout;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Parcelable menu entry. type records the icon source: TYPE_ICONID for iconResId, TYPE_ICON for
 * icon, TYPE_URL for linkUrl. setIconResId, setIcon and setLinkUrl each set it, while the other
 * setters leave it alone.
 */
public class MenuInfo implements Parcelable {
    private static transient ISurgeon $surgeonFlag;

    public interface MenuClickListener {
        void OnClickListener(int itemId);
    }

    private final static int TYPE_ICONID = 1;
    private final static int TYPE_ICON = 2;
    private final static int TYPE_URL = 3;

    public MenuClickListener clickListener;
    public int itemId;
    public int iconResId;
    public String linkUrl;
    public Bitmap icon;
    public String iconUrl;
    public String title;
    /**
     * Default used unless the constructor from a Parcel or setShowMode supplies another value.
     */
    public int showMode = 4;
    public boolean checked = false;
    // 角标数字, 如果不设置则默认为0
    public int count;
    // 排列顺序
    public int order;
    public int type;
    public String name;
    // set on a custom menu once it has been merged into an existing entry of the title bar
    public boolean mOverride;
    // right margin of the menu's view in the title bar, in dp
    public int rightMargin;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field. clickListener is not parcelled and comes back null.
     */
    public MenuInfo(Parcel in) {
        type = in.readInt();
        itemId = in.readInt();
        iconResId = in.readInt();
        linkUrl = in.readString();
        // Bitmap's class loader is needed for readParcelable. A null icon written earlier reads
        // back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        iconUrl = in.readString();
        title = in.readString();
        showMode = in.readInt();
        // checked travels as a byte, 1 for true and 0 for false.
        checked = in.readByte() != 0;
        this.count = in.readInt();
        this.order = in.readInt();
    }

    public MenuInfo() {
    }

    /**
     * itemId is the title's hash; for example, "a" gives 97. A null title throws, and titles with
     * equal hashes share an itemId.
     */
    public MenuInfo(String title, int iconId, MenuClickListener clickListener) {
        this(title.hashCode(), iconId, title, clickListener);
    }

    /**
     * As the three-argument form, with the badge number (count) to show on the item.
     */
    public MenuInfo(String title, int iconId, int count, MenuClickListener clickListener) {
        this(title.hashCode(), iconId, title, clickListener);
        this.count = count;
    }

    /**
     * Always starts as TYPE_ICONID, even when iconId is 0.
     */
    public MenuInfo(int itemId, int iconId, String title, MenuClickListener clickListener) {
        this.itemId = itemId;
        this.title = title;
        this.clickListener = clickListener;
        this.iconResId = iconId;
        this.type = TYPE_ICONID;
    }

    /**
     * An item with the given id and title and no icon.
     */
    public MenuInfo(int itemId, String title, MenuClickListener clickListener) {
        this(itemId, 0, title, clickListener);
    }

    /**
     * An item whose icon is loaded from iconUrl (TYPE_URL).
     */
    public MenuInfo(int itemId, String iconUrl, String title, MenuClickListener clickListener) {
        this.itemId = itemId;
        this.title = title;
        this.clickListener = clickListener;
        this.iconUrl = iconUrl;
        this.type = TYPE_URL;
    }

    /** The badge number shown without a red point: the same as count. */
    /**
     * Takes over the action of another entry with the same title (its click listener and link,
     * where it has them); this entry keeps its own place, id and look.
     */
    public void mergeFrom(MenuInfo other) {
        if (other == null) {
            return;
        }
        if (other.clickListener != null) {
            this.clickListener = other.clickListener;
        }
        if (other.linkUrl != null) {
            this.linkUrl = other.linkUrl;
        }
    }

    public int getNoRedPointNum() {
        return count;
    }

    public void setNoRedPointNum(int noRedPointNum) {
        this.count = noRedPointNum;
    }

    /** The number shown on a red point; 0 shows none. */
    public int redPointNum;

    public int getRedPointNum() {
        return redPointNum;
    }

    public void setRedPointNum(int redPointNum) {
        this.redPointNum = redPointNum;
    }

    public int getShowMode() {
        // When $surgeonFlag holds a handler that supports this id, the call is forwarded with this
        // and the body is skipped. Every method here follows the same pattern with its own id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return showMode;
    }

    public void setShowMode(int showMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, showMode});
            return;
        }
        this.showMode = showMode;
    }

    public String getIconUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, iconUrl});
            return;
        }
        this.iconUrl = iconUrl;
    }

    public Bitmap getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Bitmap) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return icon;
    }

    /**
     * Also switches type to TYPE_ICON, even for a null bitmap.
     */
    public void setIcon(Bitmap icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, icon});
            return;
        }
        this.type = TYPE_ICON;
        this.icon = icon;
    }

    public MenuClickListener getClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (MenuClickListener) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return clickListener;
    }

    public void setClickListener(MenuClickListener clickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, clickListener});
            return;
        }
        this.clickListener = clickListener;
    }

    public int getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Integer) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return type;
    }

    /**
     * Changes only the tag and accepts any int; the icon fields keep their values.
     */
    public void setType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return count;
    }

    /**
     * Stored as given; no range check is made here.
     */
    public void setCount(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, count});
            return;
        }
        this.count = count;
    }

    public void setOrder(int order) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, order});
            return;
        }
        this.order = order;
    }

    public int getOrder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return order;
    }

    public int getIconResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, iconResId});
            return;
        }
        this.type = TYPE_ICONID;
        this.iconResId = iconResId;
    }

    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, linkUrl});
            return;
        }
        this.type = TYPE_URL;
        this.linkUrl = linkUrl;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return title;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, name});
            return;
        }
        this.title = name;
    }

    public int getItemId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Integer) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return itemId;
    }

    public void setItemId(int itemId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, itemId});
            return;
        }
        this.itemId = itemId;
    }

    /** The item id under its older name: the tag the click listener is given. */
    public void setTagId(int tagId) {
        setItemId(tagId);
    }

    /** The icon resource under its older name. */
    public void setResId(int resId) {
        setIconResId(resId);
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    /** The id the page gave the item; reported back to the page when the item is clicked. */
    public String id;
    /** The item's position among the page's items. */
    public int index;
    /** The home tab that the item opens, if it is a home item. */
    public String tabType;
    public String textColor;
    public String textSize;
    public String badge;
    /** Set when the item repeats one already shown and was merged into it. */
    public boolean repeated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /** The action the page gave the item; kept when a repeated item is merged. */
    public String action;
    /** Whether the item shows a red point, and the number on it. */
    public boolean redPoint;
    public int redNum;
    /** The page URL the item belongs to. */
    public String url;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public int getRedNum() {
        return redNum;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /** The icon bitmap, if the item has one. */
    public Bitmap getIconBitmap() {
        return getIcon();
    }

    /** The item's id, as title bars read it. */
    public int getTagId() {
        return getItemId();
    }

    /** The item's title, as title bars read it. */
    public String getMenuName() {
        return getTitle();
    }

    /** The icon's drawable id, 0 when the icon is a bitmap or a url. */
    public int getResId() {
        return getIconResId();
    }

    /** setTitle under its older name. */
    public void setMenuName(String menuName) {
        setTitle(menuName);
    }

    /** mergeFrom under its older name. */
    public void transferData(MenuInfo other) {
        mergeFrom(other);
    }

    public Bitmap getBitmap() {
        return getIcon();
    }

    public String getResUrl() {
        return getIconUrl();
    }

    /**
     * Required by Parcelable. It rebuilds entries through the constructor that reads a Parcel, so
     * the same field order applies.
     */
    public static final Creator<MenuInfo> CREATOR = new Creator<MenuInfo>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public MenuInfo createFromParcel(Parcel in) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (MenuInfo) surgeon.surgeon$dispatch("1", new Object[]{this, in});
            }
            return new MenuInfo(in);
        }

        @Override
        public MenuInfo[] newArray(int size) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (MenuInfo[]) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(size)});
            }
            return new MenuInfo[size];
        }
    };

    @Override
    public int describeContents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Integer) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, dest, flags});
            return;
        }
        dest.writeInt(type);
        dest.writeInt(itemId);
        dest.writeInt(iconResId);
        dest.writeString(linkUrl);
        // A null icon is written as a null marker, which keeps the reader aligned.
        dest.writeParcelable(icon, flags);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeInt(showMode);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(count);
        // Any field added here must be read at the same position in the constructor that reads a
        // Parcel.
        dest.writeInt(order);
    }


    /**
     * Copies through the setters, so each setter's dispatch check and its effect on type apply in
     * the order below. checked is not copied.
     */
    public void copyFrom(MenuInfo menuInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, menuInfo});
            return;
        }
        this.setIconUrl(menuInfo.getIconUrl());
        this.setIcon(menuInfo.getIcon());
        this.setClickListener(menuInfo.getClickListener());
        this.setType(menuInfo.getType());
        this.setTitle(menuInfo.getTitle());
        this.setCount(menuInfo.getCount());
        this.setOrder(menuInfo.getOrder());
        this.setIconResId(menuInfo.getIconResId());
        this.setLinkUrl(menuInfo.getLinkUrl());
        this.setShowMode(menuInfo.getShowMode());
        this.setItemId(menuInfo.getItemId());
    }

}
