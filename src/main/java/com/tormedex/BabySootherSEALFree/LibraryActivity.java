/*
 * Song picker screen with eleven image buttons, each bound to a fixed row index of Constant.SONGS.
 * A tap passes that index to selectSong. selectSong returns the index to the caller as the
 * "songNum" extra with RESULT_OK and closes the screen. A back press closes it without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.tormedex.BabySootherSEALFree;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class LibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        ImageButton radiobtn = findViewById(R.id.radiobtn);
        ImageButton showerbtn = findViewById(R.id.showerbtn);
        ImageButton vaccumbtn = findViewById(R.id.vaccumbtn);
        ImageButton hairdryerbtn = findViewById(R.id.hairdryerbtn);
        ImageButton vinylbtn = findViewById(R.id.vinylbtn);
        ImageButton shibtn = findViewById(R.id.shibtn);

        ImageButton sleep_fish_1_btn = findViewById(R.id.sleep_fish_1_btn);
        ImageButton sleep_fish_2_btn = findViewById(R.id.sleep_fish_2_btn);
        ImageButton sleep_starfish_1_btn = findViewById(R.id.sleep_starfish_1_btn);
        ImageButton sleep_starfish_2_btn = findViewById(R.id.sleep_starfish_2_btn);
        ImageButton octopusbtn = findViewById(R.id.octopusbtn);

        // Song indices match the order of Constant.SONGS
        vaccumbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Index 0 is the first SONGS row, the vacuum sound and its background image.
                selectSong(0);
            }
        });

        hairdryerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(1);
            }
        });

        showerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(2);
            }
        });


        shibtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(3);
            }
        });

        // Index 4 selects SONGS[4], titled SONG_TITLES[4].
        vinylbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(4);
            }
        });

        radiobtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(5);
            }
        });

        sleep_fish_1_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(6);
            }
        });

        sleep_fish_2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(7);
            }
        });

        sleep_starfish_1_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(8);
            }
        });

        sleep_starfish_2_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(9);
            }
        });

        // Index 10 is the last valid row. A new button needs a new SONGS row and a matching
        // SONG_TITLES entry.
        octopusbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSong(10);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // No setResult is called on this path, so the caller receives RESULT_CANCELED with no song
        // number.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }

    /**
     * Expects s in 0..10, matching the SONGS rows; the value is passed through unchecked.
     */
    public void selectSong(int s) {
        Log.d("test", "selectSong =" + s);

        Intent intent = new Intent();
        // The caller must read the same "songNum" key to recover the index.
        intent.putExtra("songNum", s);
        // Set before finish so the result is delivered when the activity closes.
        setResult(RESULT_OK, intent);
        finish();
        // Applied after finish so the slide animation affects this screen's exit.
        this.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
    }

}
