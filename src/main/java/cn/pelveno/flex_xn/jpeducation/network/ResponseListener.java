/*
 * Outcome of one server request: the decoded data on success, or a code and message on failure.
 */
package cn.pelveno.flex_xn.jpeducation.network;

public interface ResponseListener<T> {
    void onSuccess(T t);

    /**
     * @param code -1：登录已失效，需要重新登录
     */
    void onFailure(int code, String msg);
}
