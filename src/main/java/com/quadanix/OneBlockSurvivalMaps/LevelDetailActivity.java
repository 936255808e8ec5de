/*
 * Shows one map's detail screen from three intent extras: an image picked by the map index and the
 * map title. A reveal button hides itself and shows a start button. The start button puts the
 * reveal button back and passes the same three extras on to AssetPackLoaderActivity. The options
 * menu opens the privacy link in another app or loads a consent form, and that choice is written
 * to shared preferences for MainActivity to read.
 */
package com.quadanix.OneBlockSurvivalMaps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class LevelDetailActivity extends AppCompatActivity {

    /**
     * Same file name and key that MainActivity reads in onCreate, so a choice saved on this screen
     * takes effect there on its next creation.
     */
    public static final String PREFS_NAME = "Lrl8vtu3j6ubl";
    private static final String CONSENT_KEY = "M3gg7ls9g8";

    /**
     * Filled from the launching intent in onCreate; each is null if its extra was not supplied.
     */
    String mapName, mapTitle, mapIndex;

    private ConsentForm consentForm;

    private Button startButton, revealButton;

    private void saveAdsPreference(boolean personalized) {

        // The stored flag is the inverse of the chosen option
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit writes to disk synchronously before returning, so the flag is stored by the time
        // the listener returns.
        sharedPreferences.edit()
                .putBoolean(CONSENT_KEY, !personalized)
                .commit();
    }

    private void requestConsentForm() {

        URL privacyUrl = null;

        try {

            // If the resource string is not a valid URL, the exception is swallowed and a null URL
            // is handed to the builder.
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));

        } catch (MalformedURLException e) {

        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)

                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormLoaded() {

                        // The form can only be shown once loading finishes, so showing waits for
                        // this callback that follows load.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Every status other than PERSONALIZED, including NON_PERSONALIZED and
                        // UNKNOWN, is stored as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {

                            saveAdsPreference(true);

                        } else {

                            saveAdsPreference(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }

                })

                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()

                .build();

        // Loading runs in the background; the listener above shows the form when it is ready.
        consentForm.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.ofyj8nihedieve, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks
        switch (item.getItemId()) {

            case R.id.puqqqw5:

                Uri privacyUrl = Uri.parse(getString(R.string.Yzzbfd58nx73));

                try {
                    // The catch covers the case where no installed app can handle the view intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUrl));
                } catch (Exception e) {
                }
                break;

            case R.id.ylsx0uhco6ijy0zd:

                try {
                    requestConsentForm();
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

        // True is returned for every item, including unknown ones, so each selection counts as
        // handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm8ewqbj6l0px);

        // These keys must match the ones MainActivity.openLevelDetail writes and the ones passed
        // on to AssetPackLoaderActivity below.
        mapName = getIntent().getStringExtra("cldhnwgt3mvpcubu");
        mapTitle = getIntent().getStringExtra("Wn1hx73cljab");
        mapIndex = getIntent().getStringExtra("C8yeq2td9");

        revealButton = findViewById(R.id.ooeixyrb1vuzau9dt);
        startButton = findViewById(R.id.Bakfu0b);

        ImageView mapImageView = findViewById(R.id.Fkuytxa2cx);

        // For example, index "3" gives the name "tjwnh5pfn3one", and a missing extra gives
        // "tjwnh5pfnnullone"; getIdentifier returns 0 when no drawable has that name.
        String imageName = "tjwnh5pfn" + mapIndex + "one";
        mapImageView.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));

        TextView titleText = findViewById(R.id.obbsv6y8g);
        titleText.setText(mapTitle);

        revealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled first, so the button stops accepting clicks before the pauses run.
                revealButton.setEnabled(false);

                // The three sleeps add up to 431 ms (77 + 77 + 277) on the thread running this
                // click handler.
                SystemClock.sleep(77);

                revealButton.setVisibility(View.INVISIBLE);

                SystemClock.sleep(77);

                SystemClock.sleep(277);

                revealButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the reveal state, so the screen shows the reveal button again when the
                // user comes back from the loader.
                startButton.setVisibility(View.GONE);
                revealButton.setVisibility(View.VISIBLE);
                revealButton.setEnabled(true);

                Intent assetManagerIntent = new Intent(LevelDetailActivity.this, AssetPackLoaderActivity.class);

                assetManagerIntent.putExtra("cldhnwgt3mvpcubu", mapName);
                assetManagerIntent.putExtra("Wn1hx73cljab", mapTitle);
                assetManagerIntent.putExtra("C8yeq2td9", mapIndex);

                startActivity(assetManagerIntent);
            }
        });
    }
}
