// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.WorkFlow. The engine itself is not here.
package com.taobao.pha.core.utils;

public class WorkFlow {
    public static Object Work;
    public static class Action<T, U> {
        public U call(T p0) { return null; }
}
    public static class BranchParallel<T, U, V> {
        public T branch(int p0, T p1) { return null; }
}
    public static class EndAction<T> {
        public void end(T p0) { }
}
    public static class ParallelMerge {
    }
}
