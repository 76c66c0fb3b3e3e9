// Stand-in for the IM SDK class SearchParam (com.alibaba.mobileim.search.task.SearchParam): only the members that the app calls.
package com.alibaba.mobileim.search.task;

public class SearchParam {
}
