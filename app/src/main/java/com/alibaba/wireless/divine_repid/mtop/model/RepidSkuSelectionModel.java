/*
 * Backs an sku picker for one offer and publishes what it shows through observable fields: titles,
 * price range, unit and stock text, colour and spec tag lists, quantity and the +/- states. The
 * offer model comes from skuData.model through getOfferModel, so setSkuData must be called and
 * then setupData; most other methods use getOfferModel() without a null check. onColorSelected and
 * onSpecSelected change one option, set the other axis's options to DISABLE or back to NORMAL by
 * which spec models pair with it, and then call updateSelection. updateSelection maps the chosen
 * colour and spec to one RepidSingleSpecModels and marks it SELECT. increaseQuantity and
 * decreaseQuantity move currentInt on the offer model and copy it into selectNum.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.ItemBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import price.PriceFormatter;
import com.alibaba.wireless.mvvm.transfer.StringToIntTransfer;

public final class RepidSkuSelectionModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Colour tag rows built by setupData; the layout depends on the length of the colour name.
     */
    public final OBListField colorItems = new OBListField();
    /**
     * Spec tag rows built by setupData, all with one layout.
     */
    public final OBListField specItems = new OBListField();
    /**
     * Linked to selectNum in setupData; it is false when the quantity is 1 or less.
     */
    public final OBField<Boolean> canDecrease = new OBField<>();
    /**
     * Set false when increaseQuantity hits the stock cap and true on every decrease; setupData
     * does not set it.
     */
    public final OBField<Boolean> canIncrease = new OBField<>();
    public final OBField<String> firstTitle = new OBField<>();
    public final OBField<String> priceSeparator = new OBField<>();
    public final OBField<SpannableStringBuilder> maxPriceText = new OBField<>();
    public final OBField<SpannableStringBuilder> minPriceText = new OBField<>();
    /**
     * The spec model matched by updateSelection, or null when the chosen colour and spec have no
     * match; it is the stock cap for increaseQuantity.
     */
    public RepidSingleSpecModels selectedModels = null;
    public final OBField<String> secondTitle = new OBField<>();
    public final OBField<Integer> selectNum = new OBField<>(new StringToIntTransfer());
    /**
     * Holder of the offer model; only setSkuData assigns it.
     */
    public RepidOfferSkuData skuData;
    public final OBField<String> priceUnitText = new OBField<>();
    public final OBField<String> stockText = new OBField<>();

    public final void increaseQuantity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // The increment happens first and is clamped back afterwards. Once the clamp is hit,
        // canIncrease stays false until decreaseQuantity sets it back. No clamp applies while no
        // spec model is selected.
        getOfferModel().currentInt++;
        // Example: with amountOnSale 5 and currentInt 5, the increment gives 6, which is set back
        // to 5, and canIncrease becomes false.
        if (this.selectedModels != null && getOfferModel().currentInt > this.selectedModels.amountOnSale) {
            getOfferModel().currentInt = this.selectedModels.amountOnSale;
            this.canIncrease.set(false);
        }
        this.selectNum.set(Integer.valueOf(getOfferModel().currentInt));
    }

    /**
     * Resets the picker for the current offer model. It sets the quantity to 1, fills the price
     * and title fields and the unit text, builds the colour and spec tag rows, and ties
     * canDecrease to selectNum. It does nothing when there is no offer model.
     */
    public final void setupData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (getOfferModel() == null) {
            return;
        }
        // Each opening of the picker starts the quantity at 1, whatever was left from before.
        if (getOfferModel().currentInt != 1) {
            getOfferModel().currentInt = 1;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "18")) {
            iSurgeon2.surgeon$dispatch("18", new Object[]{this});
        } else {
            RepidOfferSkuModel offerModel = getOfferModel();
            long j = offerModel.maxPrice;
            // A maxPrice of 0 leaves every price field unset. Example: min 1000, max 1000 fills
            // only minPriceText; min 800, max 1200 fills minPriceText, the "-" separator and
            // maxPriceText.
            if (j != 0 && j != 0) {
                long j2 = offerModel.minPrice;
                if (j == j2) {
                    this.minPriceText.set(PriceFormatter.format(offerModel.minPrice));
                } else {
                    this.minPriceText.set(PriceFormatter.format(offerModel.minPrice));
                    this.priceSeparator.set("-");
                    this.maxPriceText.set(PriceFormatter.format(offerModel.maxPrice));
                }
            }
        }
        RepidOfferSkuModel offerModel2 = getOfferModel();
        // buildData runs before titleName, colorSpecs and specs are read below.
        offerModel2.buildData();
        // Only the first two title names are used, each with a colon added; any more are ignored.
        for (int i = 0; i < offerModel2.titleName.size(); i++) {
            if (i == 0) {
                this.firstTitle.set(offerModel2.titleName.get(0) + ":");
            }
            if (i == 1) {
                this.secondTitle.set(offerModel2.titleName.get(1) + ":");
            }
        }
        if (!TextUtils.isEmpty(offerModel2.sellunit) && offerModel2.scale != 0) {
            // Shown only when there is a sell unit and a non-zero scale. Example: sellunit "box",
            // scale 12, unit "pcs" gives "本品按box批发,1box=12pcs".
            this.priceUnitText.set("本品按" + offerModel2.sellunit + "批发,1" + offerModel2.sellunit + "=" + offerModel2.scale + offerModel2.unit);
        }
        ArrayList arrayList = new ArrayList();
        Iterator<RepidOfferColorSpec> it = offerModel2.colorSpecs.iterator();
        while (it.hasNext()) {
            RepidOfferColorSpec next = it.next();
            // Names of one or two characters use repid_single_product_color, and empty or longer
            // names use repid_single_product_color3. For example, "ab" gets the first layout and
            // "abc" the second.
            if (!TextUtils.isEmpty(next.name) && next.name.length() <= 2) {
                arrayList.add(ItemBuilder.of(next).with(Integer.valueOf(R.layout.repid_single_product_color), "repidtagColorLayout"));
            } else {
                arrayList.add(ItemBuilder.of(next).with(Integer.valueOf(R.layout.repid_single_product_color3), "repidtagColorLayout"));
            }
            next.buildData();
        }
        List<RepidSingleSpec> list = offerModel2.specs;
        ArrayList arrayList2 = new ArrayList();
        for (RepidSingleSpec repidSingleSpec : list) {
            arrayList2.add(ItemBuilder.of(repidSingleSpec).with(Integer.valueOf(R.layout.repid_single_product_spec), "repidtagSpeciLayout"));
            repidSingleSpec.buildData();
        }
        // Both tag lists are set only after every tag has run buildData.
        this.specItems.set(arrayList2);
        this.colorItems.set(arrayList);
        this.selectNum.set(Integer.valueOf(getOfferModel().currentInt));
        // linkField ties canDecrease to selectNum through the getter below, which yields false for
        // 1 or less and true otherwise.
        this.canDecrease.linkField(this.selectNum, new IGetValue() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                ISurgeon iSurgeon3 = $surgeonFlag;
                return InstrumentAPI.support(iSurgeon3, "1") ? iSurgeon3.surgeon$dispatch("1", new Object[]{this}) : RepidSkuSelectionModel.this.selectNum.get().intValue() <= 1 ? Boolean.FALSE : Boolean.TRUE;
            }
        });
    }

    /**
     * Lowers the quantity with a floor of 1; for example, 1 becomes 0 and is put back to 1.
     * canIncrease is set true on every call, even at the floor.
     */
    public final void decreaseQuantity() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        getOfferModel().currentInt--;
        if (getOfferModel().currentInt <= 1) {
            getOfferModel().currentInt = 1;
        }
        this.canIncrease.set(true);
        this.selectNum.set(Integer.valueOf(getOfferModel().currentInt));
    }

    /**
     * Returns skuData.model, or null when either skuData or its model is null.
     */
    public final RepidOfferSkuModel getOfferModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (RepidOfferSkuModel) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        RepidOfferSkuData repidOfferSkuData = this.skuData;
        if (repidOfferSkuData == null) {
            return null;
        }
        RepidOfferSkuModel repidOfferSkuModel = repidOfferSkuData.model;
        if (repidOfferSkuModel != null) {
            return repidOfferSkuModel;
        }
        return null;
    }

    /**
     * Scans every colour without stopping early; true when any is SELECT, and false when there is
     * no offer model.
     */
    public final boolean hasSelectedColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this})).booleanValue();
        }
        if (getOfferModel() == null) {
            return false;
        }
        Iterator<RepidOfferColorSpec> it = getOfferModel().colorSpecs.iterator();
        boolean z = false;
        while (it.hasNext()) {
            if (it.next().isSelectColor == RepidSkuCheckEnum.SELECT) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Same scan as hasSelectedColor, over specs instead of colours.
     */
    public final boolean hasSelectedSpec() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("20", new Object[]{this})).booleanValue();
        }
        if (getOfferModel() == null) {
            return false;
        }
        Iterator<RepidSingleSpec> it = getOfferModel().specs.iterator();
        boolean z = false;
        while (it.hasNext()) {
            if (it.next().isSelectSpec == RepidSkuCheckEnum.SELECT) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Finds the spec model for the current choice and stores it in selectedModels. It then sets
     * every spec model to NORMAL and only the match to SELECT, which is the mark selectSku in
     * RepidOfferListModel looks for. The stock text shows the match's amountOnSale, or is empty
     * when nothing matched.
     */
    public final void updateSelection() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        this.selectedModels = null;
        String str = null;
        String str2 = null;
        // Neither loop breaks, so if several options were marked SELECT the last one wins.
        for (RepidOfferColorSpec repidOfferColorSpec : getOfferModel().colorSpecs) {
            if (repidOfferColorSpec.isSelectColor == RepidSkuCheckEnum.SELECT) {
                str = repidOfferColorSpec.name;
            }
        }
        for (RepidSingleSpec repidSingleSpec : getOfferModel().specs) {
            if (repidSingleSpec.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                str2 = repidSingleSpec.name;
            }
        }
        if (str != null && str2 != null) {
            Iterator<RepidSingleSpecModels> it = getOfferModel().specModels.iterator();
            while (it.hasNext()) {
                RepidSingleSpecModels next = it.next();
                List<RepidSpecList> list = next.specList;
                String str3 = null;
                String str4 = null;
                if (list != null) {
                    str3 = list.size() > 0 ? next.specList.get(0).specValue : null;
                    str4 = next.specList.size() > 1 ? next.specList.get(1).specValue : null;
                }
                // Example: colour "ab" and spec "M" match the first spec model whose specList
                // values start "ab", "M".
                if (str.equals(str3) && str2.equals(str4)) {
                    this.selectedModels = next;
                    break;
                }
            }
        } else if (str != null && getOfferModel().specs.size() == 0) {
            Iterator<RepidSingleSpecModels> it2 = getOfferModel().specModels.iterator();
            while (it2.hasNext()) {
                RepidSingleSpecModels next2 = it2.next();
                List<RepidSpecList> list2 = next2.specList;
                if (list2 != null && list2.size() > 0 && str.equals(next2.specList.get(0).specValue)) {
                    this.selectedModels = next2;
                    break;
                }
            }
        }
        RepidSingleSpecModels repidSingleSpecModels = this.selectedModels;
        ISurgeon iSurgeon2 = $surgeonFlag;
        // When key "14" is handled, the method returns here, before the spec models are reset and
        // marked.
        if (InstrumentAPI.support(iSurgeon2, "14")) {
            iSurgeon2.surgeon$dispatch("14", new Object[]{this, repidSingleSpecModels});
            return;
        }
        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "21")) {
            iSurgeon3.surgeon$dispatch("21", new Object[]{this});
        } else if (getOfferModel() != null) {
            // Clearing every spec model first means at most one stays SELECT after this method.
            Iterator<RepidSingleSpecModels> it3 = getOfferModel().specModels.iterator();
            while (it3.hasNext()) {
                it3.next().isSelectSpec = RepidSkuCheckEnum.NORMAL;
            }
        }
        if (repidSingleSpecModels != null) {
            // Example: amountOnSale 30 and unit "pcs" give "库存30pcs".
            this.stockText.set("库存" + repidSingleSpecModels.amountOnSale + getOfferModel().unit);
            repidSingleSpecModels.isSelectSpec = RepidSkuCheckEnum.SELECT;
        } else {
            this.stockText.set("");
        }
    }

    /**
     * Only stores the holder; nothing is rebuilt, so setupData has to follow.
     */
    public final void setSkuData(RepidOfferSkuData repidOfferSkuData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, repidOfferSkuData});
        } else {
            this.skuData = repidOfferSkuData;
        }
    }

    /**
     * Clicks on a DISABLE colour are ignored. A NORMAL colour becomes the only selected one, and
     * each spec is set to DISABLE or back to NORMAL by whether a spec model pairs the two. Any
     * other state is set back to NORMAL, and every spec that is not SELECT becomes NORMAL again.
     * Both paths end in updateSelection.
     */
    public final void onColorSelected(RepidOfferColorSpec repidOfferColorSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, repidOfferColorSpec});
            return;
        }
        RepidSkuCheckEnum repidSkuCheckEnum = repidOfferColorSpec.isSelectColor;
        if (repidSkuCheckEnum == RepidSkuCheckEnum.DISABLE) {
            return;
        }
        RepidSkuCheckEnum repidSkuCheckEnum2 = RepidSkuCheckEnum.NORMAL;
        if (repidSkuCheckEnum == repidSkuCheckEnum2) {
            // Every enabled colour is reset before the clicked one is marked, so only one colour
            // stays selected.
            Iterator<RepidOfferColorSpec> it = getOfferModel().colorSpecs.iterator();
            while (it.hasNext()) {
                RepidOfferColorSpec next = it.next();
                if (next.isSelectColor != RepidSkuCheckEnum.DISABLE) {
                    next.isSelectColor = RepidSkuCheckEnum.NORMAL;
                    next.buildData();
                }
            }
            repidOfferColorSpec.isSelectColor = RepidSkuCheckEnum.SELECT;
            repidOfferColorSpec.buildData();
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "9")) {
                iSurgeon2.surgeon$dispatch("9", new Object[]{this, repidOfferColorSpec});
            } else {
                // Collects the spec models whose first value is this colour, then their second
                // values. Example: models [ab,S], [ab,M] and [cd,L] with "ab" clicked allow S and
                // M.
                String str = repidOfferColorSpec.name;
                ArrayList arrayList = new ArrayList();
                Iterator<RepidSingleSpecModels> it2 = getOfferModel().specModels.iterator();
                while (it2.hasNext()) {
                    RepidSingleSpecModels next2 = it2.next();
                    List<RepidSpecList> list = next2.specList;
                    if (list != null && list.size() > 0 && str.equals(next2.specList.get(0).specValue)) {
                        arrayList.add(next2);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    RepidSingleSpecModels repidSingleSpecModels = (RepidSingleSpecModels) it3.next();
                    List<RepidSpecList> list2 = repidSingleSpecModels.specList;
                    if (list2 != null && list2.size() > 1) {
                        arrayList2.add(repidSingleSpecModels.specList.get(1).specValue);
                    }
                }
                // A spec is disabled when no spec model has this colour as its first value and the
                // spec as its second. Specs that do pair with it keep their state, except that ones
                // disabled earlier are set back to normal.
                for (RepidSingleSpec repidSingleSpec : getOfferModel().specs) {
                    boolean z = false;
                    Iterator it4 = arrayList2.iterator();
                    while (it4.hasNext()) {
                        if (((String) it4.next()).equals(repidSingleSpec.name)) {
                            z = true;
                        }
                    }
                    if (!z) {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "12")) {
                            iSurgeon3.surgeon$dispatch("12", new Object[]{this, repidSingleSpec});
                        } else {
                            repidSingleSpec.isSelectSpec = RepidSkuCheckEnum.DISABLE;
                            repidSingleSpec.buildData();
                        }
                    } else if (repidSingleSpec.isSelectSpec == RepidSkuCheckEnum.DISABLE) {
                        repidSingleSpec.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                        repidSingleSpec.buildData();
                    }
                }
            }
        } else {
            // When this colour is deselected, every spec it had disabled becomes usable again; a
            // spec that is still selected keeps SELECT.
            repidOfferColorSpec.isSelectColor = repidSkuCheckEnum2;
            repidOfferColorSpec.buildData();
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "7")) {
                iSurgeon4.surgeon$dispatch("7", new Object[]{this});
            } else {
                for (RepidSingleSpec repidSingleSpec2 : getOfferModel().specs) {
                    if (repidSingleSpec2.isSelectSpec != RepidSkuCheckEnum.SELECT) {
                        repidSingleSpec2.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                        repidSingleSpec2.buildData();
                    }
                }
            }
        }
        // Runs on every path that gets past the DISABLE check, so selectedModels and the stock
        // text always follow the click.
        updateSelection();
    }

    /**
     * Does for specs what onColorSelected does for colours, matching on the second spec value
     * instead of the first. A DISABLE spec is ignored, a NORMAL spec becomes the only selected
     * one, and a selected spec is set back to NORMAL. Both paths end in updateSelection.
     */
    public final void onSpecSelected(RepidSingleSpec repidSingleSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, repidSingleSpec});
            return;
        }
        RepidSkuCheckEnum repidSkuCheckEnum = repidSingleSpec.isSelectSpec;
        if (repidSkuCheckEnum == RepidSkuCheckEnum.DISABLE) {
            return;
        }
        RepidSkuCheckEnum repidSkuCheckEnum2 = RepidSkuCheckEnum.NORMAL;
        if (repidSkuCheckEnum == repidSkuCheckEnum2) {
            // This reset covers disabled specs too, so every spec is NORMAL before the clicked one
            // is marked.
            Iterator<RepidSingleSpec> it = getOfferModel().specs.iterator();
            while (it.hasNext()) {
                RepidSingleSpec next = it.next();
                next.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                next.buildData();
            }
            RepidSkuCheckEnum repidSkuCheckEnum3 = RepidSkuCheckEnum.SELECT;
            repidSingleSpec.isSelectSpec = repidSkuCheckEnum3;
            repidSingleSpec.buildData();
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "10")) {
                iSurgeon2.surgeon$dispatch("10", new Object[]{this, repidSingleSpec});
            } else if (repidSingleSpec.isSelectSpec == repidSkuCheckEnum3) {
                // Collects the spec models whose second value is this spec, then their first
                // values. Example: models [ab,S], [cd,S] and [ef,M] with "S" clicked allow ab and
                // cd, and ef becomes DISABLE.
                String str = repidSingleSpec.name;
                ArrayList arrayList = new ArrayList();
                for (RepidSingleSpecModels repidSingleSpecModels : getOfferModel().specModels) {
                    List<RepidSpecList> list = repidSingleSpecModels.specList;
                    if (list != null && list.size() > 1 && str.equals(repidSingleSpecModels.specList.get(1).specValue)) {
                        arrayList.add(repidSingleSpecModels);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    RepidSingleSpecModels repidSingleSpecModels2 = (RepidSingleSpecModels) it2.next();
                    List<RepidSpecList> list2 = repidSingleSpecModels2.specList;
                    if (list2 != null && list2.size() > 0) {
                        arrayList2.add(repidSingleSpecModels2.specList.get(0).specValue);
                    }
                }
                // Colours that do pair with the spec keep whatever state they had; none are set
                // back from DISABLE here.
                for (RepidOfferColorSpec repidOfferColorSpec : getOfferModel().colorSpecs) {
                    boolean z = false;
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        if (((String) it3.next()).equals(repidOfferColorSpec.name)) {
                            z = true;
                        }
                    }
                    if (!z) {
                        ISurgeon iSurgeon3 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon3, "13")) {
                            iSurgeon3.surgeon$dispatch("13", new Object[]{this, repidOfferColorSpec});
                        } else {
                            repidOfferColorSpec.isSelectColor = RepidSkuCheckEnum.DISABLE;
                            repidOfferColorSpec.buildData();
                        }
                    }
                }
            }
        } else {
            // On deselect, every colour that is not SELECT, disabled ones included, goes back to
            // NORMAL.
            repidSingleSpec.isSelectSpec = repidSkuCheckEnum2;
            repidSingleSpec.buildData();
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "8")) {
                iSurgeon4.surgeon$dispatch("8", new Object[]{this});
            } else {
                for (RepidOfferColorSpec repidOfferColorSpec2 : getOfferModel().colorSpecs) {
                    if (repidOfferColorSpec2.isSelectColor != RepidSkuCheckEnum.SELECT) {
                        repidOfferColorSpec2.isSelectColor = RepidSkuCheckEnum.NORMAL;
                        repidOfferColorSpec2.buildData();
                    }
                }
            }
        }
        updateSelection();
    }
}
