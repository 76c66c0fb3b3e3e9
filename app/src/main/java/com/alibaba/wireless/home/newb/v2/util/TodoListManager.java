/*
 * Keeps one shared instance that remembers the last template passed to initData, so updateData can
 * repeat the request later without it. Each fetch builds a new ComponentRequest from the template.
 * When a response reaches the to-do list, it records whether the item list is null and hands the
 * list to the caller's listener. Responses missing data or the to-do list are dropped without
 * calling the listener. updateData does nothing until initData has run with a non-null template.
 */
package com.alibaba.wireless.home.newb.v2.util;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.newb.v2.data.ComponentRequest;
import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;
import com.alibaba.wireless.home.newb.v2.model.TodoResponseDo;

import java.util.List;

/**
 * 公共内存数据管理管理类
 */
public class TodoListManager {
    public static final String TAG = "TodoListManager";

    /**
     * Assigned only in initData and reused by updateData for later requests.
     */
    CTComponentDO mTodoComponent; // 实际使用的组件模型数据
    private boolean mIsDataEmpty = false;

    private static TodoListManager instance;

    private ComponentRequest mComponentRequest;

    private TodoListManager() {
        init();
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static TodoListManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (null == instance) {
            synchronized (TodoListManager.class) {
                if (null == instance) {
                    instance = new TodoListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化公用内存数据
     *
     * @param ctc      模板数据
     * @param listener 请求接口
     */
    public void initData(CTComponentDO ctc, TodoListRequestListener listener) {
        if (ctc == null) {
            return;
        }
        this.mTodoComponent = ctc;
        fetchData(ctc, listener);
    }


    /**
     * 更新公用内存数据
     *
     * @param listener 请求接口
     */
    public void updateData(TodoListRequestListener listener) {
        if (mTodoComponent == null) {
            return;
        }
        fetchData(mTodoComponent, listener);
    }


    /**
     * 发起内容请求
     *
     * @param ctc                   模板配置
     * @param todoListRequestListener 获取公用数据接口
     */
    private void fetchData(CTComponentDO ctc, final TodoListRequestListener todoListRequestListener) {


        // A new request object is made on every fetch, and the field keeps only the latest one.
        mComponentRequest = new ComponentRequest();
        mComponentRequest.parserParams(ctc);


        mComponentRequest.request(new ComponentRequest.ComponentRequestListener<TodoResponseDo>() {

            @Override
            public void onSuccess(TodoResponseDo response) {
                // An incomplete response returns here without calling the listener, so the caller
                // gets no callback at all for it.
                if (response == null || response.getData() == null || response.getData().getTodoList() == null) {
                    return;
                }

                // 获得跑马灯数据
                List<TodoListMarqueeItem> todoItem = response.getData().getTodoList().getAllTodo();
                // A null item list sets the flag to true and is still passed on as null. An empty
                // but non-null list sets the flag to false.
                if (todoItem == null) {
                    mIsDataEmpty = true;
                }else {
                    mIsDataEmpty = false;
                }

                // The listener is called without a null check, so callers must supply one.
                todoListRequestListener.onSuccess(todoItem);
            }
        }, TodoResponseDo.class);
    }

    public interface TodoListRequestListener {
        void onSuccess(List<TodoListMarqueeItem> object);
    }


    private void init() {

    }



}
