/*
 * Maps one chat message to a row of the tb_chat_msg table through ORMLite annotations, and the
 * object can also travel as a Serializable. The type code in itp and the sender code in curcs
 * drive the derived checks: isImage, needDownLoad and getAudioDuration read itp, while
 * isFromCustomer and isRobot read curcs. Fields with a @DatabaseField annotation are stored as
 * columns. voicePlaying, evaluation, isNeedDownLoad and isNeedScooToBottom have no annotation, so
 * they live only in memory and fall back to their initial values on an object built from a table
 * row. localCreateTime is declared non-null and stored as a long, so it must be set before a row
 * is created. Equality rests on msgId alone.
 */
package com.dortevo.sdk.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "tb_chat_msg")
public class ChatMessage implements Serializable {
    /**
     * Message type codes stored in itp. The values jump from 7 to 10, so 8 and 9 match no constant
     * here, and nothing in this class rejects them.
     */
    public static final int ITP_TEXT = 0;
    public static final int ITP_IMAGE = 1;
    public static final int ITP_FILE = 2;
    public static final int ITP_AUDIO = 3;
    public static final int ITP_LIVE_AUDIO = 4; //实时语音
    public static final int ITP_EVALUATE = 5;
    public static final int ITP_NOTICE = 6;//互动提示
    public static final int ITP_END_SESSION=7;//结束会话
    public static final int ITP_KNOWLEDGE_BASE = 10;//知识库问题集
    public static final int ITP_KNOWLEDGE_SELECTABLE = 11;//可选知识库问题集
    public static final int ITP_SYSTEM_GENERATION = 12;//系统消息

    /**
     * Send status codes. The class keeps status in the plain int fields state and sendState and
     * never checks a value against these constants.
     */
    public static final int STATE_SEND_PENDING = 1;
    public static final int STATE_SEND_SUCCESS = 2;
    public static final int STATE_SEND_FAILURE = 3;

    /**
     * The database assigns this key on insert, so a new object holds 0 until ORMLite writes the
     * generated key back after create.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "companyCode")
    private String companyCode;//客服组织编号
    @DatabaseField(columnName = "sessionId")
    private String sessionId;//会话标识

    /**
     * Has no column mapping, so playback state belongs to this object only and is lost when the
     * message is reloaded from the table.
     */
    private boolean voicePlaying = false;//语音是否正在播放

    @DatabaseField(columnName = "itp")
    private int itp;//消息类型


    @DatabaseField(columnName = "wds")
    private String wds;//消息内容
    @DatabaseField(columnName = "src")
    private String src;//文件保存地址
    @DatabaseField(columnName = "topicId")
    private long topicId;//话题ID
    @DatabaseField(columnName = "isFirst")
    private boolean isFirst;//是否是首次会话发送的消息

    @DatabaseField(columnName = "visitorId")
    private String visitorId;
    @DatabaseField(columnName = "state")
    private int state;
    @DatabaseField(columnName = "ip")
    private String ip;//用户ip
    @DatabaseField(columnName = "address")
    private String address;//用户地址
    @DatabaseField(columnName = "cityId")
    private String cityId;//地址id
    @DatabaseField(columnName = "email")
    private String email;
    @DatabaseField(columnName = "qq")
    private String qq;
    @DatabaseField(columnName = "phone")
    private String phone;
    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "curcs")
    private long curcs;//消息来源标识，0访客发，-1机器人发，>0为坐席CSID
    @DatabaseField(columnName = "index")
    private int index;

//  本地变量集
    @DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG, columnName = "localCreateTime")
    private Date localCreateTime;
    @DatabaseField(columnName = "localFile")
    private String localFile;//文件本地地址
    @DatabaseField(columnName = "unread")
    private boolean unread;//访客端 未读标记


    @DatabaseField(columnName = "sendState")
    private int sendState;//状态

    @DatabaseField(columnName = "msgId")
    private String msgId;//消息ID
    @DatabaseField(columnName = "tm")
    private String tm;//时间
    @DatabaseField(columnName = "chatId")
    private String chatId;//会话ID

    /**
     * Starts at 3 and has no column, so a message loaded from the table reports 3 until
     * setEvaluation is called.
     */
    private int evaluation = 3;

    /**
     * Set to the string "2" at construction, and kept until a setter or a database load replaces
     * it. It is stored as text, not as a number.
     */
    @DatabaseField(columnName = "chatIndex")
    private String chatIndex = "2";

    @DatabaseField(columnName = "reSend")
    private String reSend;
    @DatabaseField(columnName = "needFinish")
    private boolean needFinish;//是否需要结束会话提示语
    @DatabaseField(columnName = "nickName")
    private String nickName;//机器人名称
    @DatabaseField(columnName = "msgCount")
    private int msgCount;
    @DatabaseField(columnName = "guideMsg")
    private String guideMsg;

    /**
     * Caller-set flags with no column. isNeedDownLoad is separate from needDownLoad(), which works
     * out its answer from itp.
     */
    private boolean isNeedDownLoad;//是否需要下载
    private boolean isNeedScooToBottom;//是否需要滚动到底部

    /**
     * A message is equal to another only when its own msgId is non-null and equals the other's.
     * With a null msgId the result is false for every argument, including this object itself.
     * Other fields, id included, play no part.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) o;
            if (msgId != null) {
                result = msgId.equals(message.getMsgId());
            }
        }
        return result;
    }

    public String getAddress() {
        return address;
    }

    /**
     * For ITP_AUDIO the text in wds is parsed as the duration, so wds "15" gives 15. A null or
     * non-numeric wds throws NumberFormatException, which is caught and printed, and the method
     * returns 0. Every other message type returns 0 without parsing.
     */
    public int getAudioDuration() {
        if (ChatMessage.ITP_AUDIO == itp) {
            try {
                return Integer.valueOf(getWds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatIndex() {
        return chatIndex;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public long getCurcs() {
        return curcs;
    }

    public String getEmail() {
        return email;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getGuideMsg() {
        return guideMsg;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getIp() {
        return ip;
    }

    public int getItp() {
        return itp;
    }

    public Date getLocalCreateTime() {
        return localCreateTime;
    }

    public String getLocalFile() {
        return localFile;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getReSend() {
        return reSend;
    }

    public int getSendState() {
        return sendState;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSrc() {
        return src;
    }

    public int getState() {
        return state;
    }

    public String getTm() {
        return tm;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getWds() {
        return wds;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Tests only for a nonzero sender code. For example, curcs 0 gives false, 42 gives true, and
     * the robot value -1 also gives true.
     */
    public boolean isFromCustomer() {
        return this.curcs != 0;
    }

    public boolean isImage() {
        return ChatMessage.ITP_IMAGE == itp;
    }

    public boolean isNeedDownLoad() {
        return isNeedDownLoad;
    }

    public boolean isNeedFinish() {
        return needFinish;
    }

    public boolean isNeedScooToBottom() {
        return isNeedScooToBottom;
    }

    /**
     * True only for exactly -1, so any other negative value is neither robot nor visitor zero.
     */
    public boolean isRobot() {
        return -1 == this.curcs;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }

    /**
     * True only for the image and audio types; ITP_FILE and every other type give false. The
     * answer depends on itp alone and ignores the flag set by setNeedDownLoad.
     */
    public boolean needDownLoad() {
        return (ChatMessage.ITP_IMAGE == itp || ChatMessage.ITP_AUDIO == itp);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatIndex(String chatIndex) {
        this.chatIndex = chatIndex;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCurcs(long curcs) {
        this.curcs = curcs;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setGuideMsg(String guideMsg) {
        this.guideMsg = guideMsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setItp(int itp) {
        this.itp = itp;
    }

    public void setLocalCreateTime(Date localCreateTime) {
        this.localCreateTime = localCreateTime;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDownLoad(boolean needDownLoad) {
        isNeedDownLoad = needDownLoad;
    }

    public void setNeedFinish(boolean needFinish) {
        this.needFinish = needFinish;
    }

    public void setNeedScooToBottom(boolean needScooToBottom) {
        isNeedScooToBottom = needScooToBottom;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setReSend(String reSend) {
        this.reSend = reSend;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }

    /**
     * Lists most fields but leaves out msgId, chatIndex, reSend, needFinish, nickName, msgCount,
     * guideMsg, evaluation and the two download and scroll flags. As a result, the field that
     * equals compares never appears in this text.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "id=" + id +
                ", companyCode='" + companyCode + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", voicePlaying=" + voicePlaying +
                ", itp=" + itp +
                ", wds='" + wds + '\'' +
                ", src='" + src + '\'' +
                ", topicId=" + topicId +
                ", isFirst=" + isFirst +
                ", visitorId='" + visitorId + '\'' +
                ", state=" + state +
                ", ip='" + ip + '\'' +
                ", address='" + address + '\'' +
                ", cityId='" + cityId + '\'' +
                ", email='" + email + '\'' +
                ", qq='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", localCreateTime=" + localCreateTime +
                ", localFile='" + localFile + '\'' +
                ", unread=" + unread +
                ", sendState=" + sendState +
                ", chatId='" + chatId + '\'' +
                ", tm='" + tm + '\'' +
                ", curcs=" + curcs +
                ", index=" + index +
                '}';
    }
}
