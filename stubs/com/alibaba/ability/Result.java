// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.Result, holder of the nested types the files import. The engine itself is not here.
package com.alibaba.ability;

public class Result {
    public static class ErrorResult extends ExecutedResult {
    }

    public static class ExecutedResult {
    }

    public static class ExecutingResult extends ExecutedResult {
        public <T> T getResult() { return null; }
}

    public static class FinishedResult extends ExecutedResult {
    }
}
