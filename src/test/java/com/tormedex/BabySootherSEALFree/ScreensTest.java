/*
 * Launches the library, promo share and web page screens alone through AndroidHost and checks what
 * each produces: the result the library returns, the text the promo share sends through a chooser,
 * and the URL the web view loads.
 */
package com.tormedex.BabySootherSEALFree;

import static com.tormedex.BabySootherSEALFree.AndroidHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library, promo share and web page screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        AndroidHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AndroidHost.finish();
    }

    @Test
    public void libraryReturnsThePickedSound() {
        LibraryActivity library = AndroidHost.launch(LibraryActivity.class);
        library.findViewById(R.id.octopusbtn).performClick();
        assertTrue(library.isFinishing());
        // The octopus button finishes the screen with RESULT_OK and returns index 10 under
        // "songNum".
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        assertEquals(10, shadowOf(library).getResultIntent().getIntExtra("songNum", -1));
    }

    @Test
    public void promoShareSendsTheSubjectWithTheLink() {
        PromoShareActivity promo = AndroidHost.launch(PromoShareActivity.class);
        promo.findViewById(R.id.btn_share_promocode).performClick();
        idle();
        Intent chooser = shadowOf(promo).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The sent text is the subject string followed directly by the promo link, with no
        // separator between them.
        assertEquals(promo.getString(R.string.SHARE_PROMO_SUBJECT_MSG) + "http://promo-share.example/c/vip-free",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void webViewLoadsItsOrTheGivenPageWithJavaScript() {
        WebView webView = AndroidHost.launch(WebViewActivity.class).findViewById(R.id.webView);
        // With no extra, the default page loads and JavaScript is on.
        assertEquals("https://coupa.ng/blOTfa", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        Intent page = new Intent(AndroidHost.app, WebViewActivity.class)
                .putExtra(WebViewActivity.WEBSITE_ADDRESS, "https://page.example/");
        webView = AndroidHost.launch(WebViewActivity.class, page).findViewById(R.id.webView);
        assertEquals("https://page.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
