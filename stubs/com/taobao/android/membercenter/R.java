// Stand-in for the member-center SDK class R: its resource ids, as the files read them, are those of the app's resource table (com.alibaba.wireless.R).
package com.taobao.android.membercenter;

public final class R {
    public static final class drawable {
        public static final int com_ali_user_device_manager_android = com.alibaba.wireless.R.drawable.com_ali_user_device_manager_android;
        public static final int com_ali_user_device_manager_ios = com.alibaba.wireless.R.drawable.com_ali_user_device_manager_ios;
        public static final int com_ali_user_device_manager_unknow = com.alibaba.wireless.R.drawable.com_ali_user_device_manager_unknow;
    }
    public static final class id {
        public static final int ali_qr_bindConfirm = com.alibaba.wireless.R.id.ali_qr_bindConfirm;
        public static final int ali_qr_phoneInputBox = com.alibaba.wireless.R.id.ali_qr_phoneInputBox;
        public static final int ali_qr_register_title = com.alibaba.wireless.R.id.ali_qr_register_title;
        public static final int ali_user_membercenter_auth_native_cancel_tv = com.alibaba.wireless.R.id.ali_user_membercenter_auth_native_cancel_tv;
        public static final int ali_user_membercenter_auth_native_content = com.alibaba.wireless.R.id.ali_user_membercenter_auth_native_content;
        public static final int ali_user_membercenter_auth_native_ok_tv = com.alibaba.wireless.R.id.ali_user_membercenter_auth_native_ok_tv;
        public static final int ali_user_membercenter_auth_native_subtitle = com.alibaba.wireless.R.id.ali_user_membercenter_auth_native_subtitle;
        public static final int aliuser_title_bar_back_button = com.alibaba.wireless.R.id.aliuser_title_bar_back_button;
        public static final int com_ali_user_auth_native_title = com.alibaba.wireless.R.id.com_ali_user_auth_native_title;
        public static final int com_ali_user_device_manager_listview = com.alibaba.wireless.R.id.com_ali_user_device_manager_listview;
        public static final int com_ali_user_device_manager_title = com.alibaba.wireless.R.id.com_ali_user_device_manager_title;
        public static final int com_ali_user_item_device_manager_device_current = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_device_current;
        public static final int com_ali_user_item_device_manager_device_delete = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_device_delete;
        public static final int com_ali_user_item_device_manager_device_name = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_device_name;
        public static final int com_ali_user_item_device_manager_device_reg_time = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_device_reg_time;
        public static final int com_ali_user_item_device_manager_device_status = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_device_status;
        public static final int com_ali_user_item_device_manager_pic = com.alibaba.wireless.R.id.com_ali_user_item_device_manager_pic;
    }
    public static final class layout {
        public static final int com_ali_user_activity_auth_native = com.alibaba.wireless.R.layout.com_ali_user_activity_auth_native;
        public static final int com_ali_user_activity_device_manager = com.alibaba.wireless.R.layout.com_ali_user_activity_device_manager;
        public static final int com_ali_user_activity_qr_register = com.alibaba.wireless.R.layout.com_ali_user_activity_qr_register;
        public static final int com_ali_user_item_device_manager = com.alibaba.wireless.R.layout.com_ali_user_item_device_manager;
    }
    public static final class string {
        public static final int aliuser_network_error = com.alibaba.wireless.R.string.aliuser_network_error;
        public static final int com_ali_user_device_manager_get_list_fail = com.alibaba.wireless.R.string.com_ali_user_device_manager_get_list_fail;
        public static final int com_ali_user_device_manager_join_time = com.alibaba.wireless.R.string.com_ali_user_device_manager_join_time;
        public static final int com_ali_user_device_manager_set_master_device = com.alibaba.wireless.R.string.com_ali_user_device_manager_set_master_device;
        public static final int com_ali_user_device_manager_unknow = com.alibaba.wireless.R.string.com_ali_user_device_manager_unknow;
    }
}
