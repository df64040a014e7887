package com.tormedex.BabySootherSEALFree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick the sleep timer and returns its minutes under the "sleepTime" extra; 0 turns
 * the timer off and back returns RESULT_CANCELED.
 */
public class SleeptimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleeptimer);
    }

    /**
     * Each choice in the layout holds its minutes in its tag.
     */
    public void selectTime(View v) {
        Intent intent = new Intent();
        // Each tag must be a digit string. A missing or non-numeric tag throws
        // NumberFormatException. A tag of "0" turns the timer off.
        intent.putExtra("sleepTime", Integer.parseInt((String) v.getTag()));
        setResult(RESULT_OK, intent);
        finish();
        // The transition is set after finish so it applies to this screen's exit. Back uses the
        // same pair below.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }
}
