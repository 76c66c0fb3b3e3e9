/*
 * List adapter for certificate rows, each showing a name, icon, issuing organization and expiry.
 * bind swaps in a new list and notifies observers. getCount, getItem and getView all read that
 * same list, so rows always reflect the list bound last. Rows reuse inflated views through a
 * holder kept in the view tag. Icons load through the ImageService fetched from ServiceManager for
 * each row.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.List;

public class CertificateAdapter extends BaseAdapter {
    // Hotfix dispatch hook
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public CertificateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null until bind is called; getCount then reports zero, so the list asks getView for no rows.
     */
    private List<CertificateDetailModel> list;

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return $surgeonFlag.surgeon$dispatch("2",new Object[]{this,position});
        }
        // list.get throws IndexOutOfBoundsException for a position outside the bound list.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (long) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,position});
        }
        // The position doubles as the id, so ids are not stable across rebinds.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,position,view,parent});
        }
        ViewHolder2 viewHolder2 = null;
        // A fresh view has its children looked up once and stored as the tag. A recycled view must
        // have been created here, because its tag is cast straight to ViewHolder2.
        if (view == null) {
            // Passing false for attachToRoot leaves attaching the row to the list itself.
            view = inflater.inflate(R.layout.cbu_detail_certificate_popup_item_new, parent, false);
            view.setClickable(false);
            viewHolder2 = new ViewHolder2();
            viewHolder2.certName = (TextView) view.findViewById(R.id.cert_name);
            viewHolder2.iconUrl = (AlibabaImageView) view.findViewById(R.id.cert_icon);
            viewHolder2.certOrganized = (TextView) view.findViewById(R.id.cert_organized);
            viewHolder2.certExpire = (TextView) view.findViewById(R.id.cert_expire);
            view.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }
        viewHolder2.certName.setText(list.get(position).getCertName());
        // The image service is looked up again on every getView call rather than cached.
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.bindImage(viewHolder2.iconUrl, list.get(position).getIconUrl());
        viewHolder2.certOrganized.setText(list.get(position).getCertOrganization());
        // A null or empty expiry shows a dash instead of blank text.
        if (TextUtils.isEmpty(list.get(position).getCertExpire())) {
            viewHolder2.certExpire.setText("-");
        } else {
            viewHolder2.certExpire.setText(list.get(position).getCertExpire());
        }
        return view;
    }

    public void bind(List<CertificateDetailModel> models) {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,models});
            return;
        }
        // Stores the caller's list reference as is, so later changes to that list show up on the
        // next redraw.
        this.list = models;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no further findViewById
     * calls.
     */
    private static final class ViewHolder2 {
        public TextView certName;
        public AlibabaImageView iconUrl;
        public TextView certOrganized;
        public TextView certExpire;
    }
}
