/*
 * Drives the login, register and find-password screens under Robolectric against PortalServer,
 * which setUp starts before each test. Most steps go through act(), which types into fields,
 * clicks, and waits on the main looper for a toast or a started activity. The stored user (read
 * back through UserServer), the cookie pref and the portal's records are shared across a test's
 * screens, and the tests read them after the screens finish. Some tests stop the portal to force a
 * failure and start it again before the next step that needs it.
 */
package cn.brilelix.statecouncil.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.application.App;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.net.util.NetHelper;
import cn.sharesdk.framework.ShareSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import retrofit2.Retrofit;

import static cn.brilelix.statecouncil.TestSupport.portal;
import static cn.brilelix.statecouncil.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Login (password, QQ/QZone), register and find password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        portal();
    }

    /**
     * Runs after every test, including those that leave the portal stopped or leave platforms
     * authorized.
     */
    @After
    public void tearDown() throws Exception {
        // Stopping and then starting hands the next test a freshly started portal, whatever state
        // this test left it in.
        PortalServer.stop();
        PortalServer.start();
        // AUTHORIZED is a static map on ShareSDK, so it outlives the test unless cleared here. It
        // is read through reflection with setAccessible(true).
        Field f = ShareSDK.class.getDeclaredField("AUTHORIZED");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    /** Fills (id, text) pairs, clicks the last id, waits for the toast; then returns the next started activity's intent. */
    private static Intent act(Activity a, Object toast, Object... v) {
        // Without the reset, an identical toast from an earlier act() would end the wait at once.
        ShadowToast.reset();
        // Even positions hold view ids and odd positions hold texts. With an odd length, the last
        // id is clicked instead. For (account, "zhang", password, "123456", login), i=0 and i=2
        // set text, and at i=4, 4+1 < 5 fails, so login is clicked.
        for (int i = 0; i < v.length; i += 2) {
            if (i + 1 < v.length) ((EditText) a.findViewById((Integer) v[i])).setText((String) v[i + 1]);
            else a.findViewById((Integer) v[i]).performClick();
        }
        // The toast may be a string resource id or a literal text. A null toast means the wait is
        // for a started activity instead.
        String t = toast instanceof Integer ? a.getString((Integer) toast) : (String) toast;
        // The peek does not consume the started activity, so getNextStartedActivity below still
        // returns it. When a toast was awaited and nothing was started, that result is null.
        waitFor(t != null ? t : "a screen", () -> t != null ? t.equals(ShadowToast.getTextOfLatestToast())
                : shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loginKeepsUserAndCookie() {
        // A successful login finishes the screen and stores a user without a head image.
        LoginActivity a = buildActivity(LoginActivity_.class).setup().get();
        act(a, R.string.login_success, R.id.account, "zhang", R.id.password, "123456", R.id.login);
        assertTrue(a.isFinishing());
        User u = new UserServer().getUser();
        assertEquals("Zhang San", u.getName());
        assertNull(u.getHeadImgPath());
        // The session cookie is kept in prefs and sent on later requests made through
        // App.mRetrofit, as the portal's lastCookie shows.
        String c = a.myPrefs.cookies().get();
        assertTrue(c, c.startsWith("JSESSIONID="));
        NetHelper.getNoField("http://www.ja.gov.cn/apk/version.txt", App.mRetrofit);
        assertEquals(c, PortalServer.lastCookie());
        // A failed login from a second screen must leave the saved cookie as it was.
        act(buildActivity(LoginActivity_.class).setup().get(), "Wrong account or password", R.id.account, "zhang", R.id.password, "x", R.id.login);
        assertEquals(c, a.myPrefs.cookies().get());
    }

    @Test
    public void loginRejectsBlankWrongAndUnauthorized() {
        LoginActivity a = buildActivity(LoginActivity_.class).setup().get();
        // An account of spaces counts as blank, and the QQ click with no authorized platform
        // fails. None of the three attempts finishes the screen or stores a user.
        act(a, R.string.input_not_null, R.id.account, "  ", R.id.password, "123456", R.id.login);
        act(a, "Wrong account or password", R.id.account, "zhang", R.id.password, "x", R.id.login);
        act(a, R.string.login_fail, R.id.qq);
        assertFalse(a.isFinishing());
        assertNull(new UserServer().getUser());
    }

    /** A failed platform check lets the next authorization check again. */
    @Test
    public void boundQqStoresUserWithIcon() throws Exception {
        ShareSDK.authorizeAs("QQ", "qq-zhang", "zq", "http://icon/zq.png");
        LoginActivity a = buildActivity(LoginActivity_.class).setup().get();
        // With the portal down, the platform check gives server_error. The second click, after the
        // portal is back, must check again rather than reuse that failure.
        PortalServer.stop();
        act(a, R.string.server_error, R.id.qq);
        PortalServer.start();
        Thread.sleep(1000); // past the click debounce
        act(a, R.string.login_success, R.id.qq);
        assertTrue(a.isFinishing());
        // The stored head image is the icon URL given to authorizeAs.
        assertEquals("http://icon/zq.png", new UserServer().getUser().getHeadImgPath());
    }

    /** An unbound QZone user opens Register with its nickname; registering binds its openId. */
    @Test
    public void unboundPlatformRegisters() {
        ShareSDK.authorizeAs("QZone", "qz-9", "wang", "i");
        LoginActivity a = buildActivity(LoginActivity_.class).setup().get();
        // A null toast makes act() wait for Register to be started. The intent carries the
        // platform openId under LoginActivity.OPENID.
        Intent i = act(a, null, R.id.qzone);
        assertTrue(a.isFinishing());
        assertEquals(RegisterActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals("qz-9", i.getStringExtra(LoginActivity.OPENID));
        RegisterActivity r = buildActivity(RegisterActivity_.class, i).setup().get();
        // The platform nickname is prefilled as the account.
        assertEquals("wang", r.account.getText().toString());
        act(r, R.string.code_sent, R.id.password, "pw", R.id.phone, "13800000009", R.id.getCode);
        // PortalServer.smsCode gives the code sent to that phone number.
        act(r, "Registration successful", R.id.code, PortalServer.smsCode("13800000009"), R.id.submit);
        // Both the SMS request and the register request must have gone over https.
        assertEquals("https https", PortalServer.scheme("/mobile/getSmsCode") + " " + PortalServer.scheme("/mobile/register"));
        assertTrue(r.isFinishing());
        // The openId was bound by the registration, so this QZone login succeeds without opening
        // Register again.
        act(buildActivity(LoginActivity_.class).setup().get(), R.string.login_success, R.id.qzone);
        assertEquals("wang", new UserServer().getUser().getUid());
    }

    @Test
    public void findPasswordSavesIt() {
        // The find-password click opens FindPsdActivity, and its intent is used to build that
        // screen.
        Intent i = act(buildActivity(LoginActivity_.class).setup().get(), null, R.id.find_psd);
        assertEquals(FindPsdActivity_.class.getName(), i.getComponent().getClassName());
        FindPsdActivity f = buildActivity(FindPsdActivity_.class, i).setup().get();
        act(f, R.string.code_sent, R.id.phone, "13800000002", R.id.getCode);
        act(f, "Password saved", R.id.code, PortalServer.smsCode("13800000002"), R.id.password, "new", R.id.submit);
        // The save request must have gone over https.
        assertEquals("https", PortalServer.scheme("/mobile/savePassword"));
        assertTrue(f.isFinishing());
    }

    /** The SMS reply's outcomes besides ok, and a refused register keeping the screen. */
    @Test
    public void smsAndRegisterFailures() {
        Intent i = act(buildActivity(LoginActivity_.class).setup().get(), null, R.id.register);
        RegisterActivity r = buildActivity(RegisterActivity_.class, i).setup().get();
        // A short phone number is refused by the SMS reply, and a wrong code refuses the register
        // while the screen stays open.
        act(r, "Invalid phone number", R.id.phone, "123", R.id.getCode);
        act(r, "Wrong verification code", R.id.account, "zhao", R.id.password, "p", R.id.code, "1", R.id.submit);
        assertFalse(r.isFinishing());
        // With the portal stopped, asking for a code gives server_error.
        PortalServer.stop();
        act(r, R.string.server_error, R.id.getCode);
        // Every request now gets a 200 reply whose body is not JSON, so sendMessage must return
        // NetHelper.ERROR.
        App.mRetrofit = new Retrofit.Builder().baseUrl("http://www.ja.gov.cn/").client(new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(null, "<html>")).build()).build()).build();
        assertEquals(NetHelper.ERROR, NetHelper.sendMessage(new HashMap<String, Object>()));
    }
}
