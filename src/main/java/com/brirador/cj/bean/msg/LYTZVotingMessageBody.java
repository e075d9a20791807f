/*
 * Body of a group voting message: it carries one vote's details, its creator, the options with
 * their tallies and paging values, and reports its type as GROUP_VOTING_CREATE. Every data field
 * is public and also has a plain getter and setter, so both routes read and write the same state.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.bean.group.CJVotesInfo;

import java.io.Serializable;
import java.util.List;

public class LYTZVotingMessageBody extends LYTZMessageBody implements Serializable {
    /**
     * A fixed serial id lets Java-serialized bodies still be read after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 7981560250804078637L;


    public long HeaderTime;  //消息的时间戳

    /**
     * Boxed fields such as id, voters and maxChoiceNumber start as null, so their getters can
     * return null, and unboxing that result into an int throws.
     */
    public Integer id;
    public String userId;
    public String groupId;
    public String title;
    public String createdBy;
    public String createdDate;
    public Integer voters;
    public Integer maxChoiceNumber;
    /**
     * Times and dates are kept as raw strings; this class never parses them.
     */
    public String expiryTime;
    public String votingId;
    public String conversionTime;
    public String creator_name;
    public String creator_picture;
    /**
     * Both flags are false until set.
     */
    public boolean voted;
    public boolean secret;
    /**
     * The options list stays null until setOptions or a direct assignment fills it.
     */
    public List<OptionsBean> options;


    /**
     * Paging and state values are primitives and default to 0.
     */
    public int page;
    public int size;
    public int vote_state;


    public long getHeaderTime() {
        return HeaderTime;
    }

    public void setHeaderTime(long HeaderTime) {
        this.HeaderTime = HeaderTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getVote_state() {
        return vote_state;
    }

    public void setVote_state(int vote_state) {
        this.vote_state = vote_state;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getVoters() {
        return voters;
    }

    public void setVoters(Integer voters) {
        this.voters = voters;
    }

    public Integer getMaxChoiceNumber() {
        return maxChoiceNumber;
    }

    public void setMaxChoiceNumber(Integer maxChoiceNumber) {
        this.maxChoiceNumber = maxChoiceNumber;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getVotingId() {
        return votingId;
    }

    public void setVotingId(String votingId) {
        this.votingId = votingId;
    }

    public String getConversionTime() {
        return conversionTime;
    }

    public void setConversionTime(String conversionTime) {
        this.conversionTime = conversionTime;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getCreator_picture() {
        return creator_picture;
    }

    public void setCreator_picture(String creator_picture) {
        this.creator_picture = creator_picture;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }


    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * Every voting body reports the create type, whatever value vote_state holds.
     */
    @Override
    public String getMessageType() {
        return LYTMessage.Type.GROUP_VOTING_CREATE.getName();
    }

    /**
     * One choice within the vote, with its own id, name, total, creation date, voted flag, owning
     * voting id and list of votes; it holds data only.
     */
    public static class OptionsBean implements Serializable {
        public Integer id;
        public String name;
        public Integer total;
        public String createdDate;
        public boolean voted;
        public Long votingId;
        /**
         * Serializing an option, and so a body that holds options, needs every CJVotesInfo in this
         * list to be serializable.
         */
        public List<CJVotesInfo> votes;


    }


}
