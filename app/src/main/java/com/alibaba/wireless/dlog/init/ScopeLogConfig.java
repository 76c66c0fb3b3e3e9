/*
 * Holds the per-scope logging settings, with one optional config for chain logs and one for case
 * logs, each matched against a log's level, environment and tag.
 */
package com.alibaba.wireless.dlog.init;

public class ScopeLogConfig {

    private String scopeName;
    private LogConfig chainLog;
    private LogConfig caseLog;

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public LogConfig getChainLog() {
        return chainLog;
    }

    public void setChainLog(LogConfig chainLog) {
        this.chainLog = chainLog;
    }

    public LogConfig getCaseLog() {
        return caseLog;
    }

    public void setCaseLog(LogConfig caseLog) {
        this.caseLog = caseLog;
    }

    /**
     * Returns false when no chain-log config is set; otherwise the result comes entirely from
     * LogConfig.matchConfig, and the scopeName argument plays no part.
     */
    public boolean matchChainLogConfig(String level, String env, String tag, String scopeName) {
        return chainLog != null && chainLog.matchConfig(level, env, tag);
    }

    public boolean matchCaseLogConfig(String level, String env, String tag, String scopeName) {
        return caseLog != null && caseLog.matchConfig(level, env, tag);
    }

    public static class LogConfig {

        private String level;

        private String env;

        private String tagExclude;


        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public String getTagExclude() {
            return tagExclude;
        }

        public void setTagExclude(String tagExclude) {
            this.tagExclude = tagExclude;
        }

        public boolean matchConfig(String level, String env, String tag) {
            // Each field is a "|"-terminated list matched by substring, so a level of "W" matches
            // "E|W|" by finding "W|". The tag must be absent from tagExclude, and a null
            // tagExclude makes every call return false.
            return this.level != null && this.level.contains(level + "|") && this.env != null && this.env.contains(env + "|") && (tagExclude != null && !tagExclude.contains(tag + "|"));
        }
    }
}
