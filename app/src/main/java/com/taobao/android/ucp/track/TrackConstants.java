/*
 * Shared string constants for tracing: Step names the stages of a task run, and Group names the
 * trace groups. GROUPS_NAMES is the set UcpTracker consults to decide whether an ERROR trace's
 * group gets recorded under its group and key.
 */
package com.taobao.android.ucp.track;

import com.taobao.android.velsaro.ConstantSets;

import java.util.Set;

public class TrackConstants {
    public static final Set<String> GROUPS_NAMES = ConstantSets.b(Group.class);

    public interface Step {
        String Run = "Run";
        String Runnable = "Runnable";
        String Request = "Request";
        String PrePageCheck = "PrePageCheck";
        String PageCheck = "PageCheck";
        String ParamCheck = "ParamCheck";
        String BizFilter = "BizFilter";
        String WaitPOP = "WaitPOP";
        String InterruptPOP = "InterruptPOP";
        String FindSolution = "FindSolution";
        String FindAction = "FindAction";
        String POPCalled = "POPCalled";
        String RunFinished = "RunFinished";
        String RequestFinished = "RequestFinished";
        String MatchTask = "MatchTask";
        String MatchCandidates = "MatchCandidates";
        String MatchDelayTask = "MatchDelayTask";
        String DataCheck = "DataCheck";
        String POPHitCache = "POPHitCache";
        String SceneCallback = "SceneCallback";
        String SchemeCallback = "SchemeCallback";

    }

    /**
     * These values are what ends up in LogEntity.group; three differ from their constant names,
     * e.g. CallbackAction is UCP_CA.
     */
    public interface Group {
        String BHR = "BHR";
        String H5 = "H5";
        String UCP = "UCP";
        String CallbackAction = "UCP_CA";
        String RequestAndCallbackAction = "UCP_RCA";
        String UcpPopLayerAction = "UCP_POP";
    }
}
