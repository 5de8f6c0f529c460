/*
 * Callbacks for a file download: byte progress with a percentage, the finished file, or a failure
 * code and message.
 */
package cn.pelveno.flex_xn.jpeducation.network;

import java.io.File;

public interface DownloadProgressListener {
    void onProgress(long total, long progress, int percent);

    void onSuccess(File file);

    void onFailure(int code, String msg);
}
