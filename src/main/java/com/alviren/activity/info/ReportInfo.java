package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 报备异常类型及其选项，在报备的几个界面间传递
 */
public class ReportInfo implements Parcelable {
    private String exception;
    private String exceptionValue;
    private List<Child> child;

    public ReportInfo() {
    }

    /**
     * Order matches writeToParcel. child uses writeTypedList and createTypedArrayList with
     * Child.CREATOR, so both sides must keep using the typed form.
     */
    protected ReportInfo(Parcel in) {
        exception = in.readString();
        exceptionValue = in.readString();
        // A null child list written stays null after reading.
        child = in.createTypedArrayList(Child.CREATOR);
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getExceptionValue() {
        return exceptionValue;
    }

    public void setExceptionValue(String exceptionValue) {
        this.exceptionValue = exceptionValue;
    }

    public List<Child> getChild() {
        return child;
    }

    public void setChild(List<Child> child) {
        this.child = child;
    }

    /**
     * 异常下的一个选项
     */
    public static class Child implements Parcelable {
        private String code;
        private String info;
        private String toll;
        /**
         * UI selection state, false by default.
         */
        private boolean choice;

        public Child() {
        }

        protected Child(Parcel in) {
            code = in.readString();
            info = in.readString();
            toll = in.readString();
            // choice travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back as
            // true.
            choice = in.readByte() != 0;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getToll() {
            return toll;
        }

        public void setToll(String toll) {
            this.toll = toll;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(info);
            dest.writeString(toll);
            dest.writeByte((byte) (choice ? 1 : 0));
        }

        public static final Creator<Child> CREATOR = new Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel in) {
                return new Child(in);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exception);
        dest.writeString(exceptionValue);
        dest.writeTypedList(child);
    }

    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };
}
