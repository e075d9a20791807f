/*
 * Turns one LYTMessage into a JSON array string shaped as [[groupType], [header fields…, body,
 * ext]]. The single static method reads the header fields from the message's LYTZ object. It
 * chooses the body encoding from the runtime class of the LYTMessage body, then casts the LYTZ
 * object's body to the matching LYTZ type, so the two bodies must be of corresponding kinds. Any
 * exception during the build is printed and the method returns null.
 */
package com.brirador.cj.cj.utils;

import com.brirador.cj.bean.msg.LYTATMessageBody;
import com.brirador.cj.bean.msg.LYTCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZATMessageBody;
import com.brirador.cj.bean.msg.LYTZCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTZCustomMessageBody;
import com.brirador.cj.bean.msg.LYTZFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTZReadMessageBody;
import com.brirador.cj.bean.msg.LYTZRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTZSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZVoiceMessageBody;

import org.json.JSONArray;

public class HandleMessageUtils {

    /**
     * 构造Json数据
     * @param message
     * @param messageGoupType
     * @return
     */
    public static String getJsonString(LYTMessage message,String messageGoupType) {
        // Everything runs inside one try. A failing cast (the LYTZ body does not match the kind of
        // the LYTMessage body), a null message or LYTZ object, or any other exception goes to the
        // catch, and the method returns null.
        try {
            JSONArray array = new JSONArray();
            JSONArray array1 = new JSONArray();
            JSONArray array2 = new JSONArray();
            // array1 and array2 are added to the outer array before they are filled. JSONArray.put
            // keeps the reference, so the puts made later still appear in array.toString().
            array.put(array1);
            array.put(array2);
            // array2 is positional, not keyed. The order is: 0 chatType, 1 os, 2 isDestroy, 3
            // isRead, 4 msgId, 5 appkey, 6 fromId, 7 to, 8 conversationId, 9 subType (always 0),
            // 10 msgTime, 11 body, 12 ext. Each body branch below must add exactly one entry, or
            // ext moves off index 12.
            LYTZMessage lytObject = message.getLytObject();
            //displayname
            array1.put(messageGoupType);
            //type
            array2.put(lytObject.getChatType());
            //os
            array2.put(lytObject.getOs());
            //isDestroy
            array2.put(lytObject.getIsDestroy());
            //readTag
            array2.put(lytObject.getIsRead());
            //messageId
            array2.put(lytObject.getMsgId());
            //beautyCode
            array2.put(lytObject.getAppkey());
            //fromId
            array2.put(lytObject.getFromId());
            //rcpt
            array2.put(lytObject.getTo());
            //cid
            array2.put(lytObject.getConversationId());
            //subType
            array2.put(0);
            //msgTime
            array2.put(lytObject.getMsgTime());

            //body

            LYTMessageBody body = message.getBody();
            // A null body gets a single "" here, so ext keeps its position.
            if (body == null)
                array2.put("");
            else if (body instanceof LYTTextMessageBody) {
                // A text body is stored as its raw string, not as a JSON object.
                LYTZTextMessageBody lytzMessageBody = (LYTZTextMessageBody) message.getLytObject().getLytzMessageBody();
                String text = lytzMessageBody.getText();
                array2.put(text);
            } else if (body instanceof LYTImageMessageBody) {
                // For image, voice and normal-file bodies, localUrl and localPath are set to "" on
                // the object returned by getLytzMessageBody before serialization. This keeps
                // device-local locations out of the output.
                LYTZImageMessageBody lytzMessageBody = (LYTZImageMessageBody) message.getLytObject().getLytzMessageBody();
                //置空本地地址
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                // The body is added as a string holding JSON. It therefore appears as escaped text
                // at index 11, not as a nested JSON object.
                String imageMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(imageMessageBody);
            } else if (body instanceof LYTVoiceMessageBody) {
                LYTZVoiceMessageBody lytzMessageBody = (LYTZVoiceMessageBody) message.getLytObject().getLytzMessageBody();
                //置空本地地址
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                String voiceMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(voiceMessageBody);
            } else if (body instanceof LYTNormalFileMessageBody) {
                LYTZNormalFileMessageBody lytzMessageBody = (LYTZNormalFileMessageBody) message.getLytObject().getLytzMessageBody();
                //置空本地地址
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                String voiceMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(voiceMessageBody);
            } else if (body instanceof LYTVideoMessageBody) {
                // A video body is serialized whole, with no local fields cleared.
                LYTZVideoMessageBody lytzMessageBody = (LYTZVideoMessageBody) message.getLytObject().getLytzMessageBody();
                String videoMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(videoMessageBody);
            } else if (body instanceof LYTATMessageBody) {
                LYTZATMessageBody lytzMessageBody = (LYTZATMessageBody) message.getLytObject().getLytzMessageBody();
                // Only the list of at-info entries is serialized, not the rest of the LYTZ body.
                String atList = LYTGsonUtil.toJsonString(lytzMessageBody.getLytatMessageInfos());
                array2.put(atList);
            } else if (body instanceof LYTFileReceiptMessageBody) {
                // A file-receipt body adds only its text.
                LYTZFileReceiptMessageBody lytzMessageBody = (LYTZFileReceiptMessageBody) message.getLytObject().getLytzMessageBody();
                String text = lytzMessageBody.getText();
                array2.put(text);
            } else if (body instanceof LYTMassAidesMessageBody) {
                LYTZMassAidesMessageBody lytzMessageBody = (LYTZMassAidesMessageBody) message.getLytObject().getLytzMessageBody();
                String text = lytzMessageBody.getText();
                array2.put(text);
            } else if (LYTMessage.Type.READMODELABNOMAL.getName().equals(messageGoupType)) {
                // The three read-mode group types are tested after the text, media, at, receipt
                // and mass-aides kinds, but before the read, revoke, simple-video, custom and
                // compound kinds. So a text body with READMODELNOMAL still yields its text, while
                // a LYTReadMessageBody with READMODELCLEAR yields "" at index 11.
                array2.put("");
            } else if (LYTMessage.Type.READMODELNOMAL.getName().equals(messageGoupType)) {
                array2.put("");
            } else if (LYTMessage.Type.READMODELCLEAR.getName().equals(messageGoupType)) {
                array2.put("");
            } else if (body instanceof LYTReadMessageBody) {
                // A read body is serialized whole with Gson.
                LYTZReadMessageBody lytzMessageBody = (LYTZReadMessageBody) message.getLytObject().getLytzMessageBody();
                String readMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(readMessageBody);
            } else if(body instanceof LYTRevokeMessageBody) {
                LYTZRevokeMessageBody lytzMessageBody = (LYTZRevokeMessageBody) message.getLytObject().getLytzMessageBody();
                String revokeMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(revokeMessageBody);
            }else if (body instanceof LYTSimpleVideoMessageBody) {
                LYTZSimpleVideoMessageBody lytzMessageBody = (LYTZSimpleVideoMessageBody) message.getLytObject().getLytzMessageBody();
                String videoMessageBody = LYTGsonUtil.toJsonString(lytzMessageBody);
                array2.put(videoMessageBody);
            } else if (body instanceof LYTCustomMessageBody) {
                LYTZCustomMessageBody lytzMessageBody = (LYTZCustomMessageBody) message.getLytObject().getLytzMessageBody();
                // A custom body adds only its context string.
                String text = lytzMessageBody.getContext();
                array2.put(text);
            } else if (body instanceof LYTCompoundMessageBody) {
                LYTZCompoundMessageBody lytzMessageBody = (LYTZCompoundMessageBody) message.getLytObject().getLytzMessageBody();
                // A compound body adds only its serialized info list.
                String content = LYTGsonUtil.toJsonString(lytzMessageBody.getInfoList());
                array2.put(content);
            }else {
                // Any body class not matched above also gets "", which keeps ext at index 12.
                array2.put("");
            }
            //ext

            if (lytObject.getAttr() == null ){
                // A null attr is written as "", so ext is always the last element of array2.
                array2.put("");
            }else {
                array2.put(lytObject.getAttr());
            }

            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is reached only after an exception was caught, so callers get null and never a
        // partial array.
        return null;

    }
}
