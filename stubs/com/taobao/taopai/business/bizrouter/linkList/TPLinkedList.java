// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.linkList.TPLinkedList: written from the tree's Workflow and controller routers; a doubly linked list whose links the routers walk as cursors.
package com.taobao.taopai.business.bizrouter.linkList;

public class TPLinkedList<T> {

    private Link<T> first;
    private Link<T> last;
    private int size;

    public TPLinkedList() { }

    public boolean add(T data) {
        Link<T> link = new Link<>();
        link.data = data;
        link.prev = last;
        if (last == null) {
            first = link;
        } else {
            last.nextLink = link;
        }
        last = link;
        size++;
        return true;
    }

    /** The first element, or null when empty. */
    public T peek() {
        return first == null ? null : first.data;
    }

    /** The last element; throws NoSuchElementException when empty. */
    public T getLast() {
        if (last == null) {
            throw new java.util.NoSuchElementException();
        }
        return last.data;
    }

    public Link<T> peekLink() {
        return first;
    }

    public Link<T> getLastLink() {
        return last;
    }

    public int indexOf(Object o) {
        int index = 0;
        for (Link<T> l = first; l != null; l = l.nextLink, index++) {
            if (o == null ? l.data == null : o.equals(l.data)) {
                return index;
            }
        }
        return -1;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public static class Link<T> {
        public T data;
        Link<T> nextLink;
        Link<T> prev;

        public Link() { }

        public Link<T> next() { return nextLink; }

        public Link<T> previous() { return prev; }
    }
}
