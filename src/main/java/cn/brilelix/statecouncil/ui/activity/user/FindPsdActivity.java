/*
 * Password reset screen. getCode sends an SMS code through RegisterActivity.codeResult on a
 * background thread and toasts the outcome. submit checks that phone, code and new password are
 * all non-empty, then savePsd posts them with the site id to Constants.savePsd. A non-empty reply
 * goes to RegisterActivity.handleReply, which toasts the server's desc and closes the screen on a
 * non-zero status; an empty reply toasts a server error.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.brilelix.statecouncil.ui.activity.base.BaseThemeActivity;

import com.brilelix.sun.appconfigure.Constants;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Sets a new password for the account of a phone number, checked by an SMS code.
 */
@EActivity(R.layout.activity_find_psd)
public class FindPsdActivity extends BaseThemeActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText phone;
    @ViewById
    EditText code;
    @ViewById
    EditText password;

    @AfterViews
    void setViews() {
        setToolBar(toolbar, R.string.user_find_psd);
    }

    @Click
    void getCode(View v) {
        showProgressDialog(R.string.please_wait, R.string.user_sending_code);
        // The phone is not checked here, so an empty one still goes to the server.
        sendCode(phone.getText().toString().trim());
    }

    @Background
    void sendCode(String _phone) {
        // codeResult yields either a string resource id or a text to show as is, hence the Object
        // result.
        showToastInUI(RegisterActivity.codeResult(_phone));
    }

    @Click
    void submit(View v) {
        String _phone = phone.getText().toString().trim();
        String _code = code.getText().toString().trim();
        String _password = password.getText().toString().trim();
        // Values are trimmed, so fields holding only spaces count as empty.
        if (TextUtils.isEmpty(_phone) || TextUtils.isEmpty(_code) || TextUtils.isEmpty(_password)) {
            showToastInUI(R.string.input_not_null);
        } else {
            showProgressDialog(R.string.please_wait, R.string.user_submitting);
            savePsd(_phone, _code, _password);
        }
    }

    @Background
    void savePsd(String _phone, String _code, String _password) {
        Map<String, Object> map = new HashMap<>();
        map.put("siteId", Constants.siteId);
        map.put("phone", _phone);
        map.put("code", _code);
        map.put("password", _password);
        String servData = NetHelper.postByFieldMap(Constants.savePsd, App.mRetrofit, map);
        // An empty result is shown as a server error and never reaches handleData, which parses
        // JSON on the UI thread.
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(R.string.server_error);
        } else {
            handleData(servData);
        }
    }

    @UiThread
    void handleData(String servData) {
        RegisterActivity.handleReply(this, servData);
    }
}
