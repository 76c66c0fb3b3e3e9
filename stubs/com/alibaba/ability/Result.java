// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.Result, holder of the result kinds of an ability call (error, executing, finished).
// The engine itself is not here; a result carries what it is given.
package com.alibaba.ability;

public class Result {
    public static class ExecutedResult {
        protected final Object result;

        public ExecutedResult() { this(null); }

        public ExecutedResult(Object result) { this.result = result; }

        public Object getResult() { return result; }
    }

    public static class ErrorResult extends ExecutedResult {
        private final String code;
        private final String msg;

        public ErrorResult(String code, String msg) {
            super(null);
            this.code = code;
            this.msg = msg;
        }

        public String getCode() { return code; }

        public String getMsg() { return msg; }
    }

    public static class ExecutingResult extends ExecutedResult {
        public ExecutingResult(Object result) { super(result); }
    }

    public static class FinishedResult extends ExecutedResult {
        public FinishedResult(Object result) { super(result); }
    }
}
