/*
 * Pull-to-refresh list of company search results built on BaseListView, which provides the
 * inherited list, listAdp, data, inflater and click fields used here. The constructor installs
 * CompanysListAdapter. Each row it binds uses this view as its click listener and carries the
 * company ID in a keyed tag. onClick reads that tag, opens the shop page with the stored sort type
 * and page ID, and then passes the click to any outside listener. SearchCompanyListItemData is the
 * row model, and the view holder hides each field that still holds its unset marker.
 */
package com.alibaba.wireless.v5.search.view;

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
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;

public class SearchCompanyListView extends BaseListView<SearchCompanyListView.SearchCompanyListItemData>
        implements View.OnClickListener {
    /**
     * Both start as null, and String.format writes null as "null" in the shop URL until they are
     * set.
     */
    private String sortType = null;
    private String pageId = null;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public SearchCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The adapter goes on the inner refreshable list, not on the pull-to-refresh wrapper.
        list = this.getRefreshableView();
        listAdp = new CompanysListAdapter();

        list.setAdapter(listAdp);
        // With transcript mode disabled, the list does not scroll itself to the bottom when data
        // changes.
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_company_list_item) {
            // The ID comes from the keyed tag that getView sets on each bound row.
            String memberId = (String) v.getTag(R.id.search_company_list_item);
            Nav.from(getContext()).to(Uri.parse(String.format(
                    "http://shop.example/page/index.html?memberId=%s&&sortType=%s&&pageId=%s",
                    memberId, sortType, pageId)));
        }
        // Runs on every click, after any navigation above.
        if (click != null) {
            click.onClick(v);
        }
    }

    /**
     * Row model. Numeric fields start at -1 and text fields at null to mark "not set", and
     * updateView hides a field while it is unset.
     */
    public class SearchCompanyListItemData {
        private String title = null;
        private String imgUrl = null;
        private String city = null;
        private float distance = -1;
        private String ID = null;
        private String product = null;
        private long type = -1;
        private String year = null;
        private long buy1 = -1;
        private String buy3 = null;
        private boolean isShili;
        private boolean isCXT;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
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

        public String getType() {
            String type2Str = null;
            // Only codes 1, 2, 4 and 8 have labels. Any other code, including the default -1,
            // returns null, which hides the type row. The long is cast to int before the switch.
            switch ((int) type) {
                case 1:
                    type2Str = "生产加工";
                    break;
                case 2:
                    type2Str = "经销批发";
                    break;
                case 4:
                    type2Str = "招商代理";
                    break;
                case 8:
                    type2Str = "商业服务";
                    break;
            }
            return type2Str;
        }

        public void setType(long type) {
            this.type = type;
        }

        public boolean isCXT() {
            return isCXT;
        }

        public void setCXT(boolean isCXT) {
            this.isCXT = isCXT;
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

        public void setID(String iD) {
            ID = iD;
        }

        public boolean isShili() {
            return isShili;
        }

        public void setIsShili(boolean isShili) {
            this.isShili = isShili;
        }
    }

    private class CompanysListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null data list shows as an empty list instead of failing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated with no parent only when none is
            // offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v5_search_nearby_companys_list_item, null);
            }

            // Set on every bind, so recycled rows also send clicks to onClick.
            convertView.setOnClickListener(SearchCompanyListView.this);

            // The holder sits in the unkeyed tag and the company ID in the keyed one, so neither
            // overwrites the other.
            CompanysListItemViewHolder holder = (CompanysListItemViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new CompanysListItemViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.search_company_list_item_title);
                holder.city = (TextView) convertView.findViewById(R.id.search_company_list_item_city);
                holder.shili = (TextView) convertView.findViewById(R.id.search_company_shili);
                holder.distance = (TextView) convertView.findViewById(R.id.search_company_list_item_distance);
                holder.buyer1 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy1);
                holder.buyer3 = (TextView) convertView.findViewById(R.id.search_company_list_item_buy3);
                holder.year = (TextView) convertView.findViewById(R.id.search_company_list_item_year);
                holder.prodouce = (TextView) convertView.findViewById(R.id.search_company_list_item_product);
                holder.type = (TextView) convertView.findViewById(R.id.search_company_list_item_type);
                convertView.setTag(holder);

            }
            SearchCompanyListItemData item = data.get(position);
            // A null item leaves the row's previous tag and text as they were.
            if (item != null) {
                convertView.setTag(R.id.search_company_list_item, item.getID());
                holder.updateView(item);
            }
            return convertView;
        }

        private class CompanysListItemViewHolder {
            public TextView title = null;
            public TextView city = null;
            public TextView distance = null;
            public TextView shili = null;
            public TextView buyer1 = null;
            public TextView buyer3 = null;
            public TextView year = null;
            public TextView prodouce = null;
            public TextView type = null;

            public void updateView(SearchCompanyListItemData item) {

                // A field is hidden when it holds its unset marker: null text, a negative number
                // or a false flag. The year row also needs isCXT to be true.
                city.setVisibility(item.getCity() == null ? View.GONE : View.VISIBLE);
                distance.setVisibility(item.getDistance() < 0 ? View.GONE : View.VISIBLE);
                shili.setVisibility(item.isShili() ? View.VISIBLE : View.GONE);
                buyer1.setVisibility(item.getBuy1() < 0 ? View.GONE : View.VISIBLE);
                buyer3.setVisibility(item.getBuy3() == null ? View.GONE : View.VISIBLE);
                year.setVisibility(item.getYear() == null || !item.isCXT() ? View.GONE : View.VISIBLE);
                prodouce.setVisibility(item.getProduct() == null ? View.GONE : View.VISIBLE);
                type.setVisibility(item.getType() == null ? View.GONE : View.VISIBLE);

                title.setText(item.getTitle());
                city.setText(item.getCity());
                // Example: a distance of 1.5 is shown as " 距您1.5公里".
                distance.setText(" 距您" + item.getDistance() + "公里");
                // buy1 is shown as a plain decimal number.
                buyer1.setText(String.valueOf(item.getBuy1()));
                buyer3.setText(item.getBuy3());
                year.setText(item.getYear());
                prodouce.setText(item.getProduct());
                type.setText(item.getType());
            }
        }
    }
}
