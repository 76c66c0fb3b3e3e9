/*
 * Binds each HotRestockedCompanyData item to a recycled row showing company name, business type,
 * production service, two formatted counts, a service-year badge and location. A row is inflated
 * once and its child TextViews are cached in a holder stored as the view's tag, so later binds of
 * a reused row skip the lookups. The base adapter supplies the inflater, the items through getItem
 * and the convertQuantity formatter.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.replenishment.mtop.model.HotRestockedCompanyData;

public class HotCompanyAdapter extends ReplenishmentBaseListAdapter<HotRestockedCompanyData> {

	public HotCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	QucikReplenishmentProductViewHolder qucikReplenishmentProductViewHolder;
    	// Only a fresh row is inflated; a recycled convertView already carries its holder in the
    	// tag, so the findViewById lookups run once per row view.
    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.v5_quick_replenishment_hot_company_item, null);
    		qucikReplenishmentProductViewHolder = new QucikReplenishmentProductViewHolder();
    		qucikReplenishmentProductViewHolder.name = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_name);
    		qucikReplenishmentProductViewHolder.type = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_type);
    		qucikReplenishmentProductViewHolder.product = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_product);
    		qucikReplenishmentProductViewHolder.buyer1 = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_buy1);
    		qucikReplenishmentProductViewHolder.buyer3 = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_buy3);
    		qucikReplenishmentProductViewHolder.year = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_year);
    		qucikReplenishmentProductViewHolder.city = (TextView) convertView.findViewById(R.id.v5_quick_replenishment_hot_company_item_city);
    		// The else branch reads this holder back from the tag, so it must be set before the
    		// row is returned.
    		convertView.setTag(qucikReplenishmentProductViewHolder);
    	} else {
    		qucikReplenishmentProductViewHolder = (QucikReplenishmentProductViewHolder) convertView.getTag();
    	}
    	final HotRestockedCompanyData hotCompanyDataItem = getItem(position);

    	qucikReplenishmentProductViewHolder.name.setText(hotCompanyDataItem.getCompanyName());
    	qucikReplenishmentProductViewHolder.type.setText(hotCompanyDataItem.getBizType());
    	qucikReplenishmentProductViewHolder.product.setText(hotCompanyDataItem.getProductionService());
    	// buyer1 receives the offer count and buyer3 the buyer count; each number is turned into a
    	// string and passed through convertQuantity from the base adapter.
    	qucikReplenishmentProductViewHolder.buyer1.setText(convertQuantity(String.valueOf(hotCompanyDataItem.getOfferCnt())));
    	qucikReplenishmentProductViewHolder.buyer3.setText(convertQuantity(String.valueOf(hotCompanyDataItem.getBuyerCnt())));
    	// INVISIBLE hides the badge but keeps its space when the service year is zero or negative.
    	// The text is still set, so 3 gives a visible "3年" and 0 gives a hidden "0年".
    	qucikReplenishmentProductViewHolder.year.setVisibility(hotCompanyDataItem.getTpServiceYear()>0?View.VISIBLE:View.INVISIBLE);
    	qucikReplenishmentProductViewHolder.year.setText(hotCompanyDataItem.getTpServiceYear() + "年");
    	
    	String province = hotCompanyDataItem.getProvince();
    	String city = hotCompanyDataItem.getCity();
    	// Province and city are joined with no separator, and a null or empty part is skipped. If
    	// both are empty the result is an empty string, which also clears text left over from a
    	// recycled row.
    	StringBuilder sbCity = new StringBuilder();
    	if(!TextUtils.isEmpty(province)) sbCity.append(province);
    	if(!TextUtils.isEmpty(city)) sbCity.append(city);
    	qucikReplenishmentProductViewHolder.city.setText(sbCity.toString());
        return convertView;
    }

    /**
     * Caches a row's child views so getView can rebind a recycled row without searching the layout
     * again; there is one instance per inflated row.
     */
    public static class QucikReplenishmentProductViewHolder {
        public TextView name = null;
        public TextView type = null;
        public TextView product = null;
        public TextView buyer1 = null;
        public TextView buyer3 = null;
        public TextView city = null;
        public TextView year = null;
    }
}
