/*
 * Show and hide hooks that the download request calls around the transfer.
 */
package cn.pelveno.flex_xn.jpeducation.network;

public interface Loading {
    void show();

    void dismiss();
}
