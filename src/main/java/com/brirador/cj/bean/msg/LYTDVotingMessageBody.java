/*
 * Data body for a group voting message. It holds secrecy, expiry, choice limit, creator, id,
 * title, group, voter count, whether the user has voted, and a list of options. Only getters are
 * declared, so this class itself never changes its fields. getMessageType reports the
 * GROUP_VOTING_DELETE type name for every instance.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

public class LYTDVotingMessageBody extends LYTZMessageBody implements Serializable {

    private boolean secret;
    private String expiryTime;
    /**
     * The boxed Integer fields can be null, unlike the primitive booleans, which default to false.
     */
    private Integer maxChoiceNumber;
    private String createdDate;
    private String createdBy;
    private Integer id;
    private String title;
    private String groupId;
    private Integer voters;
    private boolean voted;
    private List<OptionsBean> options;


    public boolean isSecret() {
        return secret;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public Integer getMaxChoiceNumber() {
        return maxChoiceNumber;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVoters() {
        return voters;
    }

    public boolean isVoted() {
        return voted;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getMessageType(){
        // Fixed for every instance, whatever the fields hold.
        return LYTMessage.Type.GROUP_VOTING_DELETE.getName();
    }

    /**
     * Option entry with creation date, voting id, option id, name and total. It is Serializable so
     * it can travel inside the outer body's options list under Java serialization.
     */
    public static class OptionsBean implements Serializable {

        private String createdDate;
        private Long votingId;
        private Integer id;
        private String name;
        private Integer total;

    }
}
