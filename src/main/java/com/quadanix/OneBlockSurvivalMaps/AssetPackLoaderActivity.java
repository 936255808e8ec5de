package com.quadanix.OneBlockSurvivalMaps;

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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class AssetPackLoaderActivity extends AppCompatActivity {
    // názov shared preferences, v ktorých sa uchováva hodnota o súhlase s reklamami
    public static final String PREFS_NAME = "Lrl8vtu3j6ubl";

    // je klúčom v shared preference na zapísanie hodnoty o consente
    private static final String CONSENT_KEY = "M3gg7ls9g8";

    // banner view reklamy
    private AdView bannerAdView;

    // inštancia reklamy v interstitial view
    private InterstitialAd interstitialAd;

    // údaje o balíčku prijaté cez intent
    String fileName;
    String title;
    String packageCode;

    // progress bar použitý na indikovanie načítavania
    private ProgressBar progressBar;

    // obsahuje progress v text forme, jeho hodnota sa zobrazuje
    private TextView percentText;

    // pri inicializácii obsahuje text o aktuálnom stave načítavania
    private TextView statusText;

    // po dokončení načítavania sa viditeľne activuje toto tlačidlo
    private Button continueButton;

    // na spustení načítavania je deaktivuje toto tlačidlo a aktivuje pri stlačení pokračovať
    private Button startButton;

    // predstavuje hodnotu percenta načítavania ktorého text je vypísaný v percentText
    private int progress = 0;

    // týmto spôsobom pracujeme s vláknami v rámci activity
    private final Handler uiHandler = new Handler();

    /**
     * This is kept as a field because the load callback calls show() on it.
     */
    private ConsentForm consentForm;

    // hodnota rozhodujúca ohľadom toho či budeme zobrazovať persnalizované reklamy
    private boolean nonPersonalizedAds;

    // hodnota rozhodujúca ohľadom toho či sa pôjde po reklame na ďalšiu obrazovku
    private boolean proceedToNext;

    /*

    SAMOSTATNÉ FUNKCIE A ZAČIATOK

    */

    // hodnota vstupu sa uloží do shared preference, potvrdzuje použitie nepersonalizovaných reklám
    // uložená hodnota je obrátená vzhľadom na vstup
    private void saveConsent(boolean consent) {
        Boolean noConsent = true; // ak nie je prijatý prijatie je automaticky neprijaté

        if (consent) {
            // ak je prijatý súhlas s reklamou
            noConsent = false;
        }

        // tu sa vykonáva samotný zápis do shared preference
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit() writes synchronously. The stored flag is the inverse of the input, so true
        // means consent was not given.
        prefs.edit().putBoolean(CONSENT_KEY, noConsent).commit();
        nonPersonalizedAds = noConsent;
    }

    // zobrazí súhlasný formulár o potvrdení reklám
    private void showConsentForm() {
        URL privacyUrl = null;

        try {
            // tu nastavíme link na zásady ochrany súkromia
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));
        } catch (MalformedURLException e) {
        }

        // vytvorenie konzent formulára
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormLoaded() {

                        // zobraziť consent formulár
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was opened.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // ak používateľ prijme tak sa volanie uloží ako kladné, ak nie, ako záporné
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // The choice is stored and applies to every later ad request.
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // načítanie formulára
        consentForm.load();
    }

    // načíta banner reklamu do aktivity
    private void loadBannerAd() {
        // priprav reklamný request a poslúchaj jeho zobrazenie
        AdRequest adRequest;

        if (!nonPersonalizedAds) {
            // request bez parametra npa
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // na nastavenie nepersonalizovanej reklamy
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // načitaj banner
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // zviditeľniť banner
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // nič nenačitalo
            }
        });
    }

    // zobrazí sa interstitial vo fullscreene, ak nie je načítaný, pokračuje sa hneď
    private void showInterstitialAd() {
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // tu sa reklama zobrazí
            interstitialAd.show(this);
        } else {
            // With no ad loaded, the user moves on at once instead of waiting.
            proceed();
        }
    }

    // pri návrate na obrazovku sa načíta fullscreen reklama, ak ešte nie je načítaná
    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs after onCreate, so the first interstitial load starts here.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    // načítanie fullscreen reklamy a následne banneru
    private void loadInterstitialAd() {
        AdRequest adRequest;

        if (!nonPersonalizedAds) {
            // request bez parametra npa
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // nastavenie nepersonalizovanej reklamy
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this,
                getString(R.string.Buxxddjot),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The reference is cleared as soon as the ad shows, so finish()
                                // and showInterstitialAd() never show it twice. onResume then
                                // loads a fresh one when the screen returns.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Whether this opens the next screen or closes the activity
                                // depends on proceedToNext at dismissal time.
                                proceed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Dropped too, so finish() does not try the same ad again.
                                interstitialAd = null;
                                proceed();
                            }
                        });

                        // The banner is requested only after the interstitial load finishes,
                        // whether it succeeded or failed.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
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

    // akcia prislúchajúca k návratu z aktivity
    @Override
    public void finish() {
        // An ad shown from here ends in proceed(), which calls finish() again. By then
        // interstitialAd is null because it was cleared on show, so super.finish() runs.
        proceedToNext = false; // podmienka zastavujúca ďalší pohyb na ďalší screen

        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // zobraz reklamu
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    // akcia ktorá pokrýva samotný prechod na ďalší screen, ak je pohyb povolený (dané atribútom
    // proceedToNext, ktorý na kladnú hodnotu nastavuje tlačidlo pokračovať)
    private void proceed() {
        if (proceedToNext) {
            // prechod
            Intent intent = new Intent(AssetPackLoaderActivity.this, MapLoadingActivity.class);
            // These keys are the same ones read in onCreate, so the package data passes on
            // unchanged.
            intent.putExtra("cldhnwgt3mvpcubu", fileName);
            intent.putExtra("Wn1hx73cljab", title);
            intent.putExtra("C8yeq2td9", packageCode);
            startActivity(intent);
        } else {
            // This reaches super.finish() directly unless a newly loaded ad is held, in which case
            // that ad is shown first.
            finish();
        }
    }

    /*

    DALŠIE FUNKCIE

     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ofyj8nihedieve, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any failure here is swallowed, such as no app being able to handle ACTION_VIEW for the
        // URI.
        try {
            if (id == R.id.puqqqw5) { // privacy policy
                Uri privacyUri = Uri.parse(getString(R.string.Yzzbfd58nx73));
                Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, privacyUri);
                startActivity(openBrowserIntent);
            } else if (id == R.id.ylsx0uhco6ijy0zd) { // nastaviť súhlasné možnosti (ohľadom reklám)
                showConsentForm();
            }
        } catch (Exception ex) {
            // chyby sa ignorujú
        }


        // true is returned for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nppwso2n5);

        // načítaj zo shared preference hodnotu o consente

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Nothing saved yet means no consent, so the default is true.
        nonPersonalizedAds = prefs.getBoolean(CONSENT_KEY, true);

        // setuj vizuál a bannerová AD

        bannerAdView = findViewById(R.id.bannerAdView);

        // zober stringy o balíčku
        fileName = getIntent().getStringExtra("cldhnwgt3mvpcubu");
        title = getIntent().getStringExtra("Wn1hx73cljab");
        packageCode = getIntent().getStringExtra("C8yeq2td9");

        // nastav obrázok
        ImageView customImage = findViewById(R.id.Fkuytxa2cx);
        // The drawable name is built from packageCode. getIdentifier returns 0 when no drawable
        // with that name exists.
        String imgPackName = "tjwnh5pfn" + packageCode + "one";
        int customImageResource = getResources().getIdentifier(imgPackName, "drawable", getPackageName());
        customImage.setImageResource(customImageResource);

        TextView packName = findViewById(R.id.obbsv6y8g);
        packName.setText(title);

        // nastav ostatné komponenty v layoute

        progressBar = findViewById(R.id.Onbewayq72icbuy);
        percentText = findViewById(R.id.Xzas1rruan01nv);
        statusText = findViewById(R.id.ceu3gdylxdf);
        this.continueButton = findViewById(R.id.Sjyqimhyzwxyt);
        this.continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.b6krslqqyarti0jnp);

        // zostavaj vlákno

        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // zacakaj speciálny čas
                SystemClock.sleep(1725);

                // progress starts at 0 and goes up by 1 per pass, so the loop runs 100 times, or
                // ends early once the screen is destroyed. This progress display is not tied to the
                // asset copy on the UI thread.
                while (progress < 100 && !isDestroyed()) {

                    Random rand = new Random();
                    progress += 1; // adds +1 to progress
                    // nextInt(563) gives 0 to 562, so each step sleeps 9 to 571 ms. Over 100 steps
                    // that is about 0.9 s to 57.1 s, plus the initial 1725 ms.
                    int skipValue = rand.nextInt(563) + 1 + 8;
                    SystemClock.sleep(skipValue);

                    // Update UI
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // progress is read when this runs on the UI thread, not when it was
                            // posted, so the shown value can be ahead of the step that posted it.
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }

                // ked bude nacitany
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        percentText.setText("100%");
                        // Resetting to 0 lets the next start press run the full loop again. The
                        // handler runs posts in order, so no earlier percent update can overwrite
                        // the 100%.
                        progress = 0;
                        statusText.setText(getString(R.string.Xsxat9qsbjb3m));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // navesuj tlačidlo a jeho prerekviziit

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zneviditelní pokračovať
                continueButton.setVisibility(View.INVISIBLE);
                // zneviditelní progressbar
                progressBar.setVisibility(View.INVISIBLE);
                // odstráň % text
                percentText.setText("");
                // sprístupní štart tlačidlo
                startButton.setEnabled(true);
                // vráti hodnotu na 0
                progress = 0;

                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);

                // This must be set before showing the ad, because the dismiss or fail callback and
                // the no-ad path all decide the target in proceed().
                proceedToNext = true;

                showInterstitialAd();
            }
        });

        // navesuj nastavenia! na štart tlačidlo

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // skopíruj balíček z assetov priamo do vnútornej pamäte aplikácie

                // deaktivuj štart tlačidlo
                startButton.setEnabled(false);

                // zneviditelní pokračovať tlačidlo
                continueButton.setVisibility(View.INVISIBLE);

                // zviditeľní percent text
                percentText.setVisibility(View.VISIBLE);

                // zviditeľní progressbar
                progressBar.setVisibility(View.VISIBLE);

                // zviditeľní sa stav načítavania
                statusText.setVisibility(View.VISIBLE);
                // zmení text
                statusText.setText(getString(R.string.z1xsxyexu7));

                // uvetni vlákno
                new Thread(thread).start();

                try {
                    // The asset path is "packages/" plus packageCode plus a suffix string
                    // resource. The copy runs on the UI thread at the same time as the progress
                    // thread.
                    InputStream open = getAssets().open("packages/" + packageCode + getString(R.string.Rtihv8qlrhermn));
                    // MODE_PRIVATE replaces any existing file with this name.
                    try (FileOutputStream ofile = openFileOutput(fileName, MODE_PRIVATE)) {
                        byte[] data = new byte[1024];
                        try {
                            int c;
                            // read() returns -1 at end of stream, and the > 0 test stops the loop
                            // there.
                            while ((c = open.read(data)) > 0) {
                                ofile.write(data, 0, c);
                            }
                        } finally {
                            open.close();
                            ofile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A copy that failed partway leaves no truncated map behind.
                        deleteFile(fileName);
                    }
                } catch (Throwable ignored) {
                    // ostatné chyby (aj pri otvorení assetu) sa ticho ignorujú
                }
            }
        });
    }
}
