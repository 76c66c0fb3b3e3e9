/*
 * A fragment card for editing one shared goods entry. It shows the shared title, and the chosen
 * offer's image, description and price. The user can pick another offer from a drop-down list,
 * switch the description and the price on or off, and raise the price by 30%, by 10 or by 20, or
 * type a new price. setData must be called before the view is created, because initData reads the
 * context and title it stores. Price edits stay in price and modifyedPic until finish or cancel
 * passes the card state to the EditCardinterface listener.
 */
package com.alibaba.wireless.privatedomain.distributev2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareEditDialog;
import com.alibaba.wireless.privatedomain.distributev2.adapter.PopItemAdapter;
import com.alibaba.wireless.privatedomain.distributev2.bean.OfferInfosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the offer list's item listener, so tapping a row in the popup calls
 * onPopItemClick.
 */
public class EditInformationFragment extends Fragment implements PopItemAdapter.OnPopItemClickListener {
    private ImageService imageService;
    private ShareContext shareContext;
    private ShareChannelView shareChannelView;
    private EditText tv_title_card;
    private TextView tv_art_no_card;
    private TextView tv_pice_card;

    private String title;

    /**
     * Callbacks to the host: callSwicth gets "artno" or "price" with the new state, and
     * callBtnEdit gets "finish" or "cancle" with the current title text.
     */
    public interface EditCardinterface {
        public void callTitleEdit(String title, String artNo);

        public void callPriceEdit(String price);

        public void callSwicth(String type, boolean isOpen);

        public void callBtnEdit(String type, String title);
    }

    /**
     * Must be set before the user touches a switch or cancel, or enters a non-positive custom
     * price, since those paths call it without a null check.
     */
    public EditCardinterface editCardinterface;

    public void setEditCardListener(EditCardinterface listener) {
        editCardinterface = listener;
    }

    private RelativeLayout rel_select_goods;
    private AlibabaImageView image_select;
    private TextView tv_select_title_card;
    private RecyclerView pop_recycler;
    private PopItemAdapter scoreTeamAdapter;
    private Switch switch_artno;
    private Switch switch_showprice;
    private PopupWindow popupWindow;
    private TextView tv_addprice_30, tv_addprice_10, tv_addprice_20, tv_addprice_def;
    private TextView tv_cancle_modify, tv_finish_modify;
    private List<OfferInfosBean> offerInfos;

    /**
     * Index in offerInfos of the last offer picked; it starts at 0, the first offer, and marks the
     * highlighted row when the popup opens.
     */
    private int goodsPosition;

    /**
     * Price text sent on finish: String.valueOf(price) after load or pick, or a two-decimal string
     * after a price button or dialog; it stays null if no offer is loaded with a positive price.
     */
    private String modifyedPic;
    /**
     * Base price in yuan of the chosen offer; the markup buttons always start from it, so pressing
     * +10 twice gives base + 10, not base + 20.
     */
    private double price;

    /**
     * The image service is fetched once here and used to load offer images into image_select.
     */
    public EditInformationFragment() {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_infromation_card_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initData writes text and attaches listeners to the views
        // it looks up.
        initView(view);
        initData();
    }

    private void initView(View view) {
        tv_title_card = view.findViewById(R.id.tv_title_card);
        tv_art_no_card = view.findViewById(R.id.tv_art_no_card);
        tv_pice_card = view.findViewById(R.id.tv_pice_card);
        rel_select_goods = view.findViewById(R.id.rel_select_goods);
        image_select = view.findViewById(R.id.image_select);
        tv_select_title_card = view.findViewById(R.id.tv_select_title_card);

        switch_artno = view.findViewById(R.id.switch_artno);
        switch_showprice = view.findViewById(R.id.switch_showprice);
        tv_addprice_30 = view.findViewById(R.id.tv_addprice_30);
        tv_addprice_10 = view.findViewById(R.id.tv_addprice_10);
        tv_addprice_20 = view.findViewById(R.id.tv_addprice_20);
        tv_addprice_def = view.findViewById(R.id.tv_addprice_def);
        tv_cancle_modify = view.findViewById(R.id.tv_cancle_modify);
        tv_finish_modify = view.findViewById(R.id.tv_finish_modify);
    }

    /**
     * Fills offerInfos with every offer from the shared data, moving those whose title equals the
     * shared title to the front; e.g. titles [A, B, A] with title A give [A, A, B], matches
     * keeping their relative order.
     */
    private void initData() {
        offerInfos = new ArrayList<>();
        tv_title_card.setText(title);
        if (shareContext.originData.offerInfos != null) {
            List<OfferInfosBean> offerInfosList =
                    new ArrayList<>(shareContext.originData.offerInfos);
            // Removing at index i moves the next element into slot i, so i steps back to check it.
            // A copy is reordered, so the shared originData list stays as it was.
            for (int i = 0; i < offerInfosList.size(); i++) {
                if (offerInfosList.get(i).title.equals(title)) {
                    offerInfos.add(offerInfosList.get(i));
                    offerInfosList.remove(i);
                    i--;
                }
            }
            // The offers that did not match follow in their original order.
            offerInfos.addAll(offerInfosList);
        }
        // The adapter is built before initPopWindow, because the popup's list is given this
        // adapter.
        scoreTeamAdapter = new PopItemAdapter(getContext(), offerInfos);
        scoreTeamAdapter.setPoptOnItemClickListener(EditInformationFragment.this);
        initPopWindow();
        if (offerInfos.size() > 0) {
            // Only a positive price fills the price fields; e.g. 2550 cents gives 25.5, shown as
            // "￥25.5起" with no trailing zero, unlike the %.2f strings set by the buttons.
            if (offerInfos.get(0).priceCent > 0) {
                price = offerInfos.get(0).priceCent / 100d;
                modifyedPic = String.valueOf(price);
                tv_pice_card.setText("￥" + price + "起");
            }
            if (!TextUtils.isEmpty(offerInfos.get(0).description)) {
                tv_art_no_card.setText(offerInfos.get(0).description);
            }
            if (!TextUtils.isEmpty(offerInfos.get(0).title)) {
                tv_select_title_card.setText(offerInfos.get(0).title);
            }
            if (!TextUtils.isEmpty(offerInfos.get(0).image)) {
                imageService.bindImage(image_select, offerInfos.get(0).image);
            }

        }


        rel_select_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the popup: opening highlights the goodsPosition row, and closing clears
                // the highlight with -1 and redraws the whole list.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    scoreTeamAdapter.setClickPosition(-1, false);
                    scoreTeamAdapter.notifyDataSetChanged();
                } else {
                    scoreTeamAdapter.setClickPosition(goodsPosition, true);
                    scoreTeamAdapter.notifyItemChanged(goodsPosition);
                    popupWindow.showAsDropDown(rel_select_goods);
                }
            }
        });

        switch_artno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports only the switch state to the listener; the card's own text is not hidden
                // here.
                if (isChecked) {
                    editCardinterface.callSwicth("artno", true);
                } else {
                    editCardinterface.callSwicth("artno", false);
                }
            }
        });

        switch_showprice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editCardinterface.callSwicth("price", true);
                } else {
                    editCardinterface.callSwicth("price", false);
                }
            }
        });

        tv_addprice_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 30% markup on the base price, e.g. 20.0 becomes "26.00"; type 0 highlights
                // this button.
                double price_new = price * 1.3;
                modifyedPic = String.format("%.2f", price_new);
                tv_pice_card.setText("￥" + modifyedPic + "起");
                setModifyPriceStytle(0);
            }
        });
        tv_addprice_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The +10 and +20 buttons round to 2 decimals, like the 30% button.
                double price_new = price + 10;
                modifyedPic = String.format("%.2f", price_new);
                tv_pice_card.setText("￥" + modifyedPic + "起");
                setModifyPriceStytle(1);
            }
        });
        tv_addprice_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double price_new = price + 20;
                modifyedPic = String.format("%.2f", price_new);
                tv_pice_card.setText("￥" + modifyedPic + "起");
                setModifyPriceStytle(2);
            }
        });
        // The custom button is highlighted at once, but the price changes only if the dialog
        // returns a number that parses.
        tv_addprice_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setModifyPriceStytle(3);
                showPriceEditDialog();
            }
        });

        tv_finish_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three calls in a fixed order: title and description text, then the price string,
                // then "finish" with the title.
                if (editCardinterface != null) {
                    String title = tv_title_card.getText().toString();
                    String artNo = tv_art_no_card.getText().toString();
                    editCardinterface.callTitleEdit(title, artNo);
                    editCardinterface.callPriceEdit(modifyedPic);
                    editCardinterface.callBtnEdit("finish", title);
                }
            }
        });

        tv_cancle_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sends only the current title, so the listener gets no price or
                // description from this path.
                String title = tv_title_card.getText().toString();
                editCardinterface.callBtnEdit("cancle", title);
            }
        });
    }


    /**
     * Stores the shared context and copies its title; initData uses this title both for the title
     * field and to order the offers.
     */
    public void setData(ShareContext shareContext, ShareChannelView shareChannelView) {
        this.shareContext = shareContext;
        this.shareChannelView = shareChannelView;
        title = shareContext.originData.title;

    }

    /**
     * Builds the drop-down once: a vertical list of offers inside a PopupWindow that is focusable
     * and outside-touchable, so a tap outside it closes it.
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_layout, null);
        pop_recycler = view.findViewById(R.id.pop_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pop_recycler.setLayoutManager(mLayoutManager);
        pop_recycler.setAdapter(scoreTeamAdapter);
        scoreTeamAdapter.notifyDataSetChanged();
        popupWindow = new PopupWindow(getContext());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_share_gay_new_view));
        popupWindow.setContentView(view);
    }

    /**
     * The dialog accepts digits with a decimal point; the cast means the fragment's context must
     * be an Activity.
     */
    private void showPriceEditDialog() {
        ShareEditDialog dialog = new ShareEditDialog((Activity) getContext(), "自定义售价",
                "请输入商品售价（元）", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, false, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String text) {
                try {
                    // Text that does not parse is caught and dropped, leaving the price unchanged.
                    setPrice(Double.parseDouble(text));
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }

    /**
     * A positive value is shown with two decimals, e.g. 12.5 becomes "12.50"; zero or less leaves
     * the price as it was and instead tells the listener the price is switched off, while the
     * switch widget itself is not toggled.
     */
    private void setPrice(double price) {
        if (price > 0) {
            modifyedPic = String.format("%.2f", price);
            tv_pice_card.setText("￥" + modifyedPic + "起");
        } else {
            editCardinterface.callSwicth("price", false);
        }

    }

    /* 点击Popwindow中的商品 */
    @Override
    public void onPopItemClick(int position) {
        // Stored first, so the next time the popup opens it highlights this row.
        goodsPosition = position;
        OfferInfosBean bean = offerInfos.get(position);
        if (null != bean) {
            String title = bean.title;
            String artNo = bean.description;
            String imgUrl = bean.image;
            if (!TextUtils.isEmpty(imgUrl)) {
                imageService.bindImage(image_select, imgUrl);
            }


            // Picking resets the base price from the offer, even a price of 0, and
            // setModifyPriceStytle(-1) clears any markup highlight; the description is set even
            // when empty.
            price = (bean.priceCent) / 100d;
            modifyedPic = String.valueOf(price);
            tv_select_title_card.setText(title);
            tv_art_no_card.setText(artNo);
            tv_pice_card.setText("￥" + price + "起");
            popupWindow.dismiss();
            scoreTeamAdapter.setClickPosition(-1, false);
            scoreTeamAdapter.notifyDataSetChanged();
            setModifyPriceStytle(-1);
        }
    }


    /**
     * Resets all four price buttons to normal, then highlights the one for type: 0 = +30%, 1 =
     * +10, 2 = +20, 3 = custom; other values such as -1 leave all four normal.
     */
    private void setModifyPriceStytle(int type) {
        tv_addprice_30.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_nor));
        tv_addprice_30.setTextColor(getResources().getColor(R.color.text_color_normal_high));
        tv_addprice_10.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_nor));
        tv_addprice_10.setTextColor(getResources().getColor(R.color.text_color_normal_high));
        tv_addprice_20.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_nor));
        tv_addprice_20.setTextColor(getResources().getColor(R.color.text_color_normal_high));
        tv_addprice_def.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_nor));
        tv_addprice_def.setTextColor(getResources().getColor(R.color.text_color_normal_high));
        if (type == 0) {
            tv_addprice_30.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_sel));
            tv_addprice_30.setTextColor(getResources().getColor(R.color.color_FF4000));
        }
        if (type == 1) {
            tv_addprice_10.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_sel));
            tv_addprice_10.setTextColor(getResources().getColor(R.color.color_FF4000));
        }
        if (type == 2) {
            tv_addprice_20.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_sel));
            tv_addprice_20.setTextColor(getResources().getColor(R.color.color_FF4000));
        }
        if (type == 3) {
            tv_addprice_def.setBackground(getResources().getDrawable(R.drawable.bg_modify_price_sel));
            tv_addprice_def.setTextColor(getResources().getColor(R.color.color_FF4000));
        }

    }
}
