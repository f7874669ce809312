// Stand-in for the HiPermission library's permission entry: the permission with its display name
// and icon.
package me.weyye.hipermission;

public class PermissionItem {

    final String permission;
    final String name;
    final int icon;

    public PermissionItem(String permission, String name, int icon) {
        this.permission = permission;
        this.name = name;
        this.icon = icon;
    }
}
