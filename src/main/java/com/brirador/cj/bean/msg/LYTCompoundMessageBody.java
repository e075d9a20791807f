/*
 * Parcelable message body holding a list of LYTCompoundMessageInfo entries inside a
 * LYTZCompoundMessageBody kept in lytObject. writeToParcel writes the list with writeList. The
 * Parcel constructor, reached through CREATOR, rebuilds it with readList into a fresh ArrayList
 * and wraps that list in a new body.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 复合消息体
 */
public class LYTCompoundMessageBody extends LYTMessageBody implements Parcelable{


    public LYTCompoundMessageBody(List<LYTCompoundMessageInfo> infoList) {
        lytObject = new LYTZCompoundMessageBody(infoList);
    }

    protected LYTCompoundMessageBody(LYTZCompoundMessageBody body) {
        lytObject = body;
    }

    protected LYTCompoundMessageBody(Parcel in) {
        List<LYTCompoundMessageInfo> infoList = new ArrayList<>();
        // readList adds items to the list it is given, so a new empty ArrayList is passed in; the
        // class loader lets the entry class be found while rebuilding.
        in.readList(infoList, LYTCompoundMessageInfo.class.getClassLoader());
        lytObject = new LYTZCompoundMessageBody(infoList);
    }

    /**
     * 获取复合消息体信息
     **/
    public List<LYTCompoundMessageInfo> getInfoList() {
        // Returns the wrapped body's list as it stands; the cast relies on every constructor here
        // storing a LYTZCompoundMessageBody.
        return ((LYTZCompoundMessageBody) lytObject).getInfoList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(((LYTZCompoundMessageBody) lytObject).getInfoList());
    }

    public static final Creator<LYTCompoundMessageBody> CREATOR = new Creator<LYTCompoundMessageBody>() {
        @Override
        public LYTCompoundMessageBody createFromParcel(Parcel in) {
            return new LYTCompoundMessageBody(in);
        }

        @Override
        public LYTCompoundMessageBody[] newArray(int size) {
            return new LYTCompoundMessageBody[size];
        }
    };
}
