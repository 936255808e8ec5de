/*
 * Shows a preview screen for one map with a simulated loading count, ad consent handling, a
 * one-time ratings prompt and banner and interstitial ads, then hands the chosen map on to
 * InterstitialSplashActivity. onCreate reads the stored consent flag and three intent extras,
 * fills the preview image and title, and wires the load and start buttons. The load button runs a
 * background thread that raises progress from 0 to 100 with random sleeps and posts each
 * percentage through the shared handler before revealing the start button. The start button sets
 * startGameAfterAd and calls showInterstitial, and proceedAfterAd then either launches the game
 * screen or closes this one. onResume fetches the interstitial, and the banner is requested only
 * after that fetch succeeds or fails.
 */
package com.quadanix.OneBlockSurvivalMaps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class MapLoadingActivity extends AppCompatActivity {
    /**
     * Shared between threads: the loading thread increments it, posted runnables read it on the UI
     * thread, and both the completion post and the start button reset it to 0.
     */
    private int progress = 0;
    /**
     * Created while the activity is constructed, so it uses that thread's looper, and the loading
     * thread's posts run on the UI thread.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button startButton;
    private Button loadButton;
    private AdView bannerAdView;
    /**
     * Holds a loaded ad that has not been shown yet. It is cleared when the ad is shown, fails to
     * show or fails to load, so a null value makes showInterstitial and finish skip the ad.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;
    /**
     * Copied from the launching intent and forwarded unchanged under the same keys, so any of them
     * can be null if the extra was absent.
     */
    String mapName, titleText, mapIndex;
    private boolean personalizedAds;
    /**
     * Chooses what proceedAfterAd does: only the start button sets it to true, and finish sets it
     * back to false.
     */
    private boolean startGameAfterAd;

    public static final String PREFS_NAME = "Lrl8vtu3j6ubl"; // prefs file holding the ad consent choice
    public static final String RATING_PREFS_NAME = "msx2r2tbb"; // prefs file for the ratings prompt
    private static final String CONSENT_KEY = "M3gg7ls9g8"; // true if the user chose non-personalized ads
    private static final String RATING_SHOWN_KEY = "sfh0q7wzw"; // whether the ratings prompt was shown

    /**
     * The stored flag is inverted (true means non-personalized), so a missing key reads as
     * non-personalized. The new choice applies to every request built from now on.
     */
    private void saveConsentChoice(boolean personalized) {
        // commit writes synchronously, so the choice is on disk before the field is updated.
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CONSENT_KEY, !personalized).commit();
        personalizedAds = personalized;
    }

    /**
     * If the privacy URL string is malformed, privacyUrl stays null and is still passed to the
     * builder. The form shows itself as soon as it loads, and closing it saves the choice.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The field is already assigned here, because load is only called after
                        // build returns.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including an unknown one, is saved
                        // as non-personalized.
                        saveConsentChoice(consentStatus.equals(ConsentStatus.PERSONALIZED));
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            // personalized ads
            adRequest = new AdRequest.Builder().build();
        } else {
            // non-personalized ads
            Bundle extras = new Bundle();
            // The npa extra sent through the AdMob adapter asks for non-personalized ads, matching
            // a false personalizedAds.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has loaded; a failed load leaves its
                // visibility as it was.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }
        });
    }

    private void showInterstitial() {
        // The banner is hidden first, so it is gone whether the interstitial shows or the flow
        // continues at once.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(MapLoadingActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached ad is kept, but one cleared after showing or failing is fetched again when the
        // screen resumes.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            // personalized ads
            adRequest = new AdRequest.Builder().build();
        } else {
            // non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }

        // The ad unit id comes from a string resource. Success and failure both request the
        // banner, so the banner waits until this load settles.
        InterstitialAd.load(this, getString(R.string.yh4vaswz7mgxi), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After an ad shown from finish, startGameAfterAd is false, so
                                // this path calls finish again, which then sees a null ad and
                                // closes.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Dropped too, so finish() does not try the same ad again.
                                interstitialAd = null;
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so the next finish call
                                // closes the activity instead of showing the same ad again.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    // Back goes through finish(), so a loaded interstitial shows before the screen closes.
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Cleared so that, after any ad shown from here, proceedAfterAd closes the screen instead
        // of starting the game.
        startGameAfterAd = false;
        bannerAdView.setVisibility(View.GONE);
        // With an ad cached, closing is deferred: the ad's dismiss or fail-to-show callback leads
        // back here via proceedAfterAd.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * On the start path it opens the splash screen and leaves this activity open underneath.
     * Otherwise it calls finish, which shows a cached ad if there is one or closes.
     */
    private void proceedAfterAd() {
        if (startGameAfterAd) {
            Intent intent = new Intent(MapLoadingActivity.this, InterstitialSplashActivity.class);
            intent.putExtra("cldhnwgt3mvpcubu", mapName);
            intent.putExtra("Wn1hx73cljab", titleText);
            intent.putExtra("C8yeq2td9", mapIndex);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ofyj8nihedieve, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, matched or not, is reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.ylsx0uhco6ijy0zd:
                try {
                    // Any exception thrown while building or loading the consent form is
                    // swallowed, so the menu action does nothing in that case.
                    showConsentForm();
                } catch (Exception e) {
                }

                return true;

            case R.id.puqqqw5:
                // Opens the same privacy URL string used by the consent form; a failure such as no
                // app to open the link is swallowed.
                Uri uriUrl = Uri.parse(getString(R.string.Yzzbfd58nx73));
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                try {
                    startActivity(launchBrowser);
                } catch (Exception e) {
                }

                return true;

        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbp7duujb);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a user with no stored choice gets non-personalized ads.
        personalizedAds = !sharedPreferences.getBoolean(CONSENT_KEY, true);
        bannerAdView = findViewById(R.id.bannerAdView);

        // retrieve string from intent
        mapName = getIntent().getStringExtra("cldhnwgt3mvpcubu");
        titleText = getIntent().getStringExtra("Wn1hx73cljab");
        mapIndex = getIntent().getStringExtra("C8yeq2td9");

        ImageView mapImageView = findViewById(R.id.Fkuytxa2cx);
        // A null mapIndex becomes the text "null" here. getIdentifier returns 0 when no
        // drawable has the built name.
        String mapImageName = "tjwnh5pfn" + mapIndex + "one";
        // For example, mapIndex "3" builds the drawable name tjwnh5pfn3one.
        int mapImage = getResources().getIdentifier(mapImageName, "drawable", getPackageName());
        mapImageView.setImageResource(mapImage);

        TextView mapTitleTextView = findViewById(R.id.obbsv6y8g);
        mapTitleTextView.setText(titleText);

        // Compared below with a seconds value stored in a string resource, so the ratings prompt
        // is only offered after that moment.
        long unixTimeInSeconds = System.currentTimeMillis() / 1000;
        progressBar = findViewById(R.id.Onbewayq72icbuy);
        percentText = findViewById(R.id.Xzas1rruan01nv);
        statusText = findViewById(R.id.ceu3gdylxdf);
        startButton = findViewById(R.id.Sjyqimhyzwxyt);
        startButton.setVisibility(View.INVISIBLE);
        loadButton = findViewById(R.id.J4eyawuoaee6);

        // ratings prompt
        if (unixTimeInSeconds > Long.parseLong(getString(R.string.Noiibswsbzvdpg6yi))) {
            SharedPreferences preferences = getSharedPreferences(RATING_PREFS_NAME, Context.MODE_PRIVATE);
            boolean hasShown = preferences.getBoolean(RATING_SHOWN_KEY, false);
            if (!hasShown) {
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MapLoadingActivity.this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialoglayout = inflater.inflate(R.layout.vqq9zbj7, null);
                    final RatingBar ratingBar = dialoglayout.findViewById(R.id.Oy3dhkbpetokrb23);
                    alert.setCancelable(false);
                    alert.setTitle(getString(R.string.Lejlu4i));
                    alert.setMessage(getString(R.string.ux4astrk));
                    alert.setPositiveButton(getString(R.string.hkfvivskqzzcz), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A rating below 4 shows only a toast. A rating of 4 or more opens the
                            // store page through the market scheme and falls back to the web store
                            // URL when no app handles market links.
                            if (ratingBar.getRating() < 4) {
                                Toast.makeText(MapLoadingActivity.this, getString(R.string.le6ronmyz), Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            }
                        }
                    });
                    alert.setView(dialoglayout);
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the show attempt whatever the user picks, and even when building the
                // dialog threw, so the prompt is tried once until the app's data is cleared.
                preferences.edit().putBoolean(RATING_SHOWN_KEY, true).commit();
            }
        }

        // loading thread
        Runnable runnable = new Runnable() {
            public void run() {
                // Start delay before the first step, so the count begins about 1.5 s after the
                // press.
                SystemClock.sleep(1524);
                // 100 steps of nextInt(470) + 10, giving 10 to 479 ms each. That is roughly 1 to
                // 48 s in total, about 24 s on average, plus the 1524 ms start delay. The count
                // ends early once the screen is destroyed.
                while (progress < 100 && !isDestroyed()) {
                    Random rand = new Random();
                    progress += 1;
                    // wait a random delay, then show the new percentage on the UI thread
                    SystemClock.sleep(rand.nextInt(470) + 10);
                    // The posted runnable reads progress when it runs, so the percentage shown can
                    // be ahead of the step that posted it.
                    handler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                // show play button after 100% and reset
                handler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.kbq1mbemjbkgl5vwk));
                        progressBar.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // start button
        startButton.setOnClickListener(new View.OnClickListener() {
            // Hides the whole loading UI and re-enables the load button before the ad, so the
            // screen is ready again if the user comes back.
            public void onClick(View v) {
                startButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                loadButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                startGameAfterAd = true;
                showInterstitial();
            }
        });

        // load button
        loadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled while a count runs and re-enabled only by the start button, so this
                // button cannot start a second thread until start is pressed.
                loadButton.setEnabled(false);
                startButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Ksqtksxjbn7ngz9));
                // Each press starts a new thread running the same runnable, which shares progress
                // with any earlier thread.
                new Thread(runnable).start();
            }
        });

    }
}
