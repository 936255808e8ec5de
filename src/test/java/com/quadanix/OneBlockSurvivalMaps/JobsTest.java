/*
 * Walks the app's screens end to end under Robolectric, with one test for each user job: consent
 * at launch, the map list, a map's detail, the package installer, the loading screen with its
 * rating prompt, the last screen, and the two menu items. Each test builds a screen through the
 * Screens helpers, which hand it map 4's extras. It then runs the main looper so that posted
 * callbacks land. Finally it checks the next started intent, view visibility, the stored consent
 * flag, or the ad request lines logged under the "Ads" tag.
 */
package com.quadanix.OneBlockSurvivalMaps;

import static com.quadanix.OneBlockSurvivalMaps.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** One test for each job in JOBS.md, through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /** The app as Android starts it: the manifest's launcher activity from the launcher intent. */
    @Test
    public void launcherAsksForConsentStoresItAndOpensTheMapList() throws Exception {
        // The launch intent comes from the package manager, so this checks the manifest's launcher
        // entry instead of naming the first activity directly.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(ConsentActivity.class, first);
        Activity consent = Robolectric.buildActivity(first, launcher).setup().get();
        idle();
        // The consent status and the form arrive through main-looper tasks, so the form can only
        // be checked after idle().
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The negative button is the non-personalized option, so the flag read next must be true.
        chooseConsent(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(nonPersonalizedStored());
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        // The consent screen finishes after starting the list, so it does not stay behind the
        // list.
        assertTrue(consent.isFinishing());
    }

    @Test
    public void mapListShowsAfterTheInterstitialLoadsAndEachMapOpensItsDetail() {
        // These four arrays run in parallel, indexed by map 0 to 5: a card, its button, and the
        // name and title strings that both views must send.
        int[] cards = {R.id.Bgkevcdr3weoz1, R.id.Bgkevcdr3weoz2, R.id.Bgkevcdr3weoz3, R.id.Bgkevcdr3weoz4, R.id.Bgkevcdr3weoz5, R.id.Bgkevcdr3weoz6};
        int[] buttons = {R.id.Eo8mbh3841k, R.id.Qytk0uk, R.id.oqafcjh, R.id.Mwmlt3mqly4pwgbn, R.id.Y2ixgfka1hmvsv5, R.id.Yw33jumjtq5};
        int[] names = {R.string.xrq3ub3goeeltg, R.string.Cxiz3qwwg, R.string.hr7sepv19ixf, R.string.Bwu3lor6o6vbfasly, R.string.Drwdywz9d1gliugc, R.string.Ivfw3tntt};
        int[] titles = {R.string.ztbycbvh7vosnybh, R.string.Pmxgnyry, R.string.nfiyr9kpc, R.string.Jn3an0dwscdc, R.string.P7o71lie, R.string.gqsl1nnmdmtna0o};
        // Only create() runs here, so the first checks see the state before the later lifecycle
        // steps: Buetxetyn0 shown and lwku1pt hidden.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Buetxetyn0).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lwku1pt).getVisibility());

        controller.start().resume().visible();

        // After the lifecycle reaches visible, the two views have swapped and the banner shows.
        assertEquals(View.GONE, main.findViewById(R.id.Buetxetyn0).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lwku1pt).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());
        // Each map is opened twice, once by card and once by button. getNextStartedActivity
        // removes the intent it returns, so each tap's intent is read once. INDEX is one-based
        // text, so map 0 sends "1" and map 5 sends "6".
        for (int map = 0; map < 6; map++) {
            for (int view : new int[]{cards[map], buttons[map]}) {
                tap(main, view);
                Intent detail = shadowOf(main).getNextStartedActivity();
                assertEquals(LevelDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(main.getString(names[map]), detail.getStringExtra(NAME));
                assertEquals(main.getString(titles[map]), detail.getStringExtra(TITLE));
                assertEquals(String.valueOf(map + 1), detail.getStringExtra(INDEX));
            }
        }
    }

    @Test
    public void detailShowsTheMapAndTheRevealedStartOpensTheInstaller() {
        // start() sends map 4's extras, so the image and the label must be map 4's: drawable
        // tjwnh5pfn4one and "Lava Ring".
        LevelDetailActivity detail = start(LevelDetailActivity.class);
        ImageView image = detail.findViewById(R.id.Fkuytxa2cx);
        assertEquals(R.drawable.tjwnh5pfn4one, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Lava Ring", ((TextView) detail.findViewById(R.id.obbsv6y8g)).getText().toString());

        // The first tap hides its own view and reveals Bakfu0b, and only that revealed view starts
        // the installer.
        tap(detail, R.id.ooeixyrb1vuzau9dt);
        assertEquals(View.GONE, detail.findViewById(R.id.ooeixyrb1vuzau9dt).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Bakfu0b).getVisibility());
        tap(detail, R.id.Bakfu0b);

        assertOpensWithMap(detail, AssetPackLoaderActivity.class);
    }

    @Test
    public void installerCopiesThePackageCountsToAHundredAndContinues() throws Exception {
        AssetPackLoaderActivity installer = start(AssetPackLoaderActivity.class);
        idle();

        // This taps the start button, then polls the main looper until the continue button shows,
        // with "100%" and the done status.
        countToHundred(installer, R.id.b6krslqqyarti0jnp, R.string.Xsxat9qsbjb3m);

        // For index 4, the asset packages/4.mappack must land byte for byte in lava_ring.mappack
        // in the app's files folder.
        byte[] copied = Files.readAllBytes(new File(installer.getFilesDir(), "lava_ring.mappack").toPath());
        try (InputStream asset = installer.getAssets().open("packages/4.mappack")) {
            assertArrayEquals(asset.readAllBytes(), copied);
        }
        // Sjyqimhyzwxyt is the continue button that countToHundred waited for, and it passes map
        // 4's extras on.
        tap(installer, R.id.Sjyqimhyzwxyt);
        assertOpensWithMap(installer, MapLoadingActivity.class);
    }

    @Test
    public void loadingScreenCountsThenStartOpensTheLastScreen() throws Exception {
        MapLoadingActivity loading = start(MapLoadingActivity.class);
        idle();

        // The same count as the installer's, with this screen's own start button and done status.
        countToHundred(loading, R.id.J4eyawuoaee6, R.string.kbq1mbemjbkgl5vwk);

        tap(loading, R.id.Sjyqimhyzwxyt);
        assertOpensWithMap(loading, InterstitialSplashActivity.class);
    }

    @Test
    public void ratingOfFourOrMoreOpensTheStoreListing() {
        MapLoadingActivity loading = start(MapLoadingActivity.class);
        // The rating prompt is already showing right after the screen starts, before any count is
        // run.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        ((RatingBar) rating.findViewById(R.id.Oy3dhkbpetokrb23)).setRating(4);
        // Four stars is the lowest rating that leads to the store; RulesTest checks that three
        // only thanks.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent store = shadowOf(loading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quadanix.OneBlockSurvivalMaps", store.getDataString());
    }

    @Test
    public void lastScreenShowsTheMapOpensTheGameDialogContinuesAndOpensTheConsentForm() {
        InterstitialSplashActivity last = start(InterstitialSplashActivity.class);
        idle();
        ImageView image = last.findViewById(R.id.Fkuytxa2cx);
        // The last screen uses a different drawable for the same map from the detail screen's:
        // tjwnh5pfn4two.
        assertEquals(R.drawable.tjwnh5pfn4two, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Lava Ring", ((TextView) last.findViewById(R.id.obbsv6y8g)).getText().toString());

        // No game is registered with Robolectric's package manager here, so the tap shows the
        // dialog titled S2pjvpgdo instead of launching anything.
        tap(last, R.id.j5jdjttcbs7uw);
        AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(last.getString(R.string.S2pjvpgdo), ((TextView) notInstalled.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        notInstalled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(notInstalled.isShowing());

        // This only checks that some alert dialog now shows.
        tap(last, R.id.Jxe68ctct9t);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        tap(last, R.id.Y9dsqdm3gcw1yu7);
        assertEquals(MainActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyMenuItemOpensThePolicyOnEveryScreen() {
        // Each of the five menu screens gets a fresh activity with map 4's extras. The screen name
        // is the assertion message, so a failure names the screen.
        for (Class<? extends Activity> screen : WITH_MENU) {
            Activity activity = start(screen);
            // A RoboMenu is filled by the screen's own onCreateOptionsMenu, and then the item is
            // selected by id.
            pickMenuItem(activity, R.id.puqqqw5);

            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), Intent.ACTION_VIEW, browser.getAction());
            assertEquals(activity.getString(R.string.Yzzbfd58nx73), browser.getDataString());
        }
    }

    @Test
    public void consentMenuItemStoresTheChoiceAndLaterScreensAskForNonPersonalizedAds() {
        // Storing personalized first means a true flag afterwards can only come from the menu
        // choice.
        storeNonPersonalized(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        pickMenuItem(main, R.id.ylsx0uhco6ijy0zd);
        chooseConsent(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(nonPersonalizedStored());

        // Clearing the log drops the list's first requests, so only the requests made after the
        // choice are counted.
        ShadowLog.clear();
        tap(main, R.id.Bgkevcdr3weoz1);
        controller.pause().resume();
        idle();
        start(AssetPackLoaderActivity.class);
        idle();

        String requests = adRequests();
        // With limit -1, split keeps trailing empty pieces, so the count equals pieces minus one.
        // For example, "a npa=1\nb npa=1\n" gives 3 pieces, hence 2. The installer logs two
        // requests, so the list's tap and its pause/resume must account for the other two.
        assertEquals(requests, 4, requests.split("npa=1", -1).length - 1);
        assertTrue(requests, requests.contains("interstitial ca-app-pub-0000000000000000/0000000002 AdRequest AdMobAdapter npa=1"));
        assertTrue(requests, requests.contains("banner AdRequest AdMobAdapter npa=1"));
    }

    @Test
    public void eachAdScreenRequestsAnInterstitialThenABannerAndBackShowsTheAdBeforeClosing() {
        // MainActivity is only checked for its requests and banner; back is tested on the other
        // three screens.
        for (Class<? extends Activity> screen : WITH_ADS) {
            ShadowLog.clear();
            Activity activity = start(screen);
            idle();
            String requests = adRequests();
            // (?s) lets .* cross line ends: an interstitial line with an ad unit must come first,
            // then a banner line.
            assertTrue(screen.getName() + requests, requests.matches("(?s)interstitial ca-app-pub-\\S+ AdRequest.*\nbanner AdRequest.*"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
            if (screen == MainActivity.class) {
                continue;
            }

            // Back alone leaves the screen open. It finishes only after idle() runs the posted
            // tasks, and it starts no other screen.
            activity.onBackPressed();
            assertFalse(screen.getName(), activity.isFinishing());
            idle();
            assertTrue(screen.getName(), activity.isFinishing());
            assertNull(screen.getName(), shadowOf(activity).getNextStartedActivity());
        }
    }
}
