package com.brirador.cj.bean.msg;

import com.brirador.cj.cj.utils.LYTGsonUtil;

import java.util.UUID;

/**
 * A message as the SDK hands it to the app: it wraps the wire message (getLytObject) and shows
 * its body as the body class of its type (getBody).
 */
public class LYTMessage extends LYTBase<LYTZMessage> {

    /**
     * The kind of conversation; its ordinal is the chatType on the wire.
     */
    public enum ChatType {
        /**
         * The order matters: the ordinal is sent as chatType and mapped back by getChatType, so
         * new values go only at the end. For example, 0 is Chat and 1 is GroupChat.
         */
        Chat, GroupChat, ChatRoom, COMMENT
    }

    /**
     * Message types that the SDK names; getName is the type code on the wire.
     */
    public enum Type {
        /**
         * Only the codes the SDK gives a name. getMessage also accepts codes that are not listed
         * here, such as 1001 to 1006 and 2580 to 2583.
         */
        IMAGE_TEXT("1007"),
        AT("1008"),
        MASSAIDES("1012"),
        SIMPLE_VIDEO("1013"),
        SYSTEMMESSAGE("1014"),
        GROUP_VOTING_CREATE("1015"),
        GROUP_VOTING_DELETE("1017"),
        GROUP_ACTIVITY_DELETE("1018"),
        READMODELABNOMAL("2591"),
        READMODELCLEAR("2592"),
        READMODELNOMAL("2593"),
        S_CUSTOMIZE("3899"),
        BOMBBOX("3993"),
        LAWYERGIFT("3998");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public LYTMessage(LYTZMessage lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * A new outgoing one-to-one message with a fresh id and the current time.
     */
    private static LYTMessage createSendMessage(LYTZMessageBody body, String to) {
        LYTZMessage message = new LYTZMessage();
        // 32 hex characters: a random UUID of 36 characters with its four dashes removed.
        message.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        // Stamped with the local time when the message is created.
        message.setMsgTime(LYTTimeUtils.getLocalTime());
        // Always one-to-one here. Callers that need another kind change it afterwards, as
        // createReadModelMessage does.
        message.setChatType(ChatType.Chat.ordinal());
        message.setTo(to);
        message.addBody(body);
        return new LYTMessage(message);
    }

    public static LYTMessage createTxtSendMessage(String text, String to) {
        return createSendMessage(new LYTZTextMessageBody(text), to);
    }

    /**
     * A read-and-burn switch of the conversation with to; type is one of the READMODEL codes.
     */
    public static LYTMessage createReadModelMessage(String type, int chatType, String to) {
        LYTMessage message = createSendMessage(new LYTZReadModelMesaageBody(type), to);
        // Overrides the Chat value that createSendMessage set, so the switch can target any kind
        // of conversation.
        message.setChatType(chatType);
        return message;
    }

    /**
     * A read receipt for the message messageId, read up to chatIndex, sent to to.
     */
    public static LYTMessage createReadReceiptMessage(String messageId, long chatIndex, String to) {
        return createSendMessage(new LYTZReadMessageBody(chatIndex, messageId), to);
    }

    /**
     * Takes back the message messageId sent to to.
     */
    public static LYTMessage createRevokeSendMessage(String messageId, String to) {
        return createSendMessage(new LYTZRevokeMessageBody(messageId), to);
    }

    /**
     * Builds the body of a message of the given type from its wire content (text for the text
     * types, JSON for the others); null for a type it does not know or content it cannot read.
     */
    public static LYTZMessageBody getMessage(String type, String content) {
        // Null input, unknown codes and unreadable content all give null, so every caller has to
        // check the result.
        if (type == null || content == null) {
            return null;
        }
        try {
            switch (type) {
                case "1001":
                    return new LYTZTextMessageBody(content);
                case "1002":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZImageMessageBody.class);
                case "1003":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVoiceMessageBody.class);
                case "1004":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVideoMessageBody.class);
                case "1005":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZNormalFileMessageBody.class);
                case "1006":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZLocationMessageBody.class);
                case "1007":
                    // Compound and @ contents are JSON arrays, read as lists of their info class.
                    return new LYTZCompoundMessageBody(LYTGsonUtil.jsonToArrayList(content, LYTCompoundMessageInfo.class));
                case "1008":
                    return new LYTZATMessageBody(LYTGsonUtil.jsonToArrayList(content, LYTATMessageInfo.class));
                case "1009":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZRevokeMessageBody.class);
                case "1010":
                    return new LYTZFileReceiptMessageBody(content);
                case "1011":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZReadMessageBody.class);
                case "1012":
                    return new LYTZMassAidesMessageBody(content);
                case "1013":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZSimpleVideoMessageBody.class);
                case "1014":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZSystemMessageBody.class);
                case "1015":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVotingMessageBody.class);
                case "1016":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZGroupActivityMessageBody.class);
                case "1017":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTDVotingMessageBody.class);
                case "1018":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTDGroupActivityMessageBody.class);
                case "2580":
                    // 2580 carries an array of notifications. 2581 to 2583 carry one notification
                    // each.
                    return new LYTZNotificationBodys(LYTGsonUtil.jsonToArrayList(content, LYTZNotificationBody.class));
                case "2581":
                case "2582":
                case "2583":
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZNotificationBody.class);
                case "2591":
                case "2592":
                case "2593":
                    // The type code is the whole body and content is not read, but content still
                    // has to be non-null to get past the first check.
                    return new LYTZReadModelMesaageBody(type);
                case "3993":
                    // The 39xx bodies keep the content as plain text, without parsing it as JSON.
                    return new LYTZBombBoxMessageBody(content);
                case "3994":
                    return new LYTZPushMessageBody(content);
                case "3995":
                    return new LYTZLawyerCommentMessageBody(content);
                case "3996":
                    return new LYTZInteractiveMessageBody(content);
                case "3997":
                    return new LYTZLosesMessageBody(content);
                case "3998":
                    return new LYTZGiftMessageBody(content);
                case "3999":
                    return new LYTZLawyerNoticeMessageBody(content);
                // Any code starting with "38" becomes a custom body that keeps its own type code.
                default:
                    // the app's own types, 3800 to 3899
                    return type.startsWith("38") ? new LYTZCustomMessageBody(content, type) : null;
            }
        } catch (RuntimeException e) {
            // Gson throws unchecked exceptions for malformed JSON. Those, and any other runtime
            // failure while building a body, give null instead of propagating.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The type code the message's body is sent under.
     */
    public static String getMessageType(LYTMessage message) {
        // Reads the body alone. The instance method below also falls back to the received type
        // when there is no body.
        return message.getLytObject().getLytzMessageBody().getMessageType();
    }

    /**
     * The type code of the body, or the type the message came with when it has no body yet.
     */
    public String getMessageType() {
        LYTZMessageBody body = lytObject.getLytzMessageBody();
        // A message read from the server's lists keeps its type in messageType until its body is
        // built.
        return body != null ? body.getMessageType() : lytObject.getMessageType();
    }

    public LYTZMessage getLytObject() {
        return lytObject;
    }

    /**
     * The body shown as the body class of its type; null when there is none.
     */
    public LYTMessageBody getBody() {
        LYTZMessageBody body = lytObject.getLytzMessageBody();
        // Must stay first: LYTZLosesMessageBody extends LYTZTextMessageBody, so the text test
        // below would catch it and show it as plain text.
        if (body instanceof LYTZLosesMessageBody) {
            return new LYTLosesMessageBody((LYTZLosesMessageBody) body);
        } else if (body instanceof LYTZTextMessageBody) {
            return new LYTTextMessageBody((LYTZTextMessageBody) body);
        } else if (body instanceof LYTZImageMessageBody) {
            return new LYTImageMessageBody((LYTZImageMessageBody) body);
        } else if (body instanceof LYTZVoiceMessageBody) {
            return new LYTVoiceMessageBody((LYTZVoiceMessageBody) body);
        } else if (body instanceof LYTZNormalFileMessageBody) {
            return new LYTNormalFileMessageBody((LYTZNormalFileMessageBody) body);
        } else if (body instanceof LYTZVideoMessageBody) {
            return new LYTVideoMessageBody((LYTZVideoMessageBody) body);
        } else if (body instanceof LYTZLocationMessageBody) {
            // The location body is rebuilt from its three fields instead of wrapping the wire
            // body.
            LYTZLocationMessageBody location = (LYTZLocationMessageBody) body;
            return new LYTLocationMessageBody(location.getLatitude(), location.getLongitude(), location.getAddress());
        } else if (body instanceof LYTZCompoundMessageBody) {
            return new LYTCompoundMessageBody((LYTZCompoundMessageBody) body);
        } else if (body instanceof LYTZATMessageBody) {
            return new LYTATMessageBody((LYTZATMessageBody) body);
        } else if (body instanceof LYTZRevokeMessageBody) {
            return new LYTRevokeMessageBody((LYTZRevokeMessageBody) body);
        } else if (body instanceof LYTZFileReceiptMessageBody) {
            return new LYTFileReceiptMessageBody((LYTZFileReceiptMessageBody) body);
        } else if (body instanceof LYTZReadMessageBody) {
            return new LYTReadMessageBody((LYTZReadMessageBody) body);
        } else if (body instanceof LYTZMassAidesMessageBody) {
            return new LYTMassAidesMessageBody((LYTZMassAidesMessageBody) body);
        } else if (body instanceof LYTZSimpleVideoMessageBody) {
            return new LYTSimpleVideoMessageBody((LYTZSimpleVideoMessageBody) body);
        } else if (body instanceof LYTZSystemMessageBody) {
            return new LYTSystemMessageBody((LYTZSystemMessageBody) body);
        } else if (body instanceof LYTZVotingMessageBody) {
            return new LYTVotingMessageBody((LYTZVotingMessageBody) body);
        } else if (body instanceof LYTZGroupActivityMessageBody) {
            return new LYTGroupActivityMessageBody((LYTZGroupActivityMessageBody) body);
        } else if (body instanceof LYTDVotingMessageBody) {
            return new LYTDeleteVotingMessageBody((LYTDVotingMessageBody) body);
        } else if (body instanceof LYTDGroupActivityMessageBody) {
            return new LYTDelateGroupActivityMessageBody((LYTDGroupActivityMessageBody) body);
        } else if (body instanceof LYTZReadModelMesaageBody) {
            return new LYTReadModelMesaageBody((LYTZReadModelMesaageBody) body);
        } else if (body instanceof LYTZCMDMessageBody) {
            return new LYTCMDMessageBody((LYTZCMDMessageBody) body);
        } else if (body instanceof LYTZCustomMessageBody) {
            return new LYTCustomMessageBody((LYTZCustomMessageBody) body);
        } else if (body instanceof LYTZOwnMessageBody) {
            return new LYTOwnMessageBody((LYTZOwnMessageBody) body);
        } else if (body instanceof LYTZBombBoxMessageBody) {
            return new LYTBombBoxMessageBody((LYTZBombBoxMessageBody) body);
        } else if (body instanceof LYTZPushMessageBody) {
            return new LYTPushMessageBody((LYTZPushMessageBody) body);
        } else if (body instanceof LYTZLawyerCommentMessageBody) {
            return new LYTLawyerCommentMessageBody((LYTZLawyerCommentMessageBody) body);
        } else if (body instanceof LYTZInteractiveMessageBody) {
            return new LYTInteractiveMessageBody((LYTZInteractiveMessageBody) body);
        } else if (body instanceof LYTZLawyerNoticeMessageBody) {
            return new LYTLawyerNoticeMessageBody((LYTZLawyerNoticeMessageBody) body);
        }
        // Also reached by wire bodies with no class listed above, such as the notification and
        // gift bodies, as well as when there is no body.
        return null;
    }

    public String conversationId() {
        return lytObject.getConversationId();
    }

    public void setConversationId(String conversationId) {
        lytObject.setConversationId(conversationId);
    }

    public long getChatIndex() {
        return lytObject.getChatIndex();
    }

    public ChatType getChatType() {
        // The stored int is used as an index into ChatType.values(), e.g. 2 gives ChatRoom.
        return ChatType.values()[lytObject.getChatType()];
    }

    public void setChatType(int chatType) {
        lytObject.setChatType(chatType);
    }

    public String getFrom() {
        return lytObject.getFromId();
    }

    public void setFromId(String fromId) {
        lytObject.setFromId(fromId);
    }

    public String getTo() {
        return lytObject.getTo();
    }

    public String getMessageId() {
        return lytObject.getMsgId();
    }

    public String getMsgId() {
        return lytObject.getMsgId();
    }

    public long getMsgTime() {
        return lytObject.getMsgTime();
    }

    public int getOS() {
        return lytObject.getOs();
    }

    public int getSendState() {
        return lytObject.getSendState();
    }

    public void setSendSate(int sendState) {
        lytObject.setSendState(sendState);
    }

    public void setReadModel(int readModel) {
        lytObject.setReadModel(readModel);
    }

    public void setResend(boolean resend) {
        lytObject.setResend(resend);
    }
}
