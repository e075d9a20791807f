/*
 * Plain Serializable record for one group activity. It holds the creator and group ids, times kept
 * as strings, picture and local path, float coordinates, address, theme, description, status,
 * reminder time and voting state. It also carries paging values next to the activity data, and
 * every field is public.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.io.Serializable;

public class CJGroupActivityInfo extends LYTBaseBean implements Serializable {
    public boolean flag;
    public long activityId;
    public boolean voteFlag; //是否已经参与投票
    public String userId;
    public String groupId;
    public String createTime;
    public String picture;
    public float longitude;
    public float latitude;
    public String address;
    public String theme;
    public String startTime;
    public String endTime;
    public String description;
    public int activityStatus; //活动状态
    public String remindTime;//提醒的时间
    public Integer voteCount;
    public Integer pageNum;
    public Integer pageSize;
    public boolean disableVote;//是否可参与投票
    public String localPath;
}
