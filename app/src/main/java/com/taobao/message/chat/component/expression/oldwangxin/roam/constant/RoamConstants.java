/*
 * Constants for expression roaming. They include the roam-id prefixes RoamMerger uses to classify
 * packages, the preference key prefixes RoamConfigManager puts before an account id, status codes
 * whose numeric order decides merges, key names, and monitor module and point names.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.constant;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;

/**
 * 表情漫游常量
 */
public class RoamConstants {

    /**
     * RoamMerger checks a roam id with startsWith against these prefixes. CUSTOM_ID and TEAM_ID
     * below begin with them, so packages with those ids are classed as custom and team packages.
     */
    public static final String PREFIX_CUSTOM = "custom_";
    public static final String PREFIX_SHOP = "shop_";
    public static final String PREFIX_TEAM = "team_";
    public static final String CUSTOM_ID = "custom_default"; //自定义表情id
    /**
     * This is read from app resources when the class is initialised, so Env.getApplication must
     * already return the application the first time any constant here is touched.
     */
    public static final String CUSTOM_NAME = Env.getApplication().getString(R.string.aliyw_expression_custom_expression);   //自定义表情名
    public static final String TEAM_ID = "team_default"; //群表情id
    public static final String ROAM_CONFIG_MAIN = "configmain";
    public static final String ROAM_CONFIG_OPEN = "configopen";
    public static final String ROAM_CONFIG_HAS_TEAM = "confighasteam";

    //status
    public static final int STATUS_SAVE = 0;
    /**
     * RoamMerger.compareStatusAble keeps the side with the higher number, keeping local on a tie.
     * For example, DELETE (3) beats ADD_SERVER (1), and SAVE (0) loses to every other status.
     */
    public static final int STATUS_ADD_SERVER = 1;
    public static final int STATUS_ADD_LOCAL = 2;
    public static final int STATUS_DELETE = 3;

    public static final String List = "list";

    public static final String ROAM = "roam";

    public static final String ROAMV2 = "roamv2";

    public static final String EXTEND = "ext";

    public static final String UNDERLINE = "_";

    public static final String PPOINT = ".";

    public static final String URL = "url";

    public static final String PROPERTY = "face_index";

    public static final String EName = "name";

    public static final String PName = "pname";

    public static final String PID = "pid";

    public static final String ShopID = "sid";

    public static final String LOGO = "logo";

    public static final String MD5 = "md5";

    public static final String SUFFIX = "suffix";


    public static final String FILEID = "fileId";

    public static final String WIDTH = "width";

    public static final String HEIGHT = "height";

    public static final String FILESIZE = "mediaSize";

    /**
     * This has the same value as List above.
     */
    public static final String DIRNAME = "list";


    public static final String MONITOR_MODULE = "RoamExpression";

    public static final String MONITOR_POINT_SYNC_SERVER = "syncServer";

    public static final String MONITOR_POINT_SYNC_PACKAGE = "syncPackage";

    public static final String MONITOR_POINT_SYNC_COUNT = "syncCount";

    public static final String MONITOR_POINT_SYNC_DIR = "syncDir";

}
