/*
 * Static helpers that read and write flags on a Message. Two checks read the message's ext map to
 * decide how group broadcast messages are handled, and a setter stores a Direction value in the
 * message's view map. Field holds ext key names, and Direction holds the send and receive codes
 * with their key.
 */
package com.taobao.message.datasdk.facade.message;

import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public class MessageExtUtil {

    /**
     * Returns true only when ext is non-empty, the business config switch (queried with "true" as
     * its default) equals "true" ignoring case, and ext holds the String "1" under
     * isBroadCastTipsShow. An Integer 1 stored there does not match.
     */
    public static boolean ifShowGroupBroadCastSettinsTipsByExt(Message message){
        if(message==null){
            return false;
        }

        Map<String,Object> ext = message.getExt();

        if(ext==null||ext.isEmpty()){
            MessageLog.e(">>Exception","ext empty");
            return false;
        }

        String ifshowTips =  ConfigManager.getInstance().getConfigCenter().getBusinessConfig("ifShowGroupBroadCastSettinsTips","true");
        if(!"true".equalsIgnoreCase(ifshowTips)){
            return false;
        }

        Object value  = ext.get("isBroadCastTipsShow");
        if ("1".equals(value)){
            return true;
        }
        return false;
    }


    public static boolean isGroupBroadCastMsg(Message message){

        if(message==null){
            return false;
        }
        Map<String,Object> ext = message.getExt();

        if(ext==null||ext.isEmpty()){
            return false;
        }
        try{
            // String.valueOf lets both the number 1 and the String "1" count as a broadcast
            // message, unlike the stricter equals check above.
            if(ext.get("vipMsgType")!=null&&"1".equalsIgnoreCase(String.valueOf(ext.get("vipMsgType")))){
                return true;
            }
        }catch (Exception e){
            MessageLog.e(">>Exception", MessageLog.getStackTrace(e));
        }
        return false;
    }



    public interface Field {

        public final static String MSG_EXT_INFO = "msg_ext_info";

        public final static String AUTHOR_NAME = "author_name";

        public final static String IS_LOCAL = "isLocal";

        public final static String IS_INTERNAL = "isInternal";

        public final static String NO_PERSISTENCE = "noPersistence";

        public final static String IS_TRANSPARENT = "isTransparent";

    }




    /*********************************************direction *******************************************************/

    public static void setDirectionV2(Message message,Direction direction){
        // Stores the numeric value, 0 for SEND or 1 for RECEIVE, under the "direction" key. Both
        // the message and the direction must be non-null.
        ValueUtil.putValue(message.getViewMap(),Direction.DIRECTION,direction.getValue());
    }



    public enum Direction {

        SEND(0),

        RECEIVE(1);


        public static String DIRECTION = "direction";

        int value;
        Direction(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        /**
         * This is the inverse of getValue: 0 gives SEND, 1 gives RECEIVE, and any other number,
         * e.g. 2, throws IllegalArgumentException. It takes an int, so it sits alongside the
         * enum's built-in valueOf(String).
         */
        public static Direction valueOf(int value){
            switch (value){
                case 0:
                    return SEND;
                case 1:
                    return RECEIVE;
                default:
                    throw new IllegalArgumentException(NtfStatusMapper.buildIndexedName("unknown direction type:", value));
            }
        }
    }


    /*********************************************direction *******************************************************/

}
