/*
 * The start: does the host's part for the app under Robolectric, its host here. It starts the API
 * server stand-in on 127.0.0.1 and points the app at it, launches the launcher activity
 * (InitActivity), lets its timers and the server's answers run, follows each screen the app starts
 * (the guide on a first run, then home) and writes a PNG of each one to target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.activity.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final ApiServer SERVER = ApiServer.start(0);

    static {
        System.setProperty("wtv.host", SERVER.url());
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(InitActivity.class).setup().get();
        shoot(screen, "1-splash");
        // The splash waits for the server's switches, then hands over within 3 s.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = follow(screen);
        shoot(screen, "2-guide");
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        shoot(screen, "3-guide-last");
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        screen = follow(screen);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shoot(screen, "4-home");
        // Home asks for an upgrade; the server stand-in offers one, shown in a dialog.
        if (shadowOf(screen).peekNextStartedActivity() != null) {
            follow(screen);
            shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5-upgrade");
        }
    }

    /** Builds the activity the given screen started, as the system would. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void shoot(Activity activity, String name) throws Exception {
        shoot(activity.getWindow().getDecorView(), name);
    }

    private static void shoot(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + " written to target/screens/");
    }
}
