package com.quadanix.OneBlockSurvivalMaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * Shows a map with a simulated loading count and ads, then opens GameActivity with the map's
 * extras.
 */
public class MapLoadingActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Lrl8vtu3j6ubl";
    private static final String PREF_KEY_PERSONALIZED = "M3gg7ls9g8";

    String mapId, mapTitle, mapTheme;

    private Button playButton;
    private Button startButton;
    private ProgressBar progressBar;
    private TextView percentText, statusText;
    private int progress = 0;

    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    private InterstitialAd interstitialAd;
    private boolean nonPersonalizedAds;
    private boolean launchMapOnFinish;

    private AdView bannerAdView;

    private ConsentForm consentForm;

    /**
     * Stores the user's ad-personalization choice in SharedPreferences.
     * personalized = true  → user consented to personalized ads
     * personalized = false → user declined; non-personalized ads will be requested
     */
    private void savePersonalizedAdsChoice(boolean personalized) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The negated value is written; onCreate negates it once more when reading. commit()
        // writes synchronously before returning.
        prefs.edit().putBoolean(PREF_KEY_PERSONALIZED, !personalized).commit();
    }

    /**
     * Builds and loads the consent dialog so the user can choose between
     * personalized and non-personalized ads at any time from the overflow menu.
     */
    private void showConsentForm() {
        URL privacyUrl = null;

        try {
            // A malformed string leaves privacyUrl null, and null is passed to the builder as it
            // is.
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));
        } catch (MalformedURLException ignored) {
            // privacyUrl stays null
        }

        // The listener reads the consentForm field, so the field must be assigned before load() is
        // called below.
        consentForm = new ConsentForm.Builder(MapLoadingActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {  }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Every status other than PERSONALIZED, including an unknown one, is saved
                        // as the non-personalized choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // User consented to personalized ads; store the choice for future ad requests
                            savePersonalizedAdsChoice(true); }
                        else {
                            // Store the choice so later ad requests carry the npa=1 parameter
                            savePersonalizedAdsChoice(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {  }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Loads the banner ad into the banner view.
     */
    private void loadBannerAd() {
        AdRequest adRequest;

        /*
         * If the user declined personalized ads we pass the npa=1 network extra so
         * AdMob only serves non-personalized creatives.
         */
        if (nonPersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
            }
        });
    }

    /**
     * Plays the interstitial ad if one is ready; otherwise proceeds immediately.
     */
    private void showInterstitialThenProceed() {
        // Hidden before the full-screen ad; it is shown again only when a later banner load
        // succeeds.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // Display the loaded interstitial; proceedAfterAd() is called from the full-screen callback
            interstitialAd.show(MapLoadingActivity.this);
        } else {
            // Ad was not available; continue immediately without blocking the user
            proceedAfterAd();
        }
    }

    /**
     * Pre-loads the full-screen interstitial ad as soon as the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only reload when no ad is currently cached
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Requests the interstitial ad from AdMob using the same npa setting as the
     * consent flow. The ad is stored in {@code interstitialAd} once it loads.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;

        if (nonPersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Both callbacks call loadBannerAd(), so a banner is requested once for each interstitial
        // load attempt, whether or not it succeeds.
        InterstitialAd.load(MapLoadingActivity.this, getString(R.string.Uzskweto330), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        // Register a callback so that we can react when the ad is dismissed
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The ad is no longer needed; clear the reference
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Ad was closed by the user; now proceed with the intended action
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Display failed for some reason; proceed immediately rather than blocking
                                proceedAfterAd();
                            }
                        });

                        // Start loading a fresh banner for the current activity session
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        // Ensure the banner is loaded even when the interstitial request fails
                        loadBannerAd();
                    }
                });
    }

    /**
     * Shows the interstitial, if one is ready, before the activity closes.
     */
    @Override
    public void finish() {
        // Reset the map-launch flag so a plain "close" does not start the game
        launchMapOnFinish = false;
        bannerAdView.setVisibility(View.GONE);

        // On back, the chain is finish() showing the ad, dismissal calling proceedAfterAd(), which
        // calls finish() again; by then the show callback has cleared interstitialAd, so this
        // second call reaches super.finish().
        if (interstitialAd != null) {
            // Show the ad; super.finish() is called once the ad is dismissed
            interstitialAd.show(MapLoadingActivity.this);
        } else {
            // No ad is ready; close the activity immediately
            super.finish();
        }
    }

    private void proceedAfterAd() {
        // True only after a start button click; finish() sets it back to false.
        if (launchMapOnFinish) {

            Intent intent = new Intent(MapLoadingActivity.this, GameActivity.class);
            // Same keys this activity reads from its own intent in onCreate, so the values are
            // passed through unchanged.
            intent.putExtra("cldhnwgt3mvpcubu", mapId);
            intent.putExtra("Wn1hx73cljab", mapTitle);
            intent.putExtra("C8yeq2td9", mapTheme);
            startActivity(intent);

        } else {
            // Not launching the map: simply close the activity
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ofyj8nihedieve, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Exceptions are swallowed, so a device with no app for ACTION_VIEW does not crash on this
        // item.
        if (id == R.id.puqqqw5) {
            String url = getString(R.string.Yzzbfd58nx73);
            Uri uri = Uri.parse(url);
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);
            }
            catch (Exception ex) {
                // ignored
            }
        }
        else if (id == R.id.ylsx0uhco6ijy0zd) {
            try {
                showConsentForm();
            }
            catch (Exception ex) {
                // ignored
            }
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmexxr7p6anvhe);

        // Read the personalization preference saved during the last consent interaction.
        // Defaults to false (personalized OK) so no prompt is needed before the demo.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This literal must stay equal to PREF_KEY_PERSONALIZED or the saved choice is never read.
        // Since the stored value is the negation of the user's answer, choosing PERSONALIZED
        // stores false, giving nonPersonalizedAds = true and requests without npa; any other
        // answer stores true and leads to npa=1. A missing key reads as false, the same as
        // PERSONALIZED.
        boolean userAllowsPersonalized = prefs.getBoolean("M3gg7ls9g8", false);
        // This field is set only here, so a choice made in the consent form affects ad requests
        // only after the activity is created again.
        nonPersonalizedAds = !userAllowsPersonalized;

        // Prepare the banner anchor for use throughout this activity's lifetime
        bannerAdView = findViewById(R.id.bannerAdView);

        Intent intent = getIntent();
        mapId = intent.getStringExtra("cldhnwgt3mvpcubu");
        mapTitle = intent.getStringExtra("Wn1hx73cljab");
        mapTheme = intent.getStringExtra("C8yeq2td9");

        ImageView mapIcon = findViewById(R.id.Fkuytxa2cx);
        // A null mapTheme yields a name containing "null"; getIdentifier returns 0 when no
        // drawable has the name.
        String imagePath = "tjwnh5pfn" + mapTheme + "two";
        int imageResource = getResources().getIdentifier(imagePath, "drawable", this.getPackageName());
        mapIcon.setImageResource(imageResource);

        TextView title = findViewById(R.id.obbsv6y8g);
        title.setText(mapTitle);

        progressBar = findViewById(R.id.Onbewayq72icbuy);
        percentText = findViewById(R.id.Xzas1rruan01nv);
        statusText = findViewById(R.id.ceu3gdylxdf);
        startButton = findViewById(R.id.Sjyqimhyzwxyt);
        // Shown only after progress reaches 100%.
        startButton.setVisibility(View.INVISIBLE);
        playButton = findViewById(R.id.Mmhkxklt7stbjvc2g);

        // Runs on a worker thread, so the sleeps do not block the UI; every view change is posted
        // to uiHandler.
        Runnable r = new Runnable() {
            public void run() {
                SystemClock.sleep(1631);
                for (;progress<100;)
                {
                    Random rr = new Random();

                    progress = progress + 1;

                    // nextInt(521) gives 0..520, so each step sleeps 9..529 ms. With the initial
                    // 1631 ms, reaching 100% takes about 2.5 to 54.5 seconds, about 28.5 seconds
                    // on average.
                    SystemClock.sleep(rr.nextInt(521) + 1 + 8);

                    uiHandler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                uiHandler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        // Reset so the next play click counts up from 0 again.
                        progress = 0;
                        statusText.setText(getString(R.string.dwt2vd9jk));
                        progressBar.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                playButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);

                launchMapOnFinish = true;
                showInterstitialThenProceed();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while progress runs, so only one worker thread counts at a time; only
                // the start button re-enables it.
                playButton.setEnabled(false);
                startButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.ml0iiw9u1pqq9vqdy));
                new Thread(r).start();
            }
        });

    }
}
