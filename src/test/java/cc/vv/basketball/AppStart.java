package cc.vv.basketball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cc.vv.basketball.activity.WelcomeActivity;
import cc.vv.stub.BackendStub;

/**
 * The app's start (README), not a test: starts the backend stand-in on localhost, points the app at it, then lets
 * Robolectric start the app as Android does (the manifest's Application, then the launcher activity), follows the
 * screens it opens, prints each and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = BackendStub.start(0);
        System.setProperty("basketball.baseUrl", "http://127.0.0.1:" + port);
        System.setProperty("basketball.h5Url", "http://127.0.0.1:" + port + "/h5");
        System.out.println("backend stand-in on http://127.0.0.1:" + port);

        Activity front = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Glide delivers the splash image from its own threads: show the screen once it is there
        ImageView splash = front.findViewById(R.id.iv_wa_picWelcome);
        AppTestBase.waitFor("splash image", () -> splash.getDrawable() != null);
        show(front);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(front);
        }
        System.out.println("in front: " + front.getClass().getName());
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + file);
    }
}
