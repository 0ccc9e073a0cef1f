// Stand-in for the device that hosts the app and for its sign-in screen, which this code does not hold.
// start() begins the app's process as a device would (fresh singletons, Picasso's provider, the backend stand-in on the
// port that http.proxyPort names) and stores the signed-in account, with its name from the backend, through
// SharedPrefManager.userLogin.
// The start command (README) runs this class: it launches MainActivity, prints the texts on the screen and writes a PNG.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quadenix.mychat.MainActivity;
import com.quadenix.mychat.Model.UserDetails;
import com.quadenix.mychat.SharedPrefManager;
import com.quadenix.mychat.VolleySingleton;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static Backend start(String accountType, String id) throws IOException, JSONException {
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(VolleySingleton.class, "mInstance", null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quadenix.mychat.com.squareup.picasso");
        Backend backend = new Backend(new File(System.getProperty("backend.data")), Integer.getInteger("http.proxyPort"));
        // a company account's name is its company's name, a user's is the user's; an unknown id has none
        boolean company = accountType.equals("0");
        JSONArray found = new JSONObject(ask(company ? "http://backend.example/imchauffer/api/company-view-detail?company_id=" + id
                : "http://backend.example/imchauffer/api/user-detail?id=" + id)).optJSONArray(company ? "company-list" : "viewdetail");
        String name = found == null ? null : found.getJSONObject(0).getString(company ? "company_name" : "name");
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .userLogin(new UserDetails(name, null, null, id, null, null, accountType, null));
        return backend;
    }

    /** Runs the main looper while the app's network threads answer, until done holds or five seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the app's Volley requests, and those that their replies send, are all answered. */
    public static void waitForReplies() throws InterruptedException {
        RequestQueue queue = ReflectionHelpers.getField(VolleySingleton.getInstance(RuntimeEnvironment.getApplication()), "mRequestQueue");
        Set<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
        idleUntil(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    /** Posts to the backend stand-in, through the same proxy setting as the app, and returns its reply. */
    public static String ask(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void start() throws Exception {
        Backend backend = start(System.getProperty("account.type", "0"), System.getProperty("account.id", "101"));
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForReplies();
            View screen = activity.getWindow().getDecorView();
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
