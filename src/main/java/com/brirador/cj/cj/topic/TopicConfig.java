/*
 * Gathers the topic identifiers as public static final strings, so code that picks or registers a
 * topic uses one shared name per message kind. The class has no state and no methods.
 */
package com.brirador.cj.cj.topic;

/**
 * TopicProcessor 配置<br />
 *
 * 如果涉及更多主题消息类型， 请增加标识
 */

public class TopicConfig {

    /**
     * Fallback identifier. Its value is the same text as the constant's name, unlike the topic
     * names below.
     */
    public static final String TOPIC_UNKNOWN = "TOPIC_UNKNOWN";

    /**
     * 主题，收信箱
     */
    public static final String TOPIC_RECEIVE_MESSAGE = "sdk_receive";

    /**
     * 主题， 发信箱
     */
    public static final String TOPIC_SEND_MESSAGE = "sdk_send";

    /**
     * 主题，机器人发信箱
     */
    public static final String TOPIC_SEND_ROBOT = "robot_send";


    /**
     * 主题机器人重发信息
     */
    public static final String TOPIC_RESEND_ROBOT = "robot_resend";

    /**
     * 主题，重发信箱
     */
    public static final String TOPIC_RESEND_MESSAGE = "sdk_resend";


    /**
     * 已读回执
     */
    public static final String TOPIC_READ_MESSAGE = "sdk_read";

    /**
     * 离线信息
     */
    public static final String TOPIC_OFFLINE_MESSAGE = "sdk_user";
}
