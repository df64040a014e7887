/*
 * Sells the one-time "premium" product through the Play Billing client and records a completed
 * purchase. onCreate builds the client with this activity as its purchase listener. The connection
 * callback then queries the product's details into premiumSku, and the buy button launches the
 * purchase flow only once that field is set. Play reports the outcome to onPurchasesUpdated, which
 * hands each purchased premium item to grantPremium; that method acknowledges it if needed, sets
 * the preference and application flags, and finishes with RESULT_OK. A failed setup, a failed
 * query or a missing product shows the unavailable text instead.
 */
package com.tormedex.BabySootherSEALFree;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys the in-app product "premium" through Google Play Billing. A purchase is stored as
 * "premium" in the "pref" preferences, which MainActivity and MyApplication read.
 */
public class ProActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "ProActivity";
    private static final String SKU_PREMIUM = "premium";

    private BillingClient billingClient;
    /**
     * Null until the details query succeeds, and null again after the billing service disconnects;
     * the buy button launches nothing while it is null.
     */
    private SkuDetails premiumSku;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);

        statusView = (TextView) findViewById(R.id.tvProStatus);
        Button buyButton = (Button) findViewById(R.id.btnBuy);

        // The billing library refuses to build a client unless pending purchases are enabled, and
        // this activity receives every purchase result through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
                // Only an OK setup goes on to query the product; any other code leaves premiumSku
                // null, so the button keeps showing the unavailable text.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPremium();
                } else {
                    showUnavailable();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // With the details cleared, a later tap shows the unavailable text rather than
                // launching a flow on a lost connection.
                premiumSku = null;
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (premiumSku == null) {
                    showUnavailable();
                    return;
                }
                billingClient.launchBillingFlow(ProActivity.this,
                        BillingFlowParams.newBuilder().setSkuDetails(premiumSku).build());
            }
        });
    }

    private void queryPremium() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_PREMIUM))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // An OK result with an empty list, for example a product that is not configured,
            // counts as unavailable just like a failed query.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                premiumSku = skuDetailsList.get(0);
            } else {
                showUnavailable();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated " + billingResult.getResponseCode());
        // Cancelled or failed flows and a null list change nothing, so the user stays free and the
        // screen stays open.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Purchases in any other state, such as pending, are skipped here and only granted
            // when a later update reports them as PURCHASED.
            if (purchase.getSkus().contains(SKU_PREMIUM)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                grantPremium(purchase);
            }
        }
    }

    private void grantPremium(Purchase purchase) {
        // Play refunds purchases that stay unacknowledged. The acknowledgement result is only
        // logged, and the grant below does not wait for it.
        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> Log.d(TAG, "acknowledgePurchase " + result.getResponseCode()));
        }
        // Mode 0 is private mode. The flag is written before finish so that screens reading "pref"
        // afterwards see the premium user.
        getSharedPreferences("pref", 0).edit().putBoolean("premium", true).apply();
        ((MyApplication) getApplication()).setPremium(true);
        setResult(RESULT_OK);
        finish();
    }

    private void showUnavailable() {
        // Posted to the UI thread so that it can be called from billing callbacks as well as from
        // the click handler.
        runOnUiThread(() -> statusView.setText(R.string.pro_unavailable));
    }

    @Override
    protected void onDestroy() {
        // Releases the billing service connection that onCreate opened.
        billingClient.endConnection();
        super.onDestroy();
    }
}
