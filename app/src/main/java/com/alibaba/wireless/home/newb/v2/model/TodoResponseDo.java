package com.alibaba.wireless.home.newb.v2.model;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The to-do component's response: data.todoList.allTodo holds the marquee entries.
 */
public class TodoResponseDo extends BaseOutDo {

    private TodoData data;

    @Override
    public TodoData getData() {
        return data;
    }

    public void setData(TodoData data) {
        this.data = data;
    }

    public static class TodoData {
        private TodoList todoList;

        public TodoList getTodoList() {
            return todoList;
        }

        public void setTodoList(TodoList todoList) {
            this.todoList = todoList;
        }
    }

    public static class TodoList {
        private List<TodoListMarqueeItem> allTodo;

        public List<TodoListMarqueeItem> getAllTodo() {
            return allTodo;
        }

        public void setAllTodo(List<TodoListMarqueeItem> allTodo) {
            this.allTodo = allTodo;
        }
    }
}
