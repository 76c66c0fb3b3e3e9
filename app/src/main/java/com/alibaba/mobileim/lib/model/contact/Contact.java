/*
 * Holds one IM contact's profile and moves it between four forms: server profiles merged in by the
 * setUserinfo overloads, database rows written by getContentValues and read back by the Cursor
 * overload of setUserinfo, a seven-field Parcel, and derived display data. internalGetShowName
 * picks the display name, and its rules switch on whether IMChannel.getAppId() returns 2.
 * generateSpell turns that name plus the short user id into pinyin arrays used for search and
 * sorting. Extra profile fields are packed into one JSON column and contact extensions into
 * another, each with a matching unpack step. Both profile merges rerun generateSpell, so spellings
 * track the merged name.
 */
package com.alibaba.mobileim.lib.model.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.contact.ContactExt;
import com.alibaba.mobileim.channel.contact.IContactExt;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AbstractContact implements Parcelable, IYWDBContact, ISearchable<String>, IShoppingGuide, Cloneable {
    static {
        ReportUtil.addClassCallTime(680640377);
        ReportUtil.addClassCallTime(1429428658);
        ReportUtil.addClassCallTime(-723128125);
        ReportUtil.addClassCallTime(1184114478);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(-58138519);
    }

    private static final String TAG = Contact.class.getSimpleName();
    /**
     * Both account constants are resolved from application string resources when the class is
     * first loaded, so SysUtil.getApplication() must already return the application by then;
     * otherwise class initialization throws.
     */
    public static final String WX_TEAM_LOGIN_ID = SysUtil.getApplication().getString(R.string.public_wangxin_team_account);
    public static final String CNHHUPAN_WEITAO_ACCOUNT = SysUtil.getApplication().getString(R.string.hupan_wangxin_team_account);
    //扩展信息标识
    public static final String EXT_ACTION = "action";
    /**
     * Together with EXT_ACTION, these keys name the fields of each extension entry;
     * getContactExtJsonStr writes them and getContactExt reads them back, so renaming one stops
     * stored rows from being read.
     */
    public static final String EXT_DISPLAY_CONTENT = "displayContent";
    public static final String EXT_DISPLAY_NAME = "displayName";
    public static final String EXT_INDEX = "index";
    public static final String EXT_TYPE = "type";
    // 特殊身份，用于标志用户是否为店小蜜等的身份
    public static final int SPECIAL_IDNENTITY_SP = 1;

    protected String region;
    /**
     * Starts at -1; profile merges accept only -1, 0 or 1 into this field, and the value is
     * persisted in the sex column.
     */
    protected int mGender = -1;
    private String userId;
    private String userName;
    private String selfDesc;
    private String iconUrl;

    /**
     * The profile merges set 1 when iconUrl is non-empty and 2 when it is empty; it stays 0 until
     * a merge or a database load sets it. isNeedRequestServer asks for a fetch only at 0, and
     * isProfileExists is true only at 1.
     */
    private int hadHead;
    /**
     * isBlocked treats 5 as blocked; isCnhhupanFriend and the app-id-2 display-name rule give 1
     * special handling.
     */
    private int type;
    protected long groupId;
    private String contactName;
    /**
     * Starts at -1. The Contact merge keeps the current value when the source holds -1, while the
     * IProfileContact merge keeps it when the source returns 0.
     */
    protected byte isAliEmployee = -1;
    /**
     * Filled by generateSpell or generatePureSpell and null until one of them runs; like the other
     * transient fields, not written to the Parcel or the database.
     */
    protected transient String[] nameSpells;
    protected transient String[] shortNames;
    /**
     * Set by generateSpell only when the first short spelling is non-empty; otherwise the previous
     * values remain.
     */
    private String firstChar;
    private boolean isFirstCharEnglish;
    private boolean isFirstCharChinese;
    private String userProfileName;
    private String shopName;
    private String shopUrl;
    private String appKey;
    /**
     * Text of the ext column as loaded; getContentValues writes it back unchanged whenever
     * contactExt produces no JSON.
     */
    private String rawExtraValue;
    private List<IContactExt> contactExt;
    protected String md5Phone;
    /**
     * Starts at -1 and is always written into the extraUserInfo JSON, even when unset.
     */
    private int vipLevel = -1;

    //用户消息接收标记
    private int msgRecFlag = 2;

    /**
     * Set to the current time by each profile merge and stored in the lastUpdateProfile column.
     */
    private long mLastUpdateProfile;
    /**
     * Runtime-only values: online is changed only by setOnline, and idTag only by setIdTag.
     */
    private transient int online;
    private transient int idTag;
    /**
     * Set through setTribeNick; generalTribeNickSpell derives tribeNickSpell from it, and
     * shortTribeNickSpell only when the app id is 2.
     */
    protected transient String tribeNick;
    protected transient String tribeNickSpell;
    protected transient String shortTribeNickSpell;
    /**
     * 用户身份及买家等级，店铺等级等附加字段
     */
    private int userIdentity;
    /**
     * These rank, image, score and date fields have no columns of their own; packExtraUserInfoJson
     * stores them inside extraUserInfo, and unPackExtraUserInfoJson restores them.
     */
    private long buyerRank;
    private String buyerImage;
    private long sellerRank;
    private String sellerRankImage;
    private String deliveryScore;
    private String createDate;

    /**
     * Stored under the clerk key of extraUserInfo through Clerk.pack and restored with
     * Clerk.unpack.
     */
    private Clerk mClerk;     // 卖家的clerk信息,用于一店多号显示
    private int tbVipLevel;//对标淘宝vipLevel（淘宝等级）

    //店小蜜对标千牛接待类型，保存用户是否是店小蜜标记等
    private int specialIdentity;
    /**
     * Stored in their own columns; the Cursor load catches read failures on these two so that rows
     * without them still load.
     */
    private String storeName;
    private String storeUrl;

    /**
     * Reads the seven fields in the exact order writeToParcel writes them, so any change on one
     * side must be mirrored on the other. Every other field keeps its default, so a parcelled copy
     * has no shop, rank, extension or spelling data until it is merged or reloaded.
     */
    public Contact(Parcel source) {
        userId = source.readString();
        iconUrl = source.readString();
        selfDesc = source.readString();
        type = source.readInt();
        userName = source.readString();
        contactName = source.readString();
        md5Phone = source.readString();
    }

    /**
     * Only userId is set; getUserId and getAppKey later split this full id at character 8, and the
     * short id used throughout comes from AccountUtils.getShortUserID.
     */
    public Contact(String userId) {
        super();
        this.userId = userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRawExtraValue() {
        return rawExtraValue;
    }

    public void setRawExtraValue(String rawExtraValue) {
        this.rawExtraValue = rawExtraValue;
    }

    /**
     * Merges a server profile. Text fields are replaced only when the profile value is non-null,
     * gender only within -1..1, and userIdentity only when positive. The extensions, shop URL,
     * ranks, vip level and create time are replaced unconditionally, even with null.
     */
    public void setUserinfo(IProfileContact userprofile) {
        mLastUpdateProfile = System.currentTimeMillis();

        if (userprofile.getSelfDesc() != null) {
            selfDesc = userprofile.getSelfDesc();
        }

        if (userprofile.getAvatarUrl() != null) {
            iconUrl = userprofile.getAvatarUrl();
        }
        // Derived from the merged iconUrl, so a profile with a null avatar keeps an existing
        // non-empty URL and the result stays 1.
        if (TextUtils.isEmpty(iconUrl)) {
            hadHead = 2;
        } else {
            hadHead = 1;
        }

        // When the profile has no name, the current userProfileName is passed on;
        // setNameFromProfile then falls back to the short user id if that is empty too.
        String name = userProfileName;
        if (userprofile.getProfileName() != null) {
            name = userprofile.getProfileName();
        }
        setNameFromProfile(name);

        // A gender of 2, for example, is ignored and the previous value kept.
        if (userprofile.getGender() >= -1 && userprofile.getGender() <= 1) {
            mGender = userprofile.getGender();
        }
        if (userprofile.getRegion() != null) {
            region = userprofile.getRegion();
        }
        if (userprofile.getShopName() != null) {
            shopName = userprofile.getShopName();
        }
        // Zero or negative identities never overwrite a known one.
        if (userprofile.getUserIdentity() > 0) {
            userIdentity = userprofile.getUserIdentity();
        }

        isAliEmployee = (userprofile.getIsAliEmployee() != 0) ? userprofile.getIsAliEmployee() : isAliEmployee;

        // Replaced as-is, so a profile without extensions clears the list, and getContentValues
        // then falls back to rawExtraValue for the ext column.
        contactExt = userprofile.getContactExt();

        // Must run after the name and shop name are merged, because the spelling is built from
        // getShowName, which reads them.
        generateSpell();
        shopUrl = userprofile.getShopUrl();

        buyerRank = userprofile.getBuyerRank();
        buyerImage = userprofile.getBuyerImg();
        sellerRank = userprofile.getSellerRank();
        sellerRankImage = userprofile.getSellerRankImage();
        deliveryScore = userprofile.getDeliveryScore();

        vipLevel = userprofile.getVipLevel();

        createDate = userprofile.getCreateTime();
    }


    /**
     * Same merge as the IProfileContact overload, but taking values from another Contact; it also
     * copies clerk and tbVipLevel, and treats -1 rather than 0 as "no value" for isAliEmployee.
     */
    public void setUserinfo(Contact userprofile) {
        mLastUpdateProfile = System.currentTimeMillis();

        if (userprofile.getSignatures() != null) {
            selfDesc = userprofile.getSignatures();
        }

        if (userprofile.getIcon() != null) {
            iconUrl = userprofile.getIcon();
        }
        if (TextUtils.isEmpty(iconUrl)) {
            hadHead = 2;
        } else {
            hadHead = 1;
        }

        String name = userProfileName;
        if (userprofile.getUserProfileName() != null) {
            name = userprofile.getUserProfileName();
        }
        setNameFromProfile(name);

        if (userprofile.getGender() >= -1 && userprofile.getGender() <= 1) {
            mGender = userprofile.getGender();
        }
        if (userprofile.getRegion() != null) {
            region = userprofile.getRegion();
        }
        if (userprofile.getShopName() != null) {
            shopName = userprofile.getShopName();
        }
        if (userprofile.getUserIdentity() > 0) {
            userIdentity = userprofile.getUserIdentity();
        }

        isAliEmployee = (userprofile.getIsAliEmployee() != -1) ? userprofile.getIsAliEmployee() : isAliEmployee;

        contactExt = userprofile.getContactExt();

        generateSpell();

        vipLevel = userprofile.getVipLevel();
        shopUrl = userprofile.getShopUrl();

        buyerRank = userprofile.getBuyerRank();
        buyerImage = userprofile.getBuyerImg();
        sellerRank = userprofile.getSellerRank();
        sellerRankImage = userprofile.getSellerRankImage();
        deliveryScore = userprofile.getDeliveryScore();

        // Unlike the guarded assignment above, this copies shopName even when it is null.
        // generateSpell has already run, so the spellings reflect the shop name as it stood before
        // this line.
        shopName = userprofile.getShopName();
        createDate = userprofile.getCreateDate();
        mClerk = userprofile.getClerk();
        tbVipLevel = userprofile.getTbVipLevel();
    }

    /**
     * Builds the row with the column names the Cursor overload of setUserinfo reads back.
     * Transient fields, pinyin arrays and tribe nicknames are not included.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Rewrites the field itself, not just the stored value, so every later getter on this
        // object sees the converted id.
        if (AccountUtils.isCnTaobaoUserId(userId)) {
            this.userId = AccountUtils.tbIdToHupanId(userId);
        }
        values.put("userId", userId);
        values.put("nickName", userName);
        values.put("headPath", iconUrl);
        values.put("selfDesc", selfDesc);
        values.put("hadHead", hadHead);
        values.put("md5Phone", md5Phone);
        values.put("sex", mGender);
        values.put("region", region);
        values.put("type", type);
        values.put("contactName", contactName);
        values.put("groupId", groupId);
        values.put("pcwwProfileName", userProfileName);
        values.put("lastUpdateProfile", mLastUpdateProfile);
        values.put("userIdentity", userIdentity);
        values.put("shopName", shopName);
        values.put("appkey", appKey);
        // Prefers JSON regenerated from contactExt; when there is none, the raw text loaded
        // earlier is kept, so unparsable ext data survives a save.
        String extJsonStr = getContactExtJsonStr();
        values.put("ext", TextUtils.isEmpty(extJsonStr) ? rawExtraValue : extJsonStr);

        values.put("isAliEmployee", isAliEmployee);

        values.put("receiveFlag", msgRecFlag);

        values.put("tbVipLevel", tbVipLevel);
        // Shop URL, ranks, vip level, create date and clerk all travel inside this one JSON
        // column.
        values.put("extraUserInfo", packExtraUserInfoJson());
        values.put("specialIdentity", specialIdentity);
        values.put("storeName", storeName);
        values.put("storeUrl", storeUrl);

        return values;
    }


    /**
     * Loads a row produced by getContentValues; the cursor must already be positioned on a row,
     * and a null cursor leaves the object untouched. userId is not read from the row, so it must
     * already be set, because it keys the peer-settings cache below.
     */
    public void setUserinfo(String account, Cursor c) {
        if (c == null) {
            return;
        }
        userName = c.getString(c.getColumnIndex("nickName"));
        iconUrl = c.getString(c.getColumnIndex("headPath"));
        // At this point only nickName and headPath have been read from the row, so the show name
        // uses those plus whatever the other fields already hold.
        String showname = getShowName();
        isFirstCharChinese = !TextUtils.isEmpty(showname) && showname.length() > 0
                && chinesePattern.matcher(showname.charAt(0) + "").matches();
        selfDesc = c.getString(c.getColumnIndex("selfDesc"));
        hadHead = c.getInt(c.getColumnIndex("hadHead"));
        mGender = c.getInt(c.getColumnIndex("sex"));
        md5Phone = c.getString(c.getColumnIndex("md5Phone"));
        contactName = c.getString(c.getColumnIndex("contactName"));
        region = c.getString(c.getColumnIndex("region"));
        type = c.getInt(c.getColumnIndex("type"));
        groupId = c.getLong(c.getColumnIndex("groupId"));
        userProfileName = c.getString(c.getColumnIndex("pcwwProfileName"));
        mLastUpdateProfile = c.getLong(c.getColumnIndex("lastUpdateProfile"));
        shopName = c.getString(c.getColumnIndex("shopName"));
        appKey = c.getString(c.getColumnIndex("appkey"));
        userIdentity = c.getInt(c.getColumnIndex("userIdentity"));
        // A null column keeps the current value; a non-numeric string would make Byte.parseByte
        // throw NumberFormatException.
        String strAliEmployee = c.getString(c.getColumnIndex("isAliEmployee"));
        if (strAliEmployee != null) {
            isAliEmployee = Byte.parseByte(strAliEmployee);
        }
        // The raw text is kept even when parsing fails and contactExt becomes null.
        rawExtraValue = c.getString(c.getColumnIndex("ext"));
        contactExt = getContactExt(rawExtraValue);

        msgRecFlag = c.getInt(c.getColumnIndex("receiveFlag"));

        // getColumnIndex returns -1 for an absent column, so tbVipLevel is read only when the
        // column exists.
        if (c.getColumnIndex("tbVipLevel") >= 0) {
            tbVipLevel = c.getInt(c.getColumnIndex("tbVipLevel"));
        }

        // Seeds the account's peer-settings cache with this contact's receive flag, so loading
        // contacts also refreshes that cache.
        YWIMPersonalSettings.getInstance(account).getPeerSettingCache().put(userId, new YWPeerSettingsModel(msgRecFlag));

        // Each of the following columns is read in its own try block, so a failure on one is
        // logged and leaves only that field unchanged.
        try {
            String strExtra = c.getString(c.getColumnIndex("extraUserInfo"));
            unPackExtraUserInfoJson(strExtra);
        } catch (IllegalStateException e) {
            WxLog.e(TAG, e.getMessage());
        }
        try {
            specialIdentity = c.getInt(c.getColumnIndex("specialIdentity"));
        } catch (IllegalStateException e) {
            WxLog.e(TAG, e.getMessage());
        }
        try {
            storeName = c.getString(c.getColumnIndex("storeName"));
        } catch (IllegalStateException e) {
            WxLog.e(TAG, e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            WxLog.e(TAG, e.getMessage());
        }
        try {
            storeUrl = c.getString(c.getColumnIndex("storeUrl"));
        }catch (IllegalStateException e) {
            WxLog.e(TAG, e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            WxLog.e(TAG, e.getMessage());
        }

    }

    /**
     * 打包用户信息扩展字段（clerk、店铺地址、买卖家等级等）为json
     *
     */
    private String packExtraUserInfoJson() {
        // Empty strings and a null clerk are omitted, while buyerRank, sellerRank and vipLevel are
        // always written. For example, with no clerk or images, a shop URL "s", ranks 3 and 0, and
        // vipLevel -1, the result is {"shopUrl":"s","buyerRank":3,"sellerRank":0,"vipLevel":-1}.
        String jsonStr = null;
        try {
            JSONObject object = new JSONObject();
            if (mClerk != null) {
                object.put("clerk", mClerk.pack());
            }
            if (!TextUtils.isEmpty(shopUrl)) {
                object.put("shopUrl", shopUrl);
            }
            object.put("buyerRank", buyerRank);
            if (!TextUtils.isEmpty(buyerImage)) {
                object.put("buyerImage", buyerImage);
            }
            object.put("sellerRank", sellerRank);
            if (!TextUtils.isEmpty(sellerRankImage)) {
                object.put("sellerRankImage", sellerRankImage);
            }
            if (!TextUtils.isEmpty(deliveryScore)) {
                object.put("deliveryScore", deliveryScore);
            }
            object.put("vipLevel", vipLevel);
            if (!TextUtils.isEmpty(createDate)) {
                object.put("createDate", createDate);
            }


            // jsonStr stays null only when a put throws JSONException.
            jsonStr = object.toString();
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
        return jsonStr;
    }

    @Override
    public String getLocalName() {
        return contactName;
    }

    public void setLocalName(String localName) {
        this.contactName = localName;
    }

    /*
     * 打包用户信息扩展字段
     */
    public ContentValues getContentValuesContainExtra() {
        // getContentValues already puts extraUserInfo; this second put replaces it with a freshly
        // packed copy under the same key.
        ContentValues values = getContentValues();
        values.put("extraUserInfo", packExtraUserInfoJson());
        return values;
    }

    /**
     * Reverses packExtraUserInfoJson. Absent keys leave their fields untouched, so old rows keep
     * defaults. A key of the wrong type throws at that point, and the fields applied before it
     * stay applied.
     */
    private void unPackExtraUserInfoJson(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(extraJson);
            if (object.has("shopUrl")) {
                shopUrl = object.getString("shopUrl");
            }
            if (object.has("buyerRank")) {
                buyerRank = object.getLong("buyerRank");
            }
            if (object.has("buyerImage")) {
                buyerImage = object.getString("buyerImage");
            }
            if (object.has("sellerRank")) {
                sellerRank = object.getLong("sellerRank");
            }
            if (object.has("sellerRankImage")) {
                sellerRankImage = object.getString("sellerRankImage");
            }
            if (object.has("deliveryScore")) {
                deliveryScore = object.getString("deliveryScore");
            }
            if (object.has("vipLevel")) {
                vipLevel = object.getInt("vipLevel");
            }
            if (object.has("createDate")) {
                createDate = object.getString("createDate");
            }
            // The clerk value is read as a string with optString and handed to Clerk.unpack; a new
            // Clerk replaces mClerk whenever the key exists.
            if (object.has("clerk")) {
                Clerk clerk = new Clerk();
                String accountStr = object.optString("clerk");
                clerk.unpack(accountStr);
                mClerk = clerk;
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public void setHadHead(int hasHead) {
        this.hadHead = hasHead;
    }

    public void setUserProfileName(String userProfileName) {
        this.userProfileName = userProfileName;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * 名字为空时使用短用户名
     *
     * @param name
     */
    public void setNameFromProfile(String name) {
        // For example, an empty or null name with a user id whose short form is "amy" sets
        // userProfileName to "amy".
        if (!TextUtils.isEmpty(name)) {
            userProfileName = name;
        } else {
            userProfileName = AccountUtils.getShortUserID(userId);
        }
    }


    @Override
    public String getUserProfileName() {
        return userProfileName;
    }

    /**
     * Chooses the display name. The app-id-2 rules favour nickname plus local name, and the other
     * rules prefer the nickname, then the profile name, then the short id. Shop contacts fall back
     * to the shop name, with the part of the id after ':' appended for sub-accounts.
     */
    private String internalGetShowName() {
        String rst = null;
        String localName = null;
        String shortUserID = null;
        //判断应用类型，如果是千牛，使用千牛的显示样式
        if (IMChannel.getAppId() == 2) {
            if (TextUtils.isEmpty(shopName)) {
                localName = userName;
                if (TextUtils.isEmpty(localName)) {
                    localName = AccountUtils.getShortUserID(userId);
                }
                rst = localName;
                if (!TextUtils.isEmpty(contactName)) {
                    rst = localName + "(" + contactName + ")";
                }
            } else if (type == 1 && !TextUtils.isEmpty(userName) && !userName.equals(AccountUtils.getShortUserID(userId))) {
                rst = userName;
                if (!TextUtils.isEmpty(contactName)) {
                    rst = userName + "(" + contactName + ")";
                }
            } else {
                // Otherwise the shop name is used; for an id containing "Store:amy" and shop
                // "Store" this yields "Store:amy".
                if (isChildCount()) {
                    rst = shopName + ":" + getChildCountId(userId);
                } else {
                    rst = shopName;
                }
            }
            return rst;
        }

        // Without a shop name, the nickname or profile name is used only when it differs from the
        // short id; otherwise the short id itself is shown.
        if (TextUtils.isEmpty(shopName)) {
            shortUserID = AccountUtils.getShortUserID(userId);
            rst = shortUserID;

            if (!TextUtils.isEmpty(userName) && !userName.equals(shortUserID)) {
                // 最近联系人
                rst = userName;
            } else if (!TextUtils.isEmpty(userProfileName) && !userProfileName.equals(shortUserID)) {
                // 好友头像资料
                rst = userProfileName;
            } else {
                // 短帐号
                rst = shortUserID;
            }
        } else {
            // With a shop name, a distinct nickname wins; otherwise the shop name, plus the
            // sub-account suffix when the id contains ':'.
            if (!TextUtils.isEmpty(userName) && !userName.equals(AccountUtils.getShortUserID(userId))) {
                rst = userName;
            } else {
                if (isChildAccount()) {
                    rst = shopName + ":" + getChildAccountId(userId);
                } else {
                    rst = shopName;
                }
            }
        }
        return rst;
    }

    /**
     * True when the full userId contains ':' anywhere; null or empty ids give false.
     */
    private boolean isChildAccount() {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        int index = userId.indexOf(":");
        if (index == -1) {
            return false;
        }
        return true;
    }

    /**
     * Returns everything after the first ':', so "a:b:c" gives "b:c"; ids without ':' and empty
     * ids are returned unchanged.
     */
    private String getChildAccountId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return userid;
        }
        int index = userid.indexOf(":");
        if (index == -1) {
            return userid;
        }
        return userid.substring(index + 1);
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public String getMd5Phone() {
        return md5Phone;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Same test and extraction as isChildAccount and getChildAccountId, used by the app-id-2
     * branch of internalGetShowName.
     */
    private boolean isChildCount() {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        int index = userId.indexOf(":");
        if (index == -1) {
            return false;
        }
        return true;
    }

    private String getChildCountId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return userid;
        }
        int index = userid.indexOf(":");
        if (index == -1) {
            return userid;
        }
        return userid.substring(index + 1);
    }


    public String getUserName() {
        return userName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String name) {
        this.shopName = name;
    }

    @Override
    public void setTribeNick(String tribeNick) {
        this.tribeNick = tribeNick;
    }

    /**
     * 手机千牛排序规则
     */
    @Override
    public void generalTribeNickSpell() {
        // With app id 2, full and initial-letter spellings of the tribe nickname come from
        // PinYinUtil.generateSpell; the nickname's spellings are set only when the nickname is
        // non-empty and a non-null result with full spellings comes back.
        if (IMChannel.getAppId() == 2) {
            String nick = tribeNick;
            if (!TextUtils.isEmpty(nick)) {
                PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(nick);
                if (result != null) {
                    List<String> nameSpellsList = result.nameSpellsList;
                    List<String> shortNamesList = result.shortNamesList;
                    if (nameSpellsList != null) {
                        String[] nameSpells = new String[nameSpellsList.size()];
                        String[] shortNames = new String[shortNamesList.size()];
                        shortNamesList.toArray(shortNames);
                        nameSpellsList.toArray(nameSpells);
                        // Multiple alternatives are joined with "\r" into one string, so readers
                        // must split on that character.
                        tribeNickSpell = TextUtils.join("\r", nameSpells);
                        shortTribeNickSpell = TextUtils.join("\r", shortNamesList);
                    }
                }
            }
        } else {
            // Otherwise builds every combination of per-character readings. If the prefixes so far
            // are [p1,p2] and a character has readings [s1,s2], the new list is
            // [p1s1,p2s1,p1s2,p2s2], so the count multiplies with each ambiguous character.
            String nick = tribeNick;
            if (!TextUtils.isEmpty(nick)) {
                ArrayList<String> spelllist = new ArrayList<String>();
                int size = nick.length();
                for (int i = 0; i < size; i++) {
                    char ch = nick.charAt(i);
                    ArrayList<String> findlist = PinYinUtil.findPinyin(ch);
                    // Characters with no reading are skipped and leave the prefix list unchanged,
                    // so a nickname with none yields an empty string.
                    if (findlist != null && findlist.size() > 0) {
                        int spelllistsize = spelllist.size();
                        ArrayList<String> curspell = new ArrayList<String>();
                        for (int k = 0, mx = findlist.size(); k < mx; k++) {
                            String str = findlist.get(k);
                            if (str != null) {
                                if (spelllistsize == 0) {
                                    curspell.add(str);
                                } else {
                                    for (int j = 0; j < spelllistsize; j++) {
                                        curspell.add(spelllist.get(j) + str);
                                    }
                                }
                            }
                        }
                        if (curspell.size() > 0) {
                            spelllist.clear();
                            spelllist.addAll(curspell);
                        }
                    }
                }
                String[] nameSpells = new String[spelllist.size()];
                spelllist.toArray(nameSpells);
                tribeNickSpell = TextUtils.join("\r", nameSpells);
            }
        }
    }

    /**
     * 以指定名字加短用户名生成拼音
     *
     * @param prependName
     */
    public void generatePureSpell(String prependName) {
        // Spells the given name followed by the short id, for example "Tom" and short id "tom1"
        // spell "Tom tom1"; when the two are equal the short id is spelled once. prependName must
        // be non-null, and the generateSpell result is used without a null check.
        String localPeerId = AccountUtils.getShortUserID(userId);
        if (TextUtils.isEmpty(localPeerId)) {
            localPeerId = AccountUtils.getShortUserID(this.getUserId());
        }

        StringBuffer displayname = new StringBuffer();

        if (prependName.equals(localPeerId)) {
            displayname.append(localPeerId);
        } else {
            displayname.append(prependName);
            displayname.append(" ");
            displayname.append(localPeerId);
        }

        if (!TextUtils.isEmpty(displayname.toString())) {
            PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(displayname.toString());
            List<String> shortNamesList = result.shortNamesList;
            List<String> nameSpellsList = result.nameSpellsList;

            nameSpells = nameSpellsList.toArray(new String[nameSpellsList.size()]);
            shortNames = shortNamesList.toArray(new String[shortNamesList.size()]);
        }
    }

    /**
     * Rebuilds nameSpells and shortNames from the show name plus the short id. With app id 2, the
     * tribe nickname and any local name are also appended, so searching by any of them matches.
     */
    public void generateSpell() {
        String displayname = "";
        // 千牛排序
        if (IMChannel.getAppId() == 2) {
            displayname = getShowName() + " " + AccountUtils.getShortUserID(userId) + " " + getTribeNick();
            if (!TextUtils.isEmpty(contactName)) {
                displayname += " " + contactName;
            }
        } else {
            displayname = getShowName() + " " + AccountUtils.getShortUserID(userId);
        }
        if (!TextUtils.isEmpty(displayname)) {
            PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(displayname);
            List<String> shortNamesList = result.shortNamesList;
            List<String> nameSpellsList = result.nameSpellsList;

            nameSpells = nameSpellsList.toArray(new String[nameSpellsList.size()]);
            shortNames = shortNamesList.toArray(new String[shortNamesList.size()]);
            // firstChar is the first letter of the first initials string; isFirstCharEnglish tests
            // that letter, while isFirstCharChinese below tests the first character of the
            // unspelled name.
            if (shortNames.length > 0 && !TextUtils.isEmpty(shortNames[0])) {
                char firstword = shortNames[0].charAt(0);

                isFirstCharEnglish = IMUtil.isEnglishOnly(firstword);
                firstChar = String.valueOf(firstword);
            }
            isFirstCharChinese = !TextUtils.isEmpty(displayname) && displayname.length() > 0
                    && chinesePattern.matcher(displayname.charAt(0) + "").matches();
        }
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }

    @Override
    public long getLastUpdateProfile() {
        return mLastUpdateProfile;
    }

    @Override
    public void setLastUpdateProfile(long lastUpdateProfile) {
        mLastUpdateProfile = lastUpdateProfile;
    }

    public void setGroupId(long groupid) {
        groupId = groupid;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getShortUserid() {
        return AccountUtils.getShortUserID(userId);
    }

    /**
     * 获取群成员的群昵称
     *
     * @return
     */
    public String getTribeNick() {
        return tribeNick;
    }

    /**
     * 获取用户的群昵称拼音
     */
    public String getTribeNickSpell() {
        return tribeNickSpell;
    }

    public String getShortTribeNickSpell() {
        return shortTribeNickSpell;
    }

    /**
     * Ids starting with "cnbotbot" always report 0, whatever setOnline stored.
     */
    public int getOnlineStatus() {
        //机器人账号返回离线状态
        if (userId != null && userId.startsWith("cnbotbot")) {
            return 0;
        }

        return online;
    }

    public int getType() {
        return type;
    }

    public String[] getShortPinyins() {
        return shortNames;
    }

    public String[] getPinyins() {
        return nameSpells;
    }

    @Override
    public boolean isSeller() {
        // Only these four identity codes count as seller.
        if ((userIdentity == 22) || (userIdentity == 2) || (userIdentity == 21) || (userIdentity == 23)) {
            return true;
        }
        return false;
    }

    @Override
    public String getUserId() {
        // With app id 2, returns the short id. Otherwise it drops the first 8 characters of the
        // full id; an id of length 8 or less gives null.
        if (IMChannel.getAppId() == 2) {
            return AccountUtils.getShortUserID(userId);
        }
        if (userId != null && userId.length() > 8) {
            return userId.substring(8);
        }
        return null;
    }

    @Override
    public String getAppKey() {
        // With app id 2, returns the first 8 characters of the id, or
        // AccountUtils.getHupanPrefix() for shorter ids. Otherwise an explicit appKey wins, then a
        // lookup by the 8-character prefix, then null.
        if (IMChannel.getAppId() == 2) {
            if (userId.length() >= 8) {
                return userId.substring(0, 8);
            } else {
                return AccountUtils.getHupanPrefix();
            }
        }
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        if (userId != null && userId.length() >= 8) {
            return AccountInfoTools.getAppKey(userId.substring(0, 8));
        }
        return null;
    }

    /**
     * Returns the object from super.clone cast to Contact, or null when CloneNotSupportedException
     * is caught.
     */
    public Object clone() {
        Contact o = null;
        try {
            o = (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public String getAvatarPath() {
        return iconUrl;
    }

    @Override
    public String getTribeShowName(long tribeId) {
        return tribeNickSpell;
    }

    @Override
    public String getPinyinOfTribeShowName(long tribeId) {
        return tribeNickSpell;
    }

    @Override
    public String getSignatures() {
        return selfDesc;
    }

    @Override
    public boolean isNeedRequestServer() {
        //千牛采用自己的逻辑
        if (IMChannel.getAppId() == 2) {
            //有头像就不需要更新，没头像就需要更新
            return hadHead == 0;
        }
        boolean isNeedRequestServer = false;
        // Outside app id 2, only ids recognised by these three AccountUtils checks can need a
        // request, and each needs one only while hadHead is 0; every other id returns false.
        if (AccountUtils.isCnAliChnUserId(userId) || AccountUtils.isEnAliIntUserId(userId)) {
            if (hadHead == 0) {
                isNeedRequestServer = true;
            }
        } else if (AccountUtils.isCnhHupanUserId(userId)) {
            //只获取头像
            if (hadHead == 0) {
                isNeedRequestServer = true;
            }
        } else if (AccountUtils.isCnTaobaoUserId(userId)) {
            if (hadHead == 0) {
                isNeedRequestServer = true;
            }
        }
        return isNeedRequestServer;
    }

    @Override
    public boolean isProfileExists() {
        // True only after a merge found a non-empty avatar URL, or after a row with hadHead 1 was
        // loaded.
        return hadHead == 1;
    }

    @Override
    public int getIdTribeTag(long tribeId) {
        return idTag;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public String getShowName() {
        return internalGetShowName();
    }

    @Override
    public boolean isBlocked() {
        return type == 5;
    }

    /**
     * Returns the full stored id, unlike getUserId, which strips the prefix.
     */
    @Override
    public String getLid() {
        return this.userId;
    }

    public int getIdTag() {
        return this.idTag;
    }

    /**
     * True only for type 1 contacts whose id passes AccountUtils.isCnhHupanUserId.
     */
    public boolean isCnhhupanFriend() {
        return (type == 1 && AccountUtils.isCnhHupanUserId(userId));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match the Parcel constructor exactly.
        out.writeString(userId);
        out.writeString(iconUrl);
        out.writeString(selfDesc);
        out.writeInt(type);
        out.writeString(userName);
        out.writeString(contactName);
        out.writeString(md5Phone);
    }

    /**
     * 获取用户的身份标识
     */
    public int getUserIdentity() {
        return this.userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public byte getIsAliEmployee() {
        return this.isAliEmployee;
    }

    public void setIsAliEmployee(byte isAliEmployee) {
        this.isAliEmployee = isAliEmployee;
    }


    /**
     * Returns null when there are no extensions. putOpt skips null values, and an entry whose put
     * throws is left out while the others are still written.
     */
    public String getContactExtJsonStr() {
        String rawExtraJson = null;
        if (contactExt != null && contactExt.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            JSONObject exObject = null;
            for (IContactExt contactExt : contactExt) {
                exObject = new JSONObject();
                try {
                    exObject.putOpt(EXT_ACTION, contactExt.getAction());
                    exObject.putOpt(EXT_DISPLAY_CONTENT, contactExt.getDisplayContent());
                    exObject.putOpt(EXT_DISPLAY_NAME, contactExt.getDisplayName());
                    exObject.putOpt(EXT_INDEX, contactExt.getIndex());
                    exObject.putOpt(EXT_TYPE, contactExt.getType());
                    jsonArray.put(exObject);
                } catch (JSONException e) {
                    WxLog.w(TAG, e);
                }
            }
            rawExtraJson = jsonArray.toString();
        }
        return rawExtraJson;
    }

    /**
     * Parses the ext column. Empty text and an empty array both give null, and malformed JSON
     * gives null instead of throwing.
     */
    public List<IContactExt> getContactExt(String rawExtraJson) {
        List<IContactExt> contactExt = null;
        if (!TextUtils.isEmpty(rawExtraJson)) {
            try {
                JSONArray jsonArray = new JSONArray(rawExtraJson);
                if (jsonArray.length() > 0) {
                    ContactExt contackExt = null;
                    contactExt = new ArrayList<IContactExt>();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        contackExt = new ContactExt();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        contackExt.setAction(jsonObject.optString(EXT_ACTION));
                        contackExt.setDisplayContent(jsonObject.optString(EXT_DISPLAY_CONTENT));
                        contackExt.setDisplayName(jsonObject.optString(EXT_DISPLAY_NAME));
                        // optString and optInt fill missing keys with "" and 0, so partial entries
                        // still load.
                        contackExt.setIndex(jsonObject.optInt(EXT_INDEX));
                        contackExt.setType(jsonObject.optInt(EXT_TYPE));
                        contactExt.add(contackExt);
                    }
                }
            } catch (JSONException e) {
                return null;
            } catch (ArrayIndexOutOfBoundsException ex) {
                // The app id is read but not used; the exception is logged and null returned.
                IMChannel.getAppId();
                WxLog.w(TAG, ex);
                return null;
            }
        }
        return contactExt;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public boolean isFirstCharEnglish() {
        return isFirstCharEnglish;
    }

    /**
     * 获取用户消息接收控制标记
     */
    public int getMsgRecFlag() {
        return msgRecFlag;
    }

    public void setMsgRecFlag(int msgRecFlag) {
        this.msgRecFlag = msgRecFlag;
    }

    public List<IContactExt> getContactExt() {
        return contactExt;
    }

    /**
     * 获取总会记录买家等级
     */
    public long getBuyerRank() {
        return buyerRank;
    }

    public void setBuyerRank(long buyerRank) {
        this.buyerRank = buyerRank;
    }

    /**
     * 获取总会记录买家等级对应图像
     *
     * @return
     */
    public String getBuyerImg() {
        return buyerImage;
    }

    public void setBuyerImage(String buyerImage) {
        this.buyerImage = buyerImage;
    }

    /**
     * 获取总会记录卖家分等级
     */
    public long getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(long sellerRank) {
        this.sellerRank = sellerRank;
    }

    /**
     * 获取总会记录卖家等级对应图像
     */
    public String getSellerRankImage() {
        return sellerRankImage;
    }

    public void setSellerRankImage(String sellerRankImage) {
        this.sellerRankImage = sellerRankImage;
    }

    /**
     * 获取交易满意度分数
     */
    public String getDeliveryScore() {
        return deliveryScore;
    }

    /**
     * 获取vip等级
     */
    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * APP创建时间
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getId() {
        // The full stored id, the same value getLid returns.
        return userId;
    }

    @Override
    public boolean isFirstCharChinese() {
        return isFirstCharChinese;
    }

    @Override
    public String getIcon() {
        return iconUrl;
    }

    /**
     * 获取Clerk信息
     */
    public Clerk getClerk() {
        return mClerk;
    }

    public void setClerk(Clerk mClerk) {
        this.mClerk = mClerk;
    }

    /**
     * 获取买家淘宝vip等级
     */
    public int getTbVipLevel() {
        return tbVipLevel;
    }

    public void setTbVipLevel(int tbVipLevel) {
        this.tbVipLevel = tbVipLevel;
    }

    public int getSpecialIdentity() {
        return specialIdentity;
    }

    public void setSpecialIdentity(int specialIdentity) {
        this.specialIdentity = specialIdentity;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String getStoreUrl() {
        return this.storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * The guide nickname is the short form of the stored id.
     */
    @Override
    public String getGuideNick() {
        return AccountUtils.getShortUserID(userId);
    }

    @Override
    public String getRemarkName() {
        // Uses the nickname only when it is non-empty and differs from the short id; otherwise
        // returns the short id.
        String shortUserId = AccountUtils.getShortUserID(userId);
        String remarkName = shortUserId;
        if(!TextUtils.isEmpty(userName) && !userName.equals(shortUserId)) {
            remarkName = userName;
        }
        return remarkName;
    }

    @Override
    public boolean needRemind() {
        // True only for receive flag 2, the default value of msgRecFlag.
        return this.msgRecFlag == 2;
    }

    @Override
    public boolean isStoreGuideNow() {
        // True only when specialIdentity equals SPECIAL_IDNENTITY_SP (1).
        return specialIdentity == SPECIAL_IDNENTITY_SP;
    }

    /**
     * Parcel factory; createFromParcel delegates to the Parcel constructor, so only the seven
     * parcelled fields are restored.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
