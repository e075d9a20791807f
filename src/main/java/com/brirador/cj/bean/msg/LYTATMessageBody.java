/*
 * Wraps a LYTZATMessageBody, kept in the inherited lytObject field, as a Parcelable message body
 * that carries a list of LYTATMessageInfo entries. Each constructor fills lytObject, and
 * getLytatMessageInfos casts it back to read the list. writeToParcel writes only that list. The
 * Parcel constructor, reached through CREATOR, reads the list back into a newly built wrapped
 * body.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LYTATMessageBody extends LYTMessageBody implements Parcelable {
    public LYTATMessageBody() {
        lytObject = new LYTZATMessageBody();
    }

    public LYTATMessageBody(LYTZATMessageBody body) {
        lytObject = body;
    }

    public LYTATMessageBody(List<LYTATMessageInfo> infoList) {
        lytObject = new LYTZATMessageBody(infoList);
    }

    public LYTATMessageBody(Parcel in) {
        // readArrayList needs the entries' class loader to rebuild LYTATMessageInfo objects, and
        // it must read exactly the list that writeToParcel wrote with writeList.
        lytObject = new LYTZATMessageBody(in.readArrayList(LYTATMessageInfo.class.getClassLoader()));
    }

    /**
     * 获取@消息体中的信息列表
     **/
    public List<LYTATMessageInfo> getLytatMessageInfos() {
        // The cast holds only while lytObject is a LYTZATMessageBody, as every constructor here
        // sets it.
        return ((LYTZATMessageBody) lytObject).getLytatMessageInfos();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The entries are Serializable rather than Parcelable, so writeList stores each one
        // through Java serialization.
        parcel.writeList(((LYTZATMessageBody) lytObject).getLytatMessageInfos());
    }

    public static final Parcelable.Creator<LYTATMessageBody> CREATOR = new Parcelable.Creator<LYTATMessageBody>() {
        @Override
        public LYTATMessageBody createFromParcel(Parcel parcel) {
            return new LYTATMessageBody(parcel);
        }

        @Override
        public LYTATMessageBody[] newArray(int size) {
            return new LYTATMessageBody[size];
        }
    };
}
