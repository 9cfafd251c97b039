/*
 * Robolectric tests that drive MainActivity through its views. They check the starting look of the
 * input screen, the switch to the text list and back, and the paraphrase flow over HTTP. For that
 * flow the test installs its own URL stream handler, which can be flipped offline to make
 * connections fail. The paraphrase helper clicks update and then waits for the background work and
 * the main looper before anything is read back.
 */
package fensadex.tjhsst.edu.apiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.okhttp.HttpHandler;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts from a freshly
     * created, started and resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsTheInputsInTheFontAndHidesBack() {
        TextView para = activity.findViewById(R.id.name);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "Nunito-Regular.ttf"), para.getTypeface());
        assertEquals(Color.parseColor("#BDBDBD"), para.getCurrentTextColor());
        assertEquals("Enter Text to Paraphrase!", text(R.id.meme));
        assertEquals(View.VISIBLE, visibility(R.id.update));
        assertEquals(View.GONE, visibility(R.id.back));
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void viewTextsHidesTheInputsAndBackRestoresThem() {
        // performClick runs the click listener at once, so the visibility checks right after it
        // see the switched screen.
        activity.findViewById(R.id.vtexts).performClick();
        assertEquals(View.GONE, visibility(R.id.name));
        assertEquals(View.GONE, visibility(R.id.v1));
        assertEquals(View.VISIBLE, visibility(R.id.back));
        assertEquals("", text(R.id.meme));

        activity.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.name));
        assertEquals(View.VISIBLE, visibility(R.id.v1));
        assertEquals(View.GONE, visibility(R.id.back));
        assertEquals("Enter Text to Paraphrase!", text(R.id.meme));
    }

    /**
     * On a device, URL.openConnection goes through Android's own HTTP stack; the JVM's does not
     * accept a POST body without setDoOutput(true), so the test puts Android's in its place.
     */
    private static class AndroidHttp extends HttpHandler {
        /**
         * When true, every http connection fails with ConnectException, so the activity sees the
         * network as down.
         */
        boolean offline;

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (offline) {
                throw new ConnectException("Network is unreachable");
            }
            return super.openConnection(url);
        }
    }

    /** Needs the stand-in web services of stubs/ running. */
    @Test
    public void updateParaphrasesWithSynonymsAndViewTextsListsEveryParaphrase() throws Exception {
        AndroidHttp http = new AndroidHttp();
        // The factory can be set only once per JVM, and a second call throws an Error. Returning
        // null for other protocols leaves them on the default handlers.
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? http : null);
        paraphrase("We build a big house near the blorp");
        assertEquals("We make a ample business firm near the blorp ", text(R.id.m));
        http.offline = true;
        paraphrase("We build a big house");
        // A failed connection leaves the output empty instead of keeping the previous paraphrase.
        assertEquals("", text(R.id.m));
        http.offline = false;
        paraphrase("");
        assertEquals("", text(R.id.m));

        activity.findViewById(R.id.vtexts).performClick();
        // Each of the three update presses is listed in order, including the two that produced
        // empty text.
        assertEquals("Text 1: We make a ample business firm near the blorp \nText 2: \nText 3: \n", text(R.id.meme));
    }

    private void paraphrase(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.name)).setText(text);
        // This is read before the press so the check below can prove the output did not change
        // synchronously.
        String shown = text(R.id.m);
        activity.findViewById(R.id.update).performClick();
        // The press returns before the web services answer.
        assertEquals(shown, text(R.id.m));
        // The paraphrase is made on AsyncTask's serial executor, so this task runs after it.
        FutureTask<Void> made = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(made);
        made.get();
        // Runs anything the finished task posted to the main thread, which is where the output
        // view gets updated.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
