// Stand-in for the member-center SDK class R: its resource ids, as the files read them.
package com.taobao.android.membercenter;

public final class R {
    public static final class drawable {
        public static final int com_ali_user_device_manager_android = 0x7fa80001;
        public static final int com_ali_user_device_manager_ios = 0x7fa80002;
        public static final int com_ali_user_device_manager_unknow = 0x7fa80003;
    }
    public static final class id {
        public static final int ali_qr_bindConfirm = 0x7fa80004;
        public static final int ali_qr_phoneInputBox = 0x7fa80005;
        public static final int ali_qr_register_title = 0x7fa80006;
        public static final int ali_user_membercenter_auth_native_cancel_tv = 0x7fa80007;
        public static final int ali_user_membercenter_auth_native_content = 0x7fa80008;
        public static final int ali_user_membercenter_auth_native_ok_tv = 0x7fa80009;
        public static final int ali_user_membercenter_auth_native_subtitle = 0x7fa8000a;
        public static final int aliuser_title_bar_back_button = 0x7fa8000b;
        public static final int com_ali_user_auth_native_title = 0x7fa8000c;
        public static final int com_ali_user_device_manager_listview = 0x7fa8000d;
        public static final int com_ali_user_device_manager_title = 0x7fa8000e;
        public static final int com_ali_user_item_device_manager_device_current = 0x7fa8000f;
        public static final int com_ali_user_item_device_manager_device_delete = 0x7fa80010;
        public static final int com_ali_user_item_device_manager_device_name = 0x7fa80011;
        public static final int com_ali_user_item_device_manager_device_reg_time = 0x7fa80012;
        public static final int com_ali_user_item_device_manager_device_status = 0x7fa80013;
        public static final int com_ali_user_item_device_manager_pic = 0x7fa80014;
    }
    public static final class layout {
        public static final int com_ali_user_activity_auth_native = 0x7fa80015;
        public static final int com_ali_user_activity_device_manager = 0x7fa80016;
        public static final int com_ali_user_activity_qr_register = 0x7fa80017;
        public static final int com_ali_user_item_device_manager = 0x7fa80018;
    }
    public static final class string {
        public static final int aliuser_network_error = 0x7fa80019;
        public static final int com_ali_user_device_manager_get_list_fail = 0x7fa8001a;
        public static final int com_ali_user_device_manager_join_time = 0x7fa8001b;
        public static final int com_ali_user_device_manager_set_master_device = 0x7fa8001c;
        public static final int com_ali_user_device_manager_unknow = 0x7fa8001d;
    }
}
