/*
 * Starts a ShareSDK platform login and turns each of its three listener callbacks into a Message
 * for the calling activity, which also serves as the Handler's callback. One shared instance
 * serves every caller, and each call installs a fresh listener on the platform it is given.
 */
package cn.brilelix.statecouncil.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/** Third-party authorization; the result reaches the activity's handleMessage on the main thread. */
public class ShareSDKUtil {
    private static final ShareSDKUtil INSTANCE = new ShareSDKUtil();

    public static ShareSDKUtil getInstance() {
        return INSTANCE;
    }

    /** arg1 1 with obj = the Platform when authorized, arg1 2 on error or cancel. */
    public <A extends Activity & Handler.Callback> void authorize(A activity, Platform plat) {
        // The handler is bound to the main looper explicitly, so it delivers there even when
        // authorize is called, or ShareSDK calls back, on another thread.
        final Handler handler = new Handler(Looper.getMainLooper(), activity);
        // The listener is set before authorize starts, so any result the platform reports already
        // finds it in place.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                send(1, platform);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Loger.e("authorize " + platform.getName() + " failed: " + t);
                // Error and cancel both send code 2 with no platform, so the activity cannot tell
                // them apart; only the error is logged.
                send(2, null);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                send(2, null);
            }

            private void send(int result, Platform platform) {
                // obtainMessage takes a pooled Message already targeted at this handler.
                Message msg = handler.obtainMessage();
                msg.arg1 = result;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        });
        plat.authorize();
    }
}
