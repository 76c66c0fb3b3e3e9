/*
 * Shows a list of devices as rows. Each row has an OS icon, a name, a join time, master-device and
 * current-device markers, and a delete button. Rows reuse their views through ViewHolder, and each
 * delete button carries its row's DeviceModel in its tag. A delete click runs a verification step
 * first, and the delete request is sent only when that step succeeds. A response with code 3000
 * either removes the row or, for the current device, ends the hosting Activity with a result.
 */
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.android.membercenter.IDeviceVerification;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.VerificationCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceModel;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeleteDeviceResponseData;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private View.OnClickListener onDeleteClickListener;

    /**
     * The constructor copies entries into this list, but setDeviceList replaces it with the
     * caller's own list object, so later outside changes to that list show up after the next
     * refresh.
     */
    private List<DeviceModel> deviceLists = new ArrayList<DeviceModel>();

    private Context context;

    public DeviceManagerAdapter(Context context, List<DeviceModel> deviceList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        if (deviceList != null && deviceList.size() > 0) {
            this.deviceLists.addAll(deviceList);
        }
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Null is accepted here: getCount then reports 0, and appendDeviceList builds a new list on
     * its next call.
     */
    public void setDeviceList(List<DeviceModel> deviceLists) {
        this.deviceLists = deviceLists;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the backing list if setDeviceList left it null; the argument itself must be
     * non-null because it goes straight to addAll.
     */
    public void appendDeviceList(List<DeviceModel> deviceLists) {
        if (this.deviceLists == null) {
            this.deviceLists = new ArrayList<DeviceModel>();
        }
        this.deviceLists.addAll(deviceLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceLists == null ? 0 : deviceLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Read before the recycle check because both branches need the model for this position.
        final DeviceModel device = this.deviceLists.get(position);
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.com_ali_user_item_device_manager, null);
            // The holder is stored in the row view's tag, so recycled rows skip the findViewById
            // lookups.
            holder = new ViewHolder();
            holder.deviceType = (ImageView) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_pic);
            holder.deviceName = (TextView) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_device_name);
            holder.deviceRegTime = (TextView) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_device_reg_time);
            holder.deviceStatus = (TextView) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_device_status);
            holder.currentDevice= (TextView) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_device_current);
            holder.delete = (ImageButton) convertView
                .findViewById(R.id.com_ali_user_item_device_manager_device_delete);
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // the row's current device is kept in the tag, since views get recycled
                    deleteDevice((DeviceModel) view.getTag());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-tagged on every bind, for new and recycled rows alike, so a click always deletes the
        // model this row currently shows.
        holder.delete.setTag(device);

        // os: 1 = Android, 2 = iOS
        if (device.os == 1) {
            holder.deviceType.setImageResource(R.drawable.com_ali_user_device_manager_android);
        } else if (device.os == 2) {
            holder.deviceType.setImageResource(R.drawable.com_ali_user_device_manager_ios);
        } else {
            holder.deviceType.setImageResource(R.drawable.com_ali_user_device_manager_unknow);
        }
        // A null or empty name falls back to a fixed "unknown" string resource.
        holder.deviceName.setText((TextUtils.isEmpty(device.deviceName)) ? context
            .getString(R.string.com_ali_user_device_manager_unknow) : device.deviceName);
        // The join-time text comes from a format resource filled with gmtCreate exactly as
        // received, with no date parsing.
        holder.deviceRegTime.setText(context.getString(
            R.string.com_ali_user_device_manager_join_time, device.gmtCreate));
        // INVISIBLE keeps the space of the master-device badge, while the current-device tag below
        // uses GONE and gives up its space.
        if (device.masterDevice) {
            holder.deviceStatus.setVisibility(View.VISIBLE);
        } else {
            holder.deviceStatus.setVisibility(View.INVISIBLE);
        }
        if (device.current) {
            holder.currentDevice.setVisibility(View.VISIBLE);
        } else {
            holder.currentDevice.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class ViewHolder {

        public ImageView deviceType;

        public TextView deviceName;

        public TextView deviceRegTime;

        public TextView deviceStatus;

        public TextView currentDevice;

        public ImageButton delete;
    }

    /**
     * Does nothing when DeviceManagerComponent has no verification set; a failed verification or a
     * failed delete request is ignored and leaves the list unchanged.
     */
    private void deleteDevice(final DeviceModel deviceModel) {
        IDeviceVerification verification=DeviceManagerComponent.getInstance().getDeviceVerification();
        if(verification!=null){
            // A fixed label is passed to the verifier, and the delete request is sent only from
            // its onSuccess.
            verification.verify("删除可信设备", new VerificationCallback() {
                @Override
                public void onSuccess() {
                    //校验通过
                    DeviceManagerComponent.getInstance().deleteDevice(deviceModel.itemId, new DeviceManagerRequestCallback(){

                        @Override
                        public void onSuccess(RpcResponse response) {
                            // The response is cast to the delete response type; only code 3000
                            // counts as a completed delete, and any other code leaves the list as
                            // it was.
                            MtopDMDeleteDeviceResponseData deleteDeviceResponseData = (MtopDMDeleteDeviceResponseData) response;
                            if(deleteDeviceResponseData != null && deleteDeviceResponseData.code == 3000){
                                // Deleting the device in use ends the screen with result
                                // CANCEL_DELETE instead of updating the list; this cast requires
                                // the adapter's context to be an Activity.
                                if(deviceModel.current){
                                    ((Activity)context).setResult(DeviceStatus.CANCEL_DELETE);
                                    ((Activity)context).finish();
                                }else {
                                    // remove matches by equals, which DeviceModel does not
                                    // override, so it removes the same instance that was tagged on
                                    // the clicked button.
                                    deviceLists.remove(deviceModel);
                                    DeviceManagerAdapter.this.notifyDataSetChanged();
                                }
                            }

                        }

                        @Override
                        public void onFail(RpcResponse response, int status) {
                        }
                    });
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
    }
}
