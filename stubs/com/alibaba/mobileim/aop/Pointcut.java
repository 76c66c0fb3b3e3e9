// Stand-in for the IM SDK interface Pointcut (com.alibaba.mobileim.aop.Pointcut): a place of the IM kit (screen or widget) that takes the app's advices.
package com.alibaba.mobileim.aop;

public interface Pointcut {
    void registerAdvice(Advice advice);

    void onCreate(android.os.Bundle savedInstanceState);

    void onSaveInstanceState(android.os.Bundle outState);

    android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);

    void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState);

    void onActivityCreated(android.os.Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDetach();

    void onDestroyView();

    void onDestroy();

    void onPause();

    void onResume();
}
