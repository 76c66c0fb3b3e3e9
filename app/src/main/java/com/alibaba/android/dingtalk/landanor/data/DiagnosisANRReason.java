/*
 * Immutable result of an ANR diagnosis: a type, the blamed thread, a key element and a deadlock
 * flag, plus a signature string derived once from them. The Builder supplies defaults: EMPTY type,
 * empty strings, thread id -1 and no deadlock. The private constructor copies the builder's fields
 * and then builds the signature. The shared REASON_ constants keep those defaults and change only
 * the type.
 */
package com.alibaba.android.dingtalk.landanor.data;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType;

/**
 * 诊断出来的ANR 原因，包含原因分类、ANR特征、疑似元素、是否有死锁
 */
public class DiagnosisANRReason {
    /**
     * With builder defaults, these four constants get the signatures "Diag: empty", "Diag:
     * unknown", "Diag: native" and "Diag: dark_industry".
     */
    public static final DiagnosisANRReason REASON_EMPTY = new Builder().type(DiagnosisANRType.EMPTY).build();
    public static final DiagnosisANRReason REASON_UNKNOWN = new Builder().type(DiagnosisANRType.UNKNOWN).build();
    public static final DiagnosisANRReason REASON_NATIVE = new Builder().type(DiagnosisANRType.NATIVE).build();

    public static final DiagnosisANRReason REASON_DARK_INDUSTRY = new Builder().type(DiagnosisANRType.DARK_INDUSTRY).build();
    public static final String ANR_SIGNATURE_PREFIX = "Diag: ";
    public static final String SIGNATURE_DEAD_LOCK = "deadlock : ";
    private final DiagnosisANRType type;
    private final String threadName;
    private final int threadId;
    private final String keyElement;
    private final boolean hasDeadLock;
    /**
     * Assigned once in initAnrSignature, which the constructor calls; no other code writes it.
     */
    private String anrSignature;

    private DiagnosisANRReason(Builder builder) {
        this.type = builder.type;
        this.threadName = builder.threadName;
        this.threadId = builder.threadId;
        this.keyElement = builder.keyElement;
        this.hasDeadLock = builder.hasDeadLock;
        // Has to run after the five assignments above, because the signature reads type,
        // hasDeadLock and keyElement; run earlier, the switch would see a null type and throw.
        initAnrSignature();
    }

    public DiagnosisANRType getType() {
        return type;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getAnrSignature() {
        return anrSignature;
    }

    /**
     * ANR 特征组成为 前缀 + [类型名] 或 前缀 + [死锁标记] + 疑似元素
     */
    private void initAnrSignature() {
        StringBuilder sb = new StringBuilder(ANR_SIGNATURE_PREFIX);

        // For the four listed types the signature is the lower-cased constant name and keyElement
        // is ignored. Any other type uses the key element, prefixed by the deadlock marker when
        // hasDeadLock is set, so keyElement "a.B.run" with a deadlock gives "Diag: deadlock :
        // a.B.run".
        switch (type) {
            case NATIVE:
            case DARK_INDUSTRY:
            case UNKNOWN:
            case EMPTY: {
                sb.append(type.name().toLowerCase());
                break;
            }
            default: {
                if (hasDeadLock) {
                    sb.append(SIGNATURE_DEAD_LOCK);
                }
                // A null keyElement set through the builder is appended as the text "null".
                sb.append(keyElement);
                break;
            }
        }

        anrSignature = sb.toString();
    }

    @Override
    public String toString() {
        return "DiagnosisANRReason{" +
                "type=" + type +
                ", threadName='" + threadName + '\'' +
                ", threadId=" + threadId +
                ", anrSignature='" + anrSignature + '\'' +
                ", keyElement='" + keyElement + '\'' +
                ", hasDeadLock=" + hasDeadLock +
                '}';
    }

    public static final class Builder {
        private DiagnosisANRType type;
        private String threadName;
        private int threadId;
        private String keyElement;
        private boolean hasDeadLock;

        public Builder() {
            // With these defaults, an untouched builder yields type EMPTY, threadId -1 and the
            // signature "Diag: empty".
            this.type = DiagnosisANRType.EMPTY;
            this.threadName = "";
            this.threadId = -1;
            this.keyElement = "";
            this.hasDeadLock = false;
        }

        public Builder type(DiagnosisANRType val) {
            type = val;
            return this;
        }

        public Builder threadName(String val) {
            threadName = val;
            return this;
        }

        public Builder threadId(int val) {
            threadId = val;
            return this;
        }

        public Builder keyElement(String val) {
            keyElement = val;
            return this;
        }

        public Builder hasDeadLock(boolean val) {
            hasDeadLock = val;
            return this;
        }

        public DiagnosisANRReason build() {
            return new DiagnosisANRReason(this);
        }
    }
}
