// Plain stand-in for RongCloud CallLib's RongCallSession: who calls, in which conversation, with
// audio or video.
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * This stub's session holds only the conversation type, media type and target id, while
 * RongCloud's also carries the call id, the caller and the participants.
 */
public class RongCallSession implements Parcelable {
    private final Conversation.ConversationType conversationType;
    private final RongCallCommon.CallMediaType mediaType;
    private final String targetId;

    public RongCallSession(Conversation.ConversationType conversationType, RongCallCommon.CallMediaType mediaType, String targetId) {
        this.conversationType = conversationType;
        this.mediaType = mediaType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public RongCallCommon.CallMediaType getMediaType() { return mediaType; }
    public String getTargetId() { return targetId; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType.ordinal());
        dest.writeInt(mediaType.ordinal());
        dest.writeString(targetId);
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            return new RongCallSession(Conversation.ConversationType.values()[in.readInt()],
                    RongCallCommon.CallMediaType.values()[in.readInt()], in.readString());
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
