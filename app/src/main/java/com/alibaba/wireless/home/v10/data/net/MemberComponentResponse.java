/*
 * Plain data holder for a member component reply: an outer object carries a static promotion
 * config and a user profile, and the profile nests a member info bean and an identity info bean.
 * Every field is public and also has a getter and setter that read or assign that same field with
 * no checks, so a write through either route is seen by both. Nothing here fills fields in: object
 * fields start null and primitives start at false or 0 until something assigns them.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.wireless.belrevia.Dog;

public class MemberComponentResponse {
    public StaticPromotionConfigBean staticPromotionConfigBean;
    /**
     * Root of the nested profile tree; when it is null, memberInfo and identityInfo cannot be
     * reached, so a chain such as getUserProfile().getMemberInfo() needs a null check first.
     */
    public UserProfileBean userProfile;

    static {
        // Runs once when MemberComponentResponse is initialized; each nested class has its own
        // block, which runs on that class's own first use and not with the outer class.
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public StaticPromotionConfigBean getStaticPromotionConfigBean() {
        return staticPromotionConfigBean;
    }

    /**
     * Stores the reference it is given, so later changes made to that object show through this
     * response.
     */
    public void setStaticPromotionConfigBean(StaticPromotionConfigBean staticPromotionConfigBean) {
        this.staticPromotionConfigBean = staticPromotionConfigBean;
    }

    public UserProfileBean getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Static nested, so it can be created without an outer instance, for example new
     * MemberComponentResponse.UserProfileBean().
     */
    public static class UserProfileBean {
        public MemberInfoBean memberInfo;
        public IdentityInfoBean identityInfo;
        /**
         * Both flags default to false; their accessors are formed by prefixing "is" to the field
         * name as written, giving isIsValid and isHasError, so a rename leaves the accessors under
         * the old name.
         */
        public boolean isValid;
        public boolean hasError;
        /**
         * The double-underscore names carry over verbatim into get__pos__, set__pos__,
         * get__track__ and set__track__; __pos__ defaults to 0 and __track__ to null.
         */
        public int __pos__;
        public String __track__;

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        public IdentityInfoBean getIdentityInfo() {
            return identityInfo;
        }

        public void setIdentityInfo(IdentityInfoBean identityInfo) {
            this.identityInfo = identityInfo;
        }

        public boolean isIsValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public boolean isHasError() {
            return hasError;
        }

        public void setHasError(boolean hasError) {
            this.hasError = hasError;
        }

        public int get__pos__() {
            return __pos__;
        }

        public void set__pos__(int __pos__) {
            this.__pos__ = __pos__;
        }

        public String get__track__() {
            return __track__;
        }

        public void set__track__(String __track__) {
            this.__track__ = __track__;
        }

        /**
         * Account details for the profile; every String field here defaults to null.
         */
        public static class MemberInfoBean {
            public String loginId;
            public String avatar;
            /**
             * Held as a long, so an id beyond the int range, for example 3000000000, is kept
             * without overflow; it is 0 when unset.
             */
            public long buyerUserId;
            public String contentClickUrl;
            public String buyerLevelIcon;
            public String content;
            public String vipClubUrl;

            static {
                Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
            }

            public String getLoginId() {
                return loginId;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public String getVipClubUrl() {
                return vipClubUrl;
            }

            public void setVipClubUrl(String vipClubUrl) {
                this.vipClubUrl = vipClubUrl;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getBuyerUserId() {
                return buyerUserId;
            }

            public void setBuyerUserId(long buyerUserId) {
                this.buyerUserId = buyerUserId;
            }

            public String getContentClickUrl() {
                return contentClickUrl;
            }

            public void setContentClickUrl(String contentClickUrl) {
                this.contentClickUrl = contentClickUrl;
            }

            public String getBuyerLevelIcon() {
                return buyerLevelIcon;
            }

            public void setBuyerLevelIcon(String buyerLevelIcon) {
                this.buyerLevelIcon = buyerLevelIcon;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Fields come in raw and display pairs, name with displayName and purchaseCategory with
         * displayPurchaseCategory, each stored on its own, so setting one never updates the other.
         * hasBuyerCard, hasIdentity and userCertificate default to false.
         */
        public static class IdentityInfoBean {
            public String displayPurchaseCategory;
            public String name;
            public boolean hasBuyerCard;
            public String displayName;
            public String clickUrl;
            public boolean hasIdentity;
            public String purchaseCategory;
            public boolean userCertificate;
            /**
             * A plain int whose setter does no range check, so any value, negatives included, is
             * stored as given; it is 0 when unset.
             */
            public int buyerCardProgress;

            static {
                Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public boolean isUserCertificate() {
                return userCertificate;
            }

            public void setUserCertificate(boolean userCertificate) {
                this.userCertificate = userCertificate;
            }

            public int getBuyerCardProgress() {
                return buyerCardProgress;
            }

            public void setBuyerCardProgress(int buyerCardProgress) {
                this.buyerCardProgress = buyerCardProgress;
            }

            public boolean isHasIdentity() {
                return hasIdentity;
            }

            public void setHasIdentity(boolean hasIdentity) {
                this.hasIdentity = hasIdentity;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDisplayPurchaseCategory() {
                return displayPurchaseCategory;
            }

            public void setDisplayPurchaseCategory(String displayPurchaseCategory) {
                this.displayPurchaseCategory = displayPurchaseCategory;
            }

            public boolean isHasBuyerCard() {
                return hasBuyerCard;
            }

            public void setHasBuyerCard(boolean hasBuyerCard) {
                this.hasBuyerCard = hasBuyerCard;
            }

            public String getPurchaseCategory() {
                return purchaseCategory;
            }

            public void setPurchaseCategory(String purchaseCategory) {
                this.purchaseCategory = purchaseCategory;
            }
        }
    }
}
