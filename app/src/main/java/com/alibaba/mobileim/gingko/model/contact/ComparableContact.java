/*
 * Holds a selectable contact's ID, app key, avatar and show name, plus pinyin forms used for
 * search and a first character used for sorting. generateSpell fills both the pinyin arrays and
 * the first-character fields. generateFirstChar fills only the first-character fields, from the
 * name's first character, and generatePureSpell fills only the pinyin. compareTo reads firstChar
 * and isFirstCharEnglish, which stay "" and false until generateSpell or generateFirstChar has
 * run, so one of them must be called before sorting.
 */
package com.alibaba.mobileim.gingko.model.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ComparableContact implements IYWContact, ISearchable<String>, Comparable<ComparableContact> {

    private static final Collator collator = Collator.getInstance();

    /**
     * Initials of each pinyin reading of the full name; shortname holds the same entries joined
     * with SPELL_SPLIT.
     */
    protected transient String[] shortNames;

    private String nameSpell;

    private String[] nameSpells;

    public String shortname;

    private String firstChar = "";

    private boolean isFirstCharEnglish;

    private boolean isFirstCharChinese;

    private String shortUserID;

    private String userid = "";

    private String longUserId;

    private String appKey = "";

    private String avatarPath = "";

    private String showName = "";

    private String tribeNick;

    private boolean isChecked;

    /**
     * Separator used to join the several pinyin readings into one string.
     */
    public static final String SPELL_SPLIT = "\r";
    public static final String TAG = ComparableContact.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-1641478519);
        ReportUtil.addClassCallTime(-1363441680);
        ReportUtil.addClassCallTime(415966670);
        ReportUtil.addClassCallTime(1184114478);
    }

    public ComparableContact(String showName, String userid, String avatarPath, String appkey, String prefix) {
        this.showName = showName;
        this.tribeNick = showName;
        this.userid = userid;
        this.avatarPath = avatarPath;
        this.appKey = appkey;
        // The long ID is the prefix followed by the user ID, so prefix "p" and userid "42" give
        // "p42". A null prefix throws, because StringBuilder(String) rejects null.
        this.longUserId = new StringBuilder(prefix).append(userid).toString();
    }

    public String getLongUserId() {
        return longUserId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setLonguserid(String id) {
        this.longUserId = id;
    }

    @Override
    public int compareTo(ComparableContact other) {
        if (other == null) {
            return -1;
        }

        // 首字母以英文开头排序
        boolean first_is_english = isFirstCharEnglish();
        boolean second_is_english = other.isFirstCharEnglish();
        if (!first_is_english && second_is_english)
            return 1;
        else if (first_is_english && !second_is_english)
            return -1;

        return collator.compare(getFirstChar(), other.getFirstChar());
    }

    @Override
    public String[] getShortPinyins() {
        return shortNames;
    }

    @Override
    public String[] getPinyins() {
        return nameSpells;
    }

    @Override
    public boolean isFirstCharChinese() {
        return isFirstCharChinese;
    }

    @Override
    public String getIcon() {
        return avatarPath;
    }

    @Override
    public String getId() {
        return userid;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public boolean isFirstCharEnglish() {
        return isFirstCharEnglish;
    }

    @Override
    public String getUserId() {
        return userid;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    public void generateSpell() {
        String first_name = getShowName();
        // The short ID is looked up once and reused while it is non-empty; generateFirstChar
        // refreshes it on every call.
        if (TextUtils.isEmpty(shortUserID))
            shortUserID = AccountUtils.getShortUserID(getUserId());
        String full_name;
        // showName must be non-null here. The searchable name joins the show name and short ID, so
        // "Tom" and "tom01" give "Tom tom01". A show name equal to the ID is used alone so it is
        // not spelled twice.
        if (first_name.equals(shortUserID))
            full_name = shortUserID;
        else
            full_name = first_name + " " + shortUserID;
        if (!TextUtils.isEmpty(full_name)) {
            PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(full_name);
            final List<String> shortNamesList = result.shortNamesList;
            final List<String> nameSpellsList = result.nameSpellsList;
            nameSpells = new String[nameSpellsList.size()];
            nameSpellsList.toArray(nameSpells);

            // If the join fails with OutOfMemoryError, nameSpell keeps whatever value it had
            // before.
            try{
                nameSpell = TextUtils.join(SPELL_SPLIT, nameSpells);
            }catch(OutOfMemoryError e){
                //拼音太长时，有可能会产生OOM，为了不影响其他操作，这里要catch
            }

            shortNames = new String[shortNamesList.size()];
            shortNamesList.toArray(shortNames);
            try{
                shortname = TextUtils.join(SPELL_SPLIT, shortNames);
            }catch(OutOfMemoryError e){
                //拼音太长时，有可能会产生OOM，为了不影响其他操作，这里要catch
            }
            // The sort character is the first letter of the first initials entry. If there are no
            // initials, firstChar and isFirstCharEnglish keep their old values.
            if (shortNames.length > 0 && !TextUtils.isEmpty(shortNames[0])) {
                char firstChar = shortNames[0].charAt(0);
                isFirstCharEnglish = IMUtil.isEnglishOnly(firstChar);
                this.firstChar = String.valueOf(firstChar);
            }
            if (!TextUtils.isEmpty(full_name)) {
                // isFirstCharChinese checks the raw first character of the full name against
                // chinesePattern, not its pinyin.
                if (full_name.length() > 0
                        && chinesePattern.matcher(String.valueOf(full_name.charAt(0))).matches())
                    isFirstCharChinese = true;
                else
                    isFirstCharChinese = false;
            } else {
                isFirstCharChinese = false;
            }
        }
    }

    public void generateFirstChar() {
        String first_name = getShowName();
        shortUserID = AccountUtils.getShortUserID(getUserId());
        String full_name;
        if (first_name.equals(shortUserID))
            full_name = shortUserID;
        else
            full_name = first_name + " " + shortUserID;
        if (!TextUtils.isEmpty(full_name)) {
            // Only the first character is converted, so this is cheaper than generateSpell but
            // leaves the pinyin arrays untouched. A null or empty result keeps the previous
            // firstChar.
            ArrayList<String> result = PinYinUtil.findPinyin(full_name.charAt(0));
            if (result != null && result.size() > 0 && !TextUtils.isEmpty(result.get(0))) {
                char firstChar = result.get(0).charAt(0);
                isFirstCharEnglish = IMUtil.isEnglishOnly(firstChar);
                this.firstChar = String.valueOf(firstChar);
            }
            if (full_name.length() > 0
                    && chinesePattern.matcher(String.valueOf(full_name.charAt(0))).matches())
                isFirstCharChinese = true;
            else
                isFirstCharChinese = false;
        }
    }

    /**
     * Builds the pinyin the same way as generateSpell, but leaves firstChar and both
     * first-character flags as they were.
     */
    public void generatePureSpell() {
        String first_name = getShowName();
        if (TextUtils.isEmpty(shortUserID))
            shortUserID = AccountUtils.getShortUserID(getUserId());
        String full_name;
        if (first_name.equals(shortUserID))
            full_name = shortUserID;
        else
            full_name = first_name + " " + shortUserID;

        if (!TextUtils.isEmpty(full_name)) {
            PinYinUtil.PinYinResult result = PinYinUtil.generateSpell(full_name);
            final List<String> shortNamesList = result.shortNamesList;
            final List<String> nameSpellsList = result.nameSpellsList;
            nameSpells = new String[nameSpellsList.size()];
            nameSpells = nameSpellsList.toArray(nameSpells);

            try{
                nameSpell = TextUtils.join(SPELL_SPLIT, nameSpells);
            }catch(OutOfMemoryError e){
                //拼音太长时，有可能会产生OOM，为了不影响其他操作，这里要catch
            }


            shortNames = new String[shortNamesList.size()];
            shortNames = shortNamesList.toArray(shortNames);
            try{
                shortname = TextUtils.join(SPELL_SPLIT, shortNames);
            }catch(OutOfMemoryError e){
                //拼音太长时，有可能会产生OOM，为了不影响其他操作，这里要catch
            }

        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getTribeNick() {
        return tribeNick;
    }

    public void setTribeNick(String tribeNick) {
        this.tribeNick = tribeNick;
    }
}
