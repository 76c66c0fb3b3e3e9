/*
 * View model for one favorited offer in a list: it wraps the server's FavoriteOfferModel plus
 * content id, type and validity, and turns them into display values through methods bound by
 * UIField keys. Selection and edit-mode state live in OBField instances that fastjson skips, and
 * the constructor links them so showBlur follows isSelected and showMenu is the inverse of
 * showCheckBox. Every method reading model except offerImage expects it to be non-null, and every
 * method first offers its key to the surgeon hook.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOffer implements IMTOPDataObject {
    private transient static ISurgeon $surgeonFlag;

    /**
     * Null until set; among the methods that read it, only offerImage checks for that.
     */
    private FavoriteOfferModel model;
    /**
     * Excluded from both directions of fastjson mapping, so server data never sets this checkbox
     * state and it never appears in output.
     */
    @JSONField(deserialize = false, serialize = false)
    public OBField<Boolean> isSelected = new OBField<Boolean>();
    private String contentId;
    private String contentType;
    /**
     * translucentVisibility, detailTitleBgColor and detailPriceBgColor are all derived from this
     * flag.
     */
    @UIField
    private boolean valid;
    @JSONField(deserialize = false, serialize = false)
    public OBField<Boolean> showBlur = new OBField<Boolean>();
    @JSONField(deserialize = false, serialize = false)
    public OBField<Boolean> showCheckBox = new OBField<Boolean>();
    @JSONField(deserialize = false, serialize = false)
    public OBField<Boolean> showMenu = new OBField<Boolean>();

    /**
     * Each source field is given false before its dependent field is linked, so the getters passed
     * to linkField read a set Boolean; unboxing null in the negation below would throw
     * NullPointerException.
     */
    public FavoriteOffer() {
        isSelected.set(false);
        isSelected.setDoubbleBinding(true);
        // The getter returns isSelected's current value unchanged, e.g. true when the offer is
        // selected.
        showBlur.linkField(isSelected, new IGetValue() {
            private transient static ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    return isSelected.get();
                }
            }
        });
        showCheckBox.set(false);
        showCheckBox.setDoubbleBinding(true);
        // This getter negates showCheckBox: false while checkboxes are shown, true while hidden.
        showMenu.linkField(showCheckBox, new IGetValue() {
            private transient static ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    return !showCheckBox.get();
                }
            }
        });
    }

    @UIField(bindKey = "displayTagBgColor")
    public int displayTagBgColor() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Takes the first mark's styleColor and stays 0 when the list is null or empty, e.g. a
            // first mark with styleColor 5 gives 5.
            int styleColor = 0;
            List<FavoriteOfferMarks> offerMarks = model.offerMarks;
            if (offerMarks != null && !offerMarks.isEmpty()) {
                styleColor = model.offerMarks.get(0).getStyleColor();
            }
            return styleColor;
        }
    }

    @UIField(bindKey = "displayTagText")
    public String displayTagText() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            // Empty string means no tag text when there are no marks; otherwise only the first
            // mark's text is used, which can itself be null.
            String markContent = "";
            List<FavoriteOfferMarks> offerMarks = model.offerMarks;
            if (offerMarks != null && !offerMarks.isEmpty()) {
                markContent = model.offerMarks.get(0).getMarkContent();
            }
            return markContent;
        }
    }

    @UIField(bindKey = "translucentVisibility")
    public boolean translucentVisibility() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else {
            return !valid;
        }
    }


    @UIField(bindKey = "detailTitleBgColor")
    public String detailTitleBgColor() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else {
            // An invalid offer gets #cccccc here, the same value detailPriceBgColor returns for
            // it.
            return valid ? "#4c4c4c" : "#cccccc";
        }
    }

    @UIField(bindKey = "detailPriceBgColor")
    public String detailPriceBgColor() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            return valid ? "#ff7300" : "#cccccc";
        }
    }

    @UIField(bindKey = "offerImage")
    public String offerImage() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            // A null model or an empty or null image yields the text local followed by the default
            // drawable's resource id, so an id of 123 would give local123.
            if (model == null || TextUtils.isEmpty(model.getImage())) {
                return "local" + R.drawable.fav2018_offer_default;
            } else {
                return model.getImage();
            }
        }

    }

    @UIField(bindKey = "offerName")
    public String offerName() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            return model.getName();
        }
    }


    @UIField(bindKey = "offerPrice")
    public String offerPrice() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        } else {
            // TextUtils.isEmpty treats null and empty alike, both giving an empty string;
            // otherwise the full-width currency sign U+FFE5 is prefixed, e.g. price 12.50 gives
            // ￥12.50.
            return TextUtils.isEmpty(model.getPrice()) ? "" : "\uffe5" + model.getPrice();
        }
    }

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        } else {
            // displayPrice and displayPrivatePrice are opposites of isPriceAuth, so without the
            // hook exactly one of them is true.
            return model.isPriceAuth();
        }
    }

    @UIField(bindKey = "displayPrivatePrice")
    public boolean displayPrivatePrice() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        } else {
            return !model.isPriceAuth();
        }
    }

    @UIField(bindKey = "displayPic")
    public boolean displayPic() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        } else {
            // displayPic and displayPrivatePic pair the same way on isPicAuth.
            return model.isPicAuth();
        }
    }

    @UIField(bindKey = "displayPrivatePic")
    public boolean displayPrivatePic() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        } else {
            return !model.isPicAuth();
        }
    }

    public void setShowCheckBox(boolean isShow) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, isShow});
        } else {
            // Changes the value held by the existing OBField instead of replacing it, so the
            // showMenu link made in the constructor stays attached.
            this.showCheckBox.set(isShow);
        }

    }

    public void setIsSelected(boolean isSelected) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, isSelected});
        } else {
            // The parameter shadows the field, hence this.isSelected; as with showCheckBox, the
            // OBField object is kept so showBlur's link survives.
            this.isSelected.set(isSelected);
        }
    }

    public String getContentId() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        } else {
            return contentId;
        }
    }

    public void setContentId(String contentId) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, contentId});
        } else {
            this.contentId = contentId;
        }
    }

    public boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        } else {
            return valid;
        }
    }

    public void setValid(boolean valid) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, valid});
        } else {
            this.valid = valid;
        }
    }

    public String getContentType() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        } else {
            return contentType;
        }
    }

    public void setContentType(String contentType) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, contentType});
        } else {
            this.contentType = contentType;
        }
    }

    public FavoriteOfferModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (FavoriteOfferModel) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        } else {
            return model;
        }
    }

    public void setModel(FavoriteOfferModel model) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, model});
        } else {
            this.model = model;
        }
    }
}
