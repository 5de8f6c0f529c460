/*
 * Stores the running Application in a static field during onCreate, so code without a Context can
 * read resources and show toasts.
 */
package cn.pelveno.flex_xn.jpeducation;

import android.app.Application;

public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
