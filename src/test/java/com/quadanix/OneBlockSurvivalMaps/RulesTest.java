/*
 * Tests the branches that the jobs rest on: a consent status that is already known, the inverted
 * consent flag and how it shapes ad requests, an interstitial that fails to show, a package that
 * is not among the assets, an installed game, a low rating, the store's web fallback, and a
 * one-time rating prompt. Each test drives screens through the Screens helpers. Where the app
 * depends on the device, the test first sets it up through Robolectric shadows: a package manager
 * entry for a game or a browser, or a main-looper clock moved ahead.
 */
package com.quadanix.OneBlockSurvivalMaps;

import static com.quadanix.OneBlockSurvivalMaps.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aKnownConsentStatusSkipsTheFormAndIsStoredAgainOnTheNextStart() {
        Robolectric.buildActivity(ConsentActivity.class).setup();
        idle();
        // The positive button is the personalized option, so the app's flag reads false.
        chooseConsent(DialogInterface.BUTTON_POSITIVE);
        assertFalse(nonPersonalizedStored());
        // This overwrites only the app's flag; the status stored by the consent form remains
        // personalized.
        storeNonPersonalized(true);
        int formsShown = ShadowDialog.getShownDialogs().size();

        Activity again = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        idle();

        // An unchanged dialog count shows that the second start asked no form. The flag is back to
        // false, rewritten from the remembered status.
        assertEquals(formsShown, ShadowDialog.getShownDialogs().size());
        assertFalse(nonPersonalizedStored());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Each screen stores the flag inverted (true = non-personalized) and reads it back when created again. */
    @Test
    public void consentChoiceIsStoredInvertedAndReadBackByTheNextScreenCreated() {
        // Each menu screen is tried with both choices, and each choice is made through its own
        // fresh activity.
        for (Class<? extends Activity> screen : WITH_MENU) {
            for (boolean nonPersonalized : new boolean[]{true, false}) {
                Activity activity = start(screen);
                idle();
                pickMenuItem(activity, R.id.ylsx0uhco6ijy0zd);
                chooseConsent(nonPersonalized ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                assertEquals(screen.getName(), nonPersonalized, nonPersonalizedStored());
                // The detail screen shows no ads, so only its stored flag is checked.
                if (!WITH_ADS.contains(screen)) {
                    continue;
                }

                ShadowLog.clear();
                // A new instance reads the flag when created. Split without a limit drops the
                // trailing empty piece, so "a\nb\n" counts as 2 lines. Both lines must carry npa=1
                // for non-personalized, and neither otherwise.
                start(screen);
                idle();
                String requests = adRequests();
                assertEquals(screen.getName() + requests, 2, requests.split("\n").length);
                assertEquals(screen.getName() + requests, nonPersonalized ? 2 : 0, requests.split("npa=1", -1).length - 1);
            }
        }
    }

    @Test
    public void withNoStoredChoiceEveryAdScreenAsksForNonPersonalizedAds() {
        for (Class<? extends Activity> screen : WITH_ADS) {
            ShadowLog.clear();
            start(screen);
            idle();
            String requests = adRequests();
            // Nothing is stored in this test, yet both requests of every ad screen must carry
            // npa=1.
            assertEquals(screen.getName() + requests, 2, requests.split("npa=1", -1).length - 1);
        }
    }

    /** An interstitial that fails to show (held past its hour) is dropped: back still closes, the list loads a new one. */
    @Test
    public void anInterstitialThatFailsToShowIsDropped() {
        for (Class<? extends Activity> screen : WITH_ADS) {
            // A controller is kept so that MainActivity can be paused and resumed below.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, mapIntent(screen)).setup();
            Activity activity = controller.get();
            idle();
            // Moving the main looper two hours ahead takes the loaded interstitial past the hour
            // noted above, so showing it fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));

            if (screen == MainActivity.class) {
                tap(activity, R.id.Bgkevcdr3weoz4);
                assertEquals(LevelDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                ShadowLog.clear();
                // After the failed show, resuming the list must first request a new interstitial.
                controller.pause().resume();
                idle();
                assertTrue(adRequests(), adRequests().startsWith("interstitial"));
                continue;
            }
            activity.onBackPressed();
            // At most ten tasks run, one at a time, stopping as soon as the screen finishes. A
            // screen still open after ten fails the check below.
            for (int task = 0; task < 10 && !activity.isFinishing(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getName(), activity.isFinishing());
            assertNull(screen.getName(), shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aPackageMissingFromTheAssetsIsIgnoredWithoutAFile() throws Exception {
        // Index 9 replaces map 4's index, and the name is missing.mappack. The count must still
        // end at 100%, but no such file may appear.
        Intent missing = mapIntent(AssetPackLoaderActivity.class).putExtra(INDEX, "9").putExtra(NAME, "missing.mappack");
        AssetPackLoaderActivity installer = Robolectric.buildActivity(AssetPackLoaderActivity.class, missing).setup().get();

        countToHundred(installer, R.id.b6krslqqyarti0jnp, R.string.Xsxat9qsbjb3m);

        assertFalse(new File(installer.getFilesDir(), "missing.mappack").exists());
    }

    @Test
    public void anInstalledGameIsLaunchedInANewTask() {
        // Registers an activity with a launcher filter, so the package manager has a game to
        // launch.
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        ComponentName game = new ComponentName("com.example.blockgame", "com.example.blockgame.Play");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        InterstitialSplashActivity last = start(InterstitialSplashActivity.class);

        tap(last, R.id.j5jdjttcbs7uw);

        Intent launch = shadowOf(last).getNextStartedActivity();
        assertEquals(game, launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The launch replaces the not-installed dialog, so no dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRatingUnderFourOnlyThanksWithAToast() {
        MapLoadingActivity loading = start(MapLoadingActivity.class);

        rate(3);

        // A three-star rating only shows the thank-you toast and starts nothing.
        assertEquals(loading.getString(R.string.le6ronmyz), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void theStoreWebPageOpensWhenNothingTakesTheMarketLink() {
        // With checkActivities on, starting an intent that no activity resolves throws. Only the
        // web link is given a browser, so the market link fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quadanix.OneBlockSurvivalMaps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browse";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        MapLoadingActivity loading = start(MapLoadingActivity.class);

        rate(5);

        assertEquals(web.getData(), shadowOf(loading).getNextStartedActivity().getData());
    }

    @Test
    public void theRatingPromptShowsOnlyOnce() {
        start(MapLoadingActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The dialog count stays at one across a second loading screen, so the prompt is
        // remembered beyond the first activity.
        start(MapLoadingActivity.class);

        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Sets the stars on the latest dialog's bar, presses the positive button, and runs the looper
     * so the result lands.
     */
    private static void rate(float stars) {
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.Oy3dhkbpetokrb23)).setRating(stars);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
