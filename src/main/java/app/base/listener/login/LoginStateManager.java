package app.base.listener.login;

import app.base.listener.ListenerManager;

/**
 * Tells its listeners when the user has logged in.
 */
public class LoginStateManager extends ListenerManager<Runnable> {
    public static final LoginStateManager INSTANCE = new LoginStateManager();

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void notifyLogin() {
        dispatch(listeners, Runnable::run);
    }
}
