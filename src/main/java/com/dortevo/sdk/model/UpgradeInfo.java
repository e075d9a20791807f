package com.dortevo.sdk.model;

/**
 * Answer of the upgrade check.
 */
public class UpgradeInfo extends ResponseItem {
}
