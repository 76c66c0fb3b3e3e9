/*
 * Holds the process-wide survey registry. It reads a master switch configuration, either from the
 * process resolver or from a CDN-backed local file, applies its thresholds and priorities, and
 * turns each listed questionnaire config into a typed question object. Parsed questions are stored
 * in questions by id. Auto-triggered ones are also filed per page in autoQuestions, ordered by
 * priority, and tiny-app NPS ones go into npsquestions keyed by app ids. Per-question action data
 * restored from local storage is fed into each question during parsing and written back through
 * save(). A static initializer picks the main or lite process resolver before any instance exists.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.columbus.common.QuestionDataResolver;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;
import com.alipay.mobile.rapidsurvey.targetedquestion.ActiveServiceBackTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.PageStayTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷总控制中心
 */
public class Questionnaire {
	
	public static final String TAG = "[Questionnaire]";

	/**
	 * Singleton slot. newInstance() replaces it outright, so callers still holding an older
	 * instance keep working with that instance's maps.
	 */
	private static volatile Questionnaire sInstance;

	/**
	 * parseExtConfig() sets this true only when the ext config's devInfo value is "yes", in any
	 * case. A missing key sets it false, and a config that fails to parse leaves it as it was.
	 */
	public static boolean isUploadDeviceInfo = false;

	/**
	 * RSA-encrypted JSON of product id, product version and utdid, produced on the worker thread
	 * by generateDeviceInfo(). It stays null until that succeeds.
	 */
	private static volatile String sDeviceInfo;

    /**
     * Chosen by process in the static initializer. The constructor and every parse path call it,
     * so it must be set before the first instance is built.
     */
    public static QuestionProcessResolver sQuestionProcessResolver;

    /**
     * Maps a question type, written as a string, to its priority; for example {"3":2} gives every
     * type-3 question priority 2. It is null when the switch config has no type2priority, and then
     * priorities are left as parsed.
     */
    private JSONObject type2PriorityJson;
	
	//问卷总开关
	public String open;
    //是否打开了新的CDN技术方案转换总开关
    public boolean enableCDNQuestionData = false;
	//任务执行时间，默认为15秒
	public long displayTime = 15000;
	//每个问卷一个配置周期展示次数
	public int impressions = 3;
	//配置问卷展示周期中的天数
	public int durationDayCnt = 14;
	//问卷冷却周期天数，默认为90天
	public int cooldownDayCnt = 90;
	//回到首页行为时间间隔，若用户在此时间内再次回到首页，不接受为二次回到首页
	public long back2HomeDuration = 1000;
	//回到首页行为停留时间，若用户在此时间内一直停留在首页，接受为二次回到首页
	public long stayHomeDuration = 15000;
	//二次回到首页行为时间间隔
	public long stayHomeAgainDuration = 2000;
	//上一次投放问卷是主动调查，还是问卷弱打扰
	public String lastAnswerIndex;
	//上一次问卷弱打扰的问卷id
	public String lastInviteIndex;
	//上一次参与主动调查触达介质的时间
	public long lastAnswerDate;
	//上一次参与问卷弱打扰触达的时间
	public long lastInviteDate;

	//本地保存的问卷信息json
	private JSONObject localActionsJson;
	//轻量进程担当问卷主体时的问卷配置
	private JSONObject liteQuestionConfigJson;
    //key为xx问卷回答入口，value为问卷相关数据
    public ConcurrentHashMap<String, Question> questions = new ConcurrentHashMap<String, Question>();
    /**
     * Maps a page name to that page's auto questions. Each TreeMap is ordered by priorities read
     * from questions (see addToQueue()), so it depends on questions holding every id it contains.
     */
    public ConcurrentHashMap<String, TreeMap<String, AutoQuestion>> autoQuestions = new ConcurrentHashMap<String, TreeMap<String, AutoQuestion>>();
	// 每项为 (app id 列表, nps问卷)
	public CopyOnWriteArrayList<Pair<List<String>, BehaviorQuestion>> npsquestions = new CopyOnWriteArrayList<Pair<List<String>, BehaviorQuestion>>();
	//黑名单解析模块
	private BlackListResolver mBlackListResolver;
	// rsa 密钥
	private static String rsaKey;

	
	/**
	 * The assignment inside the condition records the CDN switch on the instance, and parse()
	 * later reads it to pick the CDN or config path. On the CDN path, parsing and onInit() happen
	 * in the callback, so they may finish after the constructor returns. On the config path, both
	 * run before it returns.
	 */
	private Questionnaire(){
        if (enableCDNQuestionData = QuestionDataResolver.enableCDNQuestionData()) {
            QuestionDataResolver.getDataFromLocalFile(new QuestionDataResolver.QuestionDataResolverListener() {
                @Override
                public void onDataBack(String cdnQuestionData) {
                    parse(cdnQuestionData);
                    // onInit() follows the parse, so the resolver is told only after the
                    // registries are filled from the file.
                    sQuestionProcessResolver.onInit();
                }
            });
        } else {
            parse(sQuestionProcessResolver.getConfig("questionnaire_total_switch"));
            sQuestionProcessResolver.onInit();
        }
	}

    /**
     * Same double-checked lazy creation as getInstance(). sInstance is volatile, so a thread that
     * sees it non-null also sees the constructed instance.
     */
    public static Questionnaire getInstanceLite() {
        if (sInstance == null) {
            synchronized (Questionnaire.class) {
                if (sInstance == null) {
                    sInstance = new Questionnaire();
                }
            }
        }
        return sInstance;
    }
	
	public static Questionnaire getInstance(){
		if (sInstance == null) {
			synchronized (Questionnaire.class) {
				if (sInstance == null) {
					sInstance = new Questionnaire();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Discards the current singleton and builds a fresh one, which reparses all configuration. It
	 * is synchronized on the class, the same lock getInstance() uses for creation, and
	 * onNewInstance() is called before the constructor parses.
	 */
	public static synchronized Questionnaire newInstance() {
		LogUtil.info(TAG, "创建新实例");

		// init question nire resolver
		sQuestionProcessResolver.onNewInstance();

		return sInstance = new Questionnaire();
	}

	public static String getDeviceInfo(){
		return sDeviceInfo;
	}

	/**
	 * 初始化设备信息
	 */
	public static void initDeviceInfo(){
		// Runs off the calling thread. parseExtConfig() must run first because
		// generateDeviceInfo() encrypts with the rsaKey it settles.
		ColumbusWorkThread.runTask(new Runnable() {
			@Override
			public void run() {
				parseExtConfig();
				generateDeviceInfo();
			}
		});
	}

	/**
	 * 解析额外配置
	 * 1. 是否上传设备信息 isUploadDeviceInfo
	 * 2. rsa key 默认取 SurveyUtil.getRsaKey()。可由配置项 rsaKey 下发指定
	 */
	public static void parseExtConfig() {
		// An empty or unparsable questionnaire_ext_config leaves isUploadDeviceInfo unchanged. A
		// non-empty rsaKey from the config takes precedence over the built-in key.
		String result = sQuestionProcessResolver.getConfig("questionnaire_ext_config");
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				isUploadDeviceInfo = "yes".equalsIgnoreCase(json.optString("devInfo", ""));
				rsaKey = json.optString("rsaKey");
			} catch (Exception e) {
				LogUtil.warn(TAG, e);
			}
		}

		// 以下设备字段做rsa加密，RSA公钥key作为秘钥
		if (TextUtils.isEmpty(rsaKey)) {
			// optString returns an empty string for a missing rsaKey, so a config without the key
			// also lands on this fallback.
			rsaKey = SurveyUtil.getRsaKey();
		}
	}

	/**
	 * 1. rsa 加密
	 */
	public static void generateDeviceInfo() {
		// Any failure here, including an encryption error, is caught and logged, and sDeviceInfo
		// keeps its previous value.
		try {
			JSONObject deviceInfoJson = new JSONObject();
			// 产品id
			deviceInfoJson.put("productId", SurveyUtil.getProductId());
			// 产品版本号
			deviceInfoJson.put("productVersion", SurveyUtil.getProductVersion());
			// utdid
			deviceInfoJson.put("utdid", SurveyUtil.getUtdid());
			sDeviceInfo = SurveyUtil.encrypt(deviceInfoJson.toString(), rsaKey);

			// Logs only the lengths of the ciphertext and the key, not their contents.
			LogUtil.info(TAG, "生成设备信息成功：" + sDeviceInfo.length() + ", key:" + rsaKey.length());
		} catch (Throwable e) {
			LogUtil.warn(TAG, "生成设备信息异常", e);
		}
	}

	/**
	 * 问卷监控开始
	 * @return 创建成功返回true
	 */
	public boolean startMonitor(){
		// When the switch is closed, neither the task trigger nor the behavior engine is started
		// and false is returned.
		if (isOpen()) {
            LogUtil.info(TAG, "哥伦布开始监控, processName:" + ProcessResolver.getProcessName());
            // 启动任务触发器
            TaskTrigger.getsInstance().startMonitorTrigger();
            // 行为监控启动
            BehaviorEngine.getInstance().start();

			return true;
		}
		
		return false;
	}

	/**
	 * Rebuilds from the questionnaire_total_switch config value rather than the CDN main file, and
	 * does not call onInit(). The maps are cleared first, so questions dropped from the config
	 * disappear.
	 */
	public void reparse(){
		LogUtil.info(TAG, "清除现有问卷信息并重新解析开关");

		// 清除现有问卷信息
		questions.clear();
		autoQuestions.clear();
		npsquestions.clear();
		parse(sQuestionProcessResolver.getConfig("questionnaire_total_switch"));
	}

    /**
     * 当冷却期超过配置的阀值，若当前为 CDN 链路，需要重新获取开发者目标调查问卷主配置文件
     */
    public void reparseMainCDNData() {
    	// 冷却期内不重新获取数据
		if (DataResolver.isInCoolDownTime(cooldownDayCnt)){
			// Inside the cooldown window the cached questions are kept and nothing is refetched.
			// This check runs before the switch check, and both must pass before anything is
			// cleared.
			LogUtil.info(TAG, "冷却期内，不在更新CDN文件");
			return;
		}
        if (!enableCDNQuestionData) {
            LogUtil.info(TAG, "当前切换开关未开");
            return;
        }
		// The maps are emptied before the fetch, so until the callback parses the file, lookups
		// such as getQuestion() find nothing.
		LogUtil.info(TAG, "清除现有问卷信息并重新解析CDN主文件数据");
		// 清除现有问卷信息
		questions.clear();
		autoQuestions.clear();
		npsquestions.clear();
		QuestionDataResolver.getDataFromLocalFile(new QuestionDataResolver.QuestionDataResolverListener() {
			@Override
			public void onDataBack(String cdnQuestionData) {
				parse(cdnQuestionData);
				sQuestionProcessResolver.onInit();
			}
		});
	}

    /**
     * 问卷配置解析工作
     * @param result 问卷总开关配置
     */
    private void parse(String result) {
        // Empty input returns early and keeps every current threshold and question. Otherwise open
        // is overwritten first, so a config saying "NO" makes isOpen() false and skips the rest,
        // leaving existing questions in place.
        LogUtil.info(TAG, "问卷开关配置:" + result);

        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject totalSwitchJson = new JSONObject(result);
            open = totalSwitchJson.optString("open");
            if (isOpen()) {
                // optInt yields 0 for a missing or non-numeric key, so each setting below replaces
                // its default only when it is configured above zero.
                int impr = totalSwitchJson.optInt("impressions");
                if (impr > 0) {
                    impressions = impr;
                }

                int durInt = totalSwitchJson.optInt("duration_day_cnt");
                if (durInt > 0) {
                    durationDayCnt = durInt;
                }

                int coolInt = totalSwitchJson.optInt("cooldown_day_cnt");
                if (coolInt > 0) {
                    cooldownDayCnt = coolInt;
                    LogUtil.info(TAG, "取到的cooldown_day = " + cooldownDayCnt);
                }

                int displayTimeInt = totalSwitchJson.optInt("display_time");
                if (displayTimeInt > 0) {
                    // The config gives seconds and the field stores milliseconds; for example
                    // display_time 20 becomes 20000, replacing the 15000 default.
                    displayTime = displayTimeInt * 1000;
                }

                int back2HomeDura = totalSwitchJson.optInt("backtohome");
                if (back2HomeDura > 0) {
                    // backtohome, stayhome and stayhomeagain follow the same
                    // seconds-to-milliseconds rule; for example stayhome 30 gives 30000.
                    back2HomeDuration = back2HomeDura * 1000;
                }

                int stayHomeDura = totalSwitchJson.optInt("stayhome");
                if (stayHomeDura > 0) {
                    stayHomeDuration = stayHomeDura * 1000;
                }

                int stayHomeAgainDura = totalSwitchJson.optInt("stayhomeagain");
                if (stayHomeAgainDura > 0) {
                    stayHomeAgainDuration = stayHomeAgainDura * 1000;
                }

                // Local info holds the last answer and invite records plus per-question action
                // data under "index". An unreadable string only logs and leaves these fields as
                // they were.
                String localInfo = getLocalInfo();
                LogUtil.info(TAG, "本地保存的问卷信息：" + localInfo);
                try {
                    JSONObject localJson = new JSONObject(localInfo);
                    lastAnswerIndex = localJson.optString("lastAnswerIndex");
                    lastAnswerDate = localJson.optLong("lastAnswerDate");
                    lastInviteIndex = localJson.optString("lastInviteIndex");
                    lastInviteDate = localJson.optLong("lastInviteDate");
                    localActionsJson = localJson.optJSONObject("index");
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }

                // Ensures a non-null action store, so later save() and save(Question) calls have
                // somewhere to write.
                if (localActionsJson == null) {
                    localActionsJson = new JSONObject();
                }

                // 解析自动调起问卷优先级
                type2PriorityJson = totalSwitchJson.optJSONObject("type2priority");

                // 解析黑名单配置
                mBlackListResolver = new BlackListResolver();
                // A new resolver is created on each parse, so blacklist rules from an earlier
                // config are not carried over.
                mBlackListResolver.parse(totalSwitchJson.optJSONObject("blacklist"));

                if (enableCDNQuestionData) {
                    LogUtil.info(TAG, "CDN链路开关打开，走CDN链路");
                    // During cooldown the CDN path returns before save(), so no questions are
                    // built and stored action data is not rewritten.
                    if (DataResolver.isInCoolDownTime(cooldownDayCnt)) {
                        LogUtil.info(TAG, "当前用户在冷却期，不再请求问卷数据");
                        return;
                    }
                    // CDN path: index entries carry each question's JSON inline and are filtered
                    // by platform and version.
                    parseCDNQuestionnaireBiz(totalSwitchJson);
                } else {
                    // Config path: index entries are config keys whose values hold each question,
                    // followed by any next_item chain.
                    parseQuestionnaireBiz(totalSwitchJson);
                }
                // 保存问卷信息
                save();
            }

        } catch (Exception e) {
            // A malformed switch config only logs. Fields set before the failure keep their new
            // values.
            LogUtil.warn(TAG, "解析问卷调查异常", e);
        }
    }

    /**
     * Follows a chain of extra config keys. Each next_item names another config whose index lists
     * more question keys and may name a further next_item; for example A -> B -> empty stops after
     * B.
     */
    private void parseNextTotalSwitch(JSONObject parent) {
        String nextSwitch = parent.optString("next_item");
        LogUtil.info(TAG, "开始解析next_item：" + nextSwitch);
        if (TextUtils.isEmpty(nextSwitch)) {
            return;
        }
        try {
            // A missing or unparsable config makes the JSON constructor throw, which ends the
            // chain at this link with a log.
            JSONObject json = new JSONObject(sQuestionProcessResolver.getConfig(nextSwitch));
            JSONArray indexJsonArray = json.optJSONArray("index");
            if (indexJsonArray != null && indexJsonArray.length() > 0) {
                int len = indexJsonArray.length();
                for (int i = 0; i < len; i++) {
                    // The per-entry try keeps one bad question from stopping the rest of the list.
                    try {
                        String questionKey = indexJsonArray.getString(i);
                        String questionContent = getQuestionConfigByIndex(questionKey);
                        if(!TextUtils.isEmpty(questionContent)){
                            // Stored action data is looked up under the same key, so a question
                            // gets its saved action state back on every parse.
                            parseQuestionInfo(questionKey, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(questionKey));
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, e);
                    }
                }
            }

            // Recursion depth grows by one for each link in the chain.
            parseNextTotalSwitch(json);

        } catch (Exception e) {
            LogUtil.warn(TAG, "解析 next_total_switch异常：" + nextSwitch, e);
        }
    }

    /**
     * As on the config path, an empty or missing index returns before any next_item is followed.
     */
    private void parseCDNQuestionnaireBiz(JSONObject parent) {
        JSONArray indexJsonArray = parent.optJSONArray("index");
        if (indexJsonArray == null || indexJsonArray.length() == 0) {
            return;
        }
        int len = indexJsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String indexItem = indexJsonArray.getString(i);
                //根据index配置，判定问卷内容是否有效
                if (!TextUtils.isEmpty(indexItem)) {
                    // Each item is itself a JSON string carrying platform, verlower, verupper, key
                    // and value.
                    JSONObject indexItemObject = new JSONObject(indexItem);
                    String platform = indexItemObject.optString("platform");
                    // An empty platform counts as a match, as do "all" and "android" in any case;
                    // a value such as "iOS" is skipped.
                    boolean platformFlag = "all".equalsIgnoreCase(platform) || "android".equalsIgnoreCase(platform) || TextUtils.isEmpty(platform);
                    boolean versionFlag = SurveyUtil.isTargetVersion(indexItemObject.optString("verlower"), indexItemObject.optString("verupper"));
                    if (platformFlag && versionFlag) {
                        String questionKey = indexItemObject.optString("key");
                        // The value is the question config itself, so no lookup by key is needed.
                        // An empty value fails inside parseQuestionInfo(), which logs and returns
                        // null.
                        String questionContent = indexItemObject.optString("value");
                        parseQuestionInfo(questionKey, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(questionKey));
                    }
                }
                LogUtil.info(TAG, "");
            } catch (Exception e) {
                LogUtil.warn(TAG, "解析 CDN 问卷数据异常：" + e);
            }
        }
        //解析 next_item
        parseNextCDNQuestionnaireBiz(parent);
    }

    /**
     * Loads the named sub-file and feeds it back into parseCDNQuestionnaireBiz(), which may name a
     * further sub-file. Empty data ends the chain silently; non-JSON data ends it with a warning.
     */
    public void parseNextCDNQuestionnaireBiz(JSONObject json) {
        String next_item = json.optString("next_item");
        LogUtil.info(TAG, "开始解析CDN问卷 next_item，url = " + next_item);
        if (TextUtils.isEmpty(next_item)) {
            // 解析完成
            return;
        }
        //获取拓展数据
        QuestionDataResolver.getSubDataFromLocalFile(next_item, new QuestionDataResolver.QuestionDataResolverListener() {
            @Override
            public void onDataBack(String cdnQuestionData) {
                //拿到json，继续原流程解析
                if (TextUtils.isEmpty(cdnQuestionData)) {
                    //数据非法
                    return;
                }
                try {
                    JSONObject questionContentJson = new JSONObject(cdnQuestionData);
                    // 递归解析
                    parseCDNQuestionnaireBiz(questionContentJson);
                } catch (JSONException e) {
                    LogUtil.warn(TAG, "CDN sub file json 解析失败");
                }
            }
        });
    }

    private void parseQuestionnaireBiz(JSONObject parent) {
        // 调查问卷入口配置,key为问题索引，value为问题数据
        JSONArray indexJsonArray = parent.optJSONArray("index");
        if (indexJsonArray == null || indexJsonArray.length() == 0) {
            return;
        }

        int len = indexJsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String questionKey = indexJsonArray.getString(i);
                String questionContent = getQuestionConfigByIndex(questionKey);

                if(!TextUtils.isEmpty(questionContent)){
                    parseQuestionInfo(questionKey, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(questionKey));
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }

        // 解析剩下的
        parseNextTotalSwitch(parent);
    }
    
    /**
     * 解析问卷具体信息
     * @param questionKey 问卷id
     * @param questionContent 问卷配置
     * @param actionJson 本地保存的问卷行为数据
     */
    private Question parseQuestionInfo(String questionKey, String questionContent, JSONObject actionJson) {
        // Returns null for unknown types as well as on failure. A recognised question is
        // registered before it is returned.
        Question question = null;

        try {
            JSONObject jsonObject = new JSONObject(questionContent);
            int type = jsonObject.optInt("type");

            JSONArray tinyAppIds = jsonObject.optJSONArray("tinyAppIds");
            JSONObject androidJson = jsonObject.optJSONObject("android"); // 平台配置
            // An android block or a non-empty tinyAppIds array sends a config to the
            // auto-triggered types; all other configs go to the ordinary types. A type listed only
            // in the other branch, such as 1 with an android block, yields no question.
            if(androidJson != null || (tinyAppIds != null && tinyAppIds.length() > 0)){
                if (type == 3) {
                    LogUtil.info(TAG, "自动触点问卷：" + questionKey);
                    question = new PageQuestion(questionKey, type);
                } else if (type == 4) {
                    LogUtil.info(TAG, "自动触点问卷：" + questionKey);
                    question = new PageStayQuestion(questionKey, type);
                } else if (type == 5) { //sdk接入自动拦截问卷
                    LogUtil.info(TAG, "自动拦截问卷：" + questionKey);
                    question = new PageBackQuestion(questionKey, type);
                }else if (type == 2) { //experience_survey
                    LogUtil.info(TAG, "体验监测问卷：" + questionKey);
                    question = new ExperienceQuestion(questionKey, type);
                }else if(type == 10003){ //sdk接入精准运营问卷
                    LogUtil.info(TAG, "自动触点精准运营问卷："+questionKey);
                    question = new TargetedQuestion(questionKey, type);
                }else if(type == 10004){//sdk接入精准运营问卷
                    LogUtil.info(TAG, "自动触点精准运营问卷："+questionKey);
                    question = new PageStayTargetedQuestion(questionKey, type);
                }else if(type == 6){//页面返回弱打扰问卷
                    LogUtil.info(TAG, "页面返回弱打扰问卷："+questionKey);
                    question = new PageBackInviteQuestion(questionKey, type);
				} else if (type == 7) { // behavior_tinyapp_nps
					LogUtil.info(TAG, "页面返回弱打扰问卷："+questionKey);
					question = new BehaviorQuestion(questionKey, type);
				}

                if (question != null) {
                    // Action state is applied before the info parse, and priority is set after
                    // both. When type2priority is configured, its value replaces whatever the
                    // parses left, defaulting to 0 for types it does not list.
                    question.parseAction(actionJson);
                    question.parseInfo(jsonObject);

                    // 设置优先级
                    if (type2PriorityJson != null) {
                        question.priority = type2PriorityJson.optInt(String.valueOf(question.type), 0);
                    }

					// Tiny-app NPS questions skip the page queues. They are registered only when
					// they name at least one target app id; otherwise they are dropped entirely.
					// Behavior questions with any other inviteType take the auto path below.
					if (question instanceof BehaviorQuestion
							&& "behavior_tinyapp_nps".equals(((BehaviorQuestion) question).inviteType)) {
						// 单独方案
						// 任务体解析结束后，缓存问卷
						BehaviorQuestion npsq = (BehaviorQuestion) question;

						LogUtil.info(TAG, "nps问卷解析："+questionKey);
						if (npsq.mTargetAppIds != null && npsq.mTargetAppIds.size() > 0) {
							addQuestion(question);
							npsquestions.add(new Pair<List<String>, BehaviorQuestion>(npsq.mTargetAppIds, npsq));
						}
					} else {
						// addQuestion must come first, because the page queue's comparator reads
						// priorities from questions by id.
						addQuestion(question);
						addAutoQuestions((AutoQuestion) question);
					}
                }
            } else { // 普通问卷

                if(type == 1){
                    LogUtil.info(TAG, "普通问卷："+questionKey);
                    question = new Question(questionKey, type);
                }else if(type == 10001){//sdk接入精准运营问卷
                    LogUtil.info(TAG, "sdk接入精准运营问卷："+questionKey);
                    question = new TargetedQuestion(questionKey, type);
                }else if(type == 10006){
                    LogUtil.info(TAG, "sdk接入精准运营问卷："+questionKey);
                    question = new ActiveServiceBackTargetedQuestion(questionKey, type);
                }
                if (question != null) {
                    // Ordinary questions skip parseAction() when nothing was stored for them,
                    // whereas the auto branch passes null through.
                    if (actionJson != null)
                        question.parseAction(actionJson);
                    question.parseInfo(jsonObject);

                    addQuestion(question);
                }
            }

            // A display time of -1 is replaced by the global value, for example 15000 ms unless
            // display_time overrode it.
            if (question != null && question.displayTime == -1) {
                question.displayTime = displayTime;
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "解析问卷信息异常", e);
            return null;
        }
        
        return question;
    }

    /**
     * In the main process the config comes straight from the resolver. Elsewhere the whole set is
     * fetched once and cached in liteQuestionConfigJson. A failed fetch leaves the cache null and
     * returns "", so the next call tries again.
     */
    private String getQuestionConfigByIndex(String questionKey) {
        String questionContent;
        if (ProcessResolver.isMainProcess()) {
            questionContent = sQuestionProcessResolver.getConfig(questionKey);
        } else {
            // 从主进程获取问卷配置
            try {
                if (liteQuestionConfigJson == null) {
                    liteQuestionConfigJson = new JSONObject(LiteProcessResolver.getLiteProcessQuestionConfigs());
                }

                questionContent = liteQuestionConfigJson.optString(questionKey);
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
                questionContent = "";
            }
        }

        // Only presence is logged, not the config content.
        LogUtil.info(TAG, "问卷[" + questionKey + "]内容:" + (TextUtils.isEmpty(questionContent) ? "null" : "not null"));
        return questionContent;
    }

    /**
     * 添加自动触点问卷，将其以页面名称为key添加到队列
     * @param question
     */
    public void addAutoQuestions(AutoQuestion question){
    	// Questions without an id are ignored because the page queues are keyed by id.
    	if (question == null || TextUtils.isEmpty(question.questionId)) {
            return;
        }
    	// Experience questions are queued under every home page they list. Other auto questions go
    	// under their single target page, or nowhere if that page is null.
    	if(question instanceof ExperienceQuestion){
    		ExperienceQuestion questionExperienceMonitor=(ExperienceQuestion)question;
    		Iterator<Page> iterator=questionExperienceMonitor.mHomePages == null ? null : questionExperienceMonitor.mHomePages.iterator();
    		while (iterator!=null&&iterator.hasNext()) {//首页问卷
				Page page=iterator.next();
				addToQueue(questionExperienceMonitor,page);
			}
    	}else{
    		if (question.mTargetPage != null) {
                addToQueue(question,question.mTargetPage);
    		}
    	}	
    }

    /**
     * The comparator orders ids by ascending priority read from questions; priorities 2 and 5 put
     * the 2 first. Different ids never compare as equal, so two questions with the same priority
     * are both kept, with the later one placed after.
     */
    private void addToQueue(AutoQuestion question,Page page){
    	TreeMap<String, AutoQuestion> autoQuestionLinkedHashMap = autoQuestions.get(page.name);
        if(autoQuestionLinkedHashMap == null){
            autoQuestionLinkedHashMap = new TreeMap<String, AutoQuestion>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    if(a.equals(b)){
                        return 0;
                    }else{
                        Question q1 = questions.get(a);
                        Question q2 = questions.get(b);
                        if(q1.priority == q2.priority){
                            return 1; // 不去重
                        }else{
                            return q1.priority - q2.priority;
                        }
                    }

                }
            });
            autoQuestions.put(page.name,autoQuestionLinkedHashMap);
        }
        // An earlier entry with this id is removed by scanning values rather than by key lookup,
        // because the comparator positions entries by priority and a re-parsed question's priority
        // may have changed.
        Iterator<AutoQuestion> existing = autoQuestionLinkedHashMap.values().iterator();
        while (existing.hasNext()) {
            if (question.questionId.equals(existing.next().questionId)) {
                existing.remove();
            }
        }
        autoQuestionLinkedHashMap.put(question.questionId, question);
    }

    /**
     * 直接从json中添加问卷数据
     */
    public void addQuestionFromJson(String questionId, String questionJsonString) {
        // Runs the same parse and registration as a config entry, replacing any question already
        // held under this id.
        try {
            if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(questionJsonString)) {
                return;
            }
            parseQuestionInfo(questionId, questionJsonString, localActionsJson == null ? null : localActionsJson.optJSONObject(questionId));
            LogUtil.info(TAG, "直接添加问卷成功：" + questionId);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    /**
     * 将问卷放入宿主中
     * @param question
     */
    public void addQuestion(Question question){
    	// A later question with the same id replaces the earlier one.
    	if (question == null || TextUtils.isEmpty(question.questionId)) {
            return;
        }
        if(questions == null){
            questions = new ConcurrentHashMap<String, Question>();
        }
    	questions.put(question.questionId, question);

        LogUtil.info(TAG, "添加问卷：" + question);
    }

	/**
	 * app id 获取问卷
	 * @param appId
	 * @return
	 */
	public List<BehaviorQuestion> getNpsQuestionsByAppId(String appId) {
		// Returns null for an empty id but an empty list when no NPS question targets the app.
		// Results follow the order in which questions were parsed.
		if (TextUtils.isEmpty(appId)) {
			return null;
		}
		// 解析应用
		List<BehaviorQuestion> result = new ArrayList<BehaviorQuestion>();
		// Iterating a copy-on-write list walks a snapshot, so a concurrent reparse clearing the
		// list does not disturb this loop.
		for (Pair<List<String>, BehaviorQuestion> item : npsquestions) {

			if (item.first.contains(appId)) {
				result.add(item.second);
				LogUtil.info(TAG, "小程序ID："+appId+"，获取NPS问卷，questionID："+item.second.questionId);
			}
		}

		return result;
	}

	/**
	 * Null until a parse has run with the switch open.
	 */
	public BlackListResolver getBlackListResolver() {
		return mBlackListResolver;
	}


	/**
     * 根据问卷id获取问卷
     * @param questionId
     * @return
     */
	public Question getQuestion(String questionId) {
		// An empty id or an empty registry yields null without logging.
		Question result = null;
		if (!TextUtils.isEmpty(questionId) && questions != null && !questions.isEmpty()) {
			result = questions.get(questionId);
			LogUtil.info(TAG, "获取问卷：" + questionId + "结果：" + result);
		}
		
		return result;
	}
	
	/**
	 * Searches only the queue for the given page, comparing ids one by one. Returns null when the
	 * page has no queue or the id is not in it.
	 */
	public AutoQuestion getAutoQuestionInfo(String pageName,String questionId){
		AutoQuestion result = null;
        if(TextUtils.isEmpty(questionId)||TextUtils.isEmpty(pageName)||autoQuestions==null||autoQuestions.isEmpty()){
            return result;
        }

		TreeMap<String, AutoQuestion> autoQuestionLinkedHashMap = autoQuestions.get(pageName);
        if(autoQuestionLinkedHashMap!=null){
            Iterator<AutoQuestion> questionIterator = autoQuestionLinkedHashMap.values().iterator();
            AutoQuestion questionTemp;
            while (questionIterator.hasNext()){
                questionTemp = questionIterator.next();
                if(questionId.equals(questionTemp.questionId)){
                    result = questionTemp;
                    break;
                }
            }
        }
        return result;
	}
	
	/**
	 * 总开关是否开启 
	 * @return
	 */
	public boolean isOpen() {
		// Only an explicit "NO", in any case, closes the switch. Null, empty or any other value
		// counts as open, including before any parse.
		return !"NO".equalsIgnoreCase(open);
	}
	
	/**
	 * 是否包含指定问卷
	 * @param key 问卷id
	 * @return
	 */
	public boolean containsKey(String key) {
		// Checks only the id registry, not the page queues or the NPS list.
		return questions != null && questions.containsKey(key);
	}

	/**
	 * 区域或模板发生改变时，停止问卷监控
	 */
	public void onRegionChange(){
		// Only stops the trigger; registered questions stay in memory.
		TaskTrigger.getsInstance().stopMonitorTrigger();
	}

	/**
	 * 保存问卷调查信息
	 */
	public void save() {
		// Refreshes every question's action state into localActionsJson, then bundles it with the
		// last answer and invite records. The JSON is built on the caller thread and written by
		// the resolver on the worker thread.
		final JSONObject json = new JSONObject();
		try {
			json.put("lastAnswerIndex", lastAnswerIndex);
			json.put("lastAnswerDate", lastAnswerDate);
			json.put("lastInviteIndex", lastInviteIndex);
			json.put("lastInviteDate", lastInviteDate);
			LogUtil.info(TAG, "保存问卷调查信息");
			
			saveActions();
			json.put("index", localActionsJson);

		} catch (Exception e) {
			LogUtil.warn(TAG, "问卷调查转换为json异常", e);
		}

		ColumbusWorkThread.runTask(new Runnable() {
			@Override
			public void run() {
				sQuestionProcessResolver.saveLocalInfo(json.toString());
			}
		});
	}

	/**
	 * 保存单个自动触点问卷
	 */
	public void save(Question question) {
		// Only this question's action entry is refreshed; others keep whatever localActionsJson
		// already held.
		if(question == null){
			return;
		}

		final JSONObject json = new JSONObject();
		try {
			json.put("lastAnswerIndex", lastAnswerIndex);
			json.put("lastAnswerDate", lastAnswerDate);
			json.put("lastInviteIndex", lastInviteIndex);
			json.put("lastInviteDate", lastInviteDate);
			LogUtil.info(TAG, "保存问卷调查信息");

			// 尝试加入到本地数据
			localActionsJson.put(question.questionId, question.getActionJson());
			json.put("index", localActionsJson);

		} catch (Exception e) {
			LogUtil.warn(TAG, "问卷调查转换为json异常", e);
		}

		ColumbusWorkThread.runTask(new Runnable() {
			@Override
			public void run() {
				sQuestionProcessResolver.saveLocalInfo(json.toString());
			}
		});
	}

	/**
	 * 服务器离线投放
	 * @param offlineFactorJson
	 */
	public void updateOfflineFatigue(JSONObject offlineFactorJson){
		// Applies a server-side record of the last invite (type "1") or answer (type "2"). A
		// missing type or qId, or a zero bizTime, is ignored.
		if(offlineFactorJson == null){
			return;
		}

		String type = offlineFactorJson.optString("type");
		String qid = offlineFactorJson.optString("qId");
		long bisTime = offlineFactorJson.optLong("bizTime");
		if(TextUtils.isEmpty(type) || TextUtils.isEmpty(qid) || bisTime == 0){
			return;
		}

		final JSONObject json = new JSONObject();
		if("1".equals(type)){ // 问卷弱打扰
			// The local record is newer, for example lastInviteDate 2000 against bizTime 1500, so
			// the server value is dropped.
			if(lastInviteDate > bisTime){ // 说明本地的弱打扰数据更加新
				return;
			}

			try {
				json.put("lastInviteIndex", qid);
				json.put("lastInviteDate", bisTime);
			} catch (Exception e) {
				LogUtil.info(TAG, "服务端离线投放邀请疲劳度更新，数据处理失败");
			}
		} else if("2".equals(type)){ // 问卷调查
			if(lastAnswerDate > bisTime){ // 说明本地的答卷数据更加新
				return;
			}

			try {
				json.put("lastAnswerIndex", qid);
				json.put("lastAnswerDate", bisTime);
			} catch (Exception e) {
				LogUtil.info(TAG, "服务端离线投放答卷疲劳度更新，数据处理失败");
			}
		}

		// The stored JSON holds just the two fields for this type, or is empty for any other type.
		// The in-memory last indexes and dates are not changed here.
		ColumbusWorkThread.runTask(new Runnable() {
			@Override
			public void run() {
				sQuestionProcessResolver.saveLocalInfo(json.toString());
			}
		});
	}

	/**
	 * Writes each question's action JSON into localActionsJson under its id. A question that fails
	 * is logged and the rest continue.
	 */
	private void saveActions()  {
        if(questions == null||questions.isEmpty()){
            return;
        }
        Question tempValue;
        for (Object o : questions.values()) {
            tempValue = (Question) o;
            if(tempValue != null){
                try {
                    localActionsJson.put(tempValue.questionId, tempValue.getActionJson());
                } catch (Exception e) {
                    LogUtil.warn(TAG, "问卷信息转换为json异常", e);
                }
            }
        }
    }

    /**
     * 获取本地的问卷信息
     * @return
     */
    private String getLocalInfo(){
    	// With no resolver, the empty string makes parse()'s JSON read fail, which falls back to
    	// an empty action store.
    	LogUtil.info(TAG, "getLocalInfo via resolver:" + sQuestionProcessResolver);
        return sQuestionProcessResolver == null ? "" : sQuestionProcessResolver.getLocalInfo();
    }

    static{
        // Runs once at class load, before any instance exists. The main process registers the IPC
        // server and other processes register as clients. Device info generation is then queued
        // and the JS API registered.
        if(ProcessResolver.isMainProcess()){
            sQuestionProcessResolver = new MainProcessResolver();
            IpcResolver.registerIpcMsgServer(); // main process register IpcMsgServer
        }else{
            sQuestionProcessResolver = new LiteProcessResolver();
            IpcResolver.registerIpcMsgClient();
        }

        initDeviceInfo();
        // register h5 jsapi
		H5Resolver.registerJsapi();
    }
}
