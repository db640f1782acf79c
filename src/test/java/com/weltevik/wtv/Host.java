package com.weltevik.wtv;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.ApiServer;
import tuner.ShadowJniUtils;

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

    /**
     * The app's process-wide state as a new process has it, with the permissions it asks for
     * granted as by a user who accepted them.
     */
    public static void freshProcess() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        ConstantKey.isAlreadyStart = false;
        ConstantKey.current_model = 0;
        ConstantKey.WIFI_MODE = null;
        ConstantKey.IS_NEED_GET_MY_INFO = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Not run by Robolectric itself: the tuner shadow's @Resetter (a shadow named in
        // robolectric.properties) and ButterKnife's click re-enabling post, which a test's end drops.
        ShadowJniUtils.reset();
        Field click = DebouncingOnClickListener.class.getDeclaredField("enabled");
        click.setAccessible(true);
        click.set(null, true);
    }

    /** Logs a member of the server's data in through the login screen, as a user does. */
    public static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.submitTextView).performClick();
        await(() -> AppUtil.getString("userName", null) != null && login.isFinishing());
    }

    /** A phone call rings and ends, as the telephony service tells this screen. */
    public static void call(Activity screen) {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    /**
     * Holds back the server's answers to the calls whose path ends in this name until the returned
     * latch is counted down, as a slow network does; a body given is the answer instead of the
     * server's, and an empty one a refused connection. The app's own client comes back at drain.
     */
    public static CountDownLatch slow(String name, String body) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(name)) {
                return answer;
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (body == null) {
                return answer;
            }
            answer.close();
            if (body.isEmpty()) {
                throw new ConnectException("refused");
            }
            return answer.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        retrofit().set(null, new Retrofit.Builder().client(client).baseUrl(ApiUtil.getHOST())
                .addConverterFactory(GsonConverterFactory.create()).build());
        return latch;
    }

    private static Field retrofit() throws Exception {
        Field field = ApiUtil.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return field;
    }

    /**
     * For the end of a test: lets the app's requests and image loads still in flight finish and
     * deliver their callbacks here, so none reaches the next test's screens.
     */
    public static void drain() throws Exception {
        Retrofit retrofit = (Retrofit) retrofit().get(null);
        if (retrofit != null) {
            Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        }
        // Image loads and other background work post to the main looper too: run it until quiet.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(50);
            quiet = main.isIdle() ? quiet + 1 : 0;
            main.idle();
        }
        retrofit().set(null, null);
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
