/*
 * Shows company search results in a pull-to-refresh list and opens a shop page when a row is
 * tapped. The constructor attaches CompanysListAdapter, which reads rows from the inherited data
 * list, inflates or recycles a row view, caches its child views in a holder and stores the row's
 * company ID as a keyed tag. onClick reads that tag back and builds the shop URL with the current
 * sortType, then passes the click on to any external listener. SearchCompanyListItemData holds one
 * row and uses -1 and null as absent markers, which the holder turns into hidden views.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.widget.refreshlistview.BaseListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchCompanyListView extends BaseListView<SearchCompanyListView.SearchCompanyListItemData> implements View.OnClickListener{
    /**
     * Inserted into the shop URL on each row click; if setSortType was never called, String.format
     * writes it as the text null.
     */
    private String sortType = null;
    private String pageId = null;

    static {
        ReportUtil.addClassCallTime(-266972481);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // list and listAdp are inherited fields filled here. Disabling transcript mode stops the
        // list from scrolling itself to the bottom when rows are appended.
        list = getRefreshableView();
        listAdp = new CompanysListAdapter();
        list.setAdapter(listAdp);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public void onClick(View view) {

        // Only row views carry this id. The member ID is read from the keyed tag that getView
        // writes from getID().
        if (view.getId() == R.id.search_company_list_item) {
            String uid = (String) view.getTag(R.id.search_company_list_item);

            Nav.from(getContext()).to(Uri.parse(String.format("http://shop.m.example/page/index.html?memberId=%s&&sortType=%s", uid, sortType)));
        }
        // Runs for every click, after any navigation, so the external listener sees row clicks and
        // other clicks alike.
        if(click != null){
            click.onClick(view);
        }
    }

    public class SearchCompanyListItemData{
        private String title = null;
        private String imgUrl = null;
        private String city = null;
        /**
         * -1 marks no distance; updateView hides the distance view for any negative value.
         */
        private float distance = -1;
        private String ID = null;
        private String product = null;
        private long type = -1;
        private String year = null;
        /**
         * -1 marks no count; zero and above are shown.
         */
        private long buy1 = -1;
        private String buy3 = null;
        private boolean isShili;
        private boolean isCXT;

        public String getTitle() {
            return title;
        }

        public void setTitle(String tilte) {
            this.title = tilte;
        }

        public  String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        /**
         * Maps the code to a category label. Only 1, 2, 4 and 8 have labels, so the default -1 or
         * a combined value such as 3 returns null and updateView hides the type view. The long is
         * cast to int first, so values beyond int range wrap before matching.
         */
        public String getType() {
            switch ((int)type){
                case 1:
                    return "生产加工";
                case 2:
                    return "经销批发";
                case 4:
                    return "招商代理";
                case 8:
                    return "商业服务";
            }
            return null;
        }

        public void setType(long type) {
            this.type = type;
        }

        public boolean isCXT() {
            return isCXT;
        }

        public void setCXT(boolean CXT) {
            isCXT = CXT;
        }



        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public long getBuy1() {
            return buy1;
        }

        public void setBuy1(long buy1) {
            this.buy1 = buy1;
        }

        public String getBuy3() {
            return buy3;
        }

        public void setBuy3(String buy3) {
            this.buy3 = buy3;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public boolean isShili() {
            return isShili;
        }

        public void setIsShili(boolean isShili) {
            this.isShili = isShili;
        }
    }
    private class CompanysListAdapter extends BaseAdapter{


        public int getCount() {
            // Returning 0 for a null list means getView, which indexes data without a null check,
            // is never asked for a row.
            if(data == null){
                return 0;
            }else{
                return data.size();
            }
        }


        public Object getItem(int position) {
            if(data == null){
                return null;
            }else{
                return data.get(position);
            }
        }


        public long getItemId(int arg0) {
            return arg0;
        }


        public View getView(int position, View convertView, ViewGroup arg2) {
            // Recycled views keep their holder; new ones are inflated without a parent.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.v5_search_nearby_companys_list_item, null);
            }
            // Set on every bind so every row routes taps to this class's onClick.
            convertView.setOnClickListener(SearchCompanyListView.this);

            // The unkeyed tag slot holds the holder and the keyed slot
            // R.id.search_company_list_item holds the ID, so the two tags never overwrite each
            // other.
            CompanysListItemViewHolder viewHolder = (CompanysListItemViewHolder) convertView.getTag();
            if(viewHolder == null){
                viewHolder = new CompanysListItemViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.search_company_list_item_title);
                viewHolder.city = (TextView) convertView.findViewById(R.id.search_company_list_item_city);
                viewHolder.shili = (TextView) convertView.findViewById(R.id.search_company_shili);
                viewHolder.distance = (TextView) convertView.findViewById(R.id.search_company_list_item_distance);
                viewHolder.buyer1 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy1);
                viewHolder.buyer3 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy3);
                viewHolder.year = (TextView) convertView.findViewById(R.id.search_company_list_item_year);
                viewHolder.prodouce = (TextView) convertView.findViewById(R.id.search_company_list_item_product);
                viewHolder.type = (TextView) convertView.findViewById(R.id.search_company_list_item_type);

                convertView.setTag(viewHolder);
            }

            SearchCompanyListItemData data = SearchCompanyListView.this.data.get(position);
            if(data != null){
                convertView.setTag(R.id.search_company_list_item, data.getID());
                viewHolder.updateView(data);
            }

            return convertView;
        }

        private class CompanysListItemViewHolder{
            public TextView title = null;
            public TextView city = null;
            public TextView distance = null;
            public TextView shili = null;
            public TextView buyer1 = null;
            public TextView buyer3 = null;
            public TextView year = null;
            public TextView prodouce = null;
            public TextView type = null;

            /**
             * All text is set even on hidden views, so a recycled row shows no earlier row's value
             * in a field this call makes visible. title has no visibility rule and is always
             * shown.
             */
            public void updateView(SearchCompanyListItemData data){

                // Each view is hidden when its field holds its absent marker: a null string, a
                // negative distance or a negative buy1. year needs both a value and isCXT.
                city.setVisibility((data.getCity() != null) ? (View.VISIBLE) : (View.GONE));
                distance.setVisibility((data.getDistance() < 0) ? (View.GONE) : (View.VISIBLE));
                shili.setVisibility(data.isShili() ? View.VISIBLE : View.GONE);
                buyer1.setVisibility((data.getBuy1() >= 0) ? (View.VISIBLE) : (View.GONE));
                buyer3.setVisibility((data.getBuy3() != null) ? (View.VISIBLE) : (View.GONE));
                year.setVisibility((data.getYear() != null && data.isCXT()) ? (View.VISIBLE) : (View.GONE));
                prodouce.setVisibility((data.getProduct() != null) ? (View.VISIBLE) : (View.GONE));
                type.setVisibility((data.getType() != null) ? (View.VISIBLE) : (View.GONE));

                title.setText(data.getTitle());
                city.setText(data.getCity());
                // The float is joined with Java's default formatting, e.g. 3.5f gives 3.5 and 2f
                // gives 2.0 in the text.
                distance.setText(" 距您"+data.getDistance()+"公里");
                // Converted to a String because TextView has no setText taking a long; e.g. 12
                // shows as 12.
                buyer1.setText(String.valueOf(data.getBuy1()));
                buyer3.setText(data.getBuy3());
                year.setText(data.getYear());
                prodouce.setText(data.getProduct());
                type.setText(data.getType());
            }
        }
    }

}
