// Plain stand-in for RongCloud CallLib's RongCallCommon.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }
}
