package com.alviren.activity;

/**
 * 顺便单：主页模式按钮打开的接单模式设置。即时与预约两种模式的页面就是 MoShiActivity，本类沿用它。
 */
public class IncidentallyOrderActivity extends MoShiActivity {
}
