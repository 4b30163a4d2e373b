package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start and consent. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartSavesTheUrlAsksConsentOnceAndHandsOnToSignIn() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        assertEquals(server.url(), prefs("MyPrefsUrl").getString("Url", null));
        Intent consent = nextStarted(splash);
        assertEquals(StartPrivacyActivity.class.getName(), consent.getComponent().getClassName());

        shadowOf(splash).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals("yes", prefs("MyPrefsUrl").getString("Agree", ""));
        Intent firstRun = nextStarted(splash);
        assertEquals(ActivityScreenPlay2.class.getName(), firstRun.getComponent().getClassName());

        ActivityScreenPlay2 screenPlay = Robolectric.buildActivity(ActivityScreenPlay2.class, firstRun).setup().get();
        assertEquals(SignIn.class.getName(), nextStarted(screenPlay).getComponent().getClassName());
        assertTrue(screenPlay.isFinishing());

        ActivitySplash again = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SignIn.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aFailedLookupStillMovesOn() throws Exception {
        System.setProperty("firestore.dir", Files.createTempDirectory("empty").toString());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        assertEquals(StartPrivacyActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void rememberedUserLandsOnMain() {
        prefs("MyPrefsUrl").edit().putString("Agree", "yes").commit();
        prefs("MyPrefs").edit().putString("Username", "retailer").putString("Remember", "On").commit();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void consentLinksTheTermsAndStartsOnlyWithTheBoxTicked() {
        StartPrivacyActivity consent = Robolectric.buildActivity(StartPrivacyActivity.class).setup().get();
        consent.findViewById(R.id.startbtn).performClick();
        assertFalse(consent.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(consent).getResultCode());

        TextView terms = consent.findViewById(R.id.tvtandc);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(terms);
        assertEquals(ActivityTermAndPrivacy.class.getName(), nextStarted(consent).getComponent().getClassName());

        ((CheckBox) consent.findViewById(R.id.start_checkbox1)).setChecked(true);
        consent.findViewById(R.id.startbtn).performClick();
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
    }
}
