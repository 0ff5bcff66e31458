// Plain stand-in for RongCloud IMLib's Message.
package io.rong.imlib.model;

public class Message {
    public Conversation.ConversationType conversationType;
    public String targetId;
    public String content;
}
