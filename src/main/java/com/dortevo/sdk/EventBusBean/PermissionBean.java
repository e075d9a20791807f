package com.dortevo.sdk.EventBusBean;

/**
 * An action needs a permission first; permission is the action's text (open camera, record).
 */
public class PermissionBean extends BaseEventBusBean {
    private String permission;

    /**
     * permission holds the text of the waiting action, not a system permission name.
     */
    public PermissionBean(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
