/*
 * Holds app-wide constants: a broadcast action string, a server address, ad identifiers, share
 * links, and an eleven-row sound table with titles. InfoActivity reads the share links and picks
 * one by device language. The row index in SONGS is the song number that LibraryActivity returns,
 * so rows must not be reordered without updating its buttons.
 */
package com.tormedex.BabySootherSEALFree;

public class Constant {

    public static final String PACKAGE_NAME = "com.tormedex.BabySootherSEALFree";

    /**
     * Built from the package name, e.g. PACKAGE_NAME + ".broadcastreceiver.gogo", so the action
     * string stays unique to this app.
     */
    public static final String BROADCAST_MESSAGE = PACKAGE_NAME + ".broadcastreceiver.gogo";

    public static final String SERVER = "http://192.168.0.100/bs.dev/nrum";

    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_FULLSCREEN_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final int APPRATE_LIMIT = 2;
    public static final String SHARE_LINK_EN = "https://applink-one.example/en";
    public static final String SHARE_LINK_KO = "https://applink-two.example/appstore";

    // Each entry: sound resource, background image, library button image
    public static final int[][] SONGS = {
            {R.raw.vaccum,R.drawable.vacuum01,R.drawable.vaccumbtn },
            {R.raw.dryer, R.drawable.hairdryer, R.drawable.hairdryerbtn },
            {R.raw.shower,R.drawable.shower,R.drawable.showerbtn },
            {R.raw.shi,R.drawable.shi,R.drawable.shibtn	},
            {R.raw.vinyl,R.drawable.vinyl,R.drawable.vinylbtn	},
            {R.raw.radio,R.drawable.radio,R.drawable.radiobtn	},
            {R.raw.sleep1,R.drawable.sleep_seal_1,R.drawable.sleep_fish_1_btn },
            {R.raw.sleep2,R.drawable.sleep_seal_2,R.drawable.sleep_fish_2_btn },
            {R.raw.sleep3,R.drawable.sleep_seal_3,R.drawable.sleep_starfish_1_btn },
            {R.raw.sleep4,R.drawable.sleep_seal_4,R.drawable.sleep_starfish_2_btn },
            {R.raw.sleep5,R.drawable.sleep_seal_5,R.drawable.octopusbtn	}
    };


    /**
     * Parallel to SONGS: index i titles row i, and both hold eleven entries, so adding a row means
     * adding a title at the same position.
     */
    public static final String[] SONG_TITLES = {"Vacuum","Hair Dryer", "Shower", "Shi", "Plastic Bag","Radio","Song 1","Song 2","Song 3","Song 4","Song 5"};




}
