/*
 * Models a dynamic template message that keeps its own state (update time, update status, template
 * JSON and business account) inside the message's JSON content, under the add_expand key.
 * Constructors that read a cursor call decodeAddExpand to restore that state, falling back to
 * defaultTemplate when nothing is stored. createAddExpand writes the state back, and
 * updateTemplate then persists the rewritten content to the message provider. Rendering goes
 * through inflate, which uses createTemplate to parse header and template, unpackBiz to read
 * header metadata and handleDegradeType to drop or mark the template, then builds the view tree
 * with FlexGridTemplateMsg.
 */
package com.alibaba.mobileim.lib.model.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.message.dynamic.Business;
import com.alibaba.mobileim.gingko.model.message.dynamic.Template;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDynamicMessage extends DynamicMessage{
	public static final String TAG="AddDynamicMessage";
    public static final String RECENT_UPDATE_TIME = "recent_update_time";
    public static final String STATUS= "status";
    public static final String TEMPLATE_CONTENT= "template_content";
    public static final String ADD_EXPAND= "add_expand";
    public static final String BIZ_ACCOUNT= "biz_account";
    /**
     * Lifecycle values kept in status. A stored add_expand without a status decodes as 0, which is
     * STATUS_INIT, because optInt defaults to 0.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_NEED_UPDATE = 1;
    public static final int STATUS_UPDATING = 2;
    public static final int STATUS_UPDATED = 3;
    public static final int STATUS_FIRST_UPDATING = 4;

    static {
        ReportUtil.addClassCallTime(1230547465);
    }

    public long recentUpdateTime = 0;//最近一次更新的时间
    public int status = STATUS_INIT;//状态：初始化、需要更新/正在更新、更新成功
    /**
     * Starts as the static defaultTemplate. A message built with the no-argument constructor
     * therefore has template JSON, but mTemplate stays null until createAddExpand runs.
     */
    public String templateContent=defaultTemplate;//模板的json字符串
    public Template mTemplate;//模板Biz
    public boolean needUpdateUI =  true;
    public boolean loadTemplateFromNetSuccess =  true;

    /**
     * Field initializers run after super(cursor) has loaded the row and before decodeAddExpand.
     * The decoded values are therefore not overwritten by the defaults.
     */
    public AddDynamicMessage(Cursor cursor) {
        super(cursor);
        decodeAddExpand();
    }

    public AddDynamicMessage(Cursor cursor, EgoAccount account) {
        super(cursor, account);
        decodeAddExpand();
    }

    /**
     * Does not decode anything. Fields keep their initializers, and bizAccount keeps the
     * superclass value until it is set.
     */
    public AddDynamicMessage(){
        super();
    }

    /**
     * Requires the current content to be a JSON object. Empty content returns at once, and
     * unparseable content is logged with the content left unchanged. Other keys in the content are
     * kept, and add_expand is replaced as a whole.
     */
    public void createAddExpand(){
        if(TextUtils.isEmpty(getContent()))return;
        try {
            JSONObject expand = new JSONObject(getContent());
            JSONObject addExpand = new JSONObject();
            addExpand.put(RECENT_UPDATE_TIME,recentUpdateTime);
            addExpand.put(STATUS,status);
            addExpand.put(TEMPLATE_CONTENT,templateContent);
            addExpand.put(BIZ_ACCOUNT,bizAccount);
            expand.put(ADD_EXPAND,addExpand);
            //需要是本消息的content
            setContent(expand.toString());
            // Content is set before inflating, so the content the Template copies already carries
            // the new add_expand. A null result keeps the previous mTemplate.
            Template t = inflate(templateContent,this);
            if(t!=null)mTemplate=t;
        }catch (JSONException e){
            WxLog.i(TAG,"创建失败 expand="+getContent()+",e="+e.toString());
            e.printStackTrace();
        } catch(Throwable w){
            WxLog.i(TAG,"创建失败 expand="+getContent()+",e="+w.toString());
            w.printStackTrace();
        }
    }
    /**
     * Restores the state written by createAddExpand. Missing keys fall back to the opt defaults:
     * time 0, status 0 and an empty bizAccount, which makes inflate use the message author. An
     * empty template string becomes defaultTemplate. If the content is not JSON, the exception is
     * logged and the fields keep their initializers, with mTemplate null.
     */
    private void decodeAddExpand(){
        if(TextUtils.isEmpty(getContent())){
            initTemplate();
            return;
        }
        try {
            JSONObject expand = new JSONObject(getContent());
            JSONObject addExpand = expand.optJSONObject(ADD_EXPAND);
            if(addExpand==null){
                initTemplate();
                return;
            }
            recentUpdateTime = addExpand.optLong(RECENT_UPDATE_TIME);
            status = addExpand.optInt(STATUS);
            templateContent = addExpand.optString(TEMPLATE_CONTENT);
            if(TextUtils.isEmpty(templateContent)) templateContent = defaultTemplate;
            bizAccount= addExpand.optString(BIZ_ACCOUNT);
            mTemplate = inflate(templateContent,this);
            WxLog.i("cky","读取 id="+getMsgId()+",status="+getStatus());
        }catch (JSONException e){
            WxLog.i(TAG,"解析失败 expand="+getContent()+",e="+e.toString());
            e.printStackTrace();
        }catch (Exception e){
            WxLog.i(TAG,"解析失败 expand="+getContent()+",e="+e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Resets to the state used when no add_expand is stored. The empty bizAccount replaces the
     * superclass initial value, so inflate attributes the template to the message author.
     */
    private void initTemplate(){
        status = STATUS_INIT;
        recentUpdateTime = 0;
        templateContent = defaultTemplate;
        bizAccount="";
        mTemplate = inflate(templateContent,this);
    }

    /**
     * 默认数据
     */
    public static String defaultTemplate="{\"header\":{\"groupType\":0,\"title\":\"小旺\",\"summary\":\"SUMMARY\",\"degrade\":{\"alternative\":\"消息类型不支持\",\"strategy\":{\"default\":0}},\"groupid\":1269100658712581000},\"template\":{\"data\":{\"body\":{\"f\":[0,0,12,\"FIT\"],\"sv\":[{\"cs\":\"img\",\"f\":[0,0,12,0.16],\"url\":\"https://gw.alicdn.com/tfs/TB1gADsQXXXXXXeXVXXXXXXXXXX-855-12.png\"},{\"f\":[0,0,12,1.6],\"sv\":[{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#f2f3f7\",\"f\":[0.463,0.463,3.6,0.674]},{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#f2f3f7\",\"f\":[0,0.2,12,0.06]}],\"cs\":\"box\",\"bc\":\"#FFFFFF\",\"ds\":\"flex\"},{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#f2f3f7\",\"f\":[0.463,0.463,8.45,0.674]},{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#f2f3f7\",\"f\":[0.463,0.463,4.9,0.674]},{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#f2f3f7\",\"f\":[0.463,0.463,5.95,0.674]},{\"cs\":\"box\",\"ds\":\"fix\",\"bc\":\"#ffffff\",\"f\":[0.463,0.463,12,0.463]}],\"fd\":\"column\",\"cs\":\"box\",\"bc\":\"#FFFFFF\",\"ds\":\"flex\",\"rds\":0.13,\"ac\":[\"ACTION\"]},\"layout\":\"side\"},\"id\":20014}}";

    /**
     * Parses the template and stamps it with the identity of msg. With a non-empty bizAccount, the
     * author comes from that account: getShortUserID supplies the id, used for both mAuthorId and
     * authorUserId, and getPrefixFromUserId supplies the appkey. Otherwise the message author
     * fields are copied. Message id, time, conversation id and full content are copied in both
     * cases. Returns null when createTemplate or the degrade step rejects the template.
     */
    public Template inflate(String responseStr,AddDynamicMessage msg) {
        String content = responseStr;
        Template template = inflate(content);
        if (template == null){
            return template;
        }
        if(TextUtils.isEmpty(msg.getBizAccount())) {
            template.setmAuthorId(msg.getAuthorId());
            template.setAuthorUserId(msg.getAuthorUserId());
            template.setAuthorAppkey(msg.getAuthorAppkey());
        }else{
            String bizAccountId= AccountUtils.getShortUserID(msg.getBizAccount());
            String bizAppkey=AccountUtils.getPrefixFromUserId(msg.getBizAccount());
            template.setmAuthorId(bizAccountId);
            template.setAuthorUserId(bizAccountId);
            template.setAuthorAppkey(bizAppkey);
        }
        template.setmMsgId(msg.getMsgId());
        template.setmTime(msg.getTime());
        template.setmCvsId(msg.getConversationId());
        template.setContent(msg.getContent());
        return template;
    }


    /**
     * Builds the renderable view from the template's data text (getTmp). Body, layout and style
     * are each passed as null when absent or not JSON objects, and an optional from string is
     * copied. A JSONException still returns the parsed Template, just without a view; null comes
     * only from createTemplate.
     */
    public Template inflate(String content) {
        Template template = createTemplate(content);
        if (template == null)
            return template;
        try {
            FlexGridTemplateMsg mTemplateMsg = new FlexGridTemplateMsg();
            JSONObject tmpJson = new JSONObject(template.getTmp());
            JSONObject bodyJson = null;
            if (tmpJson.has("body")) {
                bodyJson = tmpJson.optJSONObject("body");
            }
            JSONObject groupJson = null;
            if (tmpJson.has("layout")) {
                groupJson = tmpJson.optJSONObject("layout");
            }
            JSONObject styleJson = null;
            if (tmpJson.has("style")) {
                styleJson = tmpJson.optJSONObject("style");
            }
            // The view built here is always actionable, since the flag is fixed.
            boolean isActionable = true;
            Box box = mTemplateMsg.getViewFromTmp(styleJson, groupJson, bodyJson, isActionable);
            if (tmpJson.has("from")) {
                String from = tmpJson.getString("from");
                mTemplateMsg.setFrom(from);
            }
            mTemplateMsg.setView(box);
            template.setmTemplateMsg(mTemplateMsg);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return template;
    }


    /**
     * 解析头，模板，创建Template
     *
     * @param content
     */
    private Template createTemplate(String content) {
        // Returns null in these cases: empty content, content lacking a template object with an
        // id, a JSONException, or when handleDegradeType drops the template. The header is
        // optional; without it no title, summary, action or degrade type is set.
        Template template = new Template();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(content);
            JSONObject header = null;
            Business biz = null;
            if (result.has("header")) {
                header = result.getJSONObject("header");
                if (header == null) {
                    return null;
                }
                // unpackBiz returns null on a malformed header. In that case the header fields and
                // the degrade step are skipped, but the template is still returned.
                biz = unpackBiz(header);
            }
            if (result.has("template")) {
                JSONObject template_json = null;
                template_json = result.getJSONObject("template");
            if (template_json.has("id")) {
                int id = template_json.getInt("id");
                String data = null, layout = null, bgLeft = null, bgRight = null, userData = null, bgCenter = null;
                double wd = 0;
                if (template_json.has("data")) {
                    Object dataString = template_json.get("data");
                    // Only an object-valued data is used, and a string value leaves tmp null. Its
                    // layout, bgl, bgr, bgc and wd entries are lifted out, and the whole object is
                    // kept as text for inflate to parse again.
                    if (dataString instanceof JSONObject) {
                        JSONObject dataJson = (JSONObject) dataString;
                        if (dataJson.has("layout")) {
                            layout = dataJson.getString("layout");
                        }
                        if (dataJson.has("bgl")) {
                            bgLeft = dataJson.getString("bgl");
                        }
                        if (dataJson.has("bgr")) {
                            bgRight = dataJson.getString("bgr");
                        }
                        if (dataJson.has("bgc")) {
                            bgCenter = dataJson.getString("bgc");
                        }
                        if (dataJson.has("wd")) {
                            wd = dataJson.optDouble("wd");
                        }
                        data = dataJson.toString();
                    }
                }
                if (template_json.has("userData")) {
                    userData = template_json.getString("userData");
                }

                template.setTmpid(id);
                template.setTmp(data);
                template.setData(userData);
                template.setLayout(layout);
                template.setBgCenter(bgCenter);
                template.setBgLeft(bgLeft);
                template.setBgRight(bgRight);
                template.setWd(wd);
                if (biz != null) {
                    template.setTitle(biz.mTitle);
                    template.setIcon(biz.mIcon);
                    template.setSummary(biz.mSummary);
                    template.setGroupid(biz.mGroupid);
                    template.setGroupType(biz.mGroupType);
                    template.setDegreeText(biz.mDegreeText);
                    template.setExpiretime(biz.mExpTime);
                    template.setAction(biz.mActionJson);
                    // May replace the template with null, which makes createTemplate return null.
                    // With defaultTemplate, the strategy {"default":0} has no key for the app id,
                    // so the default 0 is stored as degree type "0".
                    template = handleDegradeType(template, biz.mDegreeType, biz.mDegradeDefaultType);
                }
                return template;
            }
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Copies header fields into a Business, leaving absent keys at the Business defaults. A type
     * mismatch on any field except action aborts the whole read with null. A bad action only
     * clears mActionJson.
     */
    private Business unpackBiz(JSONObject header) {
        Business biz = new Business();
        try {
            if (header.has("title")) {
                biz.mTitle = header.getString("title");
            }
            if (header.has("summary")) {
                biz.mSummary = header.getString("summary");
            }
            if (header.has("icon")) {
                biz.mIcon = header.getString("icon");
            }
            if (header.has("groupid")) {
                biz.mGroupid = header.getString("groupid");
            }
            if (header.has("groupType")) {
                biz.mGroupType = header.getInt("groupType");
            }
            if (header.has("degrade")) {
                JSONObject degreeJson = header.getJSONObject("degrade");
                if (degreeJson.has("alternative")) {
                    biz.mDegreeText = degreeJson.getString("alternative");
                }
                if (degreeJson.has("strategy")) {
                    // getString turns the strategy object into its JSON text, which
                    // handleDegradeType parses again to look up the current app id. The default
                    // entry is read out here separately.
                    biz.mDegreeType = degreeJson.getString("strategy");
                    JSONObject json = degreeJson.getJSONObject("strategy");
                    if (json.has("default")) {
                        biz.mDegradeDefaultType = json.getInt("default");
                    }
                }
            }
            if (header.has("expiretime")) {
                biz.mExpTime = header.getInt("expiretime");
            }
            if (header.has("action")) {
                try {
                    // Wraps the action array in an object; for example ["ACTION"] becomes
                    // {"action":["ACTION"]}.
                    biz.mActionJson = "{\"action\":" + header.getJSONArray("action").toString() + "}";
                } catch (JSONException e) {
                    biz.mActionJson = null;
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            return biz;
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Looks up the strategy entry for this app id. It falls back to degradeDefaultType when that
     * key is absent or when there is no strategy text. A value of 2 drops the template by
     * returning null; any other value is stored as text in degreeType, and unparseable strategy
     * text also returns null. Example: strategy {"123":2} with app id 123 returns null, while app
     * id 456 with default 1 stores "1".
     */
    private Template handleDegradeType(Template template, String degreeType, int degradeDefaultType) {
        try {
            if (degreeType != null) {
                JSONObject degradeJson = new JSONObject(degreeType);
                String appId = String.valueOf(IMChannel.getAppId());
                if (degradeJson.has(appId)) {
                    int degreeType2 = degradeJson.getInt(appId);
                    if (degreeType2 == 2) {
                        return null;
                    }
                    template.setDegreeType(String.valueOf(degreeType2));
                } else if (!degradeJson.has(appId)) {
                    if (degradeDefaultType == 2) {
                        return null;
                    }
                    template.setDegreeType(String.valueOf(degradeDefaultType));
                }
            } else {
                if (degradeDefaultType == 2) {
                    return null;
                }
                template.setDegreeType(String.valueOf(degradeDefaultType));
            }
        } catch (JSONException e) {
            return null;
        }
        return template;
    }


    public int getStatus() {
        return status;
    }

    /**
     * Always reports success; the value is not checked against the STATUS_ constants.
     */
    public boolean setStatus(int status) {
        this.status = status;
        return true;
    }

    /**
     * Rewrites the content from the current fields before saving, so the message handed to
     * updateValue carries the new add_expand. The row is matched by message id, author id as
     * sendId, and conversation id, under the given selfId. If createAddExpand fails, the unchanged
     * content is passed on.
     */
    public void updateTemplate(Context context,String selfId){
        setNeedUpdateUI(true);
        createAddExpand();
        WxLog.i(TAG, "更新 id="+getMsgId()+",status="+getStatus());
        DataBaseUtils.updateValue(context, Constract.Messages.CONTENT_URI,selfId,new String("messageId=? and sendId=? and conversationId=?"),
                new String[]{String.valueOf(getMsgId()),getAuthorId(), getConversationId()},
                this);
    }

    public void setNeedUpdateUI(boolean needUpdateUI) {
        this.needUpdateUI = needUpdateUI;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public void setRecentUpdateTime(long recentUpdateTime) {
        this.recentUpdateTime = recentUpdateTime;
    }

    public long getRecentUpdateTime() {
        return recentUpdateTime;
    }

    public String getTemplateContent() {
        return templateContent;
    }
}
