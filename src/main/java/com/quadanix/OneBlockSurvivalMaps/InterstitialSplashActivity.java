/*
 * Shows one map's splash screen with its title and image, and handles consent-based AdMob ads
 * around leaving it. onCreate reads the stored consent flag and the intent extras, then wires
 * three buttons. onResume starts loading an interstitial, and either outcome of that load then
 * requests a banner, which appears once it loads. The continue button and finish() both pass
 * through the interstitial: if one is loaded it is shown, and its dismissal calls proceedAfterAd,
 * which either starts MainActivity or finishes, depending on launchMainAfterAd. The consent form,
 * reached from a button and from the menu, rewrites the stored flag and the personalizedAds field
 * that later ad requests read.
 */
package com.quadanix.OneBlockSurvivalMaps;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class InterstitialSplashActivity extends AppCompatActivity {

    /**
     * Preferences file that both saveConsentChoice and onCreate open.
     */
    public static final String PREFS_NAME = "Lrl8vtu3j6ubl";

    /**
     * Key for a boolean that is true when ads must be non-personalized, the inverse of
     * personalizedAds.
     */
    private static final String CONSENT_KEY = "M3gg7ls9g8";

    String mapName;
    String title;
    String mapIndex;

    /**
     * Non-null only between a successful load and the moment the ad shows or fails to show;
     * finish() and showInterstitialOrProceed test it to choose between showing an ad and moving
     * on.
     */
    private InterstitialAd interstitialAd;

    private AdView bannerAdView;

    private boolean personalizedAds;

    /**
     * Set true only by the continue button and reset by finish(); proceedAfterAd reads it to
     * choose between starting MainActivity and closing.
     */
    private boolean launchMainAfterAd;

    private ConsentForm consentForm;

    private void saveConsentChoice(boolean personalized) {
        // commit() writes synchronously, so the next onCreate reads the new value. Example: a
        // personalized choice stores false, which onCreate turns back into true.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_KEY, !personalized).commit();
        personalizedAds = personalized;
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource text is not a valid URL, the exception is swallowed and the builder
            // gets null.
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only once its load finishes; by then consentForm is
                        // assigned, since load() runs after build().
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN, is saved as
                        // non-personalized, and later ad requests here follow it at once.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentChoice(true);
                        } else {
                            saveConsentChoice(false);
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
        AdRequest bannerAdRequest;
        // Without personalization, the npa extra set to 1 on the AdMob adapter asks for
        // non-personalized ads; loadInterstitialAd builds its request the same way.
        if (personalizedAds) {
            bannerAdRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            bannerAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(bannerAdRequest);
        // The banner stays hidden until a load succeeds; a failed load leaves its visibility
        // unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitialOrProceed() {
        // The banner is hidden before leaving, whether or not an interstitial follows.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held, so returning after an ad was shown, which cleared the
        // field, fetches a new one.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.F3969s75loskju), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                        // The banner is requested once the interstitial load settles, whichever
                        // way it ends.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so the finish() reached
                                // from proceedAfterAd after dismissal closes the activity instead
                                // of showing the spent ad again.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Dropped too, so finish() does not try the same ad again.
                                interstitialAd = null;
                                proceedAfterAd();
                            }
                        });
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
        // Clearing the flag makes the dismissal of an ad shown here end in proceedAfterAd calling
        // finish() again. Example: back with an ad loaded shows it; dismissal calls finish();
        // interstitialAd is now null, so super.finish() runs.
        launchMainAfterAd = false;
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void proceedAfterAd() {
        // After continue starts MainActivity, this activity stays open beneath it; otherwise
        // finish() runs its own ad check.
        if (launchMainAfterAd) {
            Intent intent = new Intent(this, MainActivity.class);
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

        // Every item, unknown ones included, is reported as handled; failures opening the form or
        // the viewer are ignored.
        switch (item.getItemId()) {
            case R.id.ylsx0uhco6ijy0zd:
                try {
                    showConsentForm();
                } catch (Exception ex)
                { }
                return true;
            case R.id.puqqqw5:
                Uri privacyUri = Uri.parse(getString(R.string.Yzzbfd58nx73));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                } catch (Exception ex)
                { }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuh67f4);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so with no saved choice, ads are requested as non-personalized.
        personalizedAds = !settings.getBoolean(CONSENT_KEY, true);

        bannerAdView = findViewById(R.id.bannerAdView);
        // Missing extras leave these fields null; title goes into the text view as it is.
        mapName = getIntent().getStringExtra("cldhnwgt3mvpcubu");
        title = getIntent().getStringExtra("Wn1hx73cljab");
        mapIndex = getIntent().getStringExtra("C8yeq2td9");

        ImageView splash = findViewById(R.id.Fkuytxa2cx);
        // The drawable name is the map index placed between a fixed prefix and suffix. A null
        // index is joined in as the text "null".
        String imageName = "tjwnh5pfn" + mapIndex + "two";
        // getIdentifier looks up the drawable by name at run time. Example: index 7 gives
        // tjwnh5pfn7two.
        splash.setImageResource(getResources().getIdentifier(imageName,
                "drawable", getPackageName()));


        TextView viewTitle = findViewById(R.id.obbsv6y8g);
        viewTitle.setText(title);
        Button openApp = findViewById(R.id.j5jdjttcbs7uw);
        Button continueButton = findViewById(R.id.Y9dsqdm3gcw1yu7);
        Button privacyButton = findViewById(R.id.Jxe68ctct9t);


        // Set Main Home Button Event

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Setting the flag first makes the later proceedAfterAd, whether called directly
                // or after the ad is dismissed, start MainActivity.
                launchMainAfterAd = true;
                showInterstitialOrProceed();

            }
        });

        //Set App Launch Event

        openApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {
                    // The package name comes from a string resource; the launch intent is null
                    // when that package has no launchable entry, and then a dialog whose single
                    // button only cancels it is shown instead. Any exception is ignored.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.fqzlsjyuqr));
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//null pointer check in case package name was not found
                        startActivity(launchIntent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(InterstitialSplashActivity.this);
                        builder.setTitle(getString(R.string.S2pjvpgdo)).setMessage(getString(R.string.ixxvmn5uhsq))
                                .setPositiveButton(getString(R.string.kovzyteqw), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create();
                        builder.show();
                    }
                }
                catch( Exception ex) {
                }
            }
        });

        // Privacy button click listener

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same form as the menu item; errors while building or loading it are ignored.
                    showConsentForm();
                } catch (Exception e) {
                }
            }
        });

    }

}
