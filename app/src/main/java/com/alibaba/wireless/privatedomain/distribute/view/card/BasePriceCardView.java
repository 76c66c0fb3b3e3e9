/*
 * Base for share cards that show a resale price picked from fixed markup buttons or typed into a
 * dialog. A subclass calls init, then initPriceView to wire the five buttons, then initPriceData,
 * which needs both the context and the buttons. Subclasses decide how the price is filled in,
 * shown and hidden. Every price change goes through setPrice. The selected button id and the
 * current price are static, so all instances share them, and onStateChanged uses them to restore a
 * card when it is selected.
 */
package com.alibaba.wireless.privatedomain.distribute.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareEditDialog;
import com.alibaba.wireless.ut.DataTrack;

public abstract class BasePriceCardView extends FrameLayout implements ICardView, View.OnClickListener {
    
    protected ShareContext shareContext;
    private TextView addPrice0;
    private TextView addPrice10;
    private TextView addPrice20;
    private TextView addPrice30;
    private TextView addPriceDef;
    
    /**
     * Static and shared by every instance, so a card that becomes selected shows the choice made
     * on another card; init resets it to the +30 button.
     */
    private static int currSelectedPriceId = R.id.tv_addprice_30;
    /**
     * Base price in yuan from the share data; stays 0 if reading it fails.
     */
    private double price = 0;
    
    /**
     * Last positive price passed to setPrice, shared across instances; onStateChanged re-applies
     * it.
     */
    protected static double currPrice = 0d;
    
    public BasePriceCardView(@NonNull Context context) {
        super(context);
    }
    
    public BasePriceCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BasePriceCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void init(String name, ShareContext shareContext) {
        this.shareContext = shareContext;
        currPrice = 0d;
        currSelectedPriceId = R.id.tv_addprice_30;
    }
    
    public void initPriceData() {
        try {
            // priceCent is divided by 100d, so 2590 becomes 25.9; any exception, such as missing
            // origin data, is swallowed and leaves price at 0, which setDefaultPrice then hides.
            price = shareContext.originData.priceCent / 100d;
        } catch (Exception e) {
        }
        setDefaultPrice();
    }
    
    public void initPriceView() {
        addPrice0 = findViewById(R.id.tv_addprice_0);
        addPrice0.setOnClickListener(this);
        addPrice30 = findViewById(R.id.tv_addprice_30);
        addPrice30.setOnClickListener(this);
        addPrice10 = findViewById(R.id.tv_addprice_10);
        addPrice10.setOnClickListener(this);
        addPrice20 = findViewById(R.id.tv_addprice_20);
        addPrice20.setOnClickListener(this);
        addPriceDef = findViewById(R.id.tv_addprice_def);
        addPriceDef.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_addprice_0) {
            resetAddPrice();
            addPrice0.setSelected(true);
            priceGone();
            currSelectedPriceId = v.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_0");
        } else if (v.getId() == R.id.tv_addprice_30) {
            setDefaultPrice();
            currSelectedPriceId = v.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_30");
        } else if (v.getId() == R.id.tv_addprice_10) {
            resetAddPrice();
            addPrice10.setSelected(true);
            // Adds a flat 10 to the base price, so 25.9 becomes 35.9.
            setPrice(price + 10);
            currSelectedPriceId = v.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_10");
        } else if (v.getId() == R.id.tv_addprice_20) {
            resetAddPrice();
            addPrice20.setSelected(true);
            setPrice(price + 20);
            currSelectedPriceId = v.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_20");
        } else if (v.getId() == R.id.tv_addprice_def) {
            resetAddPrice();
            addPriceDef.setSelected(true);
            // The price is shown before the dialog opens, so the previous value stays visible
            // until a valid entry arrives.
            priceShow();
            showPriceEditDialog();
            currSelectedPriceId = v.getId();
            DataTrack.getInstance().viewClick(null, "addPrice_def");
        }
    }
    
    private void resetAddPrice() {
        addPrice0.setSelected(false);
        addPrice30.setSelected(false);
        addPrice10.setSelected(false);
        addPrice20.setSelected(false);
        addPriceDef.setSelected(false);
    }
    
    private void setDefaultPrice() {
        resetAddPrice();
        addPrice30.setSelected(true);
        // With isSelf the base price is used unchanged; otherwise it is marked up by 30%, so 25.9
        // becomes 25.9 * 1.3 = 33.67.
        if (shareContext.isSelf) {
            setPrice(price);
        } else {
            setPrice(price * 1.3d);
        }
    }
    
    public abstract void priceGone();
    
    public abstract void priceShow();
    
    private void setPrice(double price) {
        // Zero or negative values only hide the price and leave currPrice unchanged, so a later
        // onStateChanged restores the last positive price.
        if (price > 0) {
            setPriceContent(price);
            priceShow();
            currPrice = price;
        } else {
            priceGone();
        }
    }
    
    public abstract void setPriceContent(double price);
    
    private void showPriceEditDialog() {
        ShareEditDialog editDialog = new ShareEditDialog((Activity) getContext(), "自定义售价", "请输入商品售价（元）",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, false, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String input) {
                try {
                    // Input that does not parse as a double is ignored, keeping the earlier price.
                    setPrice(Double.parseDouble(input));
                } catch (Exception e) {
                
                }
            }
        });
        editDialog.show();
        
    }
    
    @Override
    public void onStateChanged(boolean isSelect) {
        if (isSelect) {
            // Re-applies the shared price first; the remembered button then overrides the
            // visibility that setPrice chose, so the +0 choice hides the price even when currPrice
            // is positive.
            setPrice(currPrice);
            resetAddPrice();
            if (findViewById(currSelectedPriceId) != null) {
                findViewById(currSelectedPriceId).setSelected(true);
            }
            if (currSelectedPriceId == R.id.tv_addprice_0) {
                priceGone();
            } else {
                priceShow();
            }
        }
    }
}
