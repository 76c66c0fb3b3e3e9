/*
 * Persists and evaluates survey fatigue state in one private SharedPreferences file. Local info is
 * a single string, stored per device when no user is logged in and per user otherwise. Its key is
 * MD5-hashed by SurveyUtil, and its value can be passed through EncryptResolver. isInCoolDownTime
 * reads that stored JSON, while exclusiveCheck works on the in-memory Questionnaire singleton's
 * answer and invite fields and clears them once their period ends. save forwards exposure, answer
 * and close actions to the matching Question, and clearFatigue wipes the whole preference file.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.EncryptResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.SurveyUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class DataResolver {
    private static final String TAG="[Questionnaire]DataResolver";

    public static String getConfig(String key){
        return ConfigResolver.getConfig(key);
    }
    /**
     * 获取本地保存的整体问卷信息
     */
    public static String getLocalInfo(){
        // A missing uid switches storage from the per-user key to the shared device key, so the
        // anonymous and logged-in states read separate entries.
        String uid = SurveyUtil.getCurrentUserId();
        if(TextUtils.isEmpty(uid)){
            LogUtil.info(TAG,"getLocalInfo-无登录uid，按照设备维度获取");
            // The preference file name and the key are the same string here; the key is hashed
            // before lookup.
            return getString("questionnaire_total_switch","questionnaire_total_switch",true);
        }else{
            LogUtil.info(TAG,"按照用户维度获取,uid:"+uid);
            return getStringWithUserId(uid,"questionnaire_total_switch","questionnaire_total_switch",true);
        }
    }

    /**
     * 保存本地问卷信息
     * @param info
     */
    public static void saveLocalInfo(String info){
        String uid = SurveyUtil.getCurrentUserId();
        if(TextUtils.isEmpty(uid)){
            LogUtil.info(TAG,"saveLocalInfo-无登录uid，按照设备维度保存");
            putString("questionnaire_total_switch","questionnaire_total_switch",info,true);
        }else{
            LogUtil.info(TAG,"按照用户维度保存,uid:"+uid+",info:"+info);
            // Mirrors getLocalInfo: the same uid test picks which key is written, so a save made
            // before login and a read made after login hit different entries.
            putStringWithUserId(uid,"questionnaire_total_switch","questionnaire_total_switch",info,true);
        }
    }

    /**
     *  曝光-action=1
     * 	点击-action=2
     *  关闭-action=3
     * @param questionId
     * @param action
     */
    public static void save(String questionId, int action) {
        // Unknown ids are ignored; action values other than 1, 2 and 3 also do nothing.
        Question question= Questionnaire.getInstance().getQuestion(questionId);
        if(question==null){
            return;
        }

        // Exceptions thrown by the Question callbacks are logged rather than passed to the caller.
        try {
            if (action == 1) {
                question.onImpresion();
            }else if(action==2){
                question.onAnswer();
            }else if(action==3){
                question.onClose();
            }
        }catch(Exception e){
            LogUtil.warn(TAG, e);
        }
    }

    /**
     * 根据传过来的questionId来做独占校验
     * @param questionId
     * @return 通过校验返回true，没通过返回false
     */
    public static boolean exclusiveCheck(String questionId){
        return exclusiveCheck(Questionnaire.getInstance().getQuestion(questionId));
    }

    /**
     * 判断用户是否在冷却期内
     * @return true表示在冷却期内，则不展示问卷，否则不做限制
     */
    public static boolean isInCoolDownTime(int cooldownDayCnt) {
        // Reads the persisted JSON rather than the in-memory Questionnaire fields that
        // exclusiveCheck uses. Example: lastAnswerDate at 10:00 on the 1st and cooldownDayCnt 7
        // give a limit of 10:00 on the 8th, and any time before that returns true.
        String localInfo = getLocalInfo();
        if (!TextUtils.isEmpty(localInfo)) {
            try {
                JSONObject json = new JSONObject(localInfo);
                String lastAnswerIndex = json.optString("lastAnswerIndex");
                long lastAnswerDate = json.optLong("lastAnswerDate");
                // A missing or zero date means no answer was recorded, so no cooldown applies.
                if (lastAnswerDate > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastAnswerDate);
                    LogUtil.info(TAG, "上次答卷[" + lastAnswerIndex + "]日期:" + calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, cooldownDayCnt);
                    if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is treated as not being in cooldown.
                LogUtil.warn(TAG, "启动获取用户冷却期失败");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 根据传过来的question做独占校验
     * @param question
     * @return 通过校验返回true，没通过返回false
     */
    public static boolean exclusiveCheck(Question question){
        // A question that cannot be found never passes.
        if(question==null){
            return false;
        }
        Questionnaire questionnaire= Questionnaire.getInstance();
        // The answer record takes precedence, so the invite record is not consulted while it
        // exists. Once the cooldown has passed, the answer fields are cleared and the method
        // returns true at once.
        if(questionnaire.lastAnswerDate>0){
            //上次已经答过卷
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(questionnaire.lastAnswerDate);
            LogUtil.info(TAG,"上次答卷["+ questionnaire.lastAnswerIndex+"]日期:"+calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, questionnaire.cooldownDayCnt);
            if(System.currentTimeMillis()>=calendar.getTimeInMillis()){
                questionnaire.lastAnswerIndex=null;
                questionnaire.lastAnswerDate=0;
                LogUtil.info(TAG, "上次答卷已经超过" + questionnaire.cooldownDayCnt + "天，可以展示问卷");
                return true;
            }else{
                return false;
            }
        }else if(!TextUtils.isEmpty(questionnaire.lastInviteIndex)&&questionnaire.lastInviteDate>0){
            //上次已经邀请某份问卷
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(questionnaire.lastInviteDate);
            LogUtil.info(TAG,"上次展示问卷["+ questionnaire.lastInviteIndex+"]，日期:"+calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, questionnaire.durationDayCnt);
            if(System.currentTimeMillis()<calendar.getTimeInMillis()){
                //独占期未到，判断当前问卷是否与上次相同
                if(questionnaire.lastInviteIndex.equals(question.questionId)){
                    LogUtil.info(TAG,questionnaire.lastInviteIndex+"的独占期未到期，相同问卷，可展示");
                    return true;
                }else{
                    LogUtil.info(TAG,questionnaire.lastInviteIndex+"的独占期未到期，不同问卷，不可展示");
                    return false;
                }
            }else{
                //独占期已到
                if(questionnaire.lastInviteIndex.equals(question.questionId)){
                    LogUtil.info(TAG,questionnaire.lastInviteIndex+"的独占期已到期，相同问卷，失效");
                    question.onClose();
                    questionnaire.lastInviteIndex=null;
                    questionnaire.lastInviteDate=0;
                    return false;
                }else {
                    LogUtil.info(TAG,questionnaire.lastInviteIndex+"的独占期已到期，不同问卷，可展示");
                    // The previous question is looked up directly in the questions map and may be
                    // absent.
                    Question preQuestion = questionnaire.questions.get(questionnaire.lastInviteIndex);
                    if(preQuestion!=null){
                        preQuestion.onClose();
                    }
                    questionnaire.lastInviteIndex=null;
                    questionnaire.lastInviteDate=0;
                }
            }
        }
        // Reached when neither an answer nor an invite record is set, or when a different question
        // replaced an expired invite.
        return true;
    }

    /**
     * User-scoped values live in the same preference file, told apart only by prefixing the uid to
     * the key before hashing. An empty uid writes nothing and returns false.
     */
    public static boolean putStringWithUserId(String uid,String spName,String key,String value,boolean encrypt){
        if(TextUtils.isEmpty(uid)){
            return false;
        }

        return  putString(spName,uid+key,value,encrypt);
    }

    public static boolean putString(String spName,String key,String value,boolean encrypt){
        try {
            // commit writes synchronously and its result is returned. Any exception, such as a
            // failure in encryption or in getting the context, is logged and yields false.
            SharedPreferences preferences = ColumbusService.getInstance().getContext().getSharedPreferences(spName,Context.MODE_PRIVATE);
            if(preferences!=null&&!TextUtils.isEmpty(key)){
                String encryptKey=SurveyUtil.md5Encrypt(key);
                String finalValue = encrypt ? EncryptResolver.encrypt(value) : value;
                return preferences.edit().putString(encryptKey, finalValue).commit();
            }
        }catch (Exception e){
            LogUtil.warn(TAG,e);
        }

        return false;
    }

    /**
     * Returns an empty string for an empty uid, the same value getString gives for a missing
     * entry.
     */
    public static String getStringWithUserId(String uid,String spName,String key,boolean encrypt){
        if(TextUtils.isEmpty(uid)){
            return "";
        }

        return getString(spName,uid+key,encrypt);
    }


    public static String getString(String spName,String key,boolean encrypt){
        try {
            SharedPreferences preferences = ColumbusService.getInstance().getContext().getSharedPreferences(spName,Context.MODE_PRIVATE);
            if(preferences!=null&&!TextUtils.isEmpty(key)){
                String encryptKey=SurveyUtil.md5Encrypt(key);
                // A missing entry reads as an empty string, which is still passed to decrypt when
                // encrypt is true.
                String str = preferences.getString(encryptKey, "");
                return encrypt ? EncryptResolver.decrypt(str) : str;
            }
        }catch (Exception e){
            LogUtil.warn(TAG,e);
        }

        return "";
    }

    /**
     * Clears every entry in the questionnaire_total_switch file, so the device record and all user
     * records are removed together. apply writes asynchronously, unlike the commit used by
     * putString.
     */
    public static void clearFatigue(){

        SharedPreferences preferences = ColumbusService.getInstance().getContext().getSharedPreferences("questionnaire_total_switch",Context.MODE_PRIVATE);
        if(preferences != null){
            preferences.edit().clear().apply();
        }
    }
}
