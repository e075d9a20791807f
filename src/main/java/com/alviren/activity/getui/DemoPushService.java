package com.alviren.activity.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务：QiDongActivity 用它初始化推送，收到的消息交给 DemoIntentService
 */
public class DemoPushService extends PushService {
}
