package com.weltevik.wtv;

import android.os.Looper;
import android.widget.EditText;

import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API server stand-in on 127.0.0.1 with the app pointed at it (before
 * ApiUtil is first used), a fresh start of the app's static state, and a wait for the server's
 * answers to reach the main looper.
 */
public final class Host {

    public static final ApiServer SERVER = ApiServer.start(0);

    static {
        System.setProperty("wtv.host", SERVER.url());
        // Binds ApiUtil now: a test with its own shadows runs in another sandbox, whose Host starts
        // another server and sets the property again.
        ApiUtil.getHOST();
    }

    private Host() {
    }

    /** The app's process-wide state as a new process has it. */
    public static void freshProcess() throws Exception {
        ConstantKey.isAlreadyStart = false;
        ConstantKey.current_model = 0;
        ConstantKey.WIFI_MODE = null;
        ConstantKey.IS_NEED_GET_MY_INFO = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Logs a member of the server's data in through the login screen, as a user does. */
    public static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.submitTextView).performClick();
        await(() -> AppUtil.getString("userName", null) != null && login.isFinishing());
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

}
