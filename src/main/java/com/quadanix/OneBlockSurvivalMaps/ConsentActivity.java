/*
 * Decides whether ads should be personalized, stores that choice and then moves on to
 * MainActivity. onCreate starts an asynchronous consent lookup for one publisher id. A known
 * status, a request from outside the EEA, or any failure is saved at once, while an UNKNOWN status
 * loads and shows a consent form whose result is saved instead. Every path ends in
 * saveConsentAndContinue, which writes the preference, starts MainActivity and finishes this
 * screen.
 */
package com.quadanix.OneBlockSurvivalMaps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {
    private ConsentForm consentForm;

    public static final String PREFS_NAME = "Lrl8vtu3j6ubl"; // prefs file holding the ad consent choice
    private static final String CONSENT_KEY = "M3gg7ls9g8"; // true if the user chose non-personalized ads

    /**
     * Stores the inverse of the argument, so true saves false and false saves true; commit writes
     * synchronously, so the value is on disk before the next activity starts.
     */
    private void saveConsentAndContinue(boolean personalized) {
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CONSENT_KEY, !personalized).commit();
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to the consent check.
        finish();
    }

    // Check user consent status
    private void requestConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.T3xv4dvs)};
        // The listener runs later, after onCreate has returned; until then the screen only shows
        // its layout.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());

                // Requests from outside the EEA skip the status check and are always saved as
                // personalized.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            // personalized ads
                            saveConsentAndContinue(true);
                            break;

                        case NON_PERSONALIZED:
                            // non-personalized ads
                            saveConsentAndContinue(false);
                            break;

                        // UNKNOWN saves nothing here; the form's callbacks save the choice once
                        // the user answers.
                        case UNKNOWN:
                            // show consent form
                            showConsentForm();
                            break;
                    }
                } else {
                    // personalized ads
                    saveConsentAndContinue(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // non-personalized ads
                saveConsentAndContinue(false);
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Yzzbfd58nx73));
        } catch (MalformedURLException e) {
        }
        // The form is kept in a field so the load callback can show it; build() assigns it before
        // load() is called.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after it finishes loading.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Anything other than PERSONALIZED, such as NON_PERSONALIZED or UNKNOWN,
                        // is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            // personalized ads
                            saveConsentAndContinue(true);
                        } else {
                            // non-personalized ads
                            saveConsentAndContinue(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // non-personalized ads
                        saveConsentAndContinue(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcwksfpefvpl);
        // All navigation away from this screen happens in the consent callbacks, not here.
        requestConsentStatus();
    }
}
