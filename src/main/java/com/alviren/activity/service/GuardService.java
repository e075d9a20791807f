package com.alviren.activity.service;

/**
 * 双进程守护之二（运行在 :guard 进程）：与 StepService 互相绑定，对方断开时重新启动并绑定它
 */
public class GuardService extends PairedService {
    public GuardService() {
        super(StepService.class);
    }
}
