package com.alibaba.wireless.v5.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;

import java.util.List;

/**
 * Shows the buyer services of an offer as rows of service name and description. The list arrives
 * through bind, and the adapter has zero rows until then.
 */
public class XinBaoAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<OfferGuaranteeModel> services;

    public XinBaoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return services != null ? services.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return services != null ? services.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_maibao_adapter_item, parent, false);
            vh = new VH();
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_service_name);
            vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        OfferGuaranteeModel service = services.get(position);
        vh.tvName.setText(service.getServiceName());
        vh.tvDesc.setText(service.getDescription());
        return convertView;
    }

    public void bind(List<OfferGuaranteeModel> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    private final static class VH {
        public TextView tvName;
        public TextView tvDesc;
    }
}
