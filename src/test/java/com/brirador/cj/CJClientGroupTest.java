package com.brirador.cj;

import static com.brirador.cj.ImClients.ask;
import static com.brirador.cj.ImClients.awaitSent;
import static com.brirador.cj.ImClients.firstMessage;
import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.group.CJActivityList;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.group.CJVotingList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Groups of the IM SDK (inited with function 1) against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CJClientGroupTest {
    @Rule
    public final ImClients.Server im = new ImClients.Server();

    @Test
    public void aGroupIsMadeListedAndManagedAndItsMessageReachesAMemberWhoLogsInLater() throws Exception {
        CJClient alice = logIn("alice", 1);
        ask(a -> alice.getUserManager().addUserInfo("alice", "Alice", "").listener(a));
        LYTGroupInfo made = ask(a -> alice.getGroupManager().createGroup("team", new ArrayList<>(List.of("bob", "carol")), null).listener(a));
        String groupId = made.getGroupId();
        List<LYTGroupInfo> groups = ask(a -> alice.getGroupManager().groupList().listener(a));
        assertEquals(groupId, groups.get(0).getGroupId());
        assertEquals("team", groups.get(0).getGroupName());
        assertEquals("alice", groups.get(0).getGroupOwnerId());

        ask(a -> alice.getGroupManager().deleteMembers(groupId, List.of("carol"), List.of("carol")).listener(a));
        List<LYTGroupMember> members = ask(a -> alice.getGroupManager().groupMembers(groupId).listener(a));
        assertEquals(2, members.size());
        assertEquals("Alice", members.get(1).getUserName());
        assertEquals(1, members.get(1).getRoleLevel());

        LYTMessage said = LYTMessage.createTxtSendMessage("hello team", groupId);
        said.setChatType(LYTMessage.ChatType.GroupChat.ordinal());
        alice.getChatManager().sendMessage(said);
        awaitSent(alice, 1, groupId);
        logOut(alice, "alice");

        // bob's login lists his groups, so the group is known and its message caught up
        CJClient bob = logIn("bob", 1);
        LYTMessage heard = firstMessage(bob, 1, groupId);
        assertEquals("hello team", ((LYTTextMessageBody) heard.getBody()).getText());
        logOut(bob, "bob");
    }

    @Test
    public void aRenameThatReachesNoServerIsReportedAsAnError() throws Exception {
        CJClient alice = logIn("alice", 1);
        LYTGroupInfo made = ask(a -> alice.getGroupManager().createGroup("team", new ArrayList<>(List.of("bob")), null).listener(a));
        im.server.stop();
        AtomicReference<Throwable> error = new AtomicReference<>();
        alice.getGroupManager().updateGroup(made.getGroupId(), "crew", null).listener(new LYTResponseListener() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable th) { error.set(th); }
        });
        waitFor(() -> error.get() != null);
    }

    @Test
    public void aNoticeAVoteWithItsCountsAndAnActivityAreMadeAndListed() throws Exception {
        CJClient alice = logIn("alice", 1);
        LYTGroupInfo made = ask(a -> alice.getGroupManager().createGroup("team", new ArrayList<>(List.of("bob")), null).listener(a));
        String groupId = made.getGroupId();

        ask(a -> alice.getGroupManager().addNotices("Picnic", "Sunday at ten", groupId).listener(a));
        List<LYTZNotificationBody> notices = ask(a -> alice.getGroupManager().getGroupNotices(groupId).listener(a));
        assertEquals("Picnic", notices.get(0).getTitle());

        List<LYTZVotingMessageBody.OptionsBean> options = new ArrayList<>();
        for (String name : List.of("tea", "coffee")) {
            LYTZVotingMessageBody.OptionsBean option = new LYTZVotingMessageBody.OptionsBean();
            option.name = name;
            options.add(option);
        }
        String votingId = ask(a -> alice.getGroupManager().createVotings(groupId, "Drink?", options, 1, "", false).listener(a));
        LYTZVotingMessageBody voting = ask(a -> alice.getGroupManager().getVotings(votingId).listener(a));
        CJVotesInfo vote = new CJVotesInfo();
        vote.votingOptionId = voting.options.get(1).id;
        ask(a -> alice.getGroupManager().submitVotings(votingId, List.of(vote)).listener(a));
        CJVotingList votings = ask(a -> alice.getGroupManager().getVotingList(groupId, 0, 10).listener(a));
        LYTZVotingMessageBody counted = votings.content.get(0);
        assertTrue(counted.isVoted());
        assertEquals(Integer.valueOf(1), counted.getVoters());
        assertEquals(Integer.valueOf(0), counted.options.get(0).total);
        assertEquals(Integer.valueOf(1), counted.options.get(1).total);

        Long activityId = ask(a -> alice.getGroupManager().createActivity(groupId, "Hike", null, null, "Hill",
                "2030-05-01 09:00", "2030-05-01 17:00", "2030-04-30 20:00", 0f, 0f, "Up the hill").listener(a));
        ask(a -> alice.getGroupManager().addActivity(activityId).listener(a));
        CJActivityList activities = ask(a -> alice.getGroupManager().getActivityList(groupId, 0, 1, 10).listener(a));
        assertEquals("Hike", activities.list.get(0).theme);
        assertEquals(Integer.valueOf(1), activities.list.get(0).voteCount);
        logOut(alice, "alice");
    }
}
