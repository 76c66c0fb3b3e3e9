/*
 * Backs a single-offer SKU picker with observable fields that the UI binds to, all derived from
 * the model inside a RepidOfferSkuData. Call setRepidSingleOrder first, then buildList to fill the
 * title labels, price text, unit sentence, color and spec lists and the quantity. Each color or
 * spec tap changes the three-state flags (NORMAL, SELECT, DISABLE) on the model's colorSpecs and
 * specs, disables choices that no entry in specModels pairs with the selection, and then calls
 * setReidSelctSpec. That call resolves the matching spec model and its stock text. The quantity
 * buttons then keep the model's currentInt between 1 and that spec model's amountOnSale.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.view.RepidUtil;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.transfer.StringToIntTransfer;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class RepidSingleOrder {
    public RepidOfferSkuData repidOfferSkuData;
    public OBListField repidtagColorList = new OBListField();
    public OBListField repidtagSpeciList = new OBListField();

    public OBField<String> repdisinglequantity = new OBField<String>();
    public OBField<String> repidsinglesellunit = new OBField<String>();

    /**
     * Spec model matching the selected color and spec, or null when the pair is incomplete or
     * unmatched; it is set only by setReidSelctSpec and read by addSingleincreaseEnable as the
     * stock cap.
     */
    public RepidSingleSpecModels cuurentSpecList = null;

    public OBField<SpannableStringBuilder> singleMaxPrice = new OBField<SpannableStringBuilder>();
    public OBField<SpannableStringBuilder> singleMimPrice = new OBField<SpannableStringBuilder>();
    public OBField<String> singleFhPrice = new OBField<String>();
    public OBField<String> singleColorName = new OBField<String>();
    public OBField<String> singleSpectName = new OBField<String>();

    public OBField<Boolean> singledecreaseEnable = new OBField<Boolean>();
    public OBField<Boolean> singleincreaseEnable = new OBField<Boolean>();
    /**
     * Quantity shown to the user; every write copies the model's currentInt, so the two stay equal
     * after each quantity change.
     */
    public OBField<Integer> repidquantity = new OBField<Integer>(new StringToIntTransfer());

    /**
     * Only stores the reference; no observable field changes until buildList runs.
     */
    public void setRepidSingleOrder(RepidOfferSkuData repidOfferSkuData) {
        this.repidOfferSkuData = repidOfferSkuData;

    }

    /**
     * Falls back to an empty string when there is no data or model, so the binding does not read
     * through a missing model.
     */
    @UIField(bindKey = "offerImage")
    public String getOfferImage() {
        if (getModel() != null) {
            return getModel().getImage();
        } else {
            return "";
        }
    }

    @UIField(bindKey = "offerName")
    public String getOfferName() {
        if (getModel() != null) {
            return getModel().getName();
        } else {
            return "";
        }
    }

    /**
     * Returns the wrapped data's model, or null when either the data or its model is absent;
     * callers that can run before data arrives check this first.
     */
    public RepidOfferSkuModel getModel() {
        if (repidOfferSkuData != null) {
            if (repidOfferSkuData.model != null) {
                return repidOfferSkuData.model;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Rebuilds all derived UI state from the model; it returns early when no model is set, leaving
     * every field as it was.
     */
    public void buildList() {
        if (getModel() == null)
            return;
        // Every rebuild restarts the count at 1, so a quantity chosen earlier does not survive a
        // rebuild.
        if (getModel().currentInt != 1)
            getModel().currentInt = 1;
        getSinglePrice();
        RepidOfferSkuModel repidOfferSkuData = getModel();
        // The model's buildData runs before its titleName, colorSpecs and specs are read below.
        repidOfferSkuData.buildData();
        // Only the first two titles are used, as the color and spec labels; for titles "Color" and
        // "Size" this gives "Color:" and "Size:", and any further titles are ignored.
        for (int i = 0; i < repidOfferSkuData.titleName.size(); i++) {
            if (i == 0) {
                singleColorName.set(repidOfferSkuData.titleName.get(0) + ":");

            }
            if (i == 1) {
                singleSpectName.set(repidOfferSkuData.titleName.get(1) + ":");

            }

        }
        // The unit sentence is set only when sellunit is non-empty and scale is non-zero; for
        // sellunit "box", scale 12 and unit "pc" the text reads 本品按box批发,1box=12pc.
        if (!TextUtils.isEmpty(repidOfferSkuData.sellunit)&&repidOfferSkuData.scale!=0) {
            repidsinglesellunit.set("本品按" + repidOfferSkuData.sellunit + "批发,1" + repidOfferSkuData.sellunit + "=" + repidOfferSkuData.scale + repidOfferSkuData.unit);
        }

        List<ViewModelPOJO> splist = new ArrayList<ViewModelPOJO>();

        List<RepidOfferColorSpec> mColor = repidOfferSkuData.colorSpecs;
        for (RepidOfferColorSpec rfd : mColor) {
            // Names of one or two characters get the compact layout; empty or longer names, such
            // as "navy", get repid_single_product_color3.
            if (!TextUtils.isEmpty(rfd.name)&&rfd.name.length()<=2) {
                splist.add(POJOBuilder.build(rfd).addField("repidtagColorLayout", R.layout.repid_single_product_color));
            } else {
                splist.add(POJOBuilder.build(rfd).addField("repidtagColorLayout", R.layout.repid_single_product_color3));
            }

            rfd.buildData();
        }


        List<RepidSingleSpec> sSpecs = repidOfferSkuData.specs;

        List<ViewModelPOJO> repidSSpecs = new ArrayList<ViewModelPOJO>();

        for (RepidSingleSpec repidSingleSpec : sSpecs) {

            repidSSpecs.add(POJOBuilder.build(repidSingleSpec).addField("repidtagSpeciLayout", R.layout.repid_single_product_spec));

            repidSingleSpec.buildData();

        }
        // Both lists are published only after every item has been wrapped and built.
        repidtagSpeciList.set(repidSSpecs);
        repidtagColorList.set(splist);
        repidquantity.set(getModel().currentInt);
        // Decrease is enabled only while the quantity is above 1: a quantity of 2 gives true, and
        // 1 gives false.
        singledecreaseEnable.linkField(repidquantity, new IGetValue() {
            @Override
            public Object get() {
                if (repidquantity.get() <= 1) {
                    return false;
                }
                return true;
            }
        });

    }

    /**
     * Color tap handler. A DISABLE color ignores the tap. A NORMAL color becomes the only selected
     * one, and specs it has no pairing with are disabled. A SELECT color is deselected, and the
     * specs are re-enabled. Every tap that is not ignored ends by re-resolving the current spec
     * model.
     */
    public void setRepidtagColorList(RepidOfferColorSpec rfd) {


        if (rfd.isSelectColor == RepidSkuCheckEnum.DISABLE) {
            return;

        } else if (rfd.isSelectColor == RepidSkuCheckEnum.NORMAL) {

            // Enabled colors are cleared first so that at most one stays SELECT.
            for (RepidOfferColorSpec rfhd : getModel().colorSpecs) {
                if (rfhd.isSelectColor != RepidSkuCheckEnum.DISABLE) {
                    rfhd.isSelectColor = RepidSkuCheckEnum.NORMAL;
                    rfhd.buildData();
                }
            }
            rfd.isSelectColor = RepidSkuCheckEnum.SELECT;
            rfd.buildData();
            // Specs are reset before the new color's pairings are applied, so disables left by the
            // previous color do not linger. A selected spec that the new color does not pair with
            // is also set to DISABLE, so it no longer counts as selected.
            setRepidSingSpecNormal();
            setRepidSingSpecEnable(rfd);

        } else {
            rfd.isSelectColor = RepidSkuCheckEnum.NORMAL;
            rfd.buildData();
            setRepidSingSpecNormal();
        }

        setReidSelctSpec();


    }

    /**
     * Every spec that is not SELECT goes back to NORMAL, including disabled ones; the selected
     * spec keeps its selection.
     */
    public void setRepidSingSpecNormal() {
        for (RepidSingleSpec sp : getModel().specs) {
            if (sp.isSelectSpec != RepidSkuCheckEnum.SELECT) {
                sp.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                sp.buildData();
            }

        }
    }

    /**
     * Mirror of setRepidSingSpecNormal for colors: re-enables every color that is not SELECT.
     */
    public void setRepidSingColorNormal() {
        for (RepidOfferColorSpec sp : getModel().colorSpecs) {
            if (sp.isSelectColor != RepidSkuCheckEnum.SELECT) {
                sp.isSelectColor = RepidSkuCheckEnum.NORMAL;
                sp.buildData();
            }

        }
    }

    /**
     * Collects the second spec value of each spec model whose first value equals the color name,
     * and disables every spec whose name is not among them. With models (red,S), (red,M) and
     * (blue,L), choosing red keeps S and M and disables L.
     */
    public void setRepidSingSpecEnable(RepidOfferColorSpec checkdColorSpec) {


        String name = checkdColorSpec.name;

        List<RepidSingleSpecModels> specModels = new ArrayList<RepidSingleSpecModels>();
        for (RepidSingleSpecModels spc : getModel().specModels) {
            if (spc.specList != null) {
                if (spc.specList.size() > 0) {
                    if (name.equals(spc.specList.get(0).specValue)) {
                        specModels.add(spc);
                    }
                }
            }

        }
        List<String> stringList = new ArrayList<String>();
        for (RepidSingleSpecModels repidSingleSpecModels : specModels) {
            if (repidSingleSpecModels.specList != null) {
                if (repidSingleSpecModels.specList.size() > 1) {
                    stringList.add(repidSingleSpecModels.specList.get(1).specValue);
                }

            }


        }
        for (RepidSingleSpec repidSingleSpec : getModel().specs) {
            boolean isfind = false;

            for (String string : stringList) {
                if (string.equals(repidSingleSpec.name)) {
                    isfind = true;
                }
            }
            if (!isfind) {
                setRepidTagSpecDisble(repidSingleSpec);
            }
        }
    }

    /**
     * Mirror of setRepidSingSpecEnable for a selected spec: disables every color that has no spec
     * model with this spec name as the second value. Unlike the color path, colors are not reset
     * to NORMAL first.
     */
    public void setRepidSingleColorEnable(RepidSingleSpec repidSingleSpec) {

        if (repidSingleSpec.isSelectSpec == RepidSkuCheckEnum.SELECT) {
            String specname = repidSingleSpec.name;
            List<RepidSingleSpecModels> specModels = new ArrayList<RepidSingleSpecModels>();
            for (RepidSingleSpecModels spc : getModel().specModels) {
                if (spc.specList != null) {
                    if (spc.specList.size() > 1) {
                        if (specname.equals(spc.specList.get(1).specValue)) {
                            specModels.add(spc);
                        }
                    }
                }

            }
            List<String> colorvalue = new ArrayList<String>();
            for (RepidSingleSpecModels repidSingleSpecModels : specModels) {
                if (repidSingleSpecModels.specList != null) {
                    if (repidSingleSpecModels.specList.size() > 0) {
                        colorvalue.add(repidSingleSpecModels.specList.get(0).specValue);

                    }

                }


            }
            for (RepidOfferColorSpec repidOfferColorSpec : getModel().colorSpecs) {
                boolean isfind = false;
                for (String s : colorvalue) {
                    if (s.equals(repidOfferColorSpec.name)) {
                        isfind = true;
                    }

                }
                if (!isfind) {
                    setRepidTagColorDisble(repidOfferColorSpec);
                }

            }

        }
    }

    /**
     * Spec tap handler with the same three cases as the color handler. Selecting a NORMAL spec
     * first resets every spec, disabled ones included, to NORMAL and then disables unpaired
     * colors.
     */
    public void setRepidtagSpeciList(RepidSingleSpec repidSingleSpec) {
        if (repidSingleSpec.isSelectSpec == RepidSkuCheckEnum.DISABLE) {
            return;

        } else if (repidSingleSpec.isSelectSpec == RepidSkuCheckEnum.NORMAL) {

            for (RepidSingleSpec rfhd : getModel().specs) {
                rfhd.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                rfhd.buildData();
            }
            repidSingleSpec.isSelectSpec = RepidSkuCheckEnum.SELECT;
            repidSingleSpec.buildData();
            setRepidSingleColorEnable(repidSingleSpec);

        } else {
            repidSingleSpec.isSelectSpec = RepidSkuCheckEnum.NORMAL;
            repidSingleSpec.buildData();
            setRepidSingColorNormal();
        }

        setReidSelctSpec();
    }

    public void setRepidTagSpecDisble(RepidSingleSpec sp) {

        sp.isSelectSpec = RepidSkuCheckEnum.DISABLE;
        sp.buildData();

    }

    public void setRepidTagColorDisble(RepidOfferColorSpec sp) {
        sp.isSelectColor = RepidSkuCheckEnum.DISABLE;
        sp.buildData();
    }

    /**
     * Marks all spec models NORMAL, then marks the resolved one SELECT and shows its stock. With
     * amountOnSale 50 and unit "pc" the text is 库存50pc. A null model clears the text.
     */
    public void setRepidtagSpecQuantity(RepidSingleSpecModels ssp) {
        setSingleSpecSelect();
        if (ssp != null) {
            repdisinglequantity.set("库存" + ssp.amountOnSale + getModel().unit);
            ssp.isSelectSpec = RepidSkuCheckEnum.SELECT;
        } else {
            repdisinglequantity.set("");

        }


    }

    /**
     * Finds the selected color and spec names; if several are SELECT, the last one in list order
     * wins. Then it looks for the spec model whose first and second values match those names.
     */
    public void setReidSelctSpec() {
        cuurentSpecList = null;
        // 颜色选择
        String checkdColorSpec = null;
        for (RepidOfferColorSpec specs : getModel().colorSpecs) {
            if (specs.isSelectColor == RepidSkuCheckEnum.SELECT) {
                checkdColorSpec = specs.name;

            }
        }
        //规格选择
        String checkdSingleSpec = null;
        for (RepidSingleSpec specs : getModel().specs) {
            if (specs.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                checkdSingleSpec = specs.name;

            }
        }

        // With red and M selected and models (red,S) and (red,M), the second model becomes
        // current; the loop stops at the first match.
        if (checkdColorSpec != null && checkdSingleSpec != null) {

            for (RepidSingleSpecModels models : getModel().specModels) {
                String colorvalue = null;
                String scalevalue = null;
                if (models.specList != null) {
                    if (models.specList.size() > 0) {
                        colorvalue = models.specList.get(0).specValue;
                    }
                    if (models.specList.size() > 1) {
                        scalevalue = models.specList.get(1).specValue;
                    }
                }

                if (checkdColorSpec.equals(colorvalue) && checkdSingleSpec.equals(scalevalue)) {
                    cuurentSpecList = models;
                    break;
                }
            }


        } else if (checkdColorSpec != null && getModel().specs.size() == 0) {
            // When the offer has no specs at all, a selected color alone identifies the model by
            // its first value. In every other incomplete case cuurentSpecList stays null and the
            // stock text is cleared.
            for (RepidSingleSpecModels models : getModel().specModels) {
                if (models.specList != null) {
                    if (models.specList.size() > 0) {
                        if (checkdColorSpec.equals(models.specList.get(0).specValue)) {
                            cuurentSpecList = models;
                            break;
                        }
                    }
                }

            }

        }
        setRepidtagSpecQuantity(cuurentSpecList);
    }

    /**
     * Expects cuurentSpecList to be resolved. With amountOnSale 3 and currentInt 3, the count goes
     * to 4, is clamped back to 3, and increase is turned off.
     */
    public void addSingleincreaseEnable() {

        getModel().currentInt += 1;
        if (getModel().currentInt > cuurentSpecList.amountOnSale) {
            getModel().currentInt = cuurentSpecList.amountOnSale;
            singleincreaseEnable.set(false);
        }
        repidquantity.set(getModel().currentInt);
    }

    /**
     * The count is floored at 1: from 1 it goes to 0 and back to 1. Increase is re-enabled on
     * every decrement, since the count is then below the stock cap.
     */
    public void delSingledecreaseEnable() {
        getModel().currentInt -= 1;
        if (getModel().currentInt <= 1) {
            getModel().currentInt = 1;
        }
        singleincreaseEnable.set(true);
        repidquantity.set(getModel().currentInt);

    }

    /**
     * Nothing is set when maxPrice is 0. Equal prices fill only singleMaxPrice with minPrice.
     * Otherwise the range reads minPrice, "-", maxPrice across singleMaxPrice, singleFhPrice and
     * singleMimPrice.
     */
    public void getSinglePrice(){
        RepidOfferSkuModel sku = getModel();
        if (sku.maxPrice != 0 && sku.maxPrice != 0) {
            if (sku.minPrice == sku.maxPrice) {
                singleMaxPrice.set(RepidUtil.formatTotalPrice(sku.minPrice));
            } else {
                singleMaxPrice.set(RepidUtil.formatTotalPrice(sku.minPrice));
                singleFhPrice.set("-");
                singleMimPrice.set(RepidUtil.formatTotalPrice(sku.maxPrice));
            }
        }
    }

    /**
     * True when any color is SELECT; false without a model or with an empty color list.
     */
    public boolean isSelectColors(){
        if (getModel()==null){
            return false;
        }
        List<RepidOfferColorSpec> mColor = getModel().colorSpecs;
        boolean isS = false;

        for (RepidOfferColorSpec rfd : mColor) {
            if (rfd.isSelectColor == RepidSkuCheckEnum.SELECT) {
                isS = true;
            }

         }
        return isS;

    }
    /**
     * True when any spec is SELECT; false without a model or with an empty spec list.
     */
    public boolean isSelectSpec(){
        if (getModel()==null){
            return false;
        }
        List<RepidSingleSpec> sSpecs = getModel().specs;
        boolean isS = false;

        for (RepidSingleSpec repidSingleSpec : sSpecs) {
            if (repidSingleSpec.isSelectSpec==RepidSkuCheckEnum.SELECT){
                isS = true;
            }

        }
        return isS;

    }

    /**
     * Clears the flag on every spec model, so that after setRepidtagSpecQuantity at most one is
     * marked SELECT.
     */
    public void setSingleSpecSelect(){
        if (getModel()==null){
            return;
        }
        for (RepidSingleSpecModels puSpcModels : getModel().specModels) {
                puSpcModels.isSelectSpec=RepidSkuCheckEnum.NORMAL;
        }
    }

}
