/*
 * Sets the @-mention state of a compound message, whose body holds a list of typed parts, and then
 * delivers it through onReceiveMessage. Messages from the current user get atState 1 directly. For
 * messages from others, each part of type "1008" whose content is an ArrayList is turned back into
 * JSON and parsed as LYTATMessageInfo entries, and the mentioned ids are gathered with the same
 * rules as in BasicMessage. Bodies of any other type are ignored.
 */
package com.brirador.cj.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTATMessageInfo;
import com.brirador.cj.bean.msg.LYTCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTCompoundMessageInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CompoundMessage extends com.brirador.cj.base.impl.HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTCompoundMessageBody) {
            // Messages from the current user skip the part scan and always get atState 1.
            if (lytMessage.getFrom().equals(config.getUserId())) {
                lytMessage.getLytObject().setAtState(1);
            } else {
                List<LYTCompoundMessageInfo> lytCompoundMessageInfoList = ((LYTCompoundMessageBody) messageBody).getInfoList();
                List<String> ids = new ArrayList<>();
                ids.clear();
                // With a null or empty part list, atState keeps whatever value the object already
                // holds, and the message is still delivered.
                if (lytCompoundMessageInfoList != null && lytCompoundMessageInfoList.size() > 0) {
                    try {
                        for (LYTCompoundMessageInfo lytCompoundMessageInfo : lytCompoundMessageInfoList) {
                            if ("1008".equals(lytCompoundMessageInfo.getType())) {
                                if (lytCompoundMessageInfo.getContent() instanceof ArrayList) {
                                    // The content is held as an untyped list, so a JSON round trip
                                    // turns it into typed LYTATMessageInfo objects.
                                    String mJson = LYTGsonUtil.toJsonString(lytCompoundMessageInfo.getContent());
                                    if (!TextUtils.isEmpty(mJson)) {
                                        List<LYTATMessageInfo> lytatMessageInfos = LYTGsonUtil.jsonToArrayList(mJson, LYTATMessageInfo.class);
                                        if (lytCompoundMessageInfoList != null && lytCompoundMessageInfoList.size() >= 0) {
                                            for (LYTATMessageInfo lytatMessageInfo : lytatMessageInfos) {
                                                // "1112" entries add their listed ids, and "1111"
                                                // entries add the current user; in this branch the
                                                // sender is never the current user, so the sender
                                                // check always passes.
                                                if (lytatMessageInfo.getType().equals("1112")) {
                                                    if (lytatMessageInfo.getIds() != null && lytatMessageInfo.getIds().size() > 0)
                                                        ids.addAll(lytatMessageInfo.getIds());
                                                } else if (lytatMessageInfo.getType().equals("1111")) {
                                                    if (!lytMessage.getFrom().equals(config.getUserId()))
                                                        ids.add(config.getUserId());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Same rule as BasicMessage: atState is 0 if the current user is among the
                        // gathered ids and 1 otherwise.
                        if (!ids.contains(config.getUserId()))
                            lytMessage.getLytObject().setAtState(1);
                        else
                            lytMessage.getLytObject().setAtState(0);
                    } catch (Exception e) {
                        // Any failure during parsing or id collection is printed and swallowed
                        // before setAtState runs, so atState keeps its earlier value and the
                        // message is still delivered.
                        e.printStackTrace();
                    }
                }
            }
            Log.e("CompoundMessage",":::::999999999999999:::");
            // Every compound body is delivered, including messages from the current user and those
            // whose scan failed.
            sessionManager.onReceiveMessage(lytMessage, offline);
        }
    }
}
