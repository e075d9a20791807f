/*
 * Converts chat messages between local objects and JSON wire payloads, with subclasses supplying
 * the type-string mappings in both directions. Outgoing messages usually enter through
 * sendNormalMessage, which stores them and then either builds a payload and publishes it through
 * the processor or robot topic, or, for image, voice and file bodies, passes them to the file
 * manager for an MD5 check; onResponseFile and onResponseErrorFile then finish or fail those
 * sends. Incoming payloads are parsed with Gson, and their type string selects a handler from
 * LYTClient.strategyMap that writes them into the session manager. setProcessor and setFileManager
 * must be called before sending.
 */
package com.brirador.cj.base;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTFileMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTZVoiceMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.topic.TopicConfig;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.utils.ImageUtils;
import com.brirador.social.manager.LYTMQTTClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public abstract class CJZBaseChatManager extends CJBaseManager implements CJZChatManagerImpl {
    /**
     * Set only by setFileManager; the image, voice and file send paths dereference it, so they
     * fail if it was never set.
     */
    private FileZManagerImpl mZFileManager;
    /**
     * When null, every send routed through it (chat, robot, offline, read topics) is silently
     * dropped.
     */
    private BaseProcessor processor;
    /**
     * Replaced with a fresh map on every onOffLineReceiveMessage call; holds at most one group
     * payload per session id.
     */
    private ConcurrentHashMap<String, JsonArray> map;

    /**
     * Maps the header string of an incoming payload to the key used for LYTClient.strategyMap.
     */
    protected abstract String getReceiveMessageType(String json);

    /**
     * Maps a stored remote message type to the local type that LYTMessage.getMessage parses.
     */
    protected abstract String getReomoteMessageType(String json);

    /**
     * Maps a local message type to the type string written into the outgoing payload.
     */
    protected abstract String onGetMessageType(String localMessageType);

    /**
     * Builds a two-array payload: for body type T, recipient u1 and content c the result is
     * [["T"],["u1","c"]].
     */
    private String getCMDJsonString(LYTMessage lytMessage, LYTZCMDMessageBody lytzcmdMessageBody) {
        JSONArray value = new JSONArray();
        JSONArray info = new JSONArray();
        JSONArray data = new JSONArray();
        value.put(info);
        value.put(data);
        LYTZMessage lytzMessage = lytMessage.getLytObject();
        info.put(lytzMessage.getLytzMessageBody().getMessageType());
        data.put(lytzMessage.getTo());
        data.put(lytzcmdMessageBody.getContent());
        return value.toString();
    }

    /**
     * Publishes to the robot topic; does nothing when no processor is set.
     */
    private void sendRobotMessage(String payload, boolean store) {
        if (processor != null) {
            processor.sendMessage(TopicConfig.TOPIC_SEND_ROBOT, payload, store);
        }
    }

    /**
     * Writes the uploaded URL into the field matching the body kind; other body kinds are left
     * unchanged.
     */
    private void setUrl(String msg, LYTMessage lytMessage) {
        if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZImageMessageBody) {
            ((LYTZImageMessageBody) lytMessage.getLytObject().getLytzMessageBody()).setPicUrl(msg);
        } else if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZVoiceMessageBody) {
            ((LYTZVoiceMessageBody) lytMessage.getLytObject().getLytzMessageBody()).setAudioUrl(msg);
        } else if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZNormalFileMessageBody) {
            ((LYTZNormalFileMessageBody) lytMessage.getLytObject().getLytzMessageBody()).setFileUrl(msg);
        }
    }

    /**
     * Synchronized so that concurrent batches cannot both pass the isContainMessage check and save
     * the same message twice.
     */
    @Override
    public synchronized boolean handleRemoteMessages(List<LYTZMessage> messages) {
        for (LYTZMessage lytzMessage : messages) {
            String remoteMessageType = lytzMessage.getMessageType();
            LYTZMessageBody bodyZ;
            LYTMessage lytMessage;
            // Messages with a null or empty type are skipped entirely.
            if (!TextUtils.isEmpty(remoteMessageType)) {
                bodyZ = LYTMessage.getMessage(getReomoteMessageType(remoteMessageType), lytzMessage.getContent());
                // If the content cannot be parsed for the mapped type, the message keeps its
                // existing body.
                if (bodyZ != null) {
                    lytzMessage.setLytzMessageBody(bodyZ);
                }
                lytMessage = new LYTMessage(lytzMessage);
                // Saving only unseen messages makes a repeated batch harmless.
                if (!sessionManager.isContainMessage(lytzMessage.getConversationId(), lytMessage))
                    sessionManager.saveRemoteMessage(lytzMessage.getConversationId(), lytMessage);
            }
        }
        // Returns true whatever was saved or skipped.
        return true;
    }

    @Override
    public void onLineReceiveMessage(String msg) {
        JsonArray jsobj = new JsonParser().parse(msg).getAsJsonArray();
        // Only arrays whose first element is itself an array are handled; any other payload is
        // ignored.
        if (jsobj.get(0).isJsonArray()) {
            // Gson's getAsString on a JsonArray reads its single element and throws if it has any
            // other size.
            String json = jsobj.get(0).getAsString();
            String type = getReceiveMessageType(json);
            HandleBaseMessageImpl handleBaseMessageImpl = LYTClient.strategyMap.get(type);
            // Unknown types have no handler and are dropped.
            if (handleBaseMessageImpl != null) {
                handleBaseMessageImpl.onHandleMessage(sessionManager, jsobj, type, mSocialConfig, false);
            }
        }
    }

    @Override
    public void onOffLineReceiveMessage(String msg) {
        JsonArray jsobj = new JsonParser().parse(msg).getAsJsonArray();
        // Fresh map per call, so group payloads from an earlier batch are never reprocessed.
        map = new ConcurrentHashMap<>();
        for (int i = 0; i < jsobj.size(); i++) {
            JsonArray jsobj1;
            // If any element is already an array, the whole outer array is treated as one message
            // and setting i to the size ends the loop after this pass.
            if (jsobj.get(i).isJsonArray()) {
                jsobj1 = jsobj;
                i = jsobj.size();
            } else {
                // Otherwise each element is a string holding its own JSON array.
                jsobj1 = new JsonParser().parse(jsobj.get(i).getAsString()).getAsJsonArray();
            }
            JsonArray head = jsobj1.get(0).getAsJsonArray();
            String json = head.get(0).getAsString();
            String type = getReceiveMessageType(json);
            // Group types are deferred; all other types are handled at once with the offline flag
            // true.
            if (LYTClient.getGrouList().contains(type)) {
                JsonArray info = jsobj1.get(1).getAsJsonArray();
                String sessionId = info.get(0).getAsString();
                // A later payload for the same session id replaces the earlier one in the map, so
                // only the last one per session reaches a handler.
                Log.e("CJZBaseChatManager", ":sessionId:" + sessionId);
                // group messages are collected per session and handled after the loop
                map.put(sessionId, jsobj1);
            } else {
                HandleBaseMessageImpl handleBaseMessageImpl = LYTClient.strategyMap.get(type);
                if (handleBaseMessageImpl != null) {
                    handleBaseMessageImpl.onHandleMessage(sessionManager, jsobj1, type, mSocialConfig, true);
                }
            }
        }
        if (map != null) {
            Log.e("CJZBaseChatManager", ":map:" + map.size());
            // Handles the deferred group payloads, one per session, in the map's iteration order.
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonArray> entry = (Map.Entry<String, JsonArray>) iterator.next();
                JsonArray head = entry.getValue().get(0).getAsJsonArray();
                String json = head.get(0).getAsString();
                String type = getReceiveMessageType(json);
                HandleBaseMessageImpl handleBaseMessageImpl = LYTClient.strategyMap.get(type);
                if (handleBaseMessageImpl != null) {
                    handleBaseMessageImpl.onHandleMessage(sessionManager, entry.getValue(), type, mSocialConfig, true);
                }
            }

        }
        // The UI is notified once per batch, after a 50 ms pause; an interrupt skips the
        // notification.
        try {
            Thread.sleep(50);
            sessionManager.onNotifyUI();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other receive paths, the handler gets the topic and no SocialConfig.
     */
    @Override
    public void onReceiveMessage(String topic, String payload) {
        JsonArray jsobj = new JsonParser().parse(payload).getAsJsonArray();
        if (jsobj.get(0).isJsonArray()) {
            String json = jsobj.get(0).getAsString();
            String type = getReceiveMessageType(json);
            HandleBaseMessageImpl handleBaseMessageImpl = LYTClient.strategyMap.get(type);
            if (handleBaseMessageImpl != null) {
                // Strips everything up to the first slash when the topic contains the app key, so
                // "key/abc" becomes "abc".
                if (topic.contains(getAppkey()))
                    topic = topic.substring(topic.indexOf("/") + 1);
                handleBaseMessageImpl.onHandleMessage(sessionManager, topic, jsobj, type);
            }
        }
    }

    /**
     * Marks the message as failed before forwarding it so the session sees the error state.
     */
    @Override
    public void onResponseErrorFile(LYTMessage msg, Throwable t) {
        msg.setSendSate(CJBaseChatManager.SendState.SEND_ERROR.ordinal());
        sessionManager.onSendErrorMessage(msg);
    }

    /**
     * The URL must be set before sending because the payload is built from the message body.
     */
    @Override
    public void onResponseFile(LYTMessage msg, String fileUrl) {
        setUrl(fileUrl, msg);
        sendMessage(msg);
    }

    @Override
    public void onSendErrorMessage(LYTMessage msg) {
        sessionManager.onSendErrorMessage(msg);
    }

    @Override
    public void onSendSuccesMessage(LYTMessage msg) {
        LYTMessageBody body = msg.getBody();
        // A successfully sent read receipt removes the message it refers to, looked up by id with
        // no conversation.
        if (body instanceof LYTReadMessageBody) {
            LYTReadMessageBody readMessageBody = (LYTReadMessageBody) body;
            sessionManager.deleteMessageByLYR(null, readMessageBody.getMessageId());
        }
        sessionManager.onSendSuccesMessage(msg);
    }

    /**
     * The body must be a LYTZCMDMessageBody or the cast throws.
     */
    @Override
    public void sendCMDMessage(LYTMessage lytMessage) {
        LYTZCMDMessageBody lytzcmdMessageBody = (LYTZCMDMessageBody) lytMessage.getLytObject().getLytzMessageBody();
        String payload = getCMDJsonString(lytMessage, lytzcmdMessageBody);
        // Topic is the message's app key, a slash, then the command action; it is published
        // directly through LYTMQTTClient and not saved.
        String topic = lytMessage.getLytObject().getAppkey() + "/" + lytzcmdMessageBody.getAction();
        sendMessage(topic, payload, false);
    }

    /**
     * The store flag only controls local saving; anything sent always goes out with save true.
     */
    public void sendCustomMessage(String topic, LYTMessage lytMessage, boolean store) {
        String localMessageType = LYTMessage.getMessageType(lytMessage);
        String sendTyoe = onGetMessageType(localMessageType);
        if (store) {
            sessionManager.saveMessage(lytMessage.conversationId(), LYTMessage.getMessageType(lytMessage), lytMessage);
        }
        // Only custom bodies are sent; other bodies may be saved but are never sent here.
        if (lytMessage.getBody() instanceof LYTCustomMessageBody) {
            String payload = HandleMessageUtils.getJsonString(lytMessage, sendTyoe);
            if (!TextUtils.isEmpty(payload)) {
                Log.e("CJZChatManager", ":LYTCustomMessageBody::" + payload);
                sendMessage(topic, payload, true);
            }
        }
    }

    /**
     * The body must be a LYTZNormalFileMessageBody; sending continues in onResponseFile once the
     * file step reports a URL.
     */
    public void sendFileMessage(LYTMessage lytMessage) {
        LYTZMessage lytZMessage = lytMessage.getLytObject();
        LYTZMessageBody bodyZ = lytZMessage.getLytzMessageBody();
        LYTNormalFileMessageBody lytFileMessageBody = new LYTNormalFileMessageBody((LYTZNormalFileMessageBody) bodyZ);
        mZFileManager.validateFileMD5(lytMessage, lytFileMessageBody.getLocalUrl(), lytFileMessageBody.getFileName());
    }

    /**
     * Group chats are sent as ordinary messages; one-to-one chats only change local state and send
     * nothing.
     */
    public void sendGroupReadModelMessage(String fakeId, LYTMessage message) {
        if (message.getChatType() == LYTMessage.ChatType.GroupChat) {
            sendMessage(message);
        } else if (message.getChatType() == LYTMessage.ChatType.Chat) {
            String type = message.getLytObject().getLytzMessageBody().getMessageType();
            // "2591" sets the conversation's flag to 1, "2593" sets it to 0, and "2592" clears the
            // conversation's ephemeral messages.
            if (type.equals("2591")) {
                sessionManager.setGroupEphemerality(fakeId, message.conversationId(),1);
            } else if (type.equals("2593")) {
                sessionManager.setGroupEphemerality(fakeId, message.conversationId(),0);
            } else if (type.equals("2592")) {
                sessionManager.clearEphemeralityMessage(message.conversationId());
            }
        }
    }

    /**
     * Prepares a local image and hands it to the file manager; a missing or unreadable file fails
     * the message instead.
     */
    public void sendImageMessage(LYTMessage lytMessage) {
        LYTZMessage lytZMessage = lytMessage.getLytObject();
        LYTZMessageBody bodyZ = lytZMessage.getLytzMessageBody();
        LYTImageMessageBody bodyy = new LYTImageMessageBody((LYTZImageMessageBody) bodyZ);
        if (LYTImageMessageBody.class.isInstance(bodyy)) {
            LYTImageMessageBody imageMessageBody = bodyy;
            if (imageMessageBody == null) {
                new Exception("Message body can not be null");
            } else {
                String originalImageUrl = imageMessageBody.getLocalUrl();
                File file = new File(originalImageUrl);
                if (!file.exists() || !file.canRead()) {
                    onResponseErrorFile(lytMessage, new Exception("File not exists or can not be read"));
                } else {
                    String localUrl = originalImageUrl;
                    // Scaling is skipped when the original image is requested.
                    if (!imageMessageBody.isSendOriginalImage()) {
                        localUrl = ImageUtils.getScaledImage(context, originalImageUrl);
                        // A different path means a scaled copy was written, and the body is
                        // switched to it.
                        if (!localUrl.equals(originalImageUrl)) {
                            File scaledImage = new File(localUrl);
                            long originalSize = new File(originalImageUrl).length();
                            long scaledImageSize = scaledImage.length();
                            // A zero-length original returns without uploading, leaving the
                            // message unsent and unmarked.
                            if (originalSize == 0) {
                                new Exception("original image size is 0");
                                return;
                            }

                            // Long integer division, so 250000 scaled bytes from a 1000000-byte
                            // original gives 25; the value is only logged.
                            double ratio = (scaledImageSize * 100) / originalSize;
                            Log.d("LYTCHATMANEGER", "original image size:" + originalSize + " scaled image size:" + scaledImageSize + " ratio:" + (int) ratio + "%");
                            imageMessageBody.setLocalUrl(localUrl);
                        }
                    }
                    // Dimensions and file name are read from the file actually uploaded, which may
                    // be the scaled copy.
                    BitmapFactory.Options options = ImageUtils.getBitmapOptions(localUrl);
                    imageMessageBody.setSize(options.outWidth, options.outHeight);
                    imageMessageBody.setFileName(new File(localUrl).getName());
                    mZFileManager.validateFileMD5(lytMessage, imageMessageBody.getLocalUrl(), imageMessageBody.getFileName());
                }
            }
        }
    }


    /**
     * Publishes a message whose files, if any, are already uploaded; an empty payload sends
     * nothing.
     */
    public void sendMessage(LYTMessage lytMessage) {
        String localMessageType = LYTMessage.getMessageType(lytMessage);
        String sendType = onGetMessageType(localMessageType);
        String payload = HandleMessageUtils.getJsonString(lytMessage, sendType);
        if (!TextUtils.isEmpty(payload)) {
            Log.e("CJZChatManager", ":sendMessage::" + payload);
            // Messages aimed at the robot go to the robot topic and are always stored.
            if (lytMessage.getLytObject().isAtRobot()) {
                if (lytMessage.getLytObject().isAtRobot()) {
                    sendRobotMessage(payload, true);
                }
            } else {
                // The three mode-change types "2591", "2592" and "2593" are sent without saving;
                // all other types are saved.
                if ("2591".equals(sendType) ||
                        "2592".equals(sendType) ||
                        "2593".equals(sendType)) {
                    sendMessage(payload, false);
                } else {
                    sendMessage(payload, true);
                }
            }
        }
    }

    /**
     * Reads the type from the message itself and lets the caller choose storage, with no robot or
     * mode-type handling.
     */
    public void sendMessage(LYTMessage lytMessage, boolean storage) {
        String sendType = lytMessage.getMessageType();
        String sendType1 = onGetMessageType(sendType);
        String payload = HandleMessageUtils.getJsonString(lytMessage, sendType1);
        if (!TextUtils.isEmpty(payload)) {
            Log.e("CJZChatManager", ":sendMessage::" + payload);
            sendMessage(payload, storage);
        }
    }

    /**
     * Bypasses the processor and publishes through the LYTMQTTClient singleton, so it works even
     * with no processor set.
     */
    public void sendMessage(String topic, String payload, boolean save) {
        LYTMQTTClient.get().sendCMDMessage(topic, payload, save);
    }

    /**
     * Publishes on the regular send topic, or does nothing when no processor is set.
     */
    public void sendMessage(String payload, boolean save) {
        if (processor != null) {
            processor.sendMessage(TopicConfig.TOPIC_SEND_MESSAGE, payload, save);
        }
    }

    /**
     * Saves the message before dispatching, so file messages exist locally while their upload is
     * pending.
     */
    public void sendNormalMessage(LYTMessage lytMessage) {
        onGetMessageType(lytMessage.getMessageType());
        LYTMessageBody body = lytMessage.getBody();
        if (body instanceof LYTVideoMessageBody) {
            LYTVideoMessageBody videoMessageBody = (LYTVideoMessageBody) body;
            // Video messages are keyed by room id, and the room's stored state is updated before
            // saving.
            lytMessage.getLytObject().setFlagId(videoMessageBody.getRoomId());
            sessionManager.updateVideoStateByVideoId(lytMessage.conversationId(), videoMessageBody.getRoomId(), videoMessageBody.getRoomStatus());
        }
        sessionManager.saveMessage(lytMessage.conversationId(), lytMessage.getMessageType(), lytMessage);
        if (body instanceof LYTTextMessageBody) {
            sendMessage(lytMessage);
        } else if (body instanceof LYTImageMessageBody) {
            sendImageMessage(lytMessage);
        } else if (body instanceof LYTVoiceMessageBody) {
            sendVoiceMessage(lytMessage);
        } else if (body instanceof LYTFileMessageBody) {
            sendFileMessage(lytMessage);
        } else if (body != null) {
            sendMessage(lytMessage);
        }
    }

    /**
     * Offline-message requests are never saved.
     */
    @Override
    public void sendOfflineMessage(String payload) {
        if (processor != null) {
            processor.sendMessage(TopicConfig.TOPIC_OFFLINE_MESSAGE, payload, false);
        }
    }

    /**
     * Uses the same read topic as sendReadMaxMessage.
     */
    @Override
    public void sendRead(String payload) {
        if (processor != null) {
            processor.sendMessage(TopicConfig.TOPIC_READ_MESSAGE, payload, false);
        }
    }

    @Override
    public void sendReadMaxMessage(String payload) {
        if (processor != null) {
            processor.sendMessage(TopicConfig.TOPIC_READ_MESSAGE, payload, false);
        }
    }

    /**
     * The body must be a LYTZVoiceMessageBody; sending continues in onResponseFile.
     */
    public void sendVoiceMessage(LYTMessage lytMessage) {
        LYTZMessage lytZMessage = lytMessage.getLytObject();
        LYTZMessageBody bodyZ = lytZMessage.getLytzMessageBody();
        LYTVoiceMessageBody lytVoiceMessageBody = new LYTVoiceMessageBody((LYTZVoiceMessageBody) bodyZ);
        mZFileManager.validateFileMD5(lytMessage, lytVoiceMessageBody.getLocalUrl(), lytVoiceMessageBody.getFileName());
    }

    /**
     * Registers this manager as the file manager's chat observer, which lets file results come
     * back through onResponseFile and onResponseErrorFile.
     */
    public void setFileManager(FileZManagerImpl fileManager) {
        mZFileManager = fileManager;
        mZFileManager.registerChatObserver(this);
    }

    /**
     * Required before any processor-based send has an effect.
     */
    public void setProcessor(BaseProcessor audioProcess) {
        this.processor = audioProcess;
    }

    /**
     * The config set here is passed to handlers by the online and offline receive paths.
     */
    @Override
    public void setSocialConfig(SocialConfig socialConfig) {
        this.mSocialConfig = socialConfig;
    }
}
