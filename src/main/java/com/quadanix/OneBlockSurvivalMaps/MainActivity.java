/*
 * Main menu with six maps. Tapping a map's card or its button stores that map's name, title and
 * index, then shows a loaded interstitial ad or opens LevelDetailActivity straight away. When an
 * ad is shown, the detail screen opens after the ad is dismissed or fails to show. On each resume
 * with no interstitial held, the content is hidden behind a loading layout while the SDK
 * initializes and an ad loads. Either load result reveals the content and requests a banner. Ad
 * requests carry the "npa" extra when nonPersonalizedAds is true; that field is read from
 * preferences and updated by the consent form.
 */
package com.quadanix.OneBlockSurvivalMaps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Same file name and key that LevelDetailActivity writes, so a consent choice made on either
     * screen is stored in one place.
     */
    public static final String PREFS_NAME = "Lrl8vtu3j6ubl";
    private static final String CONSENT_KEY = "M3gg7ls9g8";

    /**
     * loadingLayout is shown while an interstitial load is pending; contentLayout holds the map
     * cards and appears once that load succeeds or fails.
     */
    private LinearLayout loadingLayout, contentLayout;
    /**
     * Holds the last tapped map. openLevelDetail may run later from an ad callback, so these
     * fields must already hold the tapped map before showAdThenOpenLevel is called.
     */
    String mapName, mapTitle, mapIndex;

    /**
     * Set in onCreate from the stored flag and again when the consent form stores a new choice, so
     * every later ad request follows it.
     */
    private boolean nonPersonalizedAds;
    /**
     * Kept in a field so the listener's onConsentFormLoaded can call show on the built form.
     */
    private ConsentForm consentForm;
    /**
     * Null means no ad is ready: before the first load, after a failed load, and once an ad has
     * shown or failed to show. onResume starts a new load and showAdThenOpenLevel skips the ad
     * whenever it is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stays hidden until a banner loads, and is hidden again each time a map is opened.
     */
    private AdView bannerAd;

    private void saveAdsPreference(boolean personalized) {

        // The stored flag is the inverse of the chosen option
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sharedPreferences.edit()
                .putBoolean(CONSENT_KEY, !personalized)
                .commit();
        nonPersonalizedAds = !personalized;
    }

    private void requestConsentForm() {

        URL privacyUrl = null;

        try {

            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));

        } catch (MalformedURLException e) {

        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)

                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormLoaded() {

                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Every status other than PERSONALIZED, including UNKNOWN, is saved as
                        // non-personalized, which also sets nonPersonalizedAds for later requests.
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

        consentForm.load();
    }


    private void loadBannerAd() {

        AdRequest adRequest;

        // On a first launch the flag defaults to true, so the else branch runs and the request
        // carries the "npa" extra, which asks AdMob for non-personalized ads.
        if (!nonPersonalizedAds) {

            adRequest = new AdRequest.Builder()
                    .build();

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        }

        bannerAd.loadAd(adRequest);

        // The listener makes the banner visible only on a successful load; a failed load leaves
        // its visibility unchanged.
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        });
    }

    private void showAdThenOpenLevel() {

        // The banner is hidden before either path and becomes visible again only after a later
        // banner load succeeds.
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {

            // Navigation does not happen here; the full-screen callback set in loadInterstitialAd
            // opens the detail screen when the ad closes or fails to show.
            interstitialAd.show(MainActivity.this);

        } else {

            // With no ad ready, the level opens immediately using the map fields just set by the
            // click handler.
            openLevelDetail();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // An ad that was shown was already cleared in onAdShowedFullScreenContent, so returning
        // here after it starts a new load. A cached ad that has not been shown leaves the screen
        // as it is.
        if (interstitialAd == null) {

            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            // Initialize runs on every such resume, and the load waits for its completion
            // callback.
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                    loadInterstitialAd();
                }
            });

        }
    }

    private void loadInterstitialAd() {

        AdRequest adRequest;

        if (!nonPersonalizedAds) {

            adRequest = new AdRequest.Builder()
                    .build();

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        }

        // The ad unit id comes from a string resource; the callback below runs on either outcome
        // of the load.
        InterstitialAd.load(MainActivity.this, getString(R.string.le2vyfc2), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;

                // Content is revealed only here and in onAdFailedToLoad, so the loading layout
                // stays up until the load resolves.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdShowedFullScreenContent() {

                        // Cleared as soon as the ad appears, so it cannot be shown twice and the
                        // next onResume loads a new one.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Opens the detail screen after the user closes the ad, using the map
                        // fields set when the card was tapped.
                        openLevelDetail();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        // Dropped too, so onResume loads a fresh one instead of keeping this one.
                        interstitialAd = null;
                        openLevelDetail();
                    }
                });

                // The banner request is made only after the interstitial load resolves, on both
                // the success and failure paths.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Kept null so showAdThenOpenLevel goes straight to the level and the next
                // onResume tries another load.
                interstitialAd = null;

                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                loadBannerAd();
            }
        });
    }

    private void openLevelDetail() {

        // The extras keys must match those LevelDetailActivity reads in its onCreate.
        Intent levelDetailIntent = new Intent(MainActivity.this, LevelDetailActivity.class);

        levelDetailIntent.putExtra("cldhnwgt3mvpcubu", mapName);
        levelDetailIntent.putExtra("Wn1hx73cljab", mapTitle);
        levelDetailIntent.putExtra("C8yeq2td9", mapIndex);

        startActivity(levelDetailIntent);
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
        // setTheme is called before setContentView so the layout inflates with this theme.
        setTheme(R.style.Theme_uurmxan);

        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The stored flag is true for non-personalized ads. Nothing saved reads the same way, so a
        // first launch runs with nonPersonalizedAds set to true.
        nonPersonalizedAds = sharedPreferences.getBoolean(CONSENT_KEY, true);

        // Looked up here and used later by loadBannerAd and showAdThenOpenLevel, so onCreate must
        // run before either.
        bannerAd = findViewById(R.id.bannerAdView);

        contentLayout = findViewById(R.id.lwku1pt);
        loadingLayout = findViewById(R.id.Buetxetyn0);

        // Each map has a card layout and a button with identical handlers. The index string is
        // used by LevelDetailActivity to build the drawable name, so it must match an existing
        // image, such as "1" for this first map.
        ConstraintLayout mapLayout1 = findViewById(R.id.Bgkevcdr3weoz1);
        Button mapButton1 = findViewById(R.id.Eo8mbh3841k);

        mapLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.xrq3ub3goeeltg);
                MainActivity.this.mapTitle = getString(R.string.ztbycbvh7vosnybh);
                MainActivity.this.mapIndex = "1";

                showAdThenOpenLevel();
            }
        });

        mapButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.xrq3ub3goeeltg);
                MainActivity.this.mapTitle = getString(R.string.ztbycbvh7vosnybh);
                MainActivity.this.mapIndex = "1";

                showAdThenOpenLevel();
            }
        });

        // Second map: same pattern as the first, with index "2".
        ConstraintLayout mapLayout2 = findViewById(R.id.Bgkevcdr3weoz2);
        Button mapButton2 = findViewById(R.id.Qytk0uk);

        mapLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Cxiz3qwwg);
                MainActivity.this.mapTitle = getString(R.string.Pmxgnyry);
                MainActivity.this.mapIndex = "2";

                showAdThenOpenLevel();
            }
        });

        mapButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Cxiz3qwwg);
                MainActivity.this.mapTitle = getString(R.string.Pmxgnyry);
                MainActivity.this.mapIndex = "2";

                showAdThenOpenLevel();
            }
        });

        // Third map: same pattern, with index "3".
        ConstraintLayout mapLayout3 = findViewById(R.id.Bgkevcdr3weoz3);
        Button mapButton3 = findViewById(R.id.oqafcjh);

        mapLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.hr7sepv19ixf);
                MainActivity.this.mapTitle = getString(R.string.nfiyr9kpc);
                MainActivity.this.mapIndex = "3";

                showAdThenOpenLevel();
            }
        });

        mapButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.hr7sepv19ixf);
                MainActivity.this.mapTitle = getString(R.string.nfiyr9kpc);
                MainActivity.this.mapIndex = "3";

                showAdThenOpenLevel();
            }
        });

        // Fourth map: same pattern, with index "4".
        ConstraintLayout mapLayout4 = findViewById(R.id.Bgkevcdr3weoz4);
        Button mapButton4 = findViewById(R.id.Mwmlt3mqly4pwgbn);

        mapLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Bwu3lor6o6vbfasly);
                MainActivity.this.mapTitle = getString(R.string.Jn3an0dwscdc);
                MainActivity.this.mapIndex = "4";

                showAdThenOpenLevel();
            }
        });

        mapButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Bwu3lor6o6vbfasly);
                MainActivity.this.mapTitle = getString(R.string.Jn3an0dwscdc);
                MainActivity.this.mapIndex = "4";

                showAdThenOpenLevel();
            }
        });

        // Fifth map: same pattern, with index "5".
        ConstraintLayout mapLayout5 = findViewById(R.id.Bgkevcdr3weoz5);
        Button mapButton5 = findViewById(R.id.Y2ixgfka1hmvsv5);

        mapLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Drwdywz9d1gliugc);
                MainActivity.this.mapTitle = getString(R.string.P7o71lie);
                MainActivity.this.mapIndex = "5";

                showAdThenOpenLevel();
            }
        });

        mapButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Drwdywz9d1gliugc);
                MainActivity.this.mapTitle = getString(R.string.P7o71lie);
                MainActivity.this.mapIndex = "5";

                showAdThenOpenLevel();
            }
        });

        // Sixth and last map: same pattern, with index "6".
        ConstraintLayout mapLayout6 = findViewById(R.id.Bgkevcdr3weoz6);
        Button mapButton6 = findViewById(R.id.Yw33jumjtq5);

        mapLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Ivfw3tntt);
                MainActivity.this.mapTitle = getString(R.string.gqsl1nnmdmtna0o);
                MainActivity.this.mapIndex = "6";

                showAdThenOpenLevel();
            }
        });

        mapButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.mapName = getString(R.string.Ivfw3tntt);
                MainActivity.this.mapTitle = getString(R.string.gqsl1nnmdmtna0o);
                MainActivity.this.mapIndex = "6";

                showAdThenOpenLevel();
            }
        });
    }
}
