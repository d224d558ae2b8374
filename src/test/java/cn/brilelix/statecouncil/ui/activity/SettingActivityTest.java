/*
 * Robolectric tests of SettingActivity: the version shown, the text-size and picture settings and
 * their storage, the cache size and cleaning, the update check and download against PortalServer,
 * and theme switching across screens. setUp builds one settings screen for each test; tearDown
 * clears the version PortalServer reports and starts it again, as some tests stop it. check() is
 * the shared path for the update check: it sets the version PortalServer answers, taps the check
 * row, waits for the dialog shown during the check to close and returns the offered UpdateFragment
 * or null.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.UpdateBean;
import cn.brilelix.statecouncil.libs.update.DownLoadHelper;
import cn.brilelix.statecouncil.libs.update.VersionCodeHelper;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment_;

import com.sunhua.administrator.switchtheme.ThemeHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

import static android.os.Looper.getMainLooper;
import static cn.brilelix.statecouncil.TestSupport.portal;
import static cn.brilelix.statecouncil.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Settings, self-update and theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The controller is kept so the theme test can fetch the activity again after the theme change
     * recreates it.
     */
    private ActivityController<SettingActivity_> c;
    private SettingActivity a;

    @Before
    public void setUp() {
        portal();
        c = buildActivity(SettingActivity_.class).setup();
        a = c.get();
    }

    @After
    public void tearDown() {
        PortalServer.setVersion(null);
        PortalServer.start();
    }

    @Test
    public void openedFromMainMenu() {
        MainActivity main = buildActivity(MainActivity_.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity_.class.getName(), i.getComponent().getClassName());
        a = buildActivity(SettingActivity_.class, i).setup().get();
        assertEquals("2.3.1", "" + a.versNum.getText());
        // 20301 is the installed code the update check compares against in the tests below.
        assertEquals(20301, VersionCodeHelper.getInstance().getCurrentVersionCode(a));
    }

    @Test
    public void textSizeCyclesWrapsAndStays() {
        assertEquals("Normal", "" + a.textSizeLevel.getText());
        String[] names = {"Large", "Extra large", "Small"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.textSize).performClick();
            assertEquals(names[i], a.textSizeLevel.getText().toString());
            // The stored value steps 2, 3, 0 from (i + 2) % 4, so Normal is 1, the default, and
            // Small after Extra large is the wrap to 0.
            assertEquals((i + 2) % 4, (int) a.myPrefs.fontSize().get());
        }
        // A new settings screen reads the saved level back.
        assertEquals("Small", "" + buildActivity(SettingActivity_.class).setup().get().textSizeLevel.getText());
    }

    @Test
    public void pictureToggle() {
        // The toggle is checked when pictures are off: showPicture defaults to true and the toggle
        // starts unchecked.
        assertFalse(a.imgToggle.isChecked());
        a.imgToggle.performClick();
        assertFalse(a.myPrefs.showPicture().get());
        assertFalse(a.isShowPic());
        assertTrue(buildActivity(SettingActivity_.class).setup().get().imgToggle.isChecked());
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With pictures off, isShowPic is false until the active network is Wi-Fi, so it weighs
        // the connection as well as the setting.
        assertTrue(a.isShowPic());
        a.imgToggle.performClick();
        assertTrue(a.myPrefs.showPicture().get());
    }

    @Test
    public void cacheSizeAndClean() throws Exception {
        File dir = new File(a.getCacheDir(), "d");
        dir.mkdirs();
        Files.write(new File(dir, "f").toPath(), new byte[3072]);
        // The screen is built again after writing the 3072-byte file because the size is read on
        // creation; 3072 / 1024 gives "3.0KB".
        a = buildActivity(SettingActivity_.class).setup().get();
        assertEquals("3.0KB", "" + a.cacheSize.getText());
        a.findViewById(R.id.cleanCache).performClick();
        // Cleaning removes the subfolder as well, leaving the cache directory empty.
        assertEquals(0, a.getCacheDir().list().length);
        assertEquals("0.0B", "" + a.cacheSize.getText());
    }

    @Test
    public void updateOfferedCancelledAndInstalled() {
        // 20400 is above 20301, so the update is offered with the text PortalServer serves.
        UpdateFragment f = check("20400");
        assertEquals("Faster lists, a new theme and bug fixes.",
                ((TextView) f.getView().findViewById(R.id.updateText)).getText().toString());
        f.getView().findViewById(R.id.cancel).performClick();
        shadowOf(getMainLooper()).idle();
        // Cancel removes the fragment once the looper has run the dismissal.
        assertFalse(f.isAdded());
        check("20400").getView().findViewById(R.id.update).performClick();
        waitFor("the install", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        File apk = new File(a.getCacheDir(), "update.apk");
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(Uri.fromFile(apk), i.getData());
        assertEquals(2048, apk.length());
        // Update downloads 2048 bytes into update.apk in the cache, opens the package installer
        // view on that file and finishes the settings screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void versionComparedBothWaysAndErrors() {
        for (String v : new String[]{"20301", "20300"}) {
            // Equal and lower codes offer nothing and toast is_new_version.
            assertNull(check(v));
            assertEquals(a.getString(R.string.is_new_version), getTextOfLatestToast());
        }
        // A dotted version offers nothing and must not toast is_new_version.
        assertNull(check("2.4.0"));
        assertFalse(ShadowToast.showedToast(a.getString(R.string.is_new_version)));
        // 20302 is offered; dismissing it clears the tag, so the next check's null is not this
        // leftover fragment.
        check("20302").dismiss();
        shadowOf(getMainLooper()).idle();
        PortalServer.stop();
        // With PortalServer stopped the check fails and toasts check_version_error.
        assertNull(check(null));
        assertEquals(a.getString(R.string.check_version_error), getTextOfLatestToast());
    }

    @Test
    public void downloadFailures() {
        UpdateFragment f = UpdateFragment_.builder()
                .updateBean(new UpdateBean("20400", "http://www.ja.gov.cn/apk/none.apk", "")).build();
        f.show(a.getSupportFragmentManager(), UpdateFragment.TAG);
        shadowOf(getMainLooper()).idle();
        f.getView().findViewById(R.id.update).performClick();
        // A file the server does not have gives a 404; the download then toasts install_fail once
        // and starts nothing.
        waitFor("the 404", () -> installFailToasts() == 1);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.install_fail)));
        assertNull(shadowOf(a).getNextStartedActivity());
        PortalServer.stop();
        AtomicBoolean failed = new AtomicBoolean();
        new DownLoadHelper(() -> failed.set(true)).downFile(new File(a.getCacheDir(), "x.apk").getPath(),
                new WeakReference<>(a), "http://www.ja.gov.cn/apk/app.apk");
        // With the server down, a DownLoadHelper used directly calls its error callback and adds a
        // second install_fail toast.
        waitFor("the error callback", failed::get);
        assertEquals(2, installFailToasts());
    }

    /** DownLoadHelper's install_fail toasts, the app's only long ones: a screen of an earlier test may still toast. */
    private long installFailToasts() {
        return shadowOf(a.getApplication()).getShownToasts().stream().filter(t -> t.getDuration() == Toast.LENGTH_LONG).count();
    }

    @Test
    public void themeSwitchRestylesOpenAndLaterScreens() {
        int green = a.getColor(R.color.colorGreen);
        assertTrue(a.themeRed.isChecked());
        assertEquals(a.getColor(R.color.colorRed), bar(a));
        a.themeGreen.performClick();
        shadowOf(getMainLooper()).idle();
        // Picking green recreates the screen, so the activity is fetched again from the
        // controller; 2 is the theme number ThemeHelper stores for it, and a new main screen also
        // uses green.
        a = c.get();
        assertEquals(2, ThemeHelper.getTheme(a));
        assertTrue(a.themeGreen.isChecked());
        assertEquals(green, bar(a));
        assertEquals(green, bar(buildActivity(MainActivity_.class).setup().get()));
    }

    @Test
    public void themeKeptAcrossScreens() {
        ActivityController<MainActivity_> m = buildActivity(MainActivity_.class).setup().pause().stop();
        MainActivity old = m.get();
        a.themeBlue.performClick();
        m.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        // A main screen stopped while blue is picked is a new instance when it comes back,
        // coloured blue.
        assertNotSame(old, m.get());
        assertEquals(old.getColor(R.color.colorBlue), bar(m.get()));
        MainActivity same = m.get();
        m.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        // Restarting again with no theme change keeps the same instance.
        assertSame(same, m.get());
    }

    private static int bar(android.app.Activity a) {
        // Reads the toolbar colour, which requires its background to be a ColorDrawable.
        return ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    /** Taps check update against this version.txt version: the offered dialog or null. */
    private UpdateFragment check(String version) {
        PortalServer.setVersion(version);
        // Reset so getTextOfLatestToast and showedToast only see this check's toasts.
        ShadowToast.reset();
        a.findViewById(R.id.versUpdate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Waits on the dialog caught right after the tap; its closing marks the end of the check.
        waitFor("the check", () -> !d.isShowing());
        // Lets a pending UpdateFragment transaction commit before the lookup by tag.
        shadowOf(getMainLooper()).idle();
        return (UpdateFragment) a.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
    }
}
