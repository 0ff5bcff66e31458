// Plain stand-in for RongCloud IMLib's Conversation: its conversation types.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM;

        /** The lower-case name that stands in a conversation address. */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
