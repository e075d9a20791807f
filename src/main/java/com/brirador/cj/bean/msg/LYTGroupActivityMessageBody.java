/*
 * Wraps a LYTZGroupActivityMessageBody held in the inherited lytObject field and exposes its
 * group-activity fields as a Parcelable message body. Each getter casts lytObject to
 * LYTZGroupActivityMessageBody and forwards the call, so the field must hold that type or the
 * getters throw ClassCastException. writeToParcel copies the value of each getter into the parcel,
 * and CREATOR rebuilds an instance through the protected Parcel constructor, which hands the
 * parcel to the wrapped type's own Parcel constructor. Both sides must agree on field order and
 * types.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTGroupActivityMessageBody extends LYTMessageBody implements
		Parcelable {

	/**
	 * Stores the given object as the wrapped body without copying it; passing null makes every
	 * getter throw NullPointerException.
	 */
	public LYTGroupActivityMessageBody(LYTZGroupActivityMessageBody lytObject) {
		this.lytObject = lytObject;
	}


	/**
	 * Getters read through to the wrapped body on each call instead of caching values here, so
	 * later changes to that body show up immediately.
	 */
	public long getActivityId() {
		return ((LYTZGroupActivityMessageBody) lytObject).getActivityId();
	}


	public int getActivityStatus() {
		return ((LYTZGroupActivityMessageBody) lytObject).getActivityStatus();
	}


	public String getAddress() {
		return ((LYTZGroupActivityMessageBody) lytObject).getAddress();
	}


	public String getAppKey() {
		return ((LYTZGroupActivityMessageBody) lytObject).getAppKey();
	}


	public String getCompanyCode() {
		return ((LYTZGroupActivityMessageBody) lytObject).getCompanyCode();
	}


	public String getCreateTime() {
		return ((LYTZGroupActivityMessageBody) lytObject).getCreateTime();
	}


	public String getDescription() {
		return ((LYTZGroupActivityMessageBody) lytObject).getDescription();
	}


	public String getEndTime() {
		return ((LYTZGroupActivityMessageBody) lytObject).getEndTime();
	}


	public String getGroupId() {
		return ((LYTZGroupActivityMessageBody) lytObject).getGroupId();
	}


	public int getIsRemind() {
		return ((LYTZGroupActivityMessageBody) lytObject).getIsRemind();
	}


	/**
	 * Coordinates are floats and are written with writeFloat, so only float precision survives a
	 * parcel round trip.
	 */
	public float getLatitude() {
		return ((LYTZGroupActivityMessageBody) lytObject).getLatitude();
	}


	public float getLongitude() {
		return ((LYTZGroupActivityMessageBody) lytObject).getLongitude();
	}


	public String getPicture() {
		return ((LYTZGroupActivityMessageBody) lytObject).getPicture();
	}


	public int getRemindTime() {
		return ((LYTZGroupActivityMessageBody) lytObject).getRemindTime();
	}


	public String getStartTime() {
		return ((LYTZGroupActivityMessageBody) lytObject).getStartTime();
	}


	public int getStatus() {
		return ((LYTZGroupActivityMessageBody) lytObject).getStatus();
	}


	public String getTheme() {
		return ((LYTZGroupActivityMessageBody) lytObject).getTheme();
	}


	public String getUpdateTime() {
		return ((LYTZGroupActivityMessageBody) lytObject).getUpdateTime();
	}


	public String getUserId() {
		return ((LYTZGroupActivityMessageBody) lytObject).getUserId();
	}


	public boolean isVoteFlag() {
		return ((LYTZGroupActivityMessageBody) lytObject).isVoteFlag();
	}
	
	/**
	 * Reads back what writeToParcel writes.
	 */
	protected LYTGroupActivityMessageBody(Parcel in) {
		// The wrapped type's Parcel constructor does all the reading and must consume values in
		// exactly the order and types writeToParcel writes, or each later field is misread.
		lytObject = new LYTZGroupActivityMessageBody(in);
	}

	/**
	 * Android finds this static CREATOR field by name when unparceling; createFromParcel goes
	 * through the protected Parcel constructor, and newArray returns an array of nulls.
	 */
	public static final Creator<LYTGroupActivityMessageBody> CREATOR = new Creator<LYTGroupActivityMessageBody>() {
		@Override
		public LYTGroupActivityMessageBody createFromParcel(Parcel in) {
			return new LYTGroupActivityMessageBody(in);
		}

		@Override
		public LYTGroupActivityMessageBody[] newArray(int size) {
			return new LYTGroupActivityMessageBody[size];
		}
	};

	/**
	 * No file descriptors are written, so the contents mask is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nineteen fields in a fixed order: one long, ints, floats and strings, then the vote
	 * flag as a byte. Anything that reads this parcel must read them back in exactly this order
	 * and with these types.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each line casts lytObject again; a wrapped body of any other type throws
		// ClassCastException on this first cast, before anything reaches the parcel.
		dest.writeLong(((LYTZGroupActivityMessageBody) lytObject).getActivityId());
		dest.writeInt(((LYTZGroupActivityMessageBody) lytObject).getActivityStatus());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getAddress());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getAppKey());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getCompanyCode());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getCreateTime());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getDescription());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getEndTime());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getGroupId());
		dest.writeInt(((LYTZGroupActivityMessageBody) lytObject).getIsRemind());
		dest.writeFloat(((LYTZGroupActivityMessageBody) lytObject).getLatitude());
		dest.writeFloat(((LYTZGroupActivityMessageBody) lytObject).getLongitude());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getPicture());
		dest.writeInt(((LYTZGroupActivityMessageBody) lytObject).getRemindTime());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getStartTime());
		dest.writeInt(((LYTZGroupActivityMessageBody) lytObject).getStatus());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getTheme());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getUpdateTime());
		dest.writeString(((LYTZGroupActivityMessageBody) lytObject).getUserId());
		// The boolean is stored as one byte, 1 for true and 0 for false, which the reading side
		// must convert back.
		dest.writeByte((byte) (((LYTZGroupActivityMessageBody) lytObject).isVoteFlag() ? 1 : 0));
	}
}
