// Plain stand-in for RongCloud CallLib's RongCallClient (a call service that can't be had here):
// keeps the listener that an incoming call is handed to.
package io.rong.calllib;

public class RongCallClient {
    private static IRongReceivedCallListener receivedCallListener;

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    /** The listener an incoming call goes to. */
    public static IRongReceivedCallListener getReceivedCallListener() {
        return receivedCallListener;
    }
}
