package fensadex.tjhsst.edu.apiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.okhttp.HttpHandler;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    /** Needs the stand-in web services of stubs/ running. */
    @Test
    public void updateParaphrasesWithSynonymsAndViewTextsListsEveryParaphrase() {
        // On a device, URL.openConnection goes through Android's own HTTP stack; the JVM's does not
        // accept a POST body without setDoOutput(true), so the test puts Android's in its place.
        URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler() : null);
        paraphrase("We build a big house near the blorp");
        assertEquals("We make a ample business firm near the blorp ", text(R.id.m));
        paraphrase("");
        assertEquals("", text(R.id.m));

        activity.findViewById(R.id.vtexts).performClick();
        assertEquals("Text 1: We make a ample business firm near the blorp \nText 2: \n", text(R.id.meme));
    }

    private void paraphrase(String text) {
        ((EditText) activity.findViewById(R.id.name)).setText(text);
        activity.findViewById(R.id.update).performClick();
    }
}
