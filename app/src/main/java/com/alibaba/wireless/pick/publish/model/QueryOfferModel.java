/*
 * Serves as both an MTOP data object and a bound UI model for one item. The data layer fills raw
 * fields, and setters mirror them into four @UIField fields (imageUrl, content, price, time) that
 * the view reads by bind key. setModel copies image, name and price from the nested InnerModel,
 * while setSubject, setImage and setMinPrice each copy one raw value into its UI twin. Because
 * several setters write the same UI field, the setter that runs last decides what is shown. Every
 * accessor first offers its call to the class's $surgeonFlag hook under a numeric key.
 */
package com.alibaba.wireless.pick.publish.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: MTOP数据模型，和UI模型合二为一。
 */
public class QueryOfferModel implements IMTOPDataObject, Serializable{
    /**
     * Checked by every accessor; InstrumentAPI.support decides per string key whether the call is
     * handed to it. It is static, so all instances share it, and transient, so it is left out of
     * the serialized state.
     */
    private static transient ISurgeon $surgeonFlag;

    private String contentType;

    // 请结合contentType判断是哪种类型的内容id
    private long   contentId;
    /**
     * Bound to the view under "imageUrl" and written by setImage, setImageUrl and setModel, so
     * whichever of them ran last sets the picture shown.
     */
    @UIField(bindKey = "imageUrl")
    private String imageUrl;
    /**
     * Displayed text that setSubject, setContent and setModel (through the InnerModel name) all
     * overwrite; for example, setModel followed by setSubject("A") leaves "A".
     */
    @UIField(bindKey = "content")
    private String content;
    /**
     * Bound display price; setMinPrice and setModel overwrite it with a string prefixed by "￥".
     */
    @UIField(bindKey = "price")
    private String price;
    /**
     * Only setTime writes this bound field; no other setter derives it.
     */
    @UIField(bindKey = "time")
    private String time;
    /**
     * Raw numeric price; setMinPrice also formats it into the bound price.
     */
    private float minPrice;
    private boolean valid;
    /**
     * Fallback id, returned by getOfferId only while model is null.
     */
    private long offerId;
    private String subject;
    private String image;
    private String detailUrl;
    /**
     * Nested item detail; while it is set, it overrides offerId and feeds the bound fields through
     * updateOBField.
     */
    private InnerModel model;

    public String getContentType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return contentType;
    }

    public void setContentType(String contentType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, contentType});
            return;
        }
        this.contentType = contentType;
    }

    public long getContentId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The hook's result is cast to Long and unboxed, so the hook must return a non-null
            // Long here; the same holds for the Boolean and Float getters.
            return ((Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return contentId;
    }

    public void setContentId(long contentId) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, contentId});
            return;
        }
        this.contentId = contentId;
    }

    public InnerModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (InnerModel) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return model;
    }

    /**
     * Assigns the nested model first and only then refreshes the bound fields from it; reversing
     * the two steps would copy from the previous model.
     */
    public void setModel(InnerModel model) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, model});
            return;
        }
        this.model = model;
        updateOBField();
    }

    /**
     * Copies the InnerModel image, name and price into imageUrl, content and price. A null model
     * leaves all three at their previous values rather than clearing them. The price comes from
     * InnerModel.getPrice, which substitutes "--" for an empty value, so a model price of "12.5"
     * shows "￥12.5" and a missing one shows "￥--".
     */
    private void updateOBField() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (model != null) {
            imageUrl = model.getImage();
            content = model.getName();
            price = "￥" + model.getPrice();
        }
    }

    public boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        return valid;
    }

    public void setValid(boolean valid) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, valid});
            return;
        }
        this.valid = valid;
    }

    /**
     * Prefers the nested model's id whenever model is set, so setOfferId has no visible effect
     * until model is null; with offerId 1 and a model holding 2, this returns 2.
     */
    public long getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).longValue();
        }
        if (model != null) {
            return model.getOfferId();
        }
        return offerId;
    }

    public void setOfferId(long offerId) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public String getSubject() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return subject;
    }

    /**
     * Also copies the subject into the bound content field, replacing any text set earlier by
     * setContent or setModel.
     */
    public void setSubject(String subject) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, subject});
            return;
        }
        this.subject = subject;
        this.content = subject;
    }

    public String getImage() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return image;
    }

    /**
     * Leaves image and imageUrl equal at this point; a later setImageUrl or setModel can make them
     * differ.
     */
    public void setImage(String image) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, image});
            return;
        }
        this.image = image;
        this.imageUrl = image;
    }

    public String getDetailUrl() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, detailUrl});
            return;
        }
        this.detailUrl = detailUrl;
    }

    public float getMinPrice() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("18", new Object[]{this})).floatValue();
        }
        return minPrice;
    }

    /**
     * Formats the float through Java string concatenation, so 9.9f becomes "￥9.9" and 10f becomes
     * "￥10.0"; each call replaces the bound price.
     */
    public void setMinPrice(float minPrice) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, minPrice});
            return;
        }
        this.minPrice = minPrice;
        this.price = "￥" + minPrice;
    }

    public String getImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return imageUrl;
    }

    /**
     * Sets only the bound field and leaves the raw image field unchanged.
     */
    public void setImageUrl(String imageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (String) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return time;
    }

    public void setTime(String time) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    public String getContent() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (String) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getPrice() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (String) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return price;
    }

    /**
     * Stores the text as given, without the "￥" prefix that setMinPrice and setModel add.
     */
    public void setPrice(String price) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, price});
            return;
        }
        this.price = price;
    }


    /**
     * Offer detail nested in the response; it is Serializable so that an enclosing QueryOfferModel
     * can be serialized together with it. Its accessors check their own $surgeonFlag with keys
     * that restart at "1", separate from the outer class's keys.
     */
    public static class InnerModel implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private long offerId;
        private String name;
        private String unit;
        private String image;
        private String sellerMemberId;
        private String price;
        private boolean picAuth;
        private boolean priceAuth;
        private boolean sameOfferTag;
        private boolean similarOfferTag;

        public long getOfferId() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).longValue();
            }
            return offerId;
        }

        public void setOfferId(long offerId) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerId});
                return;
            }
            this.offerId = offerId;
        }

        public String getName() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getUnit() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return unit;
        }

        public void setUnit(String unit) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, unit});
                return;
            }
            this.unit = unit;
        }

        public String getImage() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return image;
        }

        public void setImage(String image) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, image});
                return;
            }
            this.image = image;
        }

        public String getSellerMemberId() {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return sellerMemberId;
        }

        public void setSellerMemberId(String sellerMemberId) {
            if (InstrumentAPI.support($surgeonFlag, "10")) {
                $surgeonFlag.surgeon$dispatch("10", new Object[]{this, sellerMemberId});
                return;
            }
            this.sellerMemberId = sellerMemberId;
        }

        public String getPrice() {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            }
            // An empty or null price reads as "--", so on this path updateOBField never gets null
            // or an empty string; setPrice still stores the raw value.
            return TextUtils.isEmpty(price) ? "--" : price;
        }

        public void setPrice(String price) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12", new Object[]{this, price});
                return;
            }
            this.price = price;
        }

        public boolean isPicAuth() {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
            }
            return picAuth;
        }

        public void setPicAuth(boolean picAuth) {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14", new Object[]{this, picAuth});
                return;
            }
            this.picAuth = picAuth;
        }

        public boolean isPriceAuth() {
            if (InstrumentAPI.support($surgeonFlag, "15")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
            }
            return priceAuth;
        }

        public void setPriceAuth(boolean priceAuth) {
            if (InstrumentAPI.support($surgeonFlag, "16")) {
                $surgeonFlag.surgeon$dispatch("16", new Object[]{this, priceAuth});
                return;
            }
            this.priceAuth = priceAuth;
        }

        public boolean isSameOfferTag() {
            if (InstrumentAPI.support($surgeonFlag, "17")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            return sameOfferTag;
        }

        public void setSameOfferTag(boolean sameOfferTag) {
            if (InstrumentAPI.support($surgeonFlag, "18")) {
                $surgeonFlag.surgeon$dispatch("18", new Object[]{this, sameOfferTag});
                return;
            }
            this.sameOfferTag = sameOfferTag;
        }

        public boolean isSimilarOfferTag() {
            if (InstrumentAPI.support($surgeonFlag, "19")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this})).booleanValue();
            }
            return similarOfferTag;
        }

        public void setSimilarOfferTag(boolean similarOfferTag) {
            if (InstrumentAPI.support($surgeonFlag, "20")) {
                $surgeonFlag.surgeon$dispatch("20", new Object[]{this, similarOfferTag});
                return;
            }
            this.similarOfferTag = similarOfferTag;
        }
    }
}
