package com.alviren.activity.entity;


/**
 * 成绩（旧版成绩界面的列表项，未用到其字段）
 */
public class ChengJiu {
}
