package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 出勤信息，由Gson解析 {data:[{date, status, classes_id, time, order:{first, last}}]}
 */
public class AttendanceInfo {
    private List<DataBean> data;

    /**
     * Null when the response has no data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一天的出勤：日期、状态、班次、时段 [[开始, 结束], ...]、出车收车时间点
     */
    public static class DataBean implements Parcelable {
        private String date;
        private String status;
        private String classes_id;
        private String type;
        private List<List<String>> time;
        private OrderBean order;

        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A new field must be added
         * at the same position in both methods, or every later value shifts.
         */
        protected DataBean(Parcel in) {
            date = in.readString();
            status = in.readString();
            classes_id = in.readString();
            type = in.readString();
            // Inner lists come back as ArrayList whatever list type was written. A null list
            // written by writeList reads back as null.
            time = in.readArrayList(List.class.getClassLoader());
            // order may be null. writeParcelable writes a null marker and this then returns null.
            order = in.readParcelable(OrderBean.class.getClassLoader());
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getClasses_id() {
            return classes_id;
        }

        public void setClasses_id(String classes_id) {
            this.classes_id = classes_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<List<String>> getTime() {
            return time;
        }

        public void setTime(List<List<String>> time) {
            this.time = time;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public static class OrderBean implements Parcelable {
            private String first; //出车时间点
            private String last; //收车时间点

            public OrderBean() {
            }

            /**
             * Same order as writeToParcel: first, then last.
             */
            protected OrderBean(Parcel in) {
                first = in.readString();
                last = in.readString();
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public void setLast(String last) {
                this.last = last;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(first);
                dest.writeString(last);
            }

            public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
                @Override
                public OrderBean createFromParcel(Parcel in) {
                    return new OrderBean(in);
                }

                @Override
                public OrderBean[] newArray(int size) {
                    return new OrderBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(status);
            dest.writeString(classes_id);
            dest.writeString(type);
            dest.writeList(time);
            // flags are passed on so order is written in the same mode as this bean.
            dest.writeParcelable(order, flags);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
