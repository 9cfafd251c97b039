/*
 * An Android screen that rewrites typed text by swapping nouns, verbs and adjectives for thesaurus
 * synonyms, then shows the result and keeps every result in a history list. Pressing update sends
 * the text to a part-of-speech tagging web service, looks up each tagged content word in a
 * thesaurus web service, and assembles the output from synonyms and kept words. The view-texts
 * button switches to a history view that lists all stored results, and back restores the input
 * view. The history list is the only state shared between the update flow and the history view.
 */
package fensadex.tjhsst.edu.apiapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private EditText Para;
    private Button Update;
    private Button ViewTexts;
    private TextView New;
    private Button Back;
    /**
     * Serves both as the prompt in input mode and as the display for the numbered history in
     * history mode.
     */
    private TextView Meme;
    private View ViewColorPickerHelper;
    private View divider;
    /**
     * Results are appended in order and never cleared here, so the history grows for the life of
     * the activity.
     */
    private ArrayList<String> paraphrases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No thread policy is enforced; the update button calls the web services off the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Para = (EditText) findViewById(R.id.name);
        Update = (Button) findViewById(R.id.update);
        ViewTexts = (Button) findViewById(R.id.vtexts);
        New = (TextView) findViewById(R.id.m);
        Back = (Button) findViewById(R.id.back);
        Meme = (TextView) findViewById(R.id.meme);
        ViewColorPickerHelper = findViewById(R.id.ViewColorPickerHelper);
        divider = findViewById(R.id.v1);

        Typeface type = Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        ViewTexts.setTypeface(type);
        New.setTypeface(type);
        Back.setTypeface(type);
        Meme.setTypeface(type);
        Para.setTypeface(type);
        Update.setTypeface(type);

        ViewTexts.setTextColor(Color.parseColor("#BDBDBD"));
        New.setTextColor(Color.parseColor("#BDBDBD"));
        Back.setTextColor(Color.parseColor("#BDBDBD"));
        Meme.setTextColor(Color.parseColor("#BDBDBD"));
        Para.setTextColor(Color.parseColor("#BDBDBD"));
        Update.setTextColor(Color.parseColor("#BDBDBD"));

        // The screen starts in input mode, where back has no use, so it is shown only by the
        // view-texts listener.
        Back.setVisibility(View.GONE);

        ViewTexts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Para.setVisibility(View.GONE);
                Update.setVisibility(View.GONE);
                ViewTexts.setVisibility(View.GONE);
                New.setVisibility(View.GONE);
                Back.setVisibility(View.VISIBLE);
                ViewColorPickerHelper.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                String texts = "";
                // Two stored results "a " and "b " give "Text 1: a \nText 2: b \n"; with no
                // results the string stays empty and the view shows nothing.
                for (int i = 0; i < paraphrases.size(); i++) {
                    texts = texts + "Text " + (i + 1) + ": " + paraphrases.get(i) + "\n";
                }
                Meme.setText(texts);
            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Para.setVisibility(View.VISIBLE);
                Update.setVisibility(View.VISIBLE);
                ViewTexts.setVisibility(View.VISIBLE);
                New.setVisibility(View.VISIBLE);
                Back.setVisibility(View.GONE);
                ViewColorPickerHelper.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // Puts back the prompt that the history listing replaced.
                Meme.setText("Enter Text to Paraphrase!");
            }
        });

        Update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Back.setVisibility(View.GONE);
                Meme.setText("Enter Text to Paraphrase!");
                // Read on the UI thread before the background work starts and captured as final so
                // the runnable can use it.
                final String text = Para.getText().toString();
                // The web services are called off the UI thread, one press after another, and
                // the paraphrase is shown back on it.
                AsyncTask.execute(new Runnable() {
                    public void run() {
                        URL myURLconnection;
                        String fin = "";
                        try {
                            myURLconnection = new URL("http://text-processing.com/api/tag/");
                            HttpURLConnection con = (HttpURLConnection) myURLconnection.openConnection();
                            con.setRequestMethod("POST");
                            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                            // Sent as a form field, so spaces and symbols are percent-encoded; for
                            // example "a b" becomes "text=a+b".
                            wr.write("text=" + URLEncoder.encode(text, "UTF-8"));
                            wr.flush();
                            wr.close();
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(
                                            con.getInputStream())
                            );
                            String inputLine;
                            while ((inputLine = in.readLine()) != null) {
                                fin = fin + inputLine;
                            }
                            in.close();
                            // Strip the JSON wrapper around the tagged text
                            fin = fin.substring(10, fin.length() - 2);
                        } catch (Exception e) {
                            // A failed request gives an empty paraphrase.
                            e.printStackTrace();
                            fin = "";
                        }
                        // Literal backslash-n escapes left in the raw JSON text are removed before
                        // splitting on single spaces; an empty fin gives one empty token, which
                        // has no slash, so the paraphrase comes out empty.
                        String[] pol = fin.replace("\\n", "").split(" ");
                        String afin = "";
                        // Both flags are declared outside the token loop, so once any noun or
                        // adjective is seen the flag stays true for every later token and steers
                        // which thesaurus category is accepted.
                        boolean noun = false;
                        boolean adj = false;
                        for (int j = 0; j < pol.length; j++) {
                            // Each token has the form word/TAG
                            String[] iden = pol[j].split("/");
                            try {
                                // A token with no slash adds nothing to the output, so such words
                                // are dropped rather than copied.
                                if (iden.length != 1) {
                                    if (iden[1].equals("NN") || iden[1].equals("NNS") || iden[1].equals("NNP") || iden[1].equals("NNPS")) {
                                        noun = true;
                                    } else {
                                        if (iden[1].equals("JJ") || iden[1].equals("JJR") || iden[1].equals("JJS")) {
                                            adj = true;
                                        }
                                    }
                                    // Only adjective, noun and verb tags trigger a lookup; a token
                                    // such as "The/DT" falls to the else branch and is copied as
                                    // "The ".
                                    if (iden[1].equals("JJ") || iden[1].equals("JJR") || iden[1].equals("JJS") || iden[1].equals("NN") || iden[1].equals("NNS") || iden[1].equals("NNP") || iden[1].equals("NNPS") || iden[1].equals("VB") || iden[1].equals("VBD") || iden[1].equals("VBG") || iden[1].equals("VBN") || iden[1].equals("VBP") || iden[1].equals("VBZ")) {
                                        URL url = new URL("http://thesaurus.altervista.org/thesaurus/v1?word=" + URLEncoder.encode(iden[0], "UTF-8") + "&language=en_US&key=YOUR_API_KEY&output=json");
                                        InputStream input = url.openStream();
                                        String tmp = "";
                                        int i;
                                        // Reads the UTF-8 response one char at a time.
                                        InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                                        while ((i = reader.read()) != -1) {
                                            tmp += (char) i;
                                        }
                                        reader.close();
                                        JSONObject obj = new JSONObject(tmp);
                                        JSONArray array = (JSONArray) obj.get("response");
                                        // Entries are scanned in the service's order and the first
                                        // whose category passes the flag tests wins; if no entry
                                        // passes, the word adds nothing to the output.
                                        for (int k = 0; k < array.length(); k++) {
                                            JSONObject list = (JSONObject) (((JSONObject) array.get(k)).get("list"));
                                            // Synonyms arrive as one pipe-separated string, and
                                            // the second item is taken: "large|big|huge" gives
                                            // "big"; with only one item the index error lands in
                                            // the catch below and the original word is kept.
                                            String[] synonyms = list.get("synonyms").toString().split("\\|");
                                            if (list.get("category").equals("(noun)") && noun) {
                                                afin += synonyms[1] + " ";
                                                break;
                                            } else {
                                                // A verb entry is accepted only while no noun has
                                                // been seen in the text so far, because the noun
                                                // flag is never reset.
                                                if (list.get("category").equals("(verb)") && !noun) {
                                                    afin += synonyms[1] + " ";
                                                    break;
                                                } else {
                                                    if (list.get("category").equals("(adj)") && adj) {
                                                        // Adjective synonyms can carry a " (similar term)"
                                                        // suffix, which is stripped so only the word is
                                                        // output.
                                                        afin += synonyms[1].replace(" (similar term)", "") + " ";
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        afin += iden[0] + " ";
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in the lookup, the read, the JSON parse or a cast
                                // keeps the original word, so one bad lookup does not stop the
                                // rest of the text.
                                afin += iden[0] + " ";
                            }
                        }
                        // Each kept or replaced word is followed by a space, so a non-empty result
                        // always ends with a trailing space.
                        final String paraphrase = afin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Both the view update and the history append run on the UI
                                // thread, so the list is only ever touched there, the same thread
                                // that reads it in the view-texts listener.
                                New.setText(paraphrase);
                                paraphrases.add(paraphrase);
                            }
                        });
                    }
                });
            }
        });
    }
}
