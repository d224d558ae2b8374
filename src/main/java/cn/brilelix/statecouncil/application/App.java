/*
 * Sets up the process-wide services once at startup: crash reporting, image loading, the X5 web
 * core, a shared Retrofit instance and Realm's default configuration. The Retrofit interceptor
 * adds an XMLHttpRequest marker and the stored cookie string to every outgoing request, and it
 * shows a toast when no network type is found. Other code reaches the static fields without
 * holding the application.
 */
package cn.brilelix.statecouncil.application;

import android.text.TextUtils;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.net.RetrofitUtil;
import cn.brilelix.statecouncil.util.ListCache;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.NetInfo;
import cn.brilelix.statecouncil.util.Prefs_;
import cn.brilelix.statecouncil.util.ToastUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sunhua.administrator.switchtheme.ThemeApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

@EApplication
public class App extends ThemeApplication {

    /**
     * AndroidAnnotations injects this before onCreate runs. The interceptor reads the cookie from
     * it on every request.
     */
    @Pref
    public Prefs_ myPrefs;
    
    public static ListCache mListCache = new ListCache();
    /**
     * This stays null until initRetrofit runs in onCreate, and each later call to initRetrofit
     * replaces it.
     */
    public static Retrofit mRetrofit;

    @Override public void onCreate(){
        super.onCreate();

        initBugly();

        initFresco();

        initTbs();

        initRetrofit();

        // Code that opens the default Realm depends on this configuration being set by the time
        // onCreate returns.
        initRealm();
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_appid), false);
    }

    private void initFresco() {
        Fresco.initialize(this);
    }

    /**
     * 初始化X5内核
     */
    private void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Loger.d(" onViewInitFinished is "+isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Loger.d("onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);

    }

    public Retrofit initRetrofit() {
        mRetrofit = new RetrofitUtil().setInterceptor(true).addIInterceptorListener(new RetrofitUtil.IInterceptorListener() {
            @Override
            public Response setResponse(Interceptor.Chain chain) throws IOException {
                // Customize the request
                if(TextUtils.isEmpty(NetInfo.getNetworkType(getApplicationContext()))){
                    // 网络不可用
                    Loger.e("current net is error");
                    // Interceptors run on OkHttp worker threads, so the toast is sent through the
                    // @UiThread method.
                    showToastInUI(R.string.network_fail);
                }
                Request original = chain.request();
                // The method and body are copied, so only the two headers change; header()
                // replaces any existing value under the same name.
                Request request = original.newBuilder()
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("Cookie", myPrefs.cookies().get())
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        }).setRetrofit();
        return mRetrofit;
    }

    /**
     * Because of deleteRealmIfMigrationNeeded, a changed model class wipes the stored rows, cached
     * articles included, instead of migrating them.
     */
    private void initRealm() {
        // The RealmConfiguration is created using the builder pattern.
        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();

        // Use the config
        Realm.setDefaultConfiguration(config);

    }

    /**
     * Takes a message string or a string resource id; any other type is only logged.
     */
    @UiThread
    public void showToastInUI(Object desc){
        Loger.d(desc);
        if(desc instanceof String){
            ToastUtils.showShort(this, (String)desc);
        }else if(desc instanceof Integer){
            ToastUtils.showShort(this, (Integer)desc);
        }
    }

}
