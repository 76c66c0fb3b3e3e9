// Stand-in for the launch-task scheduler interface Generator: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.h;

public interface Generator<T> {
    void genMainAttach(h<String> builder, boolean isMainProcess);

    void genMainAttachHead(h<String> builder, boolean isMainProcess);

    void genMainAttachTail(h<String> builder, boolean isMainProcess);

    void genMainAttachDebug(h<String> builder);

    void genMainBootHead(h<String> builder);

    void genMainBootFinished(h<String> builder);

    void genMainColdLogin(h<String> builder);

    void genMainLogin(h<String> builder);

    void genMainLogout(h<String> builder);

    void genMainForeground(h<String> builder);

    void genMainCreate(h<String> builder, boolean isMainProcess);

    void genMainFirstActivity(h<String> builder, boolean isMainProcess);

    void genMainLaunch(h<String> builder, boolean isMainProcess);

    void genMainSchemaPushWaked(h<String> builder);

    void genMainSchemaWaked(h<String> builder);

    void genMainBackground(h<String> builder);

    void genMainBackgroundDeepIdle(h<String> builder);

    void genMainIdle5s(h<String> builder);

    void genMainIdle10s(h<String> builder);

    void genMainIdle15s(h<String> builder);

    void genMainIdle30s(h<String> builder);

    void genMainIdle(h<String> builder);

    void genSafeModeAttach(h<String> builder);

    void genWindmillAttach(h<String> builder);

    // Not every implementer has this one.
    default void genWindmillCreate(h<String> builder) {
    }

    void genChannelAttach(h<String> builder);

    // Not every implementer has this one.
    default void genUCAttach(h<String> builder) {
    }

    // Not every implementer has this one.
    default void genWindmillFirstActivity(h<String> builder) {
    }

    void genChannelAttach(DAGTaskChain<String> container);

    void genMainAttachHead(DAGTaskChain<String> configuration, boolean mainProcessNotExists);

    void genMainAttachTail(DAGTaskChain<String> configuration, boolean mainProcessNotExists);

    void genMainBootHead(DAGTaskChain<String> container);

    void genMainBootFinished(DAGTaskChain<String> container);

    void genMainIdle5s(DAGTaskChain<String> container);

    void genMainCreate(DAGTaskChain<String> container, boolean mainProcessNotExists);

    void genMainFirstActivity(DAGTaskChain<String> configuration, boolean mainProcessNotExists);

    void genMainIdle(DAGTaskChain<String> container);

    // Not every implementer has this one.
    default void genUCAttach(DAGTaskChain<String> container) {
    }

    void genMainAttach(DAGTaskChain<String> container, boolean mainProcessNotExists);

    void genMainAttachDebug(DAGTaskChain<String> container);

    void genMainBackground(DAGTaskChain<String> container);

    void genMainBackgroundDeepIdle(DAGTaskChain<String> container);

    void genMainColdLogin(DAGTaskChain<String> container);

    void genMainForeground(DAGTaskChain<String> container);

    void genMainIdle10s(DAGTaskChain<String> container);

    void genMainIdle15s(DAGTaskChain<String> container);

    void genMainIdle30s(DAGTaskChain<String> container);

    void genMainLaunch(DAGTaskChain<String> container, boolean mainProcessNotExists);

    void genMainLogin(DAGTaskChain<String> container);

    void genMainLogout(DAGTaskChain<String> container);

    void genMainSchemaPushWaked(DAGTaskChain<String> container);

    void genMainSchemaWaked(DAGTaskChain<String> container);

    void genSafeModeAttach(DAGTaskChain<String> container);

    void genWindmillAttach(DAGTaskChain<String> container);

    void genWindmillCreate(DAGTaskChain<String> container);

    // Not every implementer has this one.
    default void genWindmillFirstActivity(DAGTaskChain<String> container) {
    }
}
