// Stand-in for the phone's launcher: starts the stand-in fleet server, points the app at it and opens the app under Robolectric.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import fleet.FleetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the phone's launcher does: the Application and the MAIN/LAUNCHER activity
 * that the manifest names. It then writes target/start.png with what the screen shows and prints
 * which activity is showing. Not a test: run it with `mvn -q test-compile exec:exec@start`.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        FleetServer server = FleetServer.start(0);
        System.setProperty("adas.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {

        @Test
        public void start() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
            ShadowLooper.idleMainLooper();
            Activity shown = controller.get();
            // A screen that the launcher activity started in its place is the one the user sees.
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Only a launcher activity that finishes is replaced, and only by the first screen it
            // started. On a phone, a screen started without finishing the launcher activity, or
            // one that starts yet another, is what shows.
            if (shown.isFinishing() && next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(nextType, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = shown.getWindow().getDecorView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // A dialog shows in a window of its own, drawn over the screen, dimmed, in its centre.
            Dialog dialog = ShadowDialog.getLatestDialog();
            String over = "";
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                canvas.drawColor(0x99000000);
                canvas.translate((480 - window.getMeasuredWidth()) / 2f, (800 - window.getMeasuredHeight()) / 2f);
                window.draw(canvas);
                over = " with a dialog over it";
            }
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Showing: " + shown.getClass().getName() + over + " (screen in " + png.getPath() + ")");
        }
    }
}
