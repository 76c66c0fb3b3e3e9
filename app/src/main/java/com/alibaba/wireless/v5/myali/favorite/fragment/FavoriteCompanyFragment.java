/*
 * Shows the user's favourite companies as a list bound to the result of a favourite-shop query,
 * and turns taps in that list into shop navigation, detail screens or selection changes.
 * createROCController builds the query and model, initBinding maps the list and each row's fields
 * onto views, and onPropertyListener and onClick react to row events and title-bar actions. The
 * api field is shared: createROCController must run first, and searchByKeyword later changes that
 * same request and reloads. Edit mode locks the host activity's paging and tabs and hides each
 * row's offer area through an isVisible row field, and deletion removes rows only after the server
 * callback.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.myali.favorite.FavoriteActivity;
import com.alibaba.wireless.v5.myali.favorite.FavoriteCompanyMoreActivity;
import com.alibaba.wireless.v5.myali.favorite.FavoriteSearchActivity;
import com.alibaba.wireless.v5.myali.favorite.listener.OnScrollListener;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteCompanyModel;
import com.alibaba.wireless.v5.myali.favorite.mtop.DelFavoriteResData;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteBO;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;

public class FavoriteCompanyFragment extends FavoriteBaseFragment implements IROCListener,FavoriteActivity.OnTitleItemClickListener {
	/**
	 * Query created in createROCController and handed to FavoriteCompanyModel; searchByKeyword
	 * writes to the same object, so it stays null until the controller has been created.
	 */
	protected MtopApi api;

	/**
	 * 商家特权
	 */
	public static final int SHOP_PRIVILLEGE_OFFER=0;
	/**
	 * 商家新品
	 */
	public static final int SHOP_NEW_OFFER=1;


	/**
	 * Reports an empty result when model.modelList is absent or is a JSONArray with no entries;
	 * any other non-null value counts as data, so false is returned for it.
	 */
	@Override
	public boolean onLoadSuccessButNoData() {
		boolean result = false;
		Object obj = controller.getModel().getValue(new ROCXPath(
				"model.modelList"));
		if (obj != null) {
			if (obj instanceof JSONArray) {
				JSONArray array = (JSONArray) obj;
				if (array == null || array.size() == 0) {
					result = true;
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Query parameters come from the "tagName" argument: the one tag value compared below sets
	 * filterByInvalid, any other tag is sent as tag, and a bundle without tagName sends a fixed
	 * keyword. With no arguments bundle at all, the query goes out with none of these parameters.
	 */
	@Override
	protected ROCController createROCController(ROCViewBinder rviewBinder) {
		api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop");
		Bundle bundle = getArguments();
		if(bundle != null){
			String value = bundle.getString("tagName");
			if(value != null){
				if(value.equals("失效货品")){
					api.put("filterByInvalid",true);
				}else{
					api.put("tag",value);
				}

			}else{
				api.put("keyword","000000");
			}
		}
		// The model is built around the same api object, so parameters put on api later reach the
		// model's next load.
		FavoriteCompanyModel model = new FavoriteCompanyModel(api);

		return new ROCController(getActivity(),R.layout.v5_myali_favorite_company_fragment,model,rviewBinder);
	}

	/**
	 * Two binders are used: the outer one handles the list view itself, and autoSizeBinder is the
	 * per-row binder passed to bindAdapterView for every item of model.modelList.
	 */
	@Override
	protected ROCViewBinder initBinding() {
		ROCViewBinder viewBinder = new ROCViewBinder(this);
		viewBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_company_list_view, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.totalCount")) {

			// Used for its side effect: each time model.totalCount is read, it writes
			// "title(count)" onto the tab item and, inside FavoriteSearchActivity, the search
			// title count. For example, totalCount "12" with title "Shops" gives "Shops(12)". It
			// returns 0, which is View.VISIBLE, so the list itself stays shown.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				String str = (String)rocModel.getValue(path);
				if(tabItem!=null){
					tabItem.setTitle(title+"("+str+")");
				}
				if(getActivity() instanceof FavoriteSearchActivity){
					((FavoriteSearchActivity)getActivity()).setTitleCount(str);
				}
				return 0;
			}
		});
		ROCViewBinder autoSizeBinder = new ROCViewBinder(this);
		autoSizeBinder.getAttributeBinder().bind(R.id.v5_myali_favorite_head_iv, ROCBindContext.ATTRIBUTE.SRC, "model.logoUrl")
		.bindByLogic(R.id.v5_myali_favorite_translucent_view, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("valid")) {

			// A row whose "valid" is "false" shows the translucent cover; a missing value is
			// treated the same as invalid, and any other string hides the cover.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				String valid = (String) rocModel.getValueOfRow(position, path);
				if(valid!= null)
					obj = valid.equals("false")?View.VISIBLE:View.GONE;
				else
					obj = View.VISIBLE;
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_offer_invalid, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("valid")) {

			// Same rule as the cover: the invalid marker shows when valid is "false" or missing.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				String valid = (String) rocModel.getValueOfRow(position, path);
				if(valid!= null)
					obj = valid.equals("false")?View.VISIBLE:View.GONE;
				else
					obj = View.VISIBLE;
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_title_tv, ROCBindContext.ATTRIBUTE.COLOR, new AbsROCModelLogic(new ROCXPath("valid")) {

			// Title text uses the dim colour for invalid or missing validity and the darker colour
			// only when valid is some other string.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				String valid = (String) rocModel.getValueOfRow(position, path);
				if(valid != null)
					obj = valid.equals("false")?Color.parseColor("#cccccc"):Color.parseColor("#4c4c4c");
				else
					obj = Color.parseColor("#cccccc");
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_privilege_and_new_offer, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("valid")) {

			// Inverse of the invalid marker: the privilege and new-offer area appears only for
			// rows whose valid is present and not "false".
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				String valid = (String) rocModel.getValueOfRow(position, path);
				if(valid!= null)
					obj = valid.equals("false")?View.GONE:View.VISIBLE;
				else
					obj = View.GONE;
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_privilege_offer, ROCBindContext.ATTRIBUTE.COLOR, new AbsROCModelLogic(new ROCXPath("model.profitCount")) {

			// profitCount arrives as a string; "0" or a missing value gives the dim colour, any
			// other number the normal one, e.g. "3" gives #999999. A non-numeric string makes
			// Integer.parseInt throw.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				Object value = rocModel.getValueOfRow(position, path);
				if(value!=null){
					int count=Integer.parseInt((String)value);
					if(count==0){
						obj = Color.parseColor("#cccccc");
					}else{
						obj = Color.parseColor("#999999");
					}
				}else{
					obj = Color.parseColor("#cccccc");
				}
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_icon_arrow1, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.profitCount")) {

			// The arrow uses INVISIBLE rather than GONE for a zero or missing count, so the row
			// keeps its layout width.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				Object value = rocModel.getValueOfRow(position, path);
				if(value!=null){
					int count=Integer.parseInt((String)value);
					if(count==0){
						obj = View.INVISIBLE;
					}else{
						obj = View.VISIBLE;
					}
				}else{
					obj = View.INVISIBLE;
				}
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_new_offer, ROCBindContext.ATTRIBUTE.COLOR, new AbsROCModelLogic(new ROCXPath("model.newOfferCount")) {

			// Same colouring rule as the privilege entry, driven by newOfferCount instead.
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				Object value = rocModel.getValueOfRow(position, path);
				if(value != null) {
					int count = Integer.parseInt((String) value);
					if (count == 0) {
						obj = Color.parseColor("#cccccc");
					} else {
						obj = Color.parseColor("#999999");
					}
				}else{
					obj = Color.parseColor("#cccccc");
				}
				return obj;
			}
		}).bindByLogic(R.id.v5_myali_favorite_icon_arrow2, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("model.newOfferCount")) {

			// This arrow hides on a zero or missing newOfferCount, matching the click handler,
			// which ignores taps when the count is "0".
			@Override
			public Object getValue(IROCModel rocModel, int position) {
				Object obj = null;
				Object value = rocModel.getValueOfRow(position, path);
				if(value != null) {
					int count = Integer.parseInt((String) value);
					if (count == 0) {
						obj = View.INVISIBLE;
					} else {
						obj = View.VISIBLE;
					}
				}else{
					obj = View.INVISIBLE;
				}
				return obj;
			}
		}).bind(R.id.v5_myali_favorite_privilege_and_new_offer, ROCBindContext.ATTRIBUTE.VISIBLE, "isVisible"
		).bind(R.id.v5_favorite_checkbox_item,ROCBindContext.ATTRIBUTE.SELECTED,"isSelected");
		// Each row of model.modelList fills the item layout through autoSizeBinder, so the
		// row-relative paths above such as "valid" and "model.profitCount" are read from that
		// row's object.
		viewBinder.getAttributeBinder().bindAdapterView(R.id.v5_myali_favorite_company_list_view,
				R.layout.v5_myali_favorite_company_item, "model.modelList", autoSizeBinder);
		return viewBinder;
	}

	/**
	 * Dispatches on the id of the view that raised the event. For the list view, a four-element
	 * args carries the item position in args[1] and the edit-mode flag in args[3]; a two-element
	 * args starting with "onscroll" carries the scroll direction in args[1]. Always returns false.
	 */
	@Override
	public boolean onPropertyListener(int flag, ROCController controller,
			View view, int position, Object... args) {
		boolean result = false;
		switch (flag) {
			case R.id.v5_myali_favorite_company_list_view:
				if (args.length == 4) {
					// When the flag is set, this event only locks the host's paging and tabs,
					// switches the title and hides the offer area; no row selection or navigation
					// happens here.
					if((Boolean)args[3]){ //当前模式为编辑模式
						if(getActivity() instanceof FavoriteActivity) {
							((FavoriteActivity) getActivity()).setScrollable(false);
							((FavoriteActivity) getActivity()).setTabItemClickable(false);
							//改变title的状态
							changTitleState(true);
							setNewAndPrivilegeVisible(false);
						}

					}else{//当前模式为非编辑模式
						// Row index within model.modelList, used to build absolute paths because
						// this handler reads the list's root model rather than a row.
						int positionItem= (int) args[1];//区分点击的view是在第二层哪一个位置

						String sellerMemberIdPath="model.modelList."+positionItem+".model.sellerMemberId";
						IROCModel myModel = controller.getModel();
						String sellerMemberId= (String) myModel.getValue(new ROCXPath(sellerMemberIdPath));


						String companyIdPath="model.modelList."+positionItem+".model.companyId";
						String companyId= (String) myModel.getValue(new ROCXPath(companyIdPath));
						// isEdit comes from the base fragment; when it is set, the row goes to
						// setSelected instead of opening the shop page.
						if(isEdit == true){
							setSelected(positionItem,false);
						}else {
							// The seller member id fills the single %s placeholder of the shop
							// page address.
							Nav.from(getActivity()).to(Uri.parse(String.format("http://m.shop.example/mellerel/%s.html", sellerMemberId)));
						}
					}
				}
				// Scroll events are forwarded only when the host activity implements
				// OnScrollListener; other direction strings are ignored.
				if(args.length ==2 && ((String)args[0]).equals("onscroll")){
					if(((String)args[1]).equals("up")&&getActivity() instanceof OnScrollListener){
						((OnScrollListener)getActivity()).onUpScroll();
					}else if(((String)args[1]).equals("down")&&getActivity() instanceof OnScrollListener){
						((OnScrollListener)getActivity()).onDownScroll();
					}
				}

				break;
			// Taps on either the area or its label open FavoriteCompanyMoreActivity with the
			// seller's id, name and logo and the SHOP_PRIVILLEGE_OFFER tag.
			case R.id.v5_myali_favorite_privilege_offer_area:
			case R.id.v5_myali_favorite_privilege_offer:{
				String sellerMemberId = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.sellerMemberId"));
				String companyName = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.name"));
				String headUrl = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.logoUrl"));

				Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
				String count=(String) controller.getModel().getValueOfRow(position,new ROCXPath("model.profitCount"));
				// A count of "0" leaves the switch without starting the activity, while a missing
				// count does not block it. The braces give this case its own scope, so the next
				// case can reuse the same local names.
				if(count!=null){
					int countInt=Integer.parseInt(count);
					if(countInt==0){
						break;
					}
				}
				intent.putExtra("sellerMemberId",sellerMemberId);
				intent.putExtra("companyName",companyName);
				intent.putExtra("headUrl",headUrl);
				intent.putExtra("shopTag", SHOP_PRIVILLEGE_OFFER);
				startActivity(intent);
				break;}

			// Mirror of the privilege case, keyed on newOfferCount and sending SHOP_NEW_OFFER as
			// shopTag.
			case R.id.v5_myali_favorite_new_offer_area:
			case R.id.v5_myali_favorite_new_offer:{
				String sellerMemberId = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.sellerMemberId"));
				String companyName = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.name"));
				String headUrl = (String)controller.getModel().getValueOfRow(position,new ROCXPath ("model.logoUrl"));

				Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
				String count=(String) controller.getModel().getValueOfRow(position,new ROCXPath("model.newOfferCount"));
				if(count!=null){
					int countInt=Integer.parseInt(count);
					if(countInt==0){
						break;
					}
				}
				intent.putExtra("sellerMemberId",sellerMemberId);
				intent.putExtra("companyName",companyName);
				intent.putExtra("headUrl",headUrl);
				intent.putExtra("shopTag", SHOP_NEW_OFFER);
				startActivity(intent);
				break;}

			// A tap on the row checkbox goes straight to setSelected with the row position
			// supplied by the binder.
			case R.id.v5_favorite_checkbox_item:
				setSelected(position,false);
				break;
		}
		return result;
	}

	/**
	 * Handles title-bar actions from FavoriteActivity by numeric id: 5 leaves edit mode and then
	 * calls setSelected with -1, 7 re-enters edit mode, and 6 leaves edit mode and sends the
	 * delete request. Leaving restores the offer area, paging and tab clicks, and re-entering
	 * reverses all three. Other ids are ignored.
	 */
	@Override
	public void onClick(int resId) {
		switch(resId){
			//全选
			case 5:
				changTitleState(false);
				setNewAndPrivilegeVisible(true);
				((FavoriteActivity) getActivity()).setScrollable(true);
				((FavoriteActivity) getActivity()).setTabItemClickable(true);
				//处理全选
				setSelected(-1,true);
				break;
			//切回编辑模式
			case 7:
				changTitleState(true);
				setNewAndPrivilegeVisible(false);
				((FavoriteActivity) getActivity()).setScrollable(false);
				((FavoriteActivity) getActivity()).setTabItemClickable(false);
				break;
			//做删除处理
			case 6:
				changTitleState(false);
				setNewAndPrivilegeVisible(true);
				((FavoriteActivity) getActivity()).setScrollable(true);
				((FavoriteActivity) getActivity()).setTabItemClickable(true);
				// The delete request and updateCount both read getSelectedIds(). Rows leave the
				// list only in the callback through removeArray(), so the count is updated there
				// once the server answers.
				FavoriteBO.deleteFavorite("COMPANY",getSelectedIds(),callback);
				break;
		}

	}

	/**
	 * Writes isVisible on every row object of model.modelList, which the row binder maps onto the
	 * offer area. notifyChanged on the root makes the list re-read all rows, and INVISIBLE keeps
	 * each row's height unchanged. Nothing happens if the model is not an AbsROCModel or the list
	 * is missing.
	 */
	private void setNewAndPrivilegeVisible(boolean isVisible){
		IROCModel model = controller.getModel();
		if( model instanceof AbsROCModel){
			AbsROCModel absModel = (AbsROCModel)model;
			JSONArray array = (JSONArray)absModel.getValue(new ROCXPath("model.modelList"));
			if(array != null){
				for(int i = 0;i < array.size();i++){
					JSONObject object = array.getJSONObject(i);
					if(isVisible)
						object.put("isVisible",View.VISIBLE);
					else
						object.put("isVisible",View.INVISIBLE);
				}
				absModel.notifyChanged(ROCXPath.ROOT);
			}
		}
	}

	/**
	 * Receives the delete result; progress updates are ignored.
	 */
	V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>(){

		@Override
		public void onUIProgress(Object ctx, String msg, int position, int total) {
		}

		@Override
		public void onUIDataArrive(Object ctx, DelFavoriteResData res) {
			// A null response is reported with a toast only while the fragment is still attached,
			// and the list is left as it was.
			if (res == null){
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_LONG).show();
				}
			} else {
				// The number passed to updateCount is taken from the selection before removeArray
				// runs.
				updateCount(getSelectedIds().size());
				removeArray();
			}
		}
	} ;

	/**
	 * 按关键词搜索
	 */
	public void searchByKeyword(String keyword){
		// Only the keyword parameter is set here; tag or filter values put in createROCController
		// are not cleared. loadModel then reruns the query through the model that holds this api,
		// so createROCController must already have run.
		api.put("keyword",keyword);
		loadModel();
	}

	/**
	 * 收藏夹是否可以编辑
	 */
	public void setIsEditFav(boolean isEdit){
		((FavoriteActivity)getActivity()).setScrollable(!isEdit);
		((FavoriteActivity)getActivity()).setTabItemClickable(!isEdit);
		// Unlike onClick, this leaves the rows' isVisible flags untouched, so the offer area keeps
		// its current state.
		changTitleState(isEdit);
	}

}
