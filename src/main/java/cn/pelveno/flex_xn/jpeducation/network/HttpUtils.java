/*
 * Runs Retrofit observables on the IO scheduler and delivers their results on the main thread. The
 * two request overloads turn a server Result into onSuccess when code is 1, and into onFailure
 * otherwise; a thrown error becomes code 0. The activity overload also shows and hides that
 * activity's loading dialog. The download overload copies the body into a file chunk by chunk,
 * reports progress, then reports the file or a failure.
 */
package cn.pelveno.flex_xn.jpeducation.network;

import cn.pelveno.flex_xn.jpeducation.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class HttpUtils {

    public static <T> Disposable doRequest(Observable<Network.Result<T>> observable, ResponseListener<T> listener) {
        // No dialog is shown, and the caller owns the returned disposable.
        return subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), listener);
    }

    public static <T> Disposable doRequest(BaseActivity activity, Observable<Network.Result<T>> observable, ResponseListener<T> listener) {
        // The dialog is shown before subscribing. doFinally hides it after success, error or
        // disposal.
        activity.showLoading();
        return subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(activity::dismissLoading), listener);
    }

    private static <T> Disposable subscribe(Observable<Network.Result<T>> observable, ResponseListener<T> listener) {
        return observable.subscribe(result -> {
            // Only code 1 counts as success. -1 and every other code go to onFailure with the
            // server's code and message.
            if (result.code == 1) {
                listener.onSuccess(result.data);
            } else {
                listener.onFailure(result.code, result.msg);
            }
        }, e -> listener.onFailure(0, "网络请求失败，请稍后重试"));
    }

    public static Disposable doRequest(Loading loading, String dirPath, String fileName, Observable<ResponseBody> observable,
                                       DownloadProgressListener listener) {
        loading.show();
        // The file is created under dirPath and keeps the given name. Both the copy and the
        // success callback use this same File.
        File file = new File(dirPath, fileName);
        return observable.subscribeOn(Schedulers.io())
                .flatMap(body -> Observable.<long[]>create(emitter -> {
                    long total = body.contentLength();
                    long progress = 0;
                    // Creates missing parent folders first. If that fails, FileOutputStream
                    // throws, and create routes the exception to the error handler, which calls
                    // onFailure.
                    file.getParentFile().mkdirs();
                    // try-with-resources closes both streams before onComplete, so the file is
                    // fully written by the time onSuccess receives it.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            progress += length;
                            // A new pair is emitted for each chunk read. For example, after 8192
                            // of 81920 bytes it emits {81920, 8192}.
                            emitter.onNext(new long[]{total, progress});
                        }
                    }
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> listener.onProgress(p[0], p[1], (int) (p[1] * 100 / p[0])),
                        e -> {
                            loading.dismiss();
                            listener.onFailure(0, "下载失败，请稍后重试");
                        }, () -> {
                            loading.dismiss();
                            listener.onSuccess(file);
                        });
    }
}
