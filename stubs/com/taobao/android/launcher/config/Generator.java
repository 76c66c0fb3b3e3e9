// Stand-in for the launch-task scheduler interface Generator: adds the tasks of each launch stage
// to the stage's builder. A generator fills the stages it knows and leaves the others empty, so
// every stage has an empty default.
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.h;

public interface Generator<T> {
    default void genMainAttach(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainAttachHead(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainAttachTail(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainAttachDebug(h<String> builder) {
    }

    default void genMainBootHead(h<String> builder) {
    }

    default void genMainBootFinished(h<String> builder) {
    }

    default void genMainColdLogin(h<String> builder) {
    }

    default void genMainLogin(h<String> builder) {
    }

    default void genMainLogout(h<String> builder) {
    }

    default void genMainForeground(h<String> builder) {
    }

    default void genMainCreate(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainFirstActivity(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainLaunch(h<String> builder, boolean mainProcessNotExists) {
    }

    default void genMainSchemaPushWaked(h<String> builder) {
    }

    default void genMainSchemaWaked(h<String> builder) {
    }

    default void genMainBackground(h<String> builder) {
    }

    default void genMainBackgroundDeepIdle(h<String> builder) {
    }

    default void genMainIdle5s(h<String> builder) {
    }

    default void genMainIdle10s(h<String> builder) {
    }

    default void genMainIdle15s(h<String> builder) {
    }

    default void genMainIdle30s(h<String> builder) {
    }

    default void genMainIdle(h<String> builder) {
    }

    default void genSafeModeAttach(h<String> builder) {
    }

    default void genWindmillAttach(h<String> builder) {
    }

    default void genWindmillCreate(h<String> builder) {
    }

    default void genChannelAttach(h<String> builder) {
    }

    default void genUCAttach(h<String> builder) {
    }

    default void genWindmillFirstActivity(h<String> builder) {
    }

    default void genChannelAttach(DAGTaskChain<String> container) {
    }

    default void genMainAttachHead(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
    }

    default void genMainAttachTail(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
    }

    default void genMainBootHead(DAGTaskChain<String> container) {
    }

    default void genMainBootFinished(DAGTaskChain<String> container) {
    }

    default void genMainIdle5s(DAGTaskChain<String> container) {
    }

    default void genMainCreate(DAGTaskChain<String> container, boolean mainProcessNotExists) {
    }

    default void genMainFirstActivity(DAGTaskChain<String> configuration, boolean mainProcessNotExists) {
    }

    default void genMainIdle(DAGTaskChain<String> container) {
    }

    default void genUCAttach(DAGTaskChain<String> container) {
    }

    default void genMainAttach(DAGTaskChain<String> container, boolean mainProcessNotExists) {
    }

    default void genMainAttachDebug(DAGTaskChain<String> container) {
    }

    default void genMainBackground(DAGTaskChain<String> container) {
    }

    default void genMainBackgroundDeepIdle(DAGTaskChain<String> container) {
    }

    default void genMainColdLogin(DAGTaskChain<String> container) {
    }

    default void genMainForeground(DAGTaskChain<String> container) {
    }

    default void genMainIdle10s(DAGTaskChain<String> container) {
    }

    default void genMainIdle15s(DAGTaskChain<String> container) {
    }

    default void genMainIdle30s(DAGTaskChain<String> container) {
    }

    default void genMainLaunch(DAGTaskChain<String> container, boolean mainProcessNotExists) {
    }

    default void genMainLogin(DAGTaskChain<String> container) {
    }

    default void genMainLogout(DAGTaskChain<String> container) {
    }

    default void genMainSchemaPushWaked(DAGTaskChain<String> container) {
    }

    default void genMainSchemaWaked(DAGTaskChain<String> container) {
    }

    default void genSafeModeAttach(DAGTaskChain<String> container) {
    }

    default void genWindmillAttach(DAGTaskChain<String> container) {
    }

    default void genWindmillCreate(DAGTaskChain<String> container) {
    }

    default void genWindmillFirstActivity(DAGTaskChain<String> container) {
    }
}
