/*
 * Outcome of a permission request: either every permission was granted, or a list of the refused
 * ones.
 */
package cn.pelveno.flex_xn.jpeducation.permission;

public interface PermissionResultListener {
    void onSuccess();

    /**
     * @param permission 被拒绝的权限
     */
    void onFailure(String[] permission);
}
