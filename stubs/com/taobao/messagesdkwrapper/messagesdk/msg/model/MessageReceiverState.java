// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** Who of a message's receivers has read it and who has not. */
public class MessageReceiverState {

    /** One side (read or unread): how many receivers, and whether it is all of them. */
    public static class State {
        private int count;
        private boolean all;

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isAll() { return all; }
        public void setAll(boolean all) { this.all = all; }
    }

    private State mUnread = new State();
    private State mRead = new State();
    public State getRead() { return mRead; }
    public State getUnread() { return mUnread; }
}
