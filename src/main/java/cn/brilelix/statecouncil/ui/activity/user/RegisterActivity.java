/*
 * Registration screen that also serves FindPsdActivity through two static helpers. getCode and
 * submit read the trimmed fields on the UI thread and hand the work to Background methods.
 * codeResult asks NetHelper.sendMessage for an SMS code and maps its result to a toast. register
 * posts the account fields to Constants.register, and the reply comes back through handleData to
 * handleReply on the UI thread. When opened with platform extras, the nickname prefills the
 * account, and openId is sent with its platform.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;

import com.brilelix.sun.appconfigure.Constants;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration with an SMS code. Opened from a platform login it also binds that platform's openId.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText account;
    @ViewById
    EditText password;
    @ViewById
    EditText phone;
    @ViewById
    EditText code;
    @Extra(LoginActivity.PLATFORM)
    String platform;
    @Extra(LoginActivity.OPENID)
    String openId;
    @Extra(LoginActivity.PLATNICKNAME)
    String platNickName;

    @AfterViews
    void setViews() {
        setToolBar(toolbar, R.string.user_register);
        // Prefill only; the user can still edit the account name before submitting.
        if (platNickName != null) {
            account.setText(platNickName);
        }
    }

    @Click
    void getCode(View v) {
        showProgressDialog(R.string.please_wait, R.string.user_sending_code);
        sendCode(phone.getText().toString().trim());
    }

    @Background
    void sendCode(String _phone) {
        showToastInUI(codeResult(_phone));
    }

    /**
     * Asks the portal for an SMS code (FindPsdActivity too); returns the toast to show.
     */
    static Object codeResult(String _phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", _phone);
        map.put("siteId", Constants.siteId);
        String result = NetHelper.sendMessage(map);
        // Three marker results map to resource ids; for example, NetHelper.OK gives
        // R.string.code_sent. Any other string is returned unchanged and toasted as text.
        if (NetHelper.EMPTY.equals(result)) {
            return R.string.server_error;
        } else if (NetHelper.OK.equals(result)) {
            return R.string.code_sent;
        } else if (NetHelper.ERROR.equals(result)) {
            return R.string.serverdata_error;
        }
        return result;
    }

    @Click
    void submit(View v) {
        String _account = account.getText().toString().trim();
        String _password = password.getText().toString().trim();
        String _phone = phone.getText().toString().trim();
        String _code = code.getText().toString().trim();
        // All four fields are required after trimming; the platform extras are optional.
        if (TextUtils.isEmpty(_account) || TextUtils.isEmpty(_password) || TextUtils.isEmpty(_phone) || TextUtils.isEmpty(_code)) {
            showToastInUI(R.string.input_not_null);
        } else {
            showProgressDialog(R.string.please_wait, R.string.user_submitting);
            register(_account, _password, _phone, _code);
        }
    }

    @Background
    void register(String _account, String _password, String _phone, String _code) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("uid", _account);
        map.put("password", _password);
        map.put("phone", _phone);
        map.put("code", _code);
        // openType is sent only together with openId; a null openId registers a plain account.
        if (openId != null) {
            map.put("openId", openId);
            map.put("openType", platform);
        }
        String servData = NetHelper.postByFieldMap(Constants.register, App.mRetrofit, map);
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(R.string.server_error);
        } else {
            handleData(servData);
        }
    }

    @UiThread
    void handleData(String servData) {
        handleReply(this, servData);
    }

    /**
     * Shows the server's desc (FindPsdActivity too); the screen closes when the status is not 0.
     */
    static void handleReply(BaseActivity activity, String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            activity.showToastInUI(jsonObject.optString("desc"));
            // A non-zero status closes the screen, while zero keeps it open for another try. desc
            // is toasted either way, and a missing desc gives an empty string.
            if (jsonObject.optInt("status") != 0) {
                activity.finish();
            }
        } catch (JSONException e) {
            activity.showToastInUI(R.string.serverdata_error);
        }
    }
}
