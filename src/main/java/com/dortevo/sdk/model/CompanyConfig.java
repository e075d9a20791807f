/*
 * Holds configuration made of a VisitorConfig, a list of Topic entries, two int counters and three
 * strings, and moves it between Android components as a Parcelable. Topic and VisitorConfig are
 * nested Parcelables of their own. Each of the three classes writes its fields in writeToParcel
 * and reads them back in its Parcel constructor in the same order and with matching types, and
 * each CREATOR hands that constructor to the platform. Adding, removing or reordering a field on
 * only one side shifts every later value. writeToParcel makes no call into the ResponseItem
 * superclass, so only the fields declared here travel through a parcel.
 */
package com.dortevo.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompanyConfig extends ResponseItem implements Parcelable {
    private VisitorConfig visitorConfig;
    private List<Topic> topics;
    private int serviceTotal;
    private int robotState;
    private String antAppkey;
    private String antPartner;
    private String antAppsecret;

    public CompanyConfig() {
    }

    /**
     * Reads in the order writeToParcel writes: the visitor config, the topic list, serviceTotal,
     * robotState, then the three strings. The VisitorConfig class loader lets readParcelable find
     * the nested class.
     */
    protected CompanyConfig(Parcel in) {
        visitorConfig = in.readParcelable(VisitorConfig.class.getClassLoader());
        // Pairs with writeTypedList and builds each element with Topic.CREATOR. A null list
        // written there comes back as null, not as an empty list.
        topics = in.createTypedArrayList(Topic.CREATOR);
        serviceTotal = in.readInt();
        robotState = in.readInt();
        antAppkey = in.readString();
        antPartner = in.readString();
        antAppsecret = in.readString();
    }

    /**
     * The platform uses this to rebuild instances. newArray only allocates the array, leaving
     * every slot null.
     */
    public static final Creator<CompanyConfig> CREATOR = new Creator<CompanyConfig>() {
        @Override
        public CompanyConfig createFromParcel(Parcel in) {
            return new CompanyConfig(in);
        }

        @Override
        public CompanyConfig[] newArray(int size) {
            return new CompanyConfig[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract the Parcel constructor follows. flags are passed on to the
     * nested VisitorConfig.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(visitorConfig, flags);
        dest.writeTypedList(topics);
        dest.writeInt(serviceTotal);
        dest.writeInt(robotState);
        dest.writeString(antAppkey);
        dest.writeString(antPartner);
        dest.writeString(antAppsecret);
    }

    public String getAntAppkey() {
        return antAppkey;
    }

    public String getAntAppsecret() {
        return antAppsecret;
    }

    public String getAntPartner() {
        return antPartner;
    }

    public int getRobotState() {
        return robotState;
    }

    public int getServiceTotal() {
        return serviceTotal;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public VisitorConfig getVisitorConfig() {
        return visitorConfig;
    }

    public void setAntAppkey(String antAppkey) {
        this.antAppkey = antAppkey;
    }

    public void setAntAppsecret(String antAppsecret) {
        this.antAppsecret = antAppsecret;
    }

    public void setAntPartner(String antPartner) {
        this.antPartner = antPartner;
    }

    public void setRobotState(int robotState) {
        this.robotState = robotState;
    }

    public void setServiceTotal(int serviceTotal) {
        this.serviceTotal = serviceTotal;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setVisitorConfig(VisitorConfig visitorConfig) {
        this.visitorConfig = visitorConfig;
    }

    /**
     * One entry of the topic list, parcelled as a long, a string and two ints.
     */
    public static class Topic implements Parcelable {
        private long topicId;
        private String topicName;
        private int sort;
        private int serviceNum;

        public Topic() {
        }

        /**
         * Must read topicId, topicName, sort and serviceNum in the order writeToParcel writes
         * them.
         */
        protected Topic(Parcel in) {
            topicId = in.readLong();
            topicName = in.readString();
            sort = in.readInt();
            serviceNum = in.readInt();
        }

        public static final Creator<Topic> CREATOR = new Creator<Topic>() {
            @Override
            public Topic createFromParcel(Parcel in) {
                return new Topic(in);
            }

            @Override
            public Topic[] newArray(int size) {
                return new Topic[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(topicId);
            dest.writeString(topicName);
            dest.writeInt(sort);
            dest.writeInt(serviceNum);
        }

        public int getServiceNum() {
            return serviceNum;
        }

        public int getSort() {
            return sort;
        }

        public long getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setServiceNum(int serviceNum) {
            this.serviceNum = serviceNum;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }

    /**
     * Form settings stored as int codes. Per the userName and userNameReq comments, 0 means shown
     * or required and 1 means hidden or optional. needShow and notNull turn such a code into a
     * boolean.
     */
    public static class VisitorConfig implements Parcelable {
        private String isShow;//是否显示访客信息表单
        private String welcomeWord;//欢迎语
        private int userName;//0:显示 1：隐藏
        private int userNameReq;//0:必填  1：非必填
        private int email;
        private int emailReq;
        private int mobile;
        private int mobileReq;
        private int qq;
        private int qqReq;

        public VisitorConfig() {
        }

        /**
         * Reads two strings and then eight ints, in the order writeToParcel below writes them.
         */
        protected VisitorConfig(Parcel in) {
            isShow = in.readString();
            welcomeWord = in.readString();
            userName = in.readInt();
            userNameReq = in.readInt();
            email = in.readInt();
            emailReq = in.readInt();
            mobile = in.readInt();
            mobileReq = in.readInt();
            qq = in.readInt();
            qqReq = in.readInt();
        }

        public static final Creator<VisitorConfig> CREATOR = new Creator<VisitorConfig>() {
            @Override
            public VisitorConfig createFromParcel(Parcel in) {
                return new VisitorConfig(in);
            }

            @Override
            public VisitorConfig[] newArray(int size) {
                return new VisitorConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getEmail() {
            return email;
        }

        public int getEmailReq() {
            return emailReq;
        }

        public String getIsShow() {
            return isShow;
        }

        public int getMobile() {
            return mobile;
        }

        public int getMobileReq() {
            return mobileReq;
        }

        public int getQq() {
            return qq;
        }

        public int getQqReq() {
            return qqReq;
        }

        public int getUserName() {
            return userName;
        }

        public int getUserNameReq() {
            return userNameReq;
        }

        public String getWelcomeWord() {
            return welcomeWord;
        }

        /**
         * Takes a code value, not a field name, and is true only for 0. For example,
         * needShow(getUserName()) is true when userName is 0 and false for 1 or any other value.
         */
        public boolean needShow(int item) {
            return 0 == item;
        }

        /**
         * String form used for isShow: true only for "0", while null or any other text gives
         * false.
         */
        public boolean needShow(String item) {
            return "0".equals(item);
        }

        /**
         * Applies the same 0 test to a requirement code. For example, notNull(getUserNameReq()) is
         * true when userNameReq is 0 and false when it is 1.
         */
        public boolean notNull(int item) {
            return 0 == item;
        }

        public void setEmail(int email) {
            this.email = email;
        }

        public void setEmailReq(int emailReq) {
            this.emailReq = emailReq;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public void setMobileReq(int mobileReq) {
            this.mobileReq = mobileReq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setQqReq(int qqReq) {
            this.qqReq = qqReq;
        }

        public void setUserName(int userName) {
            this.userName = userName;
        }

        public void setUserNameReq(int userNameReq) {
            this.userNameReq = userNameReq;
        }

        public void setWelcomeWord(String welcomeWord) {
            this.welcomeWord = welcomeWord;
        }

        /**
         * Sits after the setters but must keep the constructor's order: isShow, welcomeWord, then
         * the eight ints from userName to qqReq.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isShow);
            dest.writeString(welcomeWord);
            dest.writeInt(userName);
            dest.writeInt(userNameReq);
            dest.writeInt(email);
            dest.writeInt(emailReq);
            dest.writeInt(mobile);
            dest.writeInt(mobileReq);
            dest.writeInt(qq);
            dest.writeInt(qqReq);
        }
    }
}
