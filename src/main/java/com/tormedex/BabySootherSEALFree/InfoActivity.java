/*
 * Info screen that picks a share link by device language when it is created, then wires three
 * buttons. Share sends that link through a chooser. Feedback opens an email draft carrying a
 * version tag. Purchase opens ProActivity for a result. Back presses play a slide-out animation.
 */
package com.tormedex.BabySootherSEALFree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class InfoActivity extends AppCompatActivity {

    private static final String TAG = "InfoActivity";

    private Button mPurchaseButton;

    /**
     * Defaults to the English link and is replaced in onCreate only when the device language is
     * Korean.
     */
    String textToShare = Constant.SHARE_LINK_EN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer);


        // getLanguage gives the language code alone, so every Korean locale yields "ko" whatever
        // its country.
        String lang = Locale.getDefault().getLanguage();
        Log.d("Constant", "lang :" + lang);
        if (lang.equals("ko")) {
            textToShare = Constant.SHARE_LINK_KO;
        }

        final Button mShareButton = findViewById(R.id.btnShare);
        final Button mFeedButton = findViewById(R.id.btnFeedback);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(TAG, "액티비티-btnShare");

                    String chooseMsg = getResources().getString(R.string.SHARE_CHOOSE_MSG);
                    String subjectMsg = getResources().getString(R.string.SHARE_SUBJECT_MSG);

                    // A plain-text ACTION_SEND wrapped in a chooser lets the user pick the target
                    // app on each tap.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectMsg);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                    startActivity(Intent.createChooser(sendIntent, chooseMsg));
                } catch (Exception e) {
                    Log.d("test err", e.toString());
                }
            }
        });

        mFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(TAG, "액티비티-btnFeedback");

                    // The leading blank lines leave room for the user's text above the version
                    // tag.
                    String msg = "\n\n\n\nApp Ver 309";

                    // Uri.encode percent-escapes the body, e.g. each "\n" becomes "%0A", so the
                    // mailto query parses as one value.
                    String uriText =
                            "mailto:" + "support@company.example" +
                                    "?body=" + Uri.encode(msg);

                    Uri uri = Uri.parse(uriText);

                    // ACTION_SENDTO with mailto data limits the handlers to email apps, unlike
                    // ACTION_SEND.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(uri);
                    startActivity(sendIntent);

                } catch (Exception e) {
                    Log.d("test err", e.toString());
                }
            }
        });

        // Initialize the purchase button.
        mPurchaseButton = findViewById(R.id.button_purchase);
        mPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "액티비티-pro");
                Intent intent = new Intent(getApplicationContext(), ProActivity.class);
                // Request code 2 comes back with ProActivity's result to this activity.
                startActivityForResult(intent, 2);
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }

}
