/*
 * Signs a user in with an account and password or through a ShareSDK platform authorization, and
 * stores the returned user through UserServer. setViews runs first: it initialises ShareSDK, reads
 * the channel id saved in preferences and builds the Retrofit client. That client's interceptor
 * adds the saved cookie to each request, retries failed calls and stores new cookies. Both sign-in
 * paths post a form in a background method and hand the reply to a UI-thread method that reads its
 * status. The platform path starts from Handler.Callback messages and opens registration for an
 * unbound account, and the hasClick field is shared by the message handler and the platform reply
 * methods.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.net.RetrofitUtil;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;
import cn.brilelix.statecouncil.util.ListUtil;
import cn.brilelix.statecouncil.util.Loger;
import cn.brilelix.statecouncil.util.NetInfo;
import cn.brilelix.statecouncil.util.Prefs_;
import cn.brilelix.statecouncil.util.ShareSDKUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.brilelix.sun.appconfigure.Constants;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseThemeActivity implements Handler.Callback {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText account;
    @ViewById
    EditText password;
    @Pref
    Prefs_ myPrefs;
    /**
     * Built by initRetrofit from setViews and used by both form posts.
     */
    private Retrofit retrofit;
    /**
     * Read from preferences in setViews and sent as the bduserid field with both logins.
     */
    private String bdChannelId;
    /**
     * Created in setViews and closed in onDestroy; both reply handlers save the signed-in user
     * through it.
     */
    private UserServer userServer;

    /**
     * These values match the literal keys handlePlatfrom passes to RegisterActivity_ for a
     * platform account that has no user yet.
     */
    public static final String PLATNICKNAME = "platNickName";
    public static final String OPENID = "openId";
    public static final String PLATFORM = "platform";

    @ViewById
    ImageView weibo;
    @ViewById
    ImageView weixin;

    @AfterViews
    void setViews() {
        setToolBar(toolbar);
        // ShareSDK is initialised here, before any platform button calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        bdChannelId = myPrefs.bdChannelId().get();
        userServer = new UserServer();
        initRetrofit();

        // The Weibo and WeChat buttons are passed View.GONE here, although their click handlers
        // remain below.
        showView(weibo, View.GONE);
        showView(weixin, View.GONE);
    }

    @Click(R.id.login)
    void login(View v) {
        String _account = account.getText().toString().trim();
        String _password = password.getText().toString().trim();
        checkAccount(_account, _password);
    }

    /**
     * Both values arrive trimmed, so input of only spaces counts as empty and shows a toast
     * without any request; otherwise the progress dialog is shown before the background post
     * starts.
     */
    private void checkAccount(String name, String psd) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psd)) {
            showToastInUI(R.string.input_not_null);
        } else {
            showProgressDialog(R.string.please_wait, R.string.logining);
            submit(name, psd);
        }
    }

    /**
     * Runs off the UI thread and posts the form to checkLogin; an empty reply is reported as a
     * server error instead of being parsed.
     */
    @Background
    void submit(String _account, String _password) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("uid", _account);
        map.put("password", _password);
        map.put("bduserid", bdChannelId);
        map.put("bdtype", "ANDROID");
        String servData = NetHelper.postByFieldMap("https://www.portal.example/mobile/checkLogin", retrofit, map);
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(R.string.server_error);
        } else {
            handleData(servData);
        }
    }

    /**
     * Back on the UI thread. optInt gives 0 when status is missing or not a number, so such a
     * reply is handled like a refused login and its desc is shown; any other status, for example
     * 1, saves the user from the data field and closes the screen.
     */
    @UiThread
    void handleData(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI(R.string.login_success);
                String userInfo = jsonObject.optString("data");
                if (userInfo != null) {
                    User user = new Gson().fromJson(userInfo, User.class);
                    // Account login stores no head image, while platform login stores the platform
                    // icon.
                    user.setHeadImgPath(null);
                    userServer.addUserToRealm(user);
                    finish();
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(R.string.server_error);
        }
    }

    @Click(R.id.find_psd)
    void findPwd(View v) {
        openActivity(FindPsdActivity_.class);
    }

    @Click(R.id.register)
    void register(View v) {
        openActivity(RegisterActivity_.class);
    }

    @Click(R.id.qq)
    void qq(View v) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        authorize(qq);
    }

    @Click(R.id.weibo)
    void weibo(View v) {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }

    @Click(R.id.weixin)
    void weixin(View v) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    @Click(R.id.qzone)
    void qzone(View v) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        authorize(qzone);
    }

    /**
     * Both timeouts are 20000 ms. The interceptor runs for every request made on this client, so
     * the cookie and retry handling cover both checkLogin and checkPlatform.
     */
    public void initRetrofit() {
        retrofit = new RetrofitUtil()
                .setConnectTimeout(20000)
                .setReadTimeout(20000)
                .setInterceptor(true)
                .addIInterceptorListener(new RetrofitUtil.IInterceptorListener() {
                    @Override
                    public Response setResponse(Interceptor.Chain chain) throws IOException {
                        // A missing network type only shows a toast; the request is still sent.
                        String netType = NetInfo.getNetworkType(getApplicationContext());
                        if (TextUtils.isEmpty(netType)) {
                            showToastInUI(R.string.network_fail);
                        }
                        Request original = chain.request();
                        // The Cookie header is read from preferences on each request, so cookies
                        // stored from an earlier reply are sent back.
                        Request request = original.newBuilder()
                                .header("X-Requested-With", "XMLHttpRequest")
                                .header("Cookie", myPrefs.cookies().get())
                                .method(original.method(), original.body())
                                .build();
                        Response response = chain.proceed(request);
                        // A failed response is closed and the call repeated while tryCount is
                        // below 3: the first call plus at most three retries, four calls in all,
                        // and the last response is returned even if it also failed.
                        int tryCount = 0;
                        while (!response.isSuccessful() && tryCount < 3) {
                            response.close();
                            response = chain.proceed(request);
                            tryCount++;
                        }
                        // Only replies that carry Set-Cookie replace the stored value;
                        // ListUtil.list2String turns the list of those headers into the one string
                        // saved.
                        if (!response.headers("Set-Cookie").isEmpty()) {
                            myPrefs.edit().cookies().put(ListUtil.list2String(response.headers("Set-Cookie"))).apply();
                        }
                        return response;
                    }
                }).setRetrofit();
    }

    @Override
    protected void onDestroy() {
        // The store used by userServer is closed before the activity itself is torn down.
        userServer.closeRealm();
        super.onDestroy();
    }

    /**
     * Set on the first successful authorization message and cleared when the authorization or
     * its server check fails, so one authorization triggers only one server check.
     */
    private boolean hasClick;

    /**
     * Returns without starting authorization when hasClick() reports true; otherwise ShareSDKUtil
     * runs the platform's authorization with this activity.
     */
    private void authorize(Platform plat) {
        if (hasClick()) {
            return;
        }
        ShareSDKUtil.getInstance().authorize(this, plat);
    }

    /**
     * arg1 1 carries the authorized Platform in obj and starts one checkPlatform post with its
     * user id, user name, platform name and icon; arg1 2 reports a failed authorization and clears
     * hasClick. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1: {
                Platform plat = (Platform) msg.obj;
                if (!hasClick) {
                    showProgressDialog(R.string.please_wait, R.string.logining);
                    submitPlatfrom(plat.getDb().getUserId(), plat.getDb().getUserName(), plat.getName(), plat.getDb().getUserIcon());
                    hasClick = true;
                }
                break;
            }
            case 2: {
                hasClick = false;
                showToastInUI(R.string.login_fail);
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * openType carries the platform name; userName and userIcon are not posted but are passed
     * through to handlePlatfrom for registration or the head image.
     */
    @Background
    void submitPlatfrom(String openId, String userName, String name, String userIcon) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("openId", openId);
        map.put("openType", name);
        map.put("bduserid", bdChannelId);
        map.put("bdtype", "ANDROID");
        String servData = NetHelper.postByFieldMap("https://www.portal.example/mobile/checkPlatform", retrofit, map);
        if (TextUtils.isEmpty(servData)) {
            hasClick = false;
            showToastInUI(R.string.server_error);
        } else {
            handlePlatfrom(servData, openId, userName, name, userIcon);
        }
    }

    /**
     * Status 0, which optInt also gives for a missing status, means the platform id has no user
     * yet, so registration opens with platform, openId and platNickName as extras. Any other
     * status saves the user with the platform icon as head image. finish() runs on both branches;
     * only a JSON error keeps the screen open.
     */
    @UiThread
    void handlePlatfrom(String servData, String openId, String userName, String name, String userIcon) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if ("0".equals(jsonObject.optInt("status") + "")) {
                Map<String, Object> map = new HashMap<>();
                map.put("platform", name);
                map.put("openId", openId);
                map.put("platNickName", userName);
                openActivity(RegisterActivity_.class, map);
            } else {
                showToastInUI(R.string.login_success);
                String userInfo = jsonObject.optString("data");
                if (userInfo != null) {
                    User user = new Gson().fromJson(userInfo, User.class);
                    user.setHeadImgPath(userIcon);
                    userServer.addUserToRealm(user);
                }
            }
            finish();
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            hasClick = false;
            showToastInUI(R.string.server_error);
        }
    }

}
