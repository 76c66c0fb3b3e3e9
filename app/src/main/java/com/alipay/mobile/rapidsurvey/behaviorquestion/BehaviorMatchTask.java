/*
 * Matches a stream of behavior events, in order, against one question's expected behaviors, and
 * checks them against its unexpected behaviors. onEvent advances mCurrentNeedToMatchIndex on each
 * hit and calls onMatchSuccess once every step is hit. It calls onMatchFail, which stops the task,
 * when accurate mode misses past the first step or when an unexpected behavior is seen. Events
 * outside the expected set go to the page-task superclass. Considered events are recorded until
 * success, and stop() logs that path once and then clears it.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.MatchMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class BehaviorMatchTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]BehaviorMatchTask";
    protected ArrayList<Behavior> mExpectedBehaviors;
    protected HashMap<String, Behavior> mUnexpectedBehaviors;
    /**
     * Index of the next expected behavior to match, which also equals the number already matched;
     * subclasses read it to judge partial matches.
     */
    protected volatile int mCurrentNeedToMatchIndex = 0;
    // -1：没有期望的行为；0：有期望的行为但还未匹配成功；1：已匹配成功
    private volatile int mMatchSuccessFlag = -1;
    private Set<String> mExpectedEvents;
    protected BehaviorQuestion mBehaviorQuestion;
    private MatchMode mMatchMode;
    private LinkedList<BehaviorEvent> mActualBehaviors;
    private String questionId;

    public BehaviorMatchTask(BehaviorQuestion behaviorQuestion, Activity targetActivity){
        super(behaviorQuestion, targetActivity);
        mBehaviorQuestion = behaviorQuestion;
        questionId = behaviorQuestion.behaviorPath.questionId;
        mMatchMode = behaviorQuestion.behaviorPath.matchMode;
        mExpectedEvents = behaviorQuestion.behaviorPath.expectedEvents;
        mExpectedBehaviors = behaviorQuestion.behaviorPath.expectedBehaviors;
        mUnexpectedBehaviors = behaviorQuestion.behaviorPath.unexpectedBehaviors;
        // The flag becomes 0 only for a non-empty list; a null or empty list leaves it at -1.
        if (hasExpectedBehaviors()) {
            mMatchSuccessFlag = 0;
        }
        // A null event set becomes an empty one, so the contains check in onEvent cannot throw;
        // otherwise the events are registered with the filter so they get delivered.
        if (mExpectedEvents == null) {
            mExpectedEvents = new HashSet<String>();
        } else {
            mEventFilter.addEvents(mExpectedEvents);
        }
    }

    protected boolean hasExpectedBehaviors() {
        return mExpectedBehaviors != null && mExpectedBehaviors.size() > 0;
    }

    @Override
    public void stop() {
        LogUtil.info(TAG, "行为监控task全部停止");
        // The path is logged after the superclass stop; monitorBehavior clears the record, so
        // repeated stop calls do not log it again.
        super.stop();
        monitorBehavior();
    }

    public void onMatchSuccess(){
        LogUtil.info(TAG, "用户操作路径任务匹配成功");
        //移除行为监控
        BehaviorEngine.getInstance().removeTaskForEvent("behavior.spm", this);
    }

    public void onMatchFail(){
        LogUtil.info(TAG, "用户操作路径任务匹配失败");
        stop();
    }

    protected int getMatchFlag() {
        if(mMatchSuccessFlag == 0){
            LogUtil.info(TAG, "有期望的用户行为，但是还未匹配成功");
        }else if(mMatchSuccessFlag == 1){
            LogUtil.info(TAG, "有期望的用户行为，并且已经匹配成功");
        }else{
            LogUtil.info(TAG, "没有期望的用户行为");
        }
        return mMatchSuccessFlag;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // Once the flag is 1, events are no longer matched or recorded and fall through to the
        // superclass.
        if(mExpectedEvents.contains(event.action) && mMatchSuccessFlag!=1){
            recordBehavior(event);
            LogUtil.info(TAG, "收到的行为:" + event + "behaviorType:" + event.extObject);
            LogUtil.info(TAG, "当前匹配第" + (mCurrentNeedToMatchIndex + 1) + "个行为，匹配模式：" + mMatchMode);
            // Example, accurate mode, expected [A, B]: C at index 0 is only logged and goes on to
            // the unexpected check; A moves the index to 1; a following C fails the match, while B
            // moves it to 2, equal to the size, and sets the flag to 1.
            if (matchExpectedBehavior(event)) {
                mCurrentNeedToMatchIndex++;
                LogUtil.info(TAG, "第" + mCurrentNeedToMatchIndex + "个期望的用户行为命中");
                if(mExpectedBehaviors.size() == mCurrentNeedToMatchIndex){
                    //匹配完成
                    LogUtil.info(TAG, "所有期望的用户行为匹配完成");
                    mMatchSuccessFlag = 1;
                    onMatchSuccess();
                }
                return false;
            } else if(mMatchMode == MatchMode.accurate){
                //精准匹配模式下一个匹配不上则直接匹配失败，除非是第一个行为
                LogUtil.info(TAG, "精准匹配模式下匹配失败");
                if(mCurrentNeedToMatchIndex!=0){
                    //当前是要匹配第二个或后面的行为事件未匹配上，则整个匹配失败
                    LogUtil.info(TAG, "第n个行为未匹配上，直接失败");
                    onMatchFail();
                    return false;
                }
                LogUtil.info(TAG, "第一个行为未匹配上，继续匹配");
            }
            // Reached on a miss in non-accurate modes, or on a first-step miss in accurate mode; a
            // hit on the expected step returns before this check.
            if(matchUnexpectedBehavior(event)){
                //匹配到不期望的事件，则匹配失败
                LogUtil.info(TAG, "当前行为命中不期望的用户行为");
                onMatchFail();
                return false;
            }
        }
        return super.onEvent(event);
    }

    private boolean matchExpectedBehavior(BehaviorEvent behaviorEvent) {
        // The bounds check guards the lookup once every step has already matched.
        return mExpectedBehaviors != null && mExpectedBehaviors.size()>0
                && (mCurrentNeedToMatchIndex < mExpectedBehaviors.size())
                && mExpectedBehaviors.get(mCurrentNeedToMatchIndex).match(behaviorEvent);
    }

    private boolean matchUnexpectedBehavior(BehaviorEvent behaviorEvent){
        //匹配不期望的事件
        if(mUnexpectedBehaviors==null
                || mUnexpectedBehaviors.size()==0){
            return false;
        }
        // Nebula and spm events go through each Behavior's own match, so map keys are ignored
        // here; any other event is looked up with its value as the key.
        if(behaviorEvent.action.startsWith("com.alipay.mobile.nebula.")){//h5事件
            LogUtil.info(TAG, "当前是容器打开h5或小程序事件，挨个对比："+behaviorEvent);
            for(Behavior behavior : mUnexpectedBehaviors.values()){
                if(behavior.match(behaviorEvent)){
                    return true;
                }
            }
            return false;
        }else if(behaviorEvent.action.startsWith("behavior.spm")){//spm事件
            LogUtil.info(TAG, "当前是spm埋点，一个一个对比，type是否匹配："+behaviorEvent);
            for(Behavior behavior : mUnexpectedBehaviors.values()){
                if(behavior.match(behaviorEvent)){
                    return true;
                }
            }
            return false;
        }else{//其他事件，直接对比值
            LogUtil.info(TAG, "当前是native页面或spm事件："+behaviorEvent);
            return mUnexpectedBehaviors.containsKey(behaviorEvent.value);
        }

    }

    /**
     * 行为数据暂存到列表中，有期望的需要打印出来，用于分析用户操作路径。
     * 注意匹配成功后不再记录
     * @param behaviorEvent 需要记录的操作行为
     */
    protected void recordBehavior(BehaviorEvent behaviorEvent) {
        if(mMatchSuccessFlag==1){
            //匹配成功后就不再暂存记录，避免无用的长期占用内存
            return;
        }
        if(mActualBehaviors==null){
            mActualBehaviors = new LinkedList<BehaviorEvent>();
        }
        mActualBehaviors.add(behaviorEvent);
    }
    /**
     * 有期望的行为才需要监控
     * 无论匹配是否成功都要打印出来，用于分析用户操作路径。
     */
    private void monitorBehavior(){
        // Example: recorded values "x" and "y" are logged as "x^y^" under this question id.
        if(mActualBehaviors!=null && mActualBehaviors.size()>0){
            StringBuilder actualBehaviors = new StringBuilder();
            for(BehaviorEvent behaviorEvent : mActualBehaviors){
                actualBehaviors.append(behaviorEvent.value);
                actualBehaviors.append("^");
            }
            LogUtil.logBehavor("UC-QTN-190801-01", "userBehaviorPath", questionId, actualBehaviors.toString(), null);
            mActualBehaviors.clear();//数据清理了，不再重复打印
        }
    }
}
