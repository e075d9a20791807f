/*
 * Converts between a nested-array wire format and message beans, using stateless static methods.
 * Each frame is an outer array whose first sub-array is a header and whose second sub-array is a
 * positional payload. The outgoing builders write the heartbeat, offline-message request and read
 * receipt as org.json strings. The incoming parsers read Gson JsonArrays into LYTMessage,
 * CJMResult, LYTMResult and notice beans. Most parsers catch any failure, print the stack trace
 * and return null, so callers must check for null.
 */
package com.brirador.cj.cj.utils;

import android.text.TextUtils;

import com.brirador.cj.bean.CJMResult;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;

public class MessageUtils {
    /*
* 处理透传消息命令,返回透传消息
* content:透传消息内容
* msg:透传消息命令,[类型,[接收者,appkey]]
*
* */
    public static LYTMessage getCMDLYTMessage(String content, JsonArray msg){
        // Stays null if any index access, conversion or constructor throws, so malformed input
        // yields null.
        LYTMessage message=null;
        try {
            LYTZMessage message1=new LYTZMessage();
            // The payload sub-array holds [recipient, appkey]; the appkey goes into the command
            // body together with content.
            message1.setTo(msg.get(1).getAsJsonArray().get(0).getAsString());
            String appkey=msg.get(1).getAsJsonArray().get(1).getAsString();
            LYTZCMDMessageBody body=new LYTZCMDMessageBody(appkey,content);
            message1.addBody(body);
            message=new LYTMessage(message1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
    /*
    * @param attr:扩展参数
    * @param token:用户token
    * @param ID:用户id
    * 返回心跳包
    * */
    public static String getHeartbeatJsonString(String attr, String ID, String token) {
        // The sub-arrays are put into the outer array before they are filled; put stores the
        // reference, so later additions still appear. For example, ID "u1", token "t" and attr "x"
        // give [["0001"],["u1","t","3","x"]].
        JSONArray array1=new JSONArray();
        JSONArray array2=new JSONArray();
        JSONArray array=new JSONArray();
        array.put(array1);
        array.put(array2);
        array1.put("0001");
        array2.put(ID);
        array2.put(token);
        array2.put("3");
        array2.put(attr);

        return array.toString();

    }
    /**
     * Same layout as the heartbeat but with header "0002"; the fourth payload field is the session
     * id list run through LYTGsonUtil.toJsonString.
     */
    public static String getOfflineMessage(List<String>sessionIds,String ID,String token){
        JSONArray array1=new JSONArray();
        JSONArray array2=new JSONArray();
        JSONArray array=new JSONArray();
        array.put(array1);
        array.put(array2);
        array1.put("0002");
        array2.put(ID);
        array2.put(token);
        array2.put("3");
        array2.put(LYTGsonUtil.toJsonString(sessionIds));
        return  array.toString();

    }
    /**
     * The header echoes the result's message type, and the payload order differs from the
     * heartbeat: "3", appkey, token, session id, chat index.
     */
    public static String getReadJsonString(LYTMResult result, String appkey, String token){
        JSONArray array1=new JSONArray();
        JSONArray array2=new JSONArray();
        JSONArray array=new JSONArray();
        array.put(array1);
        array.put(array2);
        array1.put(result.getMessageType());
        array2.put("3");
        array2.put(appkey);
        array2.put(token);
        array2.put(result.getSessionId());
        array2.put(result.getChatIndex());

        return  array.toString();
    }
    /*
* 处理单聊的类型
* 返回LytMesssage
* msg:单聊消息,[类型,[消息字段...]]
* */
    protected static LYTMessage getLYTMessage(JsonArray msg) {
        LYTMessage message=null;
        try {
            String messageType=msg.get(0).getAsString();
            JsonArray msg2= msg.get(1).getAsJsonArray();
            LYTZMessage message1=new LYTZMessage();
            message1.setChatType(msg2.get(0).getAsInt());
            message1.setOs(msg2.get(1).getAsInt());
            message1.setIsDestroy(msg2.get(2).getAsInt());
            message1.setIsRead(msg2.get(3).getAsInt());
            if(msg2.get(4).getAsString().equals("")){
                message1.setMsgId("");
            }else {
                message1.setMsgId(msg2.get(4).getAsString());
            }

            message1.setAppkey(msg2.get(5).getAsString());
            // The sender is set only when the field is neither JSON null nor empty; otherwise
            // LYTZMessage keeps whatever it had.
            if(!msg2.get(6).isJsonNull()&&!TextUtils.isEmpty(msg2.get(6).getAsString())){
                message1.setFromId(msg2.get(6).getAsString());
            }
            if(!msg2.get(7).isJsonNull()&&!TextUtils.isEmpty(msg2.get(7).getAsString())){
                message1.setTo(msg2.get(7).getAsString());
            }else {
                // A null or empty recipient is replaced by this fixed string; the overload taking
                // a type argument has no such fallback.
                message1.setTo("P4545656456456456456456");
            }
            message1.setConversationId(msg2.get(8).getAsString());
            String chatIndex=msg2.get(9).getAsString();
            // An empty index becomes 0 and "42" becomes 42L; a non-numeric value throws
            // NumberFormatException, which is caught below and yields null.
            if(TextUtils.isEmpty(chatIndex)){
                message1.setChatIndex(0);
            }else {
                message1.setChatIndex(Long.parseLong(chatIndex));
            }
            // The field is read as a string only to test for emptiness, then read again as a long.
            if(!TextUtils.isEmpty(msg2.get(10).getAsString())){
                message1.setMsgTime(msg2.get(10).getAsLong());
            }

            if(!msg2.get(11).isJsonNull()&&!TextUtils.isEmpty(msg2.get(11).getAsString())){
                // Body parsing happens only when field 11 is present, using the header type to
                // pick the body class.
                message1.setLytzMessageBody(LYTMessage.getMessage(messageType,msg2.get(11).getAsString()));
            }
            // A JSON null and an empty string both normalize to an empty attr.
            if(msg2.get(12).isJsonNull()){
                message1.setAttr("");
            }else if(msg2.get(12).getAsString().equals("")){
                message1.setAttr("");
            }else {
                message1.setAttr(msg2.get(12).getAsString());
            }
            message=new LYTMessage(message1);

        } catch (Exception e) {
            // Any index, cast or parse failure above leaves message null.
            e.printStackTrace();
        }
        return message;
    }

    /*
* 处理单聊的类型
* 返回LytMesssage
* msg:单聊消息的json字符串
* */
    public static LYTMessage getLYTMessage(String msg) {
        // Errors from JsonParser or getAsJsonArray happen outside the delegate's try block, so
        // they propagate to the caller.
        return getLYTMessage(new JsonParser().parse(msg).getAsJsonArray());
    }

    /**
     * Uses the same field layout as the header-typed overload, but the body type comes from the
     * type argument and msg element 0 is never read.
     */
    public static LYTMessage getLYTMessage(JsonArray msg,String type) {
        LYTMessage message=null;
        try {
            JsonArray msg2= msg.get(1).getAsJsonArray();
            LYTZMessage message1=new LYTZMessage();
            message1.setChatType(msg2.get(0).getAsInt());
            message1.setOs(msg2.get(1).getAsInt());
            message1.setIsDestroy(msg2.get(2).getAsInt());
            message1.setIsRead(msg2.get(3).getAsInt());
            if(msg2.get(4).getAsString().equals("")){
                message1.setMsgId("");
            }else {
                message1.setMsgId(msg2.get(4).getAsString());
            }

            message1.setAppkey(msg2.get(5).getAsString());
            if(!msg2.get(6).isJsonNull()&&!TextUtils.isEmpty(msg2.get(6).getAsString())){
                message1.setFromId(msg2.get(6).getAsString());
            }
            // The recipient is taken as is; a JSON null here makes getAsString throw, so the
            // method returns null.
            message1.setTo(msg2.get(7).getAsString());
            message1.setConversationId(msg2.get(8).getAsString());
            String chatIndex=msg2.get(9).getAsString();
            if(TextUtils.isEmpty(chatIndex)){
                message1.setChatIndex(0);
            }else {
                message1.setChatIndex(Long.parseLong(chatIndex));
            }
            if(!TextUtils.isEmpty(msg2.get(10).getAsString())){
                message1.setMsgTime(msg2.get(10).getAsLong());
            }

            if(!msg2.get(11).isJsonNull()&&!TextUtils.isEmpty(msg2.get(11).getAsString())){
                message1.setLytzMessageBody(LYTMessage.getMessage(type,msg2.get(11).getAsString()));
            }
            if(msg2.get(12).isJsonNull()){
                message1.setAttr("");
            }else if(msg2.get(12).getAsString().equals("")){
                message1.setAttr("");
            }else {
                message1.setAttr(msg2.get(12).getAsString());
            }
            message=new LYTMessage(message1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public static LYTMessage getLYTMessage(String msg, String type) {
        return getLYTMessage(new JsonParser().parse(msg).getAsJsonArray(), type);
    }

    /**
     * Expects [[type],[sessionId, chatIndex, content]]; content is kept as the raw string.
     */
    public static CJMResult getMQTTResult(JsonArray msg) {
        CJMResult result=null;
        try {
            result=new CJMResult();
            result.messageType=msg.get(0).getAsJsonArray().get(0).getAsString();
            result.sessionId=msg.get(1).getAsJsonArray().get(0).getAsString();
            result.content=msg.get(1).getAsJsonArray().get(2).getAsString();
            String index=msg.get(1).getAsJsonArray().get(1).getAsString();
            if(TextUtils.isEmpty(index)){
                result.chatIndex=0;
            }else {
                result.chatIndex=Long.parseLong(index);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The result is reset so that a partly filled CJMResult is never returned.
            result=null;
        }
        return result;
    }
    /**
     * Expects [[type],[sessionId, contentJson]]: the content sits at index 1 and no chat index is
     * read.
     */
    public static <T> LYTMResult<T> getMQTTResultUserInfo(JsonArray msg, Class<T> tClass){
        LYTMResult<T> result=null;
        try {
            T t= LYTGsonUtil.parseJsonWithGson(msg.get(1).getAsJsonArray().get(1).getAsString(),tClass);
            result=new LYTMResult<>();
            result.setContent(t);
            result.setMessageType(msg.get(0).getAsJsonArray().get(0).getAsString());
            result.setSessionId(msg.get(1).getAsJsonArray().get(0).getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            result=null;
        }
        return result;
    }
    /*
* tClass:内容解析成的类
* msg:[[类型],[会话id,chatIndex,内容json]]
* */
    public static <T> LYTMResult<T> getMQTTResult(JsonArray msg, Class<T> tClass) {
        LYTMResult<T> result=null;
        try {
            // The content JSON at payload index 2 is parsed into tClass before the result object
            // is created.
            T t= LYTGsonUtil.parseJsonWithGson(msg.get(1).getAsJsonArray().get(2).getAsString(),tClass);
             result=new LYTMResult<>();
            result.setContent(t);
            result.setMessageType(msg.get(0).getAsJsonArray().get(0).getAsString());
            result.setSessionId(msg.get(1).getAsJsonArray().get(0).getAsString());
            // An empty index becomes 0; otherwise the string is parsed as a long, and failure
            // nulls the result.
            String index=msg.get(1).getAsJsonArray().get(1).getAsString();
            if(TextUtils.isEmpty(index)){
                result.setChatIndex(0);
            }else {
                result.setChatIndex(Long.parseLong(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result=null;
        }

        return result;
    }

    /*
    * 取每个子数组的第三个元素作为内容json解析
    * */
    protected static <T> T getObjectMessage(JsonArray msg,Class<T> tClass) {
        String bodyContent=null;
        // Every sub-array with at least three elements overwrites bodyContent, so the third
        // element of the last such sub-array is parsed. For [[t],[s,i,"{}"]] the header has too
        // few elements and the payload supplies "{}"; if no sub-array qualifies, null is passed
        // on.
        for (JsonElement element:msg){
          JsonArray array=  element.getAsJsonArray();
            for (int i=0;i<array.size();i++){
                switch (i){
                    case 2:
                        bodyContent= array.get(i).getAsString();
                        break;
                }
            }
        }

        return LYTGsonUtil.parseJsonWithGson(bodyContent,tClass);
    }

    /**
     * There is no try/catch, so a malformed array throws to the caller; userId and attr are set
     * only when non-empty.
     */
    public static CJUserNotice getUserNotice(JsonArray jsonArray) {
        /*
        * [[类型],[用户id,扩展参数]]
        */
        CJUserNotice notice=new CJUserNotice();
        String type=jsonArray.get(0).getAsJsonArray().get(0).getAsString();
        String body=jsonArray.get(1).getAsJsonArray().get(1).getAsString();
        String userID=jsonArray.get(1).getAsJsonArray().get(0).getAsString();
        notice.setMessageType(type);
        if(!TextUtils.isEmpty(userID)){
            notice.setUserId(userID);
        }
        if(!TextUtils.isEmpty(body)){
            notice.setAttr(body);
        }
        return notice;
    }

    /**
     * Reads the same layout as getUserNotice, but into an LYTUserNotification.
     */
    public static LYTUserNotification getUserNotification(JsonArray jsonArray) {
        /*
        * [[类型],[用户id,扩展参数]]
        */
        LYTUserNotification notice= new LYTUserNotification();
        String type=jsonArray.get(0).getAsJsonArray().get(0).getAsString();
        String body=jsonArray.get(1).getAsJsonArray().get(1).getAsString();
        String userID=jsonArray.get(1).getAsJsonArray().get(0).getAsString();
        notice.setMessageType(type);
        if(!TextUtils.isEmpty(userID)){
            notice.setUserId(userID);
        }
        if(!TextUtils.isEmpty(body)){
            notice.setAttr(body);
        }
        return notice;
    }

}
