/*
 * Robolectric tests of app start-up: WelcomeActivity must start MainActivity exactly once, only
 * after both its 1500 ms animation and the update check are over, and the main screen must then
 * show its home page. Each test starts PortalServer first. waitForMain is the shared end check: it
 * waits for a started activity, requires it to be MainActivity_ with nothing queued after it, and
 * returns that intent.
 */
package cn.brilelix.statecouncil.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.TestSupport;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;

import com.pgyersdk.update.PgyUpdateManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start through the welcome screen to the main screen. README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.portal();
    }

    @After
    public void tearDown() {
        // Clears the update offered by offeredUpdateCancelledAfterAnimation, so the next test's
        // welcome screen does not get that offer too.
        PgyUpdateManager.setUpdate(null);
    }

    @Test
    public void start() throws IOException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        Intent next = waitForMain(welcome);
        // Starting the main screen must also finish the welcome screen.
        assertTrue(welcome.isFinishing());

        // The main screen is built from the very intent the welcome screen sent, so any extras it
        // carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // The text "More" is taken as the sign that the home page has loaded; texts only counts
        // visible TextViews that hold text.
        TestSupport.waitFor("the home page", () -> TestSupport.texts(main.getWindow().getDecorView()).contains("More"));
        List<String> texts = TestSupport.texts(main.getWindow().getDecorView());
        for (String text : texts) {
            System.out.println("main screen: " + text);
        }
        assertTrue(texts.contains("Home"));
        // The picture is only drawn under Robolectric's native graphics mode, where drawing
        // produces real pixels.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = main.getWindow().getDecorView();
            Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(png));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("main screen: picture in target/main-screen.png");
        }
    }

    /** The check answers at once (no update): the main screen still waits for the 1500 ms animation. */
    @Test
    public void checkEndsBeforeAnimation() {
        // SystemClock here is Robolectric's looper clock, which moves forward as delayed tasks
        // run, so the difference below measures queued delays, not wall time.
        long start = SystemClock.uptimeMillis();
        // Only create, not setup, so the loop below can step the main looper one task at a time
        // and stop at the first task that starts an activity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity_.class).create().get();
        while (shadowOf(welcome).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The check answered at once, yet the start must come no earlier than 1500 ms of looper
        // time.
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
        waitForMain(welcome);
    }

    /** The animation ends first; the offered update is cancelled in the UpdateFragment: then the main screen. */
    @Test
    public void offeredUpdateCancelledAfterAnimation() {
        // PgyUpdateManager now reports version code 20400, above the app's 20301 shown in
        // SettingActivityTest, so the welcome screen offers an update.
        PgyUpdateManager.setUpdate("{\"downloadURL\":\"http://www.ja.gov.cn/apk/app.apk\",\"versionCode\":\"20400\"}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // Three seconds of looper time run well past the 1500 ms animation; the main screen must
        // still not start while the offer is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Declining in the alert dialog does not yet start the main screen; the UpdateFragment
        // found by its tag has to be cancelled as well.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UpdateFragment update = (UpdateFragment) welcome.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        update.getView().findViewById(R.id.cancel).performClick();
        waitForMain(welcome);
    }

    private static Intent waitForMain(WelcomeActivity welcome) {
        TestSupport.waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // Nothing else may have been started, so a second start of the main screen would fail
        // here.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        return next;
    }
}
