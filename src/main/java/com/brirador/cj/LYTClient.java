/*
 * Holds process-wide messaging helpers behind a lazily created singleton. These are a static table
 * from message type codes to handler objects, a cached thread pool, the app Context, device id
 * lookup and session id derivation. strategyMap is filled by a static initializer when the class
 * loads, before any call to get() can return. Each list builder returns a new ArrayList of codes
 * on every call, so callers may change their copy. getDeviceId and getContext read the context
 * stored by setContext, so setContext must run first.
 */
package com.brirador.cj;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.base.impl.BasicMessage;
import com.brirador.cj.base.impl.CMDMessage;
import com.brirador.cj.base.impl.CompoundMessage;
import com.brirador.cj.base.impl.CustomMessage;
import com.brirador.cj.base.impl.GroupActivityMessage;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.base.impl.MassAidesMessage;
import com.brirador.cj.base.impl.SynMessage;
import com.brirador.cj.base.impl.VotingMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomAddMemberMessge;
import com.brirador.cj.base.impl.chatroom.ChatRoomDeleteMemberMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomMemberExitMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomMemberUpdateInfo;
import com.brirador.cj.base.impl.chatroom.ChatRoomUpdateInfo;
import com.brirador.cj.base.impl.chatroom.CreateChatRoomMessage;
import com.brirador.cj.base.impl.chatroom.DeleteChatRoomMessage;
import com.brirador.cj.base.impl.group.AddGrouNoticeMessage;
import com.brirador.cj.base.impl.group.AddMemberMessage;
import com.brirador.cj.base.impl.group.CreateGroupMessage;
import com.brirador.cj.base.impl.group.DeleteGroupMessage;
import com.brirador.cj.base.impl.group.DeleteGroupNoticeMessage;
import com.brirador.cj.base.impl.group.DeleteMemberMessage;
import com.brirador.cj.base.impl.group.DeleteMessageWithGroupReadBurn;
import com.brirador.cj.base.impl.group.ExitMemberMessage;
import com.brirador.cj.base.impl.group.GrantGroupManagerMessage;
import com.brirador.cj.base.impl.group.GroupNormalModelMessage;
import com.brirador.cj.base.impl.group.GroupNoticeListMessage;
import com.brirador.cj.base.impl.group.GroupReadBurnModelMessage;
import com.brirador.cj.base.impl.group.ReceiveMessageType;
import com.brirador.cj.base.impl.group.SetDisturbMessage;
import com.brirador.cj.base.impl.group.SynGroupNoticeMessage;
import com.brirador.cj.base.impl.group.UpdateGroupInfoMessage;
import com.brirador.cj.base.impl.group.UpdateGroupMemberMessage;
import com.brirador.cj.base.impl.group.UpdateGroupOwnerMessage;
import com.brirador.cj.base.impl.lawyer.LawyerBombBoxMessage;
import com.brirador.cj.base.impl.lawyer.LawyerCommentMessage;
import com.brirador.cj.base.impl.lawyer.LawyerGiftMessage;
import com.brirador.cj.base.impl.lawyer.LawyerInteractiveMessage;
import com.brirador.cj.base.impl.lawyer.LawyerNoticeMessage;
import com.brirador.cj.base.impl.lawyer.LawyerPushMessage;
import com.brirador.cj.base.impl.lawyer.LawyertOrderMessage;
import com.brirador.cj.base.impl.user.ChangUserInfoMessage;
import com.brirador.cj.base.impl.user.ChangUserStateMessage;
import com.brirador.cj.base.impl.user.ChangUserStructureMessage;
import com.brirador.cj.base.impl.user.ExpiredUserMessage;
import com.brirador.cj.base.impl.user.ForcingUsersMessage;
import com.brirador.cj.base.impl.user.ModifyPasswordMessage;
import com.brirador.cj.bean.msg.LYTTimeUtils;
import com.brirador.cj.bean.msg.LYTUtils;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.LYTClientImpl;
import com.brirador.cj.utils.CJMd5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LYTClient implements LYTClientImpl {
    /**
     * Lock guarding lazy creation of the singleton.
     */
    private static final Object mLock = new Object();

    private static LYTClient mInstance;

    /**
     * Key is a message type code string such as "1001"; value is the handler for that type. Codes
     * that share a handler class still get a separate instance per put.
     */
    public static Map<String, HandleBaseMessageImpl> strategyMap = new HashMap<>();

    /**
     * Synchronising on mLock makes concurrent first calls create only one instance.
     */
    public static LYTClient get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LYTClient();
            }
            return mInstance;
        }
    }

    static {
        // Most codes from 1001 to 1014 use BasicMessage; 1007, 1012 and 1015 to 1018 get their own
        // handler types.
        strategyMap.put("1001", new BasicMessage());
        strategyMap.put("1002", new BasicMessage());
        strategyMap.put("1003", new BasicMessage());
        strategyMap.put("1004", new BasicMessage());
        strategyMap.put("1005", new BasicMessage());
        strategyMap.put("1006", new BasicMessage());
        strategyMap.put("1007", new CompoundMessage());
        strategyMap.put("1008", new BasicMessage());
        strategyMap.put("1009", new BasicMessage());
        strategyMap.put("1010", new BasicMessage());
        strategyMap.put("1011", new BasicMessage());
        strategyMap.put("1012", new MassAidesMessage());
        strategyMap.put("1013", new BasicMessage());
        strategyMap.put("1014", new BasicMessage());
        strategyMap.put("1016", new GroupActivityMessage());
        strategyMap.put("1018", new GroupActivityMessage());
        strategyMap.put("1015", new VotingMessage());
        strategyMap.put("1017", new VotingMessage());
        strategyMap.put("1998", new CMDMessage());
        /**
         * 同步
         */
        strategyMap.put("0999", new SynMessage());
        /**
         * 群组
         */
        strategyMap.put("2501", new CreateGroupMessage());// 创建群组
        strategyMap.put("2502", new DeleteGroupMessage());// 删除
        strategyMap.put("2503", new AddMemberMessage());// 添加成员
        strategyMap.put("2504", new DeleteMemberMessage());// 移除成员
        strategyMap.put("2505", new ExitMemberMessage());// 退出成员
        strategyMap.put("2506", new UpdateGroupMemberMessage());// 修改成员信息
        strategyMap.put("2507", new UpdateGroupInfoMessage());// 修改群信息
        strategyMap.put("2508", new UpdateGroupOwnerMessage());// 修改群主
        strategyMap.put("2601", new ReceiveMessageType());// 群消息接收方式
        strategyMap.put("2509", new GrantGroupManagerMessage());// 授权管理员
        strategyMap.put("2601", new SetDisturbMessage());// 免扰
        strategyMap.put("2581", new AddGrouNoticeMessage());// 添加群公告
        strategyMap.put("2582", new DeleteGroupNoticeMessage());// 删除群公告
        strategyMap.put("2583", new SynGroupNoticeMessage());// 同步群公告
        strategyMap.put("2580", new GroupNoticeListMessage());// 群公告列表
        /**
         * 阅后即删
         */
        strategyMap.put("2591", new GroupReadBurnModelMessage());// 群阅后即删消息
        strategyMap.put("2592", new DeleteMessageWithGroupReadBurn());// 群阅后即删消息删
        strategyMap.put("2593", new GroupNormalModelMessage());// 群普通消息发送


        strategyMap.put("2111", new ModifyPasswordMessage());// 修改密码
        strategyMap.put("2112", new ForcingUsersMessage());// 强制下线


        /**
         * 用户状态
         */
        strategyMap.put("2100", new ChangUserStateMessage());// 状态
        strategyMap.put("2101", new ChangUserStateMessage());// 状态
        strategyMap.put("2102", new ChangUserStateMessage());// 状态
        strategyMap.put("2103", new ChangUserStateMessage());// 状态
        strategyMap.put("2104", new ChangUserStateMessage());// 状态

        /**
         * 过期
         */
        strategyMap.put("2109", new ExpiredUserMessage());// 过期
        strategyMap.put("2110", new ChangUserInfoMessage());
        /**
         * 人员树同步
         */
        strategyMap.put("2301", new ChangUserStructureMessage());
        /**
         * 创建
         */
        strategyMap.put("2201", new CreateChatRoomMessage());
        /**
         * 解散
         */
        strategyMap.put("2202", new DeleteChatRoomMessage());
        /**
         * 添加人员
         */
        strategyMap.put("2203", new ChatRoomAddMemberMessge());
        /**
         * 移除
         */
        strategyMap.put("2204", new ChatRoomDeleteMemberMessage());
        /**
         * 退出
         */
        strategyMap.put("2205", new ChatRoomMemberExitMessage());
        /**
         * 单个变化
         */
        strategyMap.put("2206", new ChatRoomMemberUpdateInfo());
        strategyMap.put("2207", new ChatRoomUpdateInfo());

        strategyMap.put("3997", new LawyertOrderMessage());
        strategyMap.put("3999", new LawyerNoticeMessage());
        strategyMap.put("3996", new LawyerInteractiveMessage());
        strategyMap.put("3993", new LawyerBombBoxMessage());
        strategyMap.put("3995", new LawyerCommentMessage());
        strategyMap.put("3994", new LawyerPushMessage());
        strategyMap.put("3998", new LawyerGiftMessage());

        // Registers "3801" through "3810", ten keys, as BasicMessage; 3800 and 3811 to 3897 get no
        // entry here.
        for (int i = 3801; i <= 3810; i++) {
            strategyMap.put(i + "", new BasicMessage());
        }

        // 3898 and 3899 are both handled by CustomMessage.
        strategyMap.put("3899", new CustomMessage());
        strategyMap.put("3898", new CustomMessage());
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones; tasks from execute and submit
     * share it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Context context;
    private BaseClient mBaseClient;

    /**
     * Fire-and-forget: the caller gets no handle, so a failure inside r is not reported back.
     */
    public void execute(Runnable r) {
        executor.execute(r);
    }

    /**
     * The returned Future carries the callable's result or its exception to the caller.
     */
    public <T> Future<T> submit(Callable<T> c) {

        return executor.submit(c);
    }


    /**
     * Returns the telephony device id if available; otherwise it returns a generated id kept in
     * LYTChatConfigManager under "deviceId", so later calls reuse it.
     */
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // TelephonyManager.getDeviceId needs the phone-state permission; only a null result falls
        // through to the stored or generated id.
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = LYTChatConfigManager.get().getStringKey("deviceId");

            if (TextUtils.isEmpty(deviceId)) {
                // The generated id is the local time, the digit "3" and LYTUtils.getRandom(8),
                // saved at once so it stays stable on later calls.
                deviceId = LYTTimeUtils.getLocalTime() + "3" + LYTUtils.getRandom(8);
                LYTChatConfigManager.get().saveStringKey("deviceId", deviceId);
            }
        }
        Log.d("deviceId", "::" + deviceId);
        return deviceId;
    }


    @Override
    public Context getContext() {
        // Hands out the application context derived from the stored one, not the stored context
        // itself.
        return context.getApplicationContext();
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public LYTClientImpl setConfig(String name, String type, String secretKey) {

        return this;
    }

    @Override
    public CJClient init(ClientImpl mClient) {

        return null;
    }

    // 先比较长度，长度相同时逐字符比较；完全相同返回 1
    private static int compare(String str, String target) {
        // Non-alphanumeric characters are removed first, so "a-1" and "a1" compare as equal. The
        // originals are still what createSessionId concatenates.
        String s1 = str.replaceAll("[^0-9a-zA-Z]", "");
        String t1 = target.replaceAll("[^0-9a-zA-Z]", "");
        int n = s1.length();
        int m = t1.length();
        // Shorter sorts first whatever the characters: "99" against "100" gives 2 < 3, so -1.
        if (n > m) {
            return 1;
        } else if (n < m) {
            return -1;
        }
        char[] sChars = s1.toCharArray();
        char[] tChars = t1.toCharArray();
        // At equal length, characters are compared by code, so digits sort below uppercase letters
        // and uppercase below lowercase.
        for (int i = 0; i < sChars.length; i++) {
            if (sChars[i] < tChars[i]) {
                return -1;
            }
            if (sChars[i] > tChars[i]) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Orders the two ids the same way whichever argument comes first, so both sides of a chat
     * derive the same id. Example: ("100","99") compares 3 > 2, giving 1, and builds "99100";
     * ("99","100") gives -1 and also builds "99100". The result is that string hashed by
     * CJMd5Utils.md5Hex.
     */
    public static String createSessionId(String c1, String c2) {
        StringBuilder builder = new StringBuilder();
        int compare = compare(c1, c2);

        if (compare > 0) {

            builder.append(c2).append(c1);
        } else {

            builder.append(c1).append(c2);
        }
        return CJMd5Utils.md5Hex(builder.toString());

    }

    @Override
    public BaseClient getCJ() {
        return null;
    }

    /**
     * Returns 13 codes: 1001 to 1009, then 1011 to 1014.
     */
    public static final List<String> getMessageList() {
        List<String> list = new ArrayList<>();
        list.add("1001");
        list.add("1002");
        list.add("1003");
        list.add("1004");
        list.add("1005");
        list.add("1006");
        list.add("1007");
        list.add("1008");
        list.add("1009");
        list.add("1011");
        list.add("1012");
        list.add("1013");
        list.add("1014");
        return list;
    }


    /**
     * Returns the codes the strategy table maps to group create and delete and to chat room create
     * and dissolve.
     */
    public static List<String> getGrouList() {
        List<String> list = new ArrayList<>();
        list.add("2501");
        list.add("2502");
        list.add("2201");
        list.add("2202");
        return list;
    }

    /**
     * Returns a one-element list holding the sync code that the strategy table maps to SynMessage.
     */
    public static final List<String> getSynList() {
        List<String> list = new ArrayList<>();
        list.add("0999");//同步
        return list;
    }

    /**
     * 同步公告 添加公告 删除公告 公告列表
     */
    public final List<String> getAddNoticeList() {
        List<String> list = new ArrayList<>();
        list.add("2581");
        list.add("2582");
        list.add("2583");
        list.add("2580");//群组公告列表
        return list;
    }

    /**
     * Returns ten codes: 2501 to 2509 and 2601. Unlike the static builders above, this needs an
     * instance, for example from get().
     */
    public final List<String> getGroupNoticeList() {
        List<String> list = new ArrayList<>();
        list.add("2501");
        list.add("2502");
        list.add("2503");
        list.add("2504");
        list.add("2505");
        list.add("2506");
        list.add("2507");
        list.add("2508");
        list.add("2601");
        list.add("2509");

        return list;
    }

    /**
     * 阅后即删
     */
    public final List<String> getReadModelNoticeList() {
        // Returns 2592 and 2591; 2593, the normal-mode message code, is not included.
        List<String> list = new ArrayList<>();
        list.add("2592");
        list.add("2591");

        return list;
    }


    /**
     * 房间相关通知
     */
    public final List<String> getChatRoomNoticeList() {
        // Returns the chat room codes 2201 to 2207, followed by 2401 and 2402.
        List<String> list = new ArrayList<>();
        list.add("2201");
        list.add("2202");
        list.add("2203");
        list.add("2204");
        list.add("2205");
        list.add("2206");
        list.add("2207");
        list.add("2401");
        list.add("2402");
        return list;
    }

}
