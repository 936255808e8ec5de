package com.quadanix.OneBlockSurvivalMaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Drives the screens as the app joins them: the three extras, taps, the main looper. */
final class Screens {
    static final String NAME = "cldhnwgt3mvpcubu";
    static final String TITLE = "Wn1hx73cljab";
    static final String INDEX = "C8yeq2td9";

    /** The screens with the options menu, and those of them that show ads. */
    static final List<Class<? extends Activity>> WITH_MENU = List.of(MainActivity.class, LevelDetailActivity.class,
            AssetPackLoaderActivity.class, MapLoadingActivity.class, InterstitialSplashActivity.class);
    static final List<Class<? extends Activity>> WITH_ADS = List.of(MainActivity.class,
            AssetPackLoaderActivity.class, MapLoadingActivity.class, InterstitialSplashActivity.class);

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent that the previous screen sends for map 4. */
    static Intent mapIntent(Class<? extends Activity> screen) {
        return new Intent(app(), screen)
                .putExtra(NAME, app().getString(R.string.Bwu3lor6o6vbfasly))
                .putExtra(TITLE, app().getString(R.string.Jn3an0dwscdc))
                .putExtra(INDEX, "4");
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, mapIntent(screen)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps the button that starts the screen's count, runs the main looper while its thread counts
     * until the continue button shows, and checks the 100 % and the given status.
     */
    static void countToHundred(Activity screen, int button, int doneStatus) throws InterruptedException {
        tap(screen, button);
        long end = System.currentTimeMillis() + 60_000;
        while (screen.findViewById(R.id.Sjyqimhyzwxyt).getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the count never ended");
            }
            idle();
            Thread.sleep(2);
        }
        assertEquals("100%", ((TextView) screen.findViewById(R.id.Xzas1rruan01nv)).getText().toString());
        assertEquals(screen.getString(doneStatus), ((TextView) screen.findViewById(R.id.ceu3gdylxdf)).getText().toString());
    }

    /** Picks an item from the menu that the screen inflates, as a user does. */
    static void pickMenuItem(Activity screen, int id) {
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(id));
        idle();
    }

    /** Asserts that the screen started next is the given one, with map 4's three extras. */
    static void assertOpensWithMap(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(R.string.Bwu3lor6o6vbfasly), next.getStringExtra(NAME));
        assertEquals(app().getString(R.string.Jn3an0dwscdc), next.getStringExtra(TITLE));
        assertEquals("4", next.getStringExtra(INDEX));
    }

    /** Picks a button (DialogInterface.BUTTON_POSITIVE personalized, BUTTON_NEGATIVE not) on the consent form. */
    static void chooseConsent(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(button).performClick();
        idle();
    }

    /** The consent flag under the file and key that JOBS.md names: true = non-personalized. */
    private static final String CONSENT_PREFS = "Lrl8vtu3j6ubl";
    private static final String NON_PERSONALIZED = "M3gg7ls9g8";

    static boolean nonPersonalizedStored() {
        return app().getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).getBoolean(NON_PERSONALIZED, false);
    }

    static void storeNonPersonalized(boolean nonPersonalized) {
        app().getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(NON_PERSONALIZED, nonPersonalized).commit();
    }

    /** The ad requests that the stand-in ads logged, in order. */
    static String adRequests() {
        StringBuilder requests = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            requests.append(item.msg).append('\n');
        }
        return requests.toString();
    }
}
