/*
 * Stands in for RongCloud push's notification message (io.rong.push.notification.PushNotificationMessage),
 * which no registry serves: what a push carries (message type name, title, content), handed to the
 * push receiver in its intent.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike RongCloud's class, which also carries the push id, conversation type, target, sender and
 * extra data, this stub keeps and parcels only the type name, title and content.
 */
public class PushNotificationMessage implements Parcelable {
    private String objectName;
    private String pushTitle;
    private String pushContent;

    public PushNotificationMessage() {
    }

    protected PushNotificationMessage(Parcel in) {
        objectName = in.readString();
        pushTitle = in.readString();
        pushContent = in.readString();
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectName);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
