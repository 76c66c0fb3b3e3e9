/*
 * Holds the result of a feed-type query as plain fields. It has a header style with two
 * background-image strings, two separate lists of navigation items (navigation and navigations)
 * and one fixed item, each with a getter and setter. Every accessor first asks
 * InstrumentAPI.support whether the class's static $surgeonFlag handles that accessor's string
 * key. If it does, the call and its arguments go to surgeon$dispatch and the field is not touched.
 * The three classes each have their own $surgeonFlag, so key "1" in one class is unrelated to key
 * "1" in another. NavigationItem defines value equality over a subset of its fields, with a hash
 * built from the same subset.
 */
package com.alibaba.wireless.pick.action.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implements the mtopsdk IMTOPDataObject interface but adds no methods for it, so the interface
 * requires none that are abstract; the fields and accessors are all the class needs.
 */
public class GetFeedTypeResponseData implements IMTOPDataObject {
    /**
     * Static, so one value is shared by all instances of this outer class only. Whenever support
     * reports a key as handled, the matching accessor's own body is skipped. The transient marker
     * has no effect on Java serialization, which never writes static fields.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * A separate list from the navigation field below. Nothing here copies one into the other, so
     * code reading the response must use whichever of the two was filled.
     */
    private List<NavigationItem> navigations;

    /**
     * Null until setHeadStyle is called; readers of getHeadStyle must allow for null.
     */
    private HeadStyle headStyle;

    private List<NavigationItem> navigation;

    /**
     * Kept apart from both lists, so it is not counted in either one.
     */
    private NavigationItem fixedItem;

    /**
     * Returns the stored list reference itself, not a copy, so edits through it change this
     * object's list; returns null if nothing was set.
     */
    public List<NavigationItem> getNavigation() {
        // Keys in this class run "1" to "8", one per accessor; the inline descriptor after each
        // key names the method signature it stands for.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatch result is cast to a raw List, so a non-List result would throw
            // ClassCastException here.
            return (List)$surgeonFlag.surgeon$dispatch("1"/*getNavigation.()Ljava.util.List;*/, new Object[]{this});
        }
        return navigation;
    }

    /**
     * Stores the caller's reference as given, including null.
     */
    public void setNavigation(List<NavigationItem> navigation) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The argument array always starts with this, followed by the method's own arguments.
            $surgeonFlag.surgeon$dispatch("2"/*setNavigation.(Ljava.util.List;)V*/, new Object[]{this, navigation});
            // Returning right after dispatch leaves the field at its previous value.
            return;
        }
        this.navigation = navigation;
    }

    public NavigationItem getFixedItem() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The result must be a NavigationItem or null, or the cast throws ClassCastException.
            return (NavigationItem)$surgeonFlag.surgeon$dispatch("3"/*getFixedItem.()Lcom/alibaba/wireless/pick/action/request/GetFeedTypeResponseData$NavigationItem;*/, new Object[]{this});
        }
        return fixedItem;
    }

    public void setFixedItem(NavigationItem fixedItem) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4"/*setFixedItem.(Lcom/alibaba/wireless/pick/action/request/GetFeedTypeResponseData$NavigationItem;)V*/, new Object[]{this, fixedItem});
            return;
        }
        this.fixedItem = fixedItem;
    }

    public List<NavigationItem> getNavigations() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (List)$surgeonFlag.surgeon$dispatch("5"/*getNavigations.()Ljava.util.List;*/, new Object[]{this});
        }
        return navigations;
    }

    public void setNavigations(List<NavigationItem> navigations) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6"/*setNavigations.(Ljava.util.List;)V*/, new Object[]{this, navigations});
            return;
        }
        this.navigations = navigations;
    }

    public HeadStyle getHeadStyle() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (HeadStyle)$surgeonFlag.surgeon$dispatch("7"/*getHeadStyle.()Lcom/alibaba/wireless/pick/action/request/GetFeedTypeResponseData$HeadStyle;*/, new Object[]{this});
        }
        return headStyle;
    }

    public void setHeadStyle(HeadStyle headStyle) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8"/*setHeadStyle.(Lcom/alibaba/wireless/pick/action/request/GetFeedTypeResponseData$HeadStyle;)V*/, new Object[]{this, headStyle});
            return;
        }
        this.headStyle = headStyle;
    }

    /**
     * Header images as two strings. Its own $surgeonFlag and keys "1" to "4" are independent of
     * the outer class.
     */
    public static class HeadStyle {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Null until set; nothing here checks the string's format.
         */
        private String titleBackgroundImage;
        private String navBackgroundImage;

        public String getTitleBackgroundImage() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String)$surgeonFlag.surgeon$dispatch("1"/*getTitleBackgroundImage.()Ljava.lang.String;*/, new Object[]{this});
            }
            return titleBackgroundImage;
        }

        public void setTitleBackgroundImage(String titleBackgroundImage) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2"/*setTitleBackgroundImage.(Ljava.lang.String;)V*/, new Object[]{this, titleBackgroundImage});
                return;
            }
            this.titleBackgroundImage = titleBackgroundImage;
        }

        public String getNavBackgroundImage() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String)$surgeonFlag.surgeon$dispatch("3"/*getNavBackgroundImage.()Ljava.lang.String;*/, new Object[]{this});
            }
            return navBackgroundImage;
        }

        public void setNavBackgroundImage(String navBackgroundImage) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4"/*setNavBackgroundImage.(Ljava.lang.String;)V*/, new Object[]{this, navBackgroundImage});
                return;
            }
            this.navBackgroundImage = navBackgroundImage;
        }
    }

    /**
     * One navigation entry: colors, icons and images as strings, identifiers, a jump URL, a bubble
     * flag with a count, and a login flag. Keys "1" to "32" cover the accessors in declaration
     * order, and "33" and "34" cover equals and hashCode.
     */
    public static class NavigationItem {
        private static transient ISurgeon $surgeonFlag;
        private String layout;
        private String selectedTextColor;
        private String normalTextColor;
        private String selectedIcon;
        private String normalIcon;
        private String backgroundImage;
        private String tabType;
        private String navId;
        private String name;
        private String icon;
        private String jumpUrl;
        /**
         * False until set. It takes part in equals and hashCode together with bubbleNumber.
         */
        private boolean bubble;
        /**
         * A plain int that is 0 until set. The setter accepts any value, including negatives; no
         * range is checked.
         */
        private int bubbleNumber;
        private String spm;
        private String renderType;
        /**
         * False by default; it takes part in equals and hashCode.
         */
        private boolean needLogin;

        public String getLayout() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String)$surgeonFlag.surgeon$dispatch("1"/*getLayout.()Ljava.lang.String;*/, new Object[]{this});
            }
            return layout;
        }

        public void setLayout(String layout) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2"/*setLayout.(Ljava.lang.String;)V*/, new Object[]{this, layout});
                return;
            }
            this.layout = layout;
        }

        public String getSelectedTextColor() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String)$surgeonFlag.surgeon$dispatch("3"/*getSelectedTextColor.()Ljava.lang.String;*/, new Object[]{this});
            }
            return selectedTextColor;
        }

        public void setSelectedTextColor(String selectedTextColor) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4"/*setSelectedTextColor.(Ljava.lang.String;)V*/, new Object[]{this, selectedTextColor});
                return;
            }
            this.selectedTextColor = selectedTextColor;
        }

        public String getNormalTextColor() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String)$surgeonFlag.surgeon$dispatch("5"/*getNormalTextColor.()Ljava.lang.String;*/, new Object[]{this});
            }
            return normalTextColor;
        }

        public void setNormalTextColor(String normalTextColor) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6"/*setNormalTextColor.(Ljava.lang.String;)V*/, new Object[]{this, normalTextColor});
                return;
            }
            this.normalTextColor = normalTextColor;
        }

        public String getSelectedIcon() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (String)$surgeonFlag.surgeon$dispatch("7"/*getSelectedIcon.()Ljava.lang.String;*/, new Object[]{this});
            }
            return selectedIcon;
        }

        public void setSelectedIcon(String selectedIcon) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8"/*setSelectedIcon.(Ljava.lang.String;)V*/, new Object[]{this, selectedIcon});
                return;
            }
            this.selectedIcon = selectedIcon;
        }

        public String getNormalIcon() {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (String)$surgeonFlag.surgeon$dispatch("9"/*getNormalIcon.()Ljava.lang.String;*/, new Object[]{this});
            }
            return normalIcon;
        }

        public void setNormalIcon(String normalIcon) {
            if (InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10"/*setNormalIcon.(Ljava.lang.String;)V*/, new Object[]{this, normalIcon});
                return;
            }
            this.normalIcon = normalIcon;
        }

        public String getBackgroundImage() {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                return (String)$surgeonFlag.surgeon$dispatch("11"/*getBackgroundImage.()Ljava.lang.String;*/, new Object[]{this});
            }
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12"/*setBackgroundImage.(Ljava.lang.String;)V*/, new Object[]{this, backgroundImage});
                return;
            }
            this.backgroundImage = backgroundImage;
        }

        public String getTabType() {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                return (String)$surgeonFlag.surgeon$dispatch("13"/*getTabType.()Ljava.lang.String;*/, new Object[]{this});
            }
            return tabType;
        }

        public void setTabType(String tabType) {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14"/*setTabType.(Ljava.lang.String;)V*/, new Object[]{this, tabType});
                return;
            }
            this.tabType = tabType;
        }

        public String getNavId() {
            if (InstrumentAPI.support($surgeonFlag, "15")) {
                return (String)$surgeonFlag.surgeon$dispatch("15"/*getNavId.()Ljava.lang.String;*/, new Object[]{this});
            }
            return navId;
        }

        public void setNavId(String navId) {
            if (InstrumentAPI.support($surgeonFlag, "16")) {
                $surgeonFlag.surgeon$dispatch("16"/*setNavId.(Ljava.lang.String;)V*/, new Object[]{this, navId});
                return;
            }
            this.navId = navId;
        }

        public String getName() {
            if (InstrumentAPI.support($surgeonFlag, "17")) {
                return (String)$surgeonFlag.surgeon$dispatch("17"/*getName.()Ljava.lang.String;*/, new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            if (InstrumentAPI.support($surgeonFlag, "18")) {
                $surgeonFlag.surgeon$dispatch("18"/*setName.(Ljava.lang.String;)V*/, new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getIcon() {
            if (InstrumentAPI.support($surgeonFlag, "19")) {
                return (String)$surgeonFlag.surgeon$dispatch("19"/*getIcon.()Ljava.lang.String;*/, new Object[]{this});
            }
            return icon;
        }

        public void setIcon(String icon) {
            if (InstrumentAPI.support($surgeonFlag, "20")) {
                $surgeonFlag.surgeon$dispatch("20"/*setIcon.(Ljava.lang.String;)V*/, new Object[]{this, icon});
                return;
            }
            this.icon = icon;
        }

        public String getJumpUrl() {
            if (InstrumentAPI.support($surgeonFlag, "21")) {
                return (String)$surgeonFlag.surgeon$dispatch("21"/*getJumpUrl.()Ljava.lang.String;*/, new Object[]{this});
            }
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            if (InstrumentAPI.support($surgeonFlag, "22")) {
                $surgeonFlag.surgeon$dispatch("22"/*setJumpUrl.(Ljava.lang.String;)V*/, new Object[]{this, jumpUrl});
                return;
            }
            this.jumpUrl = jumpUrl;
        }

        /**
         * The dispatch result must be a non-null Boolean, because calling booleanValue() on null
         * throws NullPointerException.
         */
        public boolean isBubble() {
            if (InstrumentAPI.support($surgeonFlag, "23")) {
                return ((Boolean)$surgeonFlag.surgeon$dispatch("23"/*isBubble.()Z*/, new Object[]{this})).booleanValue();
            }
            return bubble;
        }

        public void setBubble(boolean bubble) {
            if (InstrumentAPI.support($surgeonFlag, "24")) {
                // The boolean argument is autoboxed to a Boolean to fit in the Object array.
                $surgeonFlag.surgeon$dispatch("24"/*setBubble.(Z)V*/, new Object[]{this, bubble});
                return;
            }
            this.bubble = bubble;
        }

        public int getBubbleNumber() {
            if (InstrumentAPI.support($surgeonFlag, "25")) {
                // The dispatch must return a non-null Integer, or intValue() throws.
                return ((Integer)$surgeonFlag.surgeon$dispatch("25"/*getBubbleNumber.()I*/, new Object[]{this})).intValue();
            }
            return bubbleNumber;
        }

        public void setBubbleNumber(int bubbleNumber) {
            if (InstrumentAPI.support($surgeonFlag, "26")) {
                $surgeonFlag.surgeon$dispatch("26"/*setBubbleNumber.(I)V*/, new Object[]{this, bubbleNumber});
                return;
            }
            this.bubbleNumber = bubbleNumber;
        }

        public String getSpm() {
            if (InstrumentAPI.support($surgeonFlag, "27")) {
                return (String)$surgeonFlag.surgeon$dispatch("27"/*getSpm.()Ljava.lang.String;*/, new Object[]{this});
            }
            return spm;
        }

        public void setSpm(String spm) {
            if (InstrumentAPI.support($surgeonFlag, "28")) {
                $surgeonFlag.surgeon$dispatch("28"/*setSpm.(Ljava.lang.String;)V*/, new Object[]{this, spm});
                return;
            }
            this.spm = spm;
        }

        public String getRenderType() {
            if (InstrumentAPI.support($surgeonFlag, "29")) {
                return (String)$surgeonFlag.surgeon$dispatch("29"/*getRenderType.()Ljava.lang.String;*/, new Object[]{this});
            }
            return renderType;
        }

        public void setRenderType(String renderType) {
            if (InstrumentAPI.support($surgeonFlag, "30")) {
                $surgeonFlag.surgeon$dispatch("30"/*setRenderType.(Ljava.lang.String;)V*/, new Object[]{this, renderType});
                return;
            }
            this.renderType = renderType;
        }

        public boolean isNeedLogin() {
            if (InstrumentAPI.support($surgeonFlag, "31")) {
                return ((Boolean)$surgeonFlag.surgeon$dispatch("31"/*isNeedLogin.()Z*/, new Object[]{this})).booleanValue();
            }
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            if (InstrumentAPI.support($surgeonFlag, "32")) {
                $surgeonFlag.surgeon$dispatch("32"/*setNeedLogin.(Z)V*/, new Object[]{this, needLogin});
                return;
            }
            this.needLogin = needLogin;
        }

        /**
         * Compares only needLogin, bubble, bubbleNumber, name, icon, jumpUrl, spm and renderType.
         * Two items that differ only in layout, text colors, selected or normal icon,
         * backgroundImage, tabType or navId are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (InstrumentAPI.support($surgeonFlag, "33")) {
                return ((Boolean)$surgeonFlag.surgeon$dispatch("33"/*equals.(Ljava.lang.Object;)Z*/, new Object[]{this, o})).booleanValue();
            }
            // The same reference is equal to itself without any field checks.
            if (this == o) {
                return true;
            }
            // Uses getClass() rather than instanceof, so an instance of a subclass never equals a
            // plain NavigationItem and the relation stays symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            // This cast cannot fail, because the class check above has passed.
            NavigationItem that = (NavigationItem)o;

            // The three primitive fields are compared directly with !=.
            if (needLogin != that.needLogin) {
                return false;
            }
            if (bubble != that.bubble) {
                return false;
            }
            if (bubbleNumber != that.bubbleNumber) {
                return false;
            }

            // Null-safe string check: two nulls match, one null against a non-null does not, and
            // otherwise String.equals decides.
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            if (icon != null ? !icon.equals(that.icon) : that.icon != null) {
                return false;
            }
            if (jumpUrl != null ? !jumpUrl.equals(that.jumpUrl) : that.jumpUrl != null) {
                return false;
            }
            if (spm != null ? !spm.equals(that.spm) : that.spm != null) {
                return false;
            }

            // The last field's comparison is the result, so true here means all eight fields
            // matched.
            return renderType != null ? renderType.equals(that.renderType) : that.renderType == null;
        }

        /**
         * Hashes exactly the eight fields that equals compares, so equal items always produce
         * equal hashes.
         */
        @Override
        public int hashCode() {
            if (InstrumentAPI.support($surgeonFlag, "34")) {
                return ((Integer)$surgeonFlag.surgeon$dispatch("34"/*hashCode.()I*/, new Object[]{this})).intValue();
            }
            int result;
            // A null string counts as 0, just as null-versus-null counts as a match in equals.
            result = name != null ? name.hashCode() : 0;
            // Each step multiplies the running value by 31 and adds the next field's hash. Int
            // overflow wraps silently, which is harmless for a hash.
            result = 31 * result + (icon != null ? icon.hashCode() : 0);
            result = 31 * result + (jumpUrl != null ? jumpUrl.hashCode() : 0);
            // Booleans count as 1 or 0. For example, with all strings null, bubble true,
            // bubbleNumber 2 and needLogin false, the running value is 0, 0, 0, 1, 33, 1023, 31713
            // and finally 983103.
            result = 31 * result + (bubble ? 1 : 0);
            result = 31 * result + bubbleNumber;
            result = 31 * result + (spm != null ? spm.hashCode() : 0);
            result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
            // Changing the order of these steps changes the hash values but does not break the
            // contract with equals.
            result = 31 * result + (needLogin ? 1 : 0);
            return result;
        }
    }

}
