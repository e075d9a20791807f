/*
 * Wraps a LYTDVotingMessageBody in the inherited lytObject field and exposes the vote's fields
 * through getters that cast and forward to it. Rather than writing fields one by one like the
 * activity bodies, it puts the whole wrapped object into the parcel as one Java-serialized value,
 * and CREATOR reads it back through the protected Parcel constructor.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LYTDeleteVotingMessageBody extends LYTMessageBody implements Parcelable {

	public LYTDeleteVotingMessageBody(LYTDVotingMessageBody lytObject) {
		this.lytObject = lytObject;
	}
	
	public String getCreatedBy() {
		return ((LYTDVotingMessageBody) lytObject).getCreatedBy();
	}
	
	
	public String getCreatedDate() {
		return ((LYTDVotingMessageBody) lytObject).getCreatedDate();
	}
	
	
	public String getExpiryTime() {
		return ((LYTDVotingMessageBody) lytObject).getExpiryTime();
	}

	
	public String getGroupId() {
		return ((LYTDVotingMessageBody) lytObject).getGroupId();
	}

	
	/**
	 * Id, maximum choice number and voter count come back boxed, so a null from the wrapped body
	 * would throw if a caller unboxes it into an int.
	 */
	public Integer getId() {
		return ((LYTDVotingMessageBody) lytObject).getId();
	}

	
	public boolean isSecret() {
		return ((LYTDVotingMessageBody) lytObject).isSecret();
	}


	public Integer getMaxChoiceNumber() {
		return ((LYTDVotingMessageBody) lytObject).getMaxChoiceNumber();
	}

	public List<LYTDVotingMessageBody.OptionsBean> getOptions() {
		return ((LYTDVotingMessageBody) lytObject).getOptions();
	}
	
	public String getTitle() {
		return ((LYTDVotingMessageBody) lytObject).getTitle();
	}
	
	public Integer getVoters() {
		return ((LYTDVotingMessageBody) lytObject).getVoters();
	}
	
	public boolean isVoted() {
		return ((LYTDVotingMessageBody) lytObject).isVoted();
	}

	/**
	 * Reads back the wrapped body that writeToParcel writes.
	 */
	protected LYTDeleteVotingMessageBody(Parcel in) {
		// readSerializable returns Object, so this cast throws ClassCastException if the parcel
		// held a different serialized type at this position.
		lytObject = (LYTDVotingMessageBody) in.readSerializable();
	}

	public static final Creator<LYTDeleteVotingMessageBody> CREATOR = new Creator<LYTDeleteVotingMessageBody>() {
		@Override
		public LYTDeleteVotingMessageBody createFromParcel(Parcel in) {
			return new LYTDeleteVotingMessageBody(in);
		}

		@Override
		public LYTDeleteVotingMessageBody[] newArray(int size) {
			return new LYTDeleteVotingMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This call requires lytObject's declared type to be Serializable; the whole object graph
		// is written by Java serialization, so every object reachable from the wrapped body must
		// also be serializable or writing fails.
		dest.writeSerializable(lytObject);
	}

}
