/*
 * Robolectric tests for the Info screen's share, feedback and purchase buttons and for the Pro
 * screen's purchase of premium. Each test starts the app through AndroidHost and ends it with
 * AndroidHost.finish. Button tests click a view, idle the main looper and check the next activity
 * the screen started. The Pro tests check that a failed billing setup leaves the user free, and
 * that a purchase passed straight to onPurchasesUpdated sets both premium flags and hides the main
 * screen's ad once MainActivity resumes.
 */
package com.tormedex.BabySootherSEALFree;

import static com.tormedex.BabySootherSEALFree.AndroidHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Locale;

/** The Info screen's share, feedback and purchase, and the Pro screen's purchase of premium. */
@RunWith(RobolectricTestRunner.class)
public class InfoProTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = AndroidHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // The default locale is process-wide and one test switches it to Korean, so it is restored
        // before the next test.
        Locale.setDefault(Locale.US);
        AndroidHost.finish();
    }

    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Returns and consumes the next started intent, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheLinkForTheLanguage() {
        Intent chooser = clickAndGetStarted(AndroidHost.launch(InfoActivity.class), R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.SHARE_LINK_EN, share.getStringExtra(Intent.EXTRA_TEXT));

        Locale.setDefault(Locale.KOREA);
        // A fresh InfoActivity is launched so that it picks the link for the new default locale.
        chooser = clickAndGetStarted(AndroidHost.launch(InfoActivity.class), R.id.btnShare);
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.SHARE_LINK_KO, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackMailsSupportWithTheVersion() {
        Intent mail = clickAndGetStarted(AndroidHost.launch(InfoActivity.class), R.id.btnFeedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        assertTrue(uri.toString().startsWith("mailto:support@company.example?body="));
        // The body is percent-encoded in the URI, so it is decoded before its ending is checked.
        assertTrue(Uri.decode(uri.toString()).endsWith("App Ver 309"));
    }

    @Test
    public void purchaseOpensTheProScreen() {
        Intent pro = clickAndGetStarted(AndroidHost.launch(InfoActivity.class), R.id.button_purchase);
        assertEquals(ProActivity.class.getName(), pro.getComponent().getClassName());
    }

    @Test
    public void withoutGooglePlayTheUserStaysFree() {
        // The billing connection does not report OK here, so premiumSku stays null and the tap
        // shows the unavailable text.
        ProActivity pro = AndroidHost.launch(ProActivity.class);
        pro.findViewById(R.id.btnBuy).performClick();
        idle();
        assertEquals(app.getString(R.string.pro_unavailable),
                ((TextView) pro.findViewById(R.id.tvProStatus)).getText().toString());
        assertFalse(app.getSharedPreferences("pref", 0).getBoolean("premium", false));
        assertFalse(app.getIsPremium());
    }

    @Test
    public void completedPurchaseMakesThePremiumUser() throws Exception {
        MainActivity main = AndroidHost.launch(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        ProActivity pro = AndroidHost.launch(ProActivity.class);
        // The purchase is built from its JSON with an empty signature and is unacknowledged, so
        // grantPremium also tries to acknowledge it.
        Purchase purchase = new Purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "");
        // Called directly in place of Play's callback after a completed flow.
        pro.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        idle();
        assertTrue(app.getSharedPreferences("pref", 0).getBoolean("premium", false));
        assertTrue(app.getIsPremium());
        // The result code and the finishing state come from grantPremium.
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertTrue(pro.isFinishing());

        // The main screen hides the ad only once it comes to the front again.
        AndroidHost.resume(main);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }
}
