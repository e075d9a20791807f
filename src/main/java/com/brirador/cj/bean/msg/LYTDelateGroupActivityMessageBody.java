/*
 * Wraps a LYTDGroupActivityMessageBody held in the inherited lytObject field and exposes its
 * group-activity fields as a message body that can travel in an Android Parcel. Each getter casts
 * lytObject to LYTDGroupActivityMessageBody and forwards the call, so the field must hold that
 * type or the getters throw ClassCastException. Marshalling goes through writeToParcel, which
 * copies the value of each getter into the parcel. Unmarshalling goes through CREATOR, which calls
 * the protected Parcel constructor and lets the wrapped type's own Parcel constructor read the
 * values back, so the two sides must stay in step on field order and types.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTDelateGroupActivityMessageBody extends
		LYTMessageBody implements Parcelable  {

	/**
	 * Keeps the given object as the wrapped body without copying it; a null argument is stored as
	 * is and makes every getter throw NullPointerException.
	 */
	public LYTDelateGroupActivityMessageBody(LYTDGroupActivityMessageBody lytObject) {
		this.lytObject = lytObject;
	}


	/**
	 * Each getter reads straight through to the wrapped body on every call, so the values reflect
	 * its current state rather than a snapshot taken at construction.
	 */
	public long getActivityId() {
		return ((LYTDGroupActivityMessageBody) lytObject).getActivityId();
	}


	public int getActivityStatus() {
		return ((LYTDGroupActivityMessageBody) lytObject).getActivityStatus();
	}


	public String getAddress() {
		return ((LYTDGroupActivityMessageBody) lytObject).getAddress();
	}


	public String getAppKey() {
		return ((LYTDGroupActivityMessageBody) lytObject).getAppKey();
	}


	public String getCompanyCode() {
		return ((LYTDGroupActivityMessageBody) lytObject).getCompanyCode();
	}


	public String getCreateTime() {
		return ((LYTDGroupActivityMessageBody) lytObject).getCreateTime();
	}


	public String getDescription() {
		return ((LYTDGroupActivityMessageBody) lytObject).getDescription();
	}


	public String getEndTime() {
		return ((LYTDGroupActivityMessageBody) lytObject).getEndTime();
	}


	public String getGroupId() {
		return ((LYTDGroupActivityMessageBody) lytObject).getGroupId();
	}


	public int getIsRemind() {
		return ((LYTDGroupActivityMessageBody) lytObject).getIsRemind();
	}


	/**
	 * Latitude and longitude are floats and go out through writeFloat, so they keep only float
	 * precision across a parcel.
	 */
	public float getLatitude() {
		return ((LYTDGroupActivityMessageBody) lytObject).getLatitude();
	}


	public float getLongitude() {
		return ((LYTDGroupActivityMessageBody) lytObject).getLongitude();
	}


	public String getPicture() {
		return ((LYTDGroupActivityMessageBody) lytObject).getPicture();
	}


	public int getRemindTime() {
		return ((LYTDGroupActivityMessageBody) lytObject).getRemindTime();
	}


	public String getStartTime() {
		return ((LYTDGroupActivityMessageBody) lytObject).getStartTime();
	}


	public int getStatus() {
		return ((LYTDGroupActivityMessageBody) lytObject).getStatus();
	}


	public String getTheme() {
		return ((LYTDGroupActivityMessageBody) lytObject).getTheme();
	}


	public String getUpdateTime() {
		return ((LYTDGroupActivityMessageBody) lytObject).getUpdateTime();
	}


	public String getUserId() {
		return ((LYTDGroupActivityMessageBody) lytObject).getUserId();
	}


	public boolean isVoteFlag() {
		return ((LYTDGroupActivityMessageBody) lytObject).isVoteFlag();
	}
	
	/**
	 * Reads back what writeToParcel writes.
	 */
	protected LYTDelateGroupActivityMessageBody(Parcel in) {
		// All reading is delegated to the wrapped type's Parcel constructor; it must consume the
		// long, ints, floats, strings and trailing byte in the order writeToParcel lays them down,
		// or each later field is read from the wrong position.
		lytObject = new LYTDGroupActivityMessageBody(in);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
	 * goes through the protected Parcel constructor, and newArray only allocates an array of
	 * nulls.
	 */
	public static final Creator<LYTDelateGroupActivityMessageBody> CREATOR = new Creator<LYTDelateGroupActivityMessageBody>() {
		@Override
		public LYTDelateGroupActivityMessageBody createFromParcel(Parcel in) {
			return new LYTDelateGroupActivityMessageBody(in);
		}

		@Override
		public LYTDelateGroupActivityMessageBody[] newArray(int size) {
			return new LYTDelateGroupActivityMessageBody[size];
		}
	};

	/**
	 * Returns 0 because the parcel carries no file descriptors.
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
		// Each line re-casts lytObject; if it holds any other type the first cast throws
		// ClassCastException before anything is written.
		dest.writeLong(((LYTDGroupActivityMessageBody) lytObject).getActivityId());
		dest.writeInt(((LYTDGroupActivityMessageBody) lytObject).getActivityStatus());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getAddress());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getAppKey());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getCompanyCode());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getCreateTime());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getDescription());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getEndTime());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getGroupId());
		dest.writeInt(((LYTDGroupActivityMessageBody) lytObject).getIsRemind());
		dest.writeFloat(((LYTDGroupActivityMessageBody) lytObject).getLatitude());
		dest.writeFloat(((LYTDGroupActivityMessageBody) lytObject).getLongitude());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getPicture());
		dest.writeInt(((LYTDGroupActivityMessageBody) lytObject).getRemindTime());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getStartTime());
		dest.writeInt(((LYTDGroupActivityMessageBody) lytObject).getStatus());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getTheme());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getUpdateTime());
		dest.writeString(((LYTDGroupActivityMessageBody) lytObject).getUserId());
		// The flag goes out as a single byte, true as 1 and false as 0, so the reading side must
		// turn that byte back into a boolean.
		dest.writeByte((byte) (((LYTDGroupActivityMessageBody) lytObject).isVoteFlag() ? 1 : 0));
	}

}
