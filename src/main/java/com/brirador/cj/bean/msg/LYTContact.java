/*
 * Parcelable holder for a contact's username and optional nickname. getNickname, and getNick
 * through it, fall back to the username while no nickname is set, and setNickname and setNick both
 * write the same field. Only the username is parceled, so a contact rebuilt from a Parcel has no
 * nickname and reports its username instead.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 联系人(并非是聊天组)
 */
public class LYTContact implements Parcelable {
    protected String username; // user name
    protected String nick; // 昵称


    /**
     * Leaves both fields null, so getNickname also returns null until one of them is set.
     */
    protected LYTContact() {}

    public LYTContact(String username) {
        this.username = username;
    }

    private LYTContact(Parcel in) {
        username = in.readString();
    }

    public static final Parcelable.Creator<LYTContact> CREATOR = new Parcelable.Creator<LYTContact>() {
        public LYTContact createFromParcel(Parcel in) {
            return new LYTContact(in);
        }

        public LYTContact[] newArray(int size) {
            return new LYTContact[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        // Only a null nick falls back. For example, username "u1" with no nick returns "u1", and
        // after setNick("A") the method returns "A".
        return nick == null ? getUsername() : nick;
    }

    /**
     * set contact's nickname
     * @param nickname
     */
    public void setNickname(String nickname) {
        this.nick = nickname;
    }

    /**
     * set user's nick
     * @param nick
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * get contact's nick
     * @return
     */
    public String getNick() {
        // Delegates to getNickname, so it shares the username fallback rather than returning the
        // raw field.
        return getNickname();
    }

    @Override
    public String toString() {
        return "<contact , username:" + username + ">";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The nickname is not written, which keeps this in step with the Parcel constructor
        // reading one string.
        parcel.writeString(username);
    }
}
