/*
 * Builds the app's single Retrofit API on first use, with Gson conversion and RxJava 2
 * observables. The base address is read from string resources through App. Result is the envelope
 * that every api command returns. Api lists a version query, a streaming download, and form posts
 * for login, password change, chapters and video courses. A helper also checks whether a network
 * connection is up.
 */
package cn.pelveno.flex_xn.jpeducation.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pelveno.flex_xn.jpeducation.App;
import cn.pelveno.flex_xn.jpeducation.R;
import cn.pelveno.flex_xn.jpeducation.entity.ChapterData;
import cn.pelveno.flex_xn.jpeducation.entity.VersionBean;
import cn.pelveno.flex_xn.jpeducation.util.UserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class Network {
    private static Api sApi;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null network info, meaning no active network, is treated as offline.
        return info != null && info.isConnected();
    }

    public static String getBaseUrl() {
        // Reads through the static App instance, so App.onCreate must already have run.
        return App.getInstance().getString(R.string.server_url);
    }

    public static Api getRequest() {
        // Created on the first call and reused after that, so the base address is read only once.
        if (sApi == null) {
            sApi = new Retrofit.Builder().baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return sApi;
    }

    /**
     * 服务器的应答：code 1 成功，-1 登录已失效，其他失败
     */
    public static class Result<T> {
        public int code;
        public String msg;
        public T data;
    }

    public interface Api {
        /**
         * Here Cmd travels as a query parameter, while the posts below carry it inside their form
         * map.
         */
        @GET("api")
        Observable<Result<VersionBean>> queryVersion(@Query("Cmd") String cmd);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);

        /**
         * Each post sends its map entries as form fields to the same api path, and the Cmd entry
         * chooses the command.
         */
        @FormUrlEncoded
        @POST("api")
        Observable<Result<UserInfo>> login(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("api")
        Observable<Result<String>> changePassword(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("api")
        Observable<Result<List<ChapterData>>> getSubject(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("api")
        Observable<Result<List<Map<String, Object>>>> getVideoCourse(@FieldMap Map<String, Object> map);
    }
}
