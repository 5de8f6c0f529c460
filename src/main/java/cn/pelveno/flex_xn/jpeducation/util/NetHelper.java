/*
 * Holds one lazily created OkHttpClient and builds the GET request for a page of questions in a
 * chapter. Callers build the Request with GetJsQuByChapterId and pass it to getRequest. getRequest
 * runs the call asynchronously and hands the response or failure to the callback on OkHttp's
 * thread.
 */
package cn.pelveno.flex_xn.jpeducation.util;

import cn.pelveno.flex_xn.jpeducation.network.Network;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetHelper {
    private static NetHelper sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public static NetHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NetHelper();
        }
        return sInstance;
    }

    public void getRequest(Request request, Callback callback) {
        mClient.newCall(request).enqueue(callback);
    }

    public static Request GetJsQuByChapterId(String userId, String loginId, int pageSize, int currentPage, String chapterId) {
        HttpUrl url = HttpUrl.get(Network.getBaseUrl()).newBuilder("api")
                .addQueryParameter("Cmd", "GetJsQuByChapterId")
                .addQueryParameter("UserId", userId)
                .addQueryParameter("LoginId", loginId)
                .addQueryParameter("PageSize", String.valueOf(pageSize))
                .addQueryParameter("CurrentPage", String.valueOf(currentPage))
                .addQueryParameter("ChapterId", chapterId)
                .build();
        return new Request.Builder().url(url).build();
    }
}
