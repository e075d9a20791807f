/*
 * Wraps a voting body and exposes it through pass-through getters and a few setters, each of which
 * casts the inherited lytObject to LYTZVotingMessageBody. Unlike the other wrappers, parceling
 * sends the whole wrapped object as one Java Serializable rather than field by field. The Parcel
 * constructor therefore restores every field at once by deserializing it. For writeToParcel to
 * succeed, the wrapped body and everything it references must be serializable.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 投票消息
 */
public class LYTVotingMessageBody extends LYTMessageBody implements Parcelable {
    /**
     * Stores a reference to the given body, and the getters read straight from it, so later
     * changes to that object show through this wrapper.
     */
    public LYTVotingMessageBody(LYTZVotingMessageBody httpBody) {
        lytObject = httpBody;
    }

    /**
     * Reads back the wrapped body that writeToParcel writes.
     */
    protected LYTVotingMessageBody(Parcel in) {
        // readSerializable returns a Serializable, so this cast throws ClassCastException if the
        // parcel holds any other type at this position.
        lytObject = (LYTZVotingMessageBody) in.readSerializable();
    }

    public String getConversionTime() {
        return ((LYTZVotingMessageBody) lytObject).getConversionTime();
    }

    public String getCreatedBy() {
        return ((LYTZVotingMessageBody) lytObject).getCreatedBy();
    }

    public String getCreatedDate() {
        return ((LYTZVotingMessageBody) lytObject).getCreatedDate();
    }

    public String getCreator_name() {
        return ((LYTZVotingMessageBody) lytObject).getCreator_name();
    }

    public String getCreator_picture() {
        return ((LYTZVotingMessageBody) lytObject).getCreator_picture();
    }

    public String getExpiryTime() {
        return ((LYTZVotingMessageBody) lytObject).getExpiryTime();
    }

    public String getGroupId() {
        return ((LYTZVotingMessageBody) lytObject).getGroupId();
    }

    public long getHeaderTime() {
        return ((LYTZVotingMessageBody) lytObject).getHeaderTime();
    }

    /**
     * Returns a boxed Integer, as getMaxChoiceNumber and getVoters also do, so assigning the
     * result to an int throws if the wrapped body returns null.
     */
    public Integer getId() {
        return ((LYTZVotingMessageBody) lytObject).getId();
    }

    public Integer getMaxChoiceNumber() {
        return ((LYTZVotingMessageBody) lytObject).getMaxChoiceNumber();
    }

    /**
     * Returns whatever list reference the wrapped body returns, and this wrapper makes no copy of
     * it.
     */
    public List<LYTZVotingMessageBody.OptionsBean> getOptions() {
        return ((LYTZVotingMessageBody) lytObject).getOptions();
    }

    public int getPage() {
        return ((LYTZVotingMessageBody) lytObject).getPage();
    }

    /**
     * Returns the value of getSize on the wrapped body.
     */
    public int getSize() {
        return ((LYTZVotingMessageBody) lytObject).getSize();
    }

    public String getTitle() {
        return ((LYTZVotingMessageBody) lytObject).getTitle();
    }

    public String getUserId() {
        return ((LYTZVotingMessageBody) lytObject).getUserId();
    }

    public int getVote_state() {
        return ((LYTZVotingMessageBody) lytObject).getVote_state();
    }

    public Integer getVoters() {
        return ((LYTZVotingMessageBody) lytObject).getVoters();
    }

    public String getVotingId() {
        return ((LYTZVotingMessageBody) lytObject).getVotingId();
    }

    public boolean isSecret() {
        return ((LYTZVotingMessageBody) lytObject).isSecret();
    }

    public boolean isVoted() {
        return ((LYTZVotingMessageBody) lytObject).isVoted();
    }

    /**
     * These four setters write through to the wrapped body, and the other fields have no setter on
     * this wrapper.
     */
    public void setConversionTime(String conversionTime){
        ((LYTZVotingMessageBody) lytObject).setConversionTime(conversionTime);
    }

    public void setVote_state(int vote_state) {
        ((LYTZVotingMessageBody) lytObject).setVote_state(vote_state);
    }

    public void setCreator_name(String creator_name) {
        ((LYTZVotingMessageBody) lytObject).setCreator_name(creator_name);
    }

    public void setCreator_picture(String creator_picture) {
        ((LYTZVotingMessageBody) lytObject).setCreator_picture(creator_picture);
    }



    /**
     * Android locates this CREATOR by name, and it builds through the Parcel constructor.
     */
    public static final Creator<LYTVotingMessageBody> CREATOR = new Creator<LYTVotingMessageBody>() {
        @Override
        public LYTVotingMessageBody createFromParcel(Parcel in) {
            return new LYTVotingMessageBody(in);
        }

        @Override
        public LYTVotingMessageBody[] newArray(int size) {
            return new LYTVotingMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are flagged in the
        // parcelled contents.
        return 0;
    }

    /**
     * Writes the wrapped body, options included, as a Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor, which reads one Serializable back, and the flags
        // argument is not used.
        dest.writeSerializable(lytObject);
    }
}
