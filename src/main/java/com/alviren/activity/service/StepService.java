package com.alviren.activity.service;

/**
 * 双进程守护之一：与 GuardService（:guard 进程）互相绑定，对方断开时重新启动并绑定它
 */
public class StepService extends PairedService {
    public StepService() {
        super(GuardService.class);
    }
}
