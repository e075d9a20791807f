/*
 * Holds one message's key, content and topic as plain strings. They are set by the three-argument
 * constructor or the setters, and toString prints all three.
 */
package com.brirador.social.manager.persist;

public class WireMessage {

    private String key;
    private String content;
    /**
     * Unlike the other fields, topic has package access, so classes in this package can read or
     * set it directly.
     */
    String topic;

    public WireMessage(){

    }

    public WireMessage(String key,String content,String topic) {
        this.key = key;
        this.content = content;
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public String getTopic() {
        return topic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {

        return "WireMessage{" +
                "key='" + key + '\'' +
                ", content='" + content + '\'' +
                ", topic='" + topic + '\'' +
                '}';

      }
}
