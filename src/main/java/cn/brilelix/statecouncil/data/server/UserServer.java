package cn.brilelix.statecouncil.data.server;

import cn.brilelix.statecouncil.data.model.User;
import cn.brilelix.statecouncil.data.server.base.BaseServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Keeps the one logged-in user. */
public class UserServer extends BaseServer {
    private static final Map<String, Object> ALL = Collections.emptyMap();

    /** Replaces any stored user. */
    public void addUserToRealm(User user) {
        deleRealmObjectFromRealm(User.class, ALL);
        insertRealmObjects(Collections.singletonList(user));
    }

    /** The stored user, or null when nobody is logged in. */
    @SuppressWarnings("unchecked")
    public User getUser() {
        List<User> users = (List<User>) queryRealmObjectFromRealm(User.class, ALL);
        return users.isEmpty() ? null : users.get(0);
    }
}
