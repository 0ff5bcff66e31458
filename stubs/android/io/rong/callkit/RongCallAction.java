// Plain stand-in for RongCloud CallKit's RongCallAction.
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL
}
