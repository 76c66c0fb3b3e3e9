/*
 * Binds one cargo of a purchase cart, together with its company model, to a row view and keeps
 * that row in step with edit, fold and checked-state events from EventBus. The constructor looks
 * up the child views and registers the holder, and initData stores the models and calls
 * updateView. The event handlers re-run the checkbox or fold logic only when the event's tab or
 * company matches this row. Per-tab edit and fold flags are read from static arrays on
 * PurchaseMainFragment, indexed by the company's tabSource. Checkbox clicks change the models and
 * post a PCheckedStateEvent, which reaches every registered holder whose company matches, this one
 * included.
 */
package com.alibaba.wireless.v5.purchase.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.purchase.adapter.PurchaseSkuViewManager;
import com.alibaba.wireless.v5.purchase.common.util.CalculateUtil;
import com.alibaba.wireless.v5.purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.event.PFoldStateEvent;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.v5.purchase.mtop.model.PTag;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 采购车报价vm<br>
 */
public class OfferViewHolder implements View.OnClickListener, IMTOPDataObject {
	
	/**
	 * Created lazily by handleSkuList the first time the row is shown unfolded, then reused for
	 * later binds.
	 */
	private PurchaseSkuViewManager skuViewManager;
	
	// offer图标
	private AlibabaImageView offerIcon;
	// offer名称
	private TextView offerName;
	
	private TextView offerTotalCount;
	
	private ImageView checkbox;
	// 找样式按钮
	private Button btnSearchSameKind;
	// tag布局
	private GridLayout offerTagsGridlayout;
	// 交易属性
	private TextView tradeType;
	// 规格listview
	private LinearLayout skuListview;
	
	public View itemView;
	private Context context;
	
	private PCompanyModel pCompanyModel;
	
	private PCargoModel pCargoModel;
	
	/**
	 * Built from the company model in initData; the same instance is posted after every check
	 * change so matching holders refresh.
	 */
	private PCheckedStateEvent event;
	
	private ImageService imageService;
	
	/**
	 * Registers with the default EventBus right away, so the owner must call unRegist when the row
	 * is discarded; initData is expected to run before any event arrives, since every handler
	 * reads pCompanyModel.
	 */
	public OfferViewHolder(Context context, View itemView, ImageService imageService) {
		this.context = context;
		this.itemView = itemView;
		this.imageService = imageService;
		initViews();
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Undoes the constructor's registration and also unregisters the sku manager if one was
	 * created.
	 */
	public void unRegist(){
		EventBus.getDefault().unregister(this);
		if(skuViewManager != null){
			skuViewManager.unRegist();
		}
	}
	
    /**
     * 根据cargo的信息填充UI相关数据
     */
    public void initData(PCompanyModel pCompanyModel, PCargoModel pCargoModel) {
    	this.pCompanyModel = pCompanyModel;
    	this.pCargoModel = pCargoModel;
    	this.event = new PCheckedStateEvent(pCompanyModel);
    	updateView();
	}
    
    /**
     * 更新编辑状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Edit and fold events carry a tab position; only holders whose company belongs to that
        // tab react.
        if (event.getPosition() == pCompanyModel.tabSource) {
        	handleCheckboxState();
        }
    }

    /**
     * 收起状态 | 展开状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PFoldStateEvent event) {
        if (event.getPosition() == pCompanyModel.tabSource) {
        	handleFoldState();
        }
    }

    /**
     * 选中状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
    	// Matching is by PCheckedStateEvent.isEqual against this row's company, not by tab.
    	if(event.isEqual(pCompanyModel)){
    		handleCheckboxState();
    	}
    }
    
	public void initViews() {
		checkbox = (ImageView) itemView.findViewById(R.id.purchase_offer_checkbox);
		offerIcon = (AlibabaImageView) itemView.findViewById(R.id.purchase_offer_img);
		offerTotalCount = (TextView) itemView.findViewById(R.id.purchase_offer_totalcount);
		offerName = (TextView) itemView.findViewById(R.id.purchase_offer_name);
		btnSearchSameKind = (Button) itemView.findViewById(R.id.purchase_offer_btn_search_same_kind);
		offerTagsGridlayout = (GridLayout) itemView.findViewById(R.id.purchase_offer_tags_grid);
		// Tags are laid out non-standard in at most one row; the two extra paddings are given in
		// dp and converted to pixels here.
		offerTagsGridlayout.setStandard(false);
		offerTagsGridlayout.setMaxRow(1);
		offerTagsGridlayout.setExtraPaddingArray(new int[]{DisplayUtil.dipToPixel(125), DisplayUtil.dipToPixel(10)});
		tradeType = (TextView) itemView.findViewById(R.id.purchase_offer_trade_type);
		skuListview = (LinearLayout) itemView.findViewById(R.id.purchase_offer_skus_listview);
	}

	public void updateView() {
		// 失效商品不可编辑
		if(pCompanyModel.isTypeOut()){
			checkbox.setVisibility(View.INVISIBLE);
			btnSearchSameKind.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.VISIBLE);
			btnSearchSameKind.setVisibility(View.GONE);
			handleCheckboxState();
		}
		
		//交易属性
		if(pCargoModel.showInValidReason()){
			tradeType.setVisibility(View.VISIBLE);
			tradeType.setText(pCargoModel.invalidReason);
		} else {
			tradeType.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind; all four route to onClick, which tells them apart by
		// view id.
		offerIcon.setOnClickListener(this);
		itemView.findViewById(R.id.purchase_offer_info_area).setOnClickListener(this);
		btnSearchSameKind.setOnClickListener(this);
		checkbox.setOnClickListener(this);
		
		// 大图
		if (pCargoModel.picAuth && ((pCargoModel.picAuth) && ((pCompanyModel.isTypeOut() && !pCargoModel.isNoEffectivePicAuth)
				|| (!pCompanyModel.isTypeOut() && !pCompanyModel.purchaseMemberModel.isPicAuth)))) {
			offerIcon.setImageResource(R.drawable.lock);
		}
		else {
			if(TextUtils.isEmpty(pCargoModel.image)){
				offerIcon.setImageResource(R.drawable.loading_banner_ef_210x210);
			}else {
				imageService.bindImage(offerIcon, pCargoModel.image);
			}
		}
		offerName.setText(pCargoModel.name);
		offerName.setSelected(pCompanyModel.isTypeOut());
		
		// 处理折叠状态
		handleFoldState();
		
		// 失效商品不显示tag
		if(pCompanyModel.isTypeOut()){
			offerTagsGridlayout.setVisibility(View.GONE);
		} else {
			offerTagsGridlayout.setVisibility(View.VISIBLE);
			// Clears tags from an earlier bind so reused rows do not pile them up; tags from
			// cargoImgTagList are added before those from tagList.
			offerTagsGridlayout.removeAllViewsInLayout();
			// 处理tag列表
			handleOfferTags(pCargoModel.cargoImgTagList);
			handleOfferTags(pCargoModel.tagList);
		}
	}
	
	/**
	 * 校验offer下sku总数及数量信息
	 */
	private void validateCaroSkuQuantityInfo(){
		// The text is the sku quantity with the unit string appended directly, with no separator
		// between them.
		offerTotalCount.setText(pCargoModel.getSkuQuantity() + pCargoModel.unit);
	}

	/**
	 * 处理tag
	 *
	 * @param tagList
	 */
	private void handleOfferTags(List<PTag> tagList) {
		// Null or empty lists add nothing.
		if (tagList != null && tagList.size() > 0) {
			for (PTag tag : tagList) {
				if (tag.isImg()) {
					// Inflated against the grid without attaching, so layout params come from the
					// tag layout's root; the height is then forced to 14dp.
					AlibabaImageView view = (AlibabaImageView) LayoutInflater.from(context).inflate(R.layout.purchase_offer_img_tag, offerTagsGridlayout, false);
					view.setPadding(0, 0, DisplayUtil.dipToPixel(2), 0);
					offerTagsGridlayout.addView(view);
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					layoutParams.height = DisplayUtil.dipToPixel(14);
					// Width is the tag's width plus 2dp, for example a width of 30 gives 32dp; a
					// width of 0 falls back to 42dp. The image is then requested at that pixel
					// size.
					if (tag.width != 0) {
						layoutParams.width = DisplayUtil.dipToPixel(2 + tag.width);
					}
					else {
						layoutParams.width = DisplayUtil.dipToPixel(42);
					}
					view.setLayoutParams(layoutParams);
					imageService.bindImage(view, tag.iconLink, layoutParams.width, layoutParams.height);
				}
				else {
					// Inflated without a parent, so layout params exist only after addView
					// supplies defaults, which is why the height is set after adding. Colors are
					// parsed only when their strings are non-empty.
					TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.purchase_offer_tv_tag, null);
					if (!TextUtils.isEmpty(tag.backgroundColor)) {
						view.setBackgroundColor(Color.parseColor(tag.backgroundColor));
					}
					if (!TextUtils.isEmpty(tag.textColor)) {
						view.setTextColor(Color.parseColor(tag.textColor));
					}
					view.setText(tag.name);
					offerTagsGridlayout.addView(view);
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					layoutParams.height = DisplayUtil.dipToPixel(14);
					view.setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	/**
	 * 处理sku列表
	 */
	private void handleSkuList(){
		if(skuViewManager == null){
			skuViewManager = new PurchaseSkuViewManager(context, skuListview);
		}
		// Hands the current models to the manager on every unfolded bind and on every unfold
		// event.
		skuViewManager.validateData(pCompanyModel, pCargoModel);
	}
	
	/**
     * 处理折叠状态
     */
    private void handleFoldState() {
    	// A true fold flag for the tab means folded: the total count shows and the sku list hides;
    	// false does the reverse. The count text is refreshed in both cases.
    	offerTotalCount.setVisibility(PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource] ? View.VISIBLE : View.GONE);
    	validateCaroSkuQuantityInfo();
    	if(PurchaseMainFragment.foldStateArray[pCompanyModel.tabSource]){
    		skuListview.setVisibility(View.GONE);
    	}
    	else {
    		skuListview.setVisibility(View.VISIBLE);
    		handleSkuList();
    	}
    }
    
    /**
     * 处理选中状态
     */
    private void handleCheckboxState() {
    	// In edit mode the checkbox reflects checkedStateEdit, otherwise checkedState, so the two
    	// modes keep separate selections.
    	if(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]){
    		CheckBoxUtil.handleCheckStateEdit(checkbox, pCargoModel.checkedStateEdit);
    	} else {
    		CheckBoxUtil.handleCheckState(checkbox, pCargoModel.checkedState);
    	}
    	
        // 在部分sku选择之后，可能会影响当前cargo的sku总数
        validateCaroSkuQuantityInfo();
    }
    
    /**
     * cargo采购车选择/取消选中操作
     */
    private void doCargoCheckAction(final boolean checkAction) {
        // Checking runs the B1 judgment only for skus not yet checked; unchecking forces every
        // sku's state to 0.
        for (final PSKUModel sku : pCargoModel.skuModels) {
            // 选中
            if (checkAction) {
                // 如果当前sku没被选中，则进行B1判定。已经被选中，就不进行B1判定了
                if (!sku.isCheckedState()) {
                    sku.isB1JudgeDone(pCargoModel);
                }
            }
            // 非选中
            else {
                // 手动置为非选中
                sku.setState(0);
            }
        }
        // The cargo judgment and event post run once now, with current data, and again when
        // CalculateUtil reports the company's sku calculation is over.
        doWithCalculateOver(checkAction);
        CalculateUtil.getInstance().validateSkuInfoBeforeCheckJudge(pCompanyModel, new CalculateListener() {
			@Override
			public void onCalculateOver() {
				doWithCalculateOver(checkAction);
			}
		});
    }
    
    /**
     * 根据计算是否完成操作
     */
    private void doWithCalculateOver(boolean checkAction){
    	if(checkAction){
    		pCargoModel.doJudgeCargoOnCheck(pCompanyModel);
    	}
    	else {
    		pCargoModel.doJudgeCargoUnCheck(pCompanyModel);
    	}
    	EventBus.getDefault().post(event);
    }

    /**
     * 采购车cargo层选择操作
     */
    private void handleCargoCheckState() {

        // State 0 checks the cargo and 1 unchecks it; any other value ignores the click.
        switch (pCargoModel.checkedState) {
            case 0: {// 未选中
                doCargoCheckAction(true);
            }
            break;
            case 1: {// 选中
                doCargoCheckAction(false);
            }
            break;
            default:
                break;
        }
    }

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.purchase_offer_checkbox) { // offer选择
			// 批量编辑状态
			if(PurchaseMainFragment.editStateArray[pCompanyModel.tabSource]){
				UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartOfferEditChecked" : "n-cartOfferEditChecked-tao");
				// Edit mode only updates the edit selection and posts the event, skipping the
				// check judgments used in normal mode.
				pCargoModel.updateEditState(pCompanyModel);
            	EventBus.getDefault().post(event);
			}
			// 正常状态
			else {
				UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartOfferChecked" : "n-cartOfferChecked-tao");
				handleCargoCheckState();
			}
		}
		else if(viewId == R.id.purchase_offer_img || viewId == R.id.purchase_offer_info_area) { // offer详情
			UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartToOfferDetail" : "n-cartToOfferDetail-tao");
			String url = pCargoModel.offerUrl;
			// Without an offer URL, a detail page address is formatted from cargoIdentity.
			if(TextUtils.isEmpty(url)){
				url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", pCargoModel.cargoIdentity);
			}
			Nav.from(context).to(Uri.parse(url));
		}
		else if(viewId == R.id.purchase_offer_btn_search_same_kind) {// btnSearchSameKind
			UTLog.pageButtonClick(pCompanyModel.tabSource == 0 ? "n-cartSimilarOffer" : "n-cartSimilarOffer-tao");
			Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
	        // Needed because the activity is started from the application context rather than from
	        // an activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        if (pCargoModel != null) {
	            intent.putExtra("offerName", pCargoModel.name);
	            if(!CollectionUtil.isEmpty(pCargoModel.skuModels)){
	            	// The price extra is the first sku's price and is left out when there are no
	            	// skus.
	            	intent.putExtra("offerPrice", String.valueOf(pCargoModel.skuModels.get(0).price));
	            }
	            intent.putExtra("headUrl", pCargoModel.image);
	            intent.putExtra("offerId", String.valueOf(pCargoModel.cargoIdentity));
	        }
	        intent.putExtra("fromPurchase", true);
	        AppUtil.getApplication().startActivity(intent);
		}
	}
}
