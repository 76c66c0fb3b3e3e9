/*
 * Keeps an ordered, duplicate-free queue of audio messages in a hand-written doubly linked list,
 * with a HashSet guarding membership. AudioPlayList delegates every call to one LinkedDeque. Its
 * filter admits only messages with Audio content, readStatus 0 and headType 1, and anything else
 * is silently not added. Callers walk the queue by asking next for the element after a given
 * message, and drop entries with remove.
 */
package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AudioPlayList {
    /**
     * This anonymous subclass supplies the only filter here that accepts anything; without the
     * override every add would be ignored.
     */
    private LinkedDeque<MessageVO> linkedDeque = new LinkedDeque<MessageVO>(){
        @Override
        public boolean filter(MessageVO messageVO) {
            return messageVO.content instanceof Audio && messageVO.readStatus ==0 &&  messageVO.headType == 1;
        }
    };

    public void addFirst(MessageVO messageVO){
        linkedDeque.addFirst(messageVO);
    }

    public void addLast(MessageVO messageVO){
        linkedDeque.addLast(messageVO);
    }

    public void addFirst(List<MessageVO> messageVO){
        linkedDeque.addFirst(messageVO);
    }

    public void addLast(List<MessageVO> messageVO){
        linkedDeque.addLast(messageVO);
    }

    public MessageVO getFirst(){
        return linkedDeque.getFirst();
    }

    public MessageVO getLast(){
        return linkedDeque.getLast();
    }

    public MessageVO next(MessageVO current){
        return  linkedDeque.next(current);
    }

    public void remove(MessageVO messageVO){
        linkedDeque.remove(messageVO);
    }

    /**
     * Membership uses the elements' equals and hashCode, so two distinct objects that compare
     * equal count as one entry.
     */
    public static class LinkedDeque<T>{
        HashSet<T> uniqueSet = new HashSet<T>();
        Node<T> last = null;
        Node<T> first = null;

        public void addFirst(T t){
            // Rejected or already-present elements are dropped without any signal to the caller.
            if(!filter(t)){
                return;
            }
            if(uniqueSet.contains(t)){
                return;
            }
            uniqueSet.add(t);
            Node<T> node = new Node(t);
            // On an empty deque the new node becomes both first and last.
            if(first ==null){
                first = node;
                node.prior = null;
                node.next = last;
                if(last != null){
                    last.prior = node;
                } else {
                    last = node;
                }
            }else{
                first.prior = node;
                node.next = first;
                first = node;
            }
        }

        public void addLast(T t){
            if(!filter(t)){
                return;
            }
            if(uniqueSet.contains(t)){
                return;
            }
            uniqueSet.add(t);
            Node<T> node = new Node(t);
            // When the deque is empty the node becomes both ends; otherwise it is linked after the
            // current last node.
            if(last == null){
               if(first != null){
                    node.prior = first;
                    node.next = first.next;
                    if(first.next != null) {
                        first.next.prior = node;
                    }
                    first.next = node;
                }else{
                   node.prior = null;
                   node.next = null;
                   first = node;
               }
                last = node;
            } else{
                last.next = node;
                node.prior = last;
                last = node;
            }
        }

        /**
         * The default rejects everything, so subclasses override it to choose what may enter.
         */
        public boolean filter(T t){
            return false;
        }

        public T getFirst(){
            if(first==null){
                return null;
            }
            return first.node;
        }

        public T getLast(){
            if(last==null){
                return null;
            }
            return last.node;
        }

        /**
         * Each call scans from the head, so the cost grows with the deque's length. Returns null
         * when current is absent or is the last element.
         */
        public T next(T current){
            Node<T> temp = first;
            while(temp != null){
                // Stored elements are assumed non-null, because equals is called on them.
                if(temp.node.equals(current)){
                    if(temp.next != null){
                        return temp.next.node;
                    }
                }
                temp = temp.next;
            }
            return null;
        }

        /**
         * Unlinks any matching node and also drops the element from uniqueSet, so it can be added
         * again later.
         */
        public void remove(T t){
            Node<T> temp = first;
            while(temp != null){
                if(temp.node.equals(t)){
                    if(temp.prior != null){
                        temp.prior.next = temp.next;
                    } else {
                        first = temp.next;
                    }

                    if(temp.next != null){
                        temp.next.prior = temp.prior;
                    }else {
                        if(temp.prior != null){
                            temp.prior.next = temp.next;
                        }
                        last = temp.prior;
                    }
                    uniqueSet.remove(t);
                }
                // Continuing from a removed node is valid because its next pointer is left intact.
                temp = temp.next;
            }
        }

        @Override
        public String toString() {
            Node<T> temp = first;
            StringBuilder stringBuilder = new StringBuilder();
            while(temp != null) {
                // Elements are joined with no separator.
                stringBuilder.append(temp.node.toString());
                temp = temp.next;
            }
            return stringBuilder.toString();
        }

        public void addFirst(List<? extends T> messageVO) {
            // Works on a reversed copy, so the caller's list is untouched and order is kept: [a,
            // b, c] is added as c, b, a, leaving a, b, c at the front.
            List<? extends T> clone = new ArrayList<>(messageVO);
            Collections.reverse(clone);
            for(T m : clone){
                addFirst(m);
            }
        }

        public void addLast(List<? extends T> messageVO) {
            // Appends in list order, and each element still passes through the filter and the
            // duplicate check.
            for(T m : messageVO){
                addLast(m);
            }
        }

        public static class Node<T> {
            T node;
            Node<T> prior;
            Node<T> next;
            public Node(T node){
                this.node = node;
            }
        }
    }
}
