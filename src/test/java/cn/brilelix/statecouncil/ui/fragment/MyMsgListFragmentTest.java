package cn.brilelix.statecouncil.ui.fragment;

import android.support.v7.widget.RecyclerView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.UserServer;
import cn.brilelix.statecouncil.ui.activity.MainActivity;
import cn.brilelix.statecouncil.ui.activity.MainActivity_;
import cn.brilelix.statecouncil.ui.activity.user.LoginActivity_;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

import static android.os.Looper.getMainLooper;
import static cn.brilelix.statecouncil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My messages from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgListFragmentTest {

    @Before
    public void setUp() {
        portal();
    }

    /** Picks the menu item, waits for shown; the other titles (other state or user 8's) must not show. */
    private static void show(MainActivity m, int item, String shown, String... not) {
        shadowOf(m).clickMenuItem(item);
        waitFor(shown, () -> texts(m.getWindow().getDecorView()).contains(shown));
        List<String> t = texts(m.getWindow().getDecorView());
        for (String s : not) assertFalse(s, t.contains(s));
    }

    /** The title shown in row pos of the list. */
    private static String title(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(rv.findViewHolderForAdapterPosition(pos).itemView).get(0);
    }

    @Test
    public void storedUsersMessagesByReplyState() {
        MainActivity m = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(m).clickMenuItem(R.id.menu_msg_unreplied);
        assertEquals(LoginActivity_.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        new UserServer().addUserToRealm(new Gson().fromJson("{\"id\":7,\"uid\":\"zhang\"}", User.class));
        show(m, R.id.menu_msg_unreplied, "Street lights broken on Elm Road", "Noise from the building site at night", "When does the library open?");
        RecyclerView rv = m.getSupportFragmentManager().findFragmentByTag(MyMsgListFragment.TAG).getView().findViewById(R.id.xrecycleview);
        waitFor("page 0", () -> rv.getAdapter().getItemCount() == 10);
        // A failed load more shows the error and lets the next one ask for the same page
        PortalServer.stop();
        title(rv, 9);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the error", () -> texts(rv.getRootView()).contains(m.getString(R.string.serverdata_error)));
        PortalServer.start();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("Street lights broken on Elm Road", title(rv, 0));
        assertEquals("Stray cats in the courtyard", title(rv, 10));
        show(m, R.id.menu_msg_replied, "When does the library open?", "Recycling bins are full", "Street lights broken on Elm Road");
    }
}
