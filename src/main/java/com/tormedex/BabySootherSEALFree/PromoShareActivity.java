/*
 * Builds a share message from a localized subject string, a fixed base URL and a promo code,
 * offers it through the system share chooser when the button is tapped, and records each tap as an
 * analytics event. The subject is read once in onCreate, after the layout is set, and the click
 * handler reads that field later.
 */
package com.tormedex.BabySootherSEALFree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PromoShareActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    /**
     * Becomes the last path segment of the shared link, after the base URL and a slash.
     */
    private String promoCode = "vip-free";

    private TextView promoDescView;
    private TextView promoCodeView;
    private Button shareButton;
    private String draftText = null;

    private String subject = "";
    /**
     * The shared text is subject + baseUrl + "/" + promoCode with no separator between subject and
     * URL. With an empty subject, the text is just the link ending in /vip-free.
     */
    private String baseUrl = "http://promo-share.example/c";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_share);

        this.analytics = FirebaseAnalytics.getInstance(this);

        promoDescView = findViewById(R.id.tv_promo_desc);
        promoCodeView = findViewById(R.id.tv_promocode);
        shareButton = findViewById(R.id.btn_share_promocode);

        subject = getResources().getString(R.string.SHARE_PROMO_SUBJECT_MSG);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String TAG = "PromoShareActivity";

                    Log.d(TAG, "액티비티-btnSharePromocode");

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    String shareBody = getResources().getString(R.string.SHARE_CHOOSE_MSG);
                    String sharedText = subject +  baseUrl + "/" + promoCode;
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                    startActivity(Intent.createChooser(sharingIntent, shareBody));

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "btn-share-promocode");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "btn-share-promocode");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TapBtn");

                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                }catch(Exception e){
                    Log.d("test err", e.toString());
                }
            }
        });
    }
}
