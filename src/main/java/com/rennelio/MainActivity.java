/*
 * Home screen: on creation it creates the database, styles texts with bundled fonts, and wires two
 * toggle buttons that swap between two content panels. It also attaches a SubjectListener to each
 * of six subject images, so a tap opens SubjectActivity for that course. A profile button opens
 * StatisticsActivity, while help and share only show a "soon" toast. onResume reports a screen
 * view through the tracker fetched from the application in onCreate, relying on the lifecycle
 * running onCreate first. The back button does nothing.
 */
package com.rennelio;

import DBLayer.DB;

import Models.Course;
import Models.SubjectPage;

import Util.SubjectListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

    private ArrayList<SubjectPage> subjectPages;
    private Tracker mTracker;
    public boolean transtionFlag = false;
    private final String GREEN = "green";
    private final String BLUE = "blue";

    /**
     * Built during construction with the activity passed in, before onCreate runs; create() is
     * called on it later in onCreate.
     */
    private DB db = new DB(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RennelioApplication application = (RennelioApplication) getApplication();
        // Kept for onResume, which uses it on every return to the foreground.
        mTracker = application.getDefaultTracker();

        /* Setting wait layout */
        TextView wait = (TextView) findViewById(R.id.wait);
        wait.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Medium.otf"));

        setTitle(R.string.title_activity_main);

        //initializing data base
        try {
            db.create();
        } catch (IOException e) {
            // The IOException is turned into an unchecked Error that nothing here catches, so a
            // failed database setup stops onCreate instead of continuing without data.
            throw new Error("Unable to create database");
        }

        // which exam select text
        TextView whichExam = (TextView) findViewById(R.id.which_exam);
        whichExam.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));

        // buttons to select ram
        final ImageView ram1 = (ImageView) findViewById(R.id.ram1_button);
        final ImageView ram2 = (ImageView) findViewById(R.id.ram2_button);
        final ImageView profile = (ImageView) findViewById(R.id.profile);

        // ram1 , ram2 contents
        final LinearLayout ram1Content = (LinearLayout) findViewById(R.id.ram1_content);
        final LinearLayout ram2Content = (LinearLayout) findViewById(R.id.ram2_content);

        // Each toggle hides its own button, shows its panel, hides the other panel and re-shows
        // the other button. After any tap exactly one panel is visible, and the visible button is
        // the one for the hidden panel.
        ram1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ram1.setVisibility(View.GONE);
                ram1Content.setVisibility(View.VISIBLE);
                ram2Content.setVisibility(View.GONE);
                ram2.setVisibility(View.VISIBLE);
            }
        });


        ram2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ram2.setVisibility(View.GONE);
                ram2Content.setVisibility(View.VISIBLE);
                ram1Content.setVisibility(View.GONE);
                ram1.setVisibility(View.VISIBLE);
            }
        });


        profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
                startActivity(intent);
            }
        });

        // Each page pairs an internal English name, a localized title, a color group, a logo and a
        // Course id; Kammi and Lafzi use the green group and the other four subjects use blue.
        subjectPages = new ArrayList<SubjectPage>();
        SubjectPage kammi = new SubjectPage("Kammi",getString(R.string.kammi), GREEN , R.drawable.kammi_logo,Course.KAMMI_ID);
        SubjectPage lafzi = new SubjectPage("Lafzi", getString(R.string.lafzi), GREEN, R.drawable.lafzi_logo,Course.LAFZI_ID);
        SubjectPage math = new SubjectPage("Mathematics", getString(R.string.mathematics), BLUE , R.drawable.math_logo,Course.MATH_ID);
        SubjectPage phy  = new SubjectPage("Physics", getString(R.string.physics), BLUE , R.drawable.phy_logo,Course.PHYSICS_ID);
        SubjectPage chem = new SubjectPage("Chemistry", getString(R.string.chemistry), BLUE, R.drawable.chem_logo,Course.CHEMISTRY_ID);
        SubjectPage bio  = new SubjectPage("Biology", getString(R.string.biology), BLUE , R.drawable.bio_logo,Course.BIOLOGY_ID);


        ImageView kammi_image = (ImageView) findViewById(R.id.kammi);
        ImageView lafzi_image = (ImageView) findViewById(R.id.lafzi);
        ImageView math_image = (ImageView) findViewById(R.id.math);
        ImageView bio_image = (ImageView) findViewById(R.id.bio);
        ImageView chem_image = (ImageView) findViewById(R.id.chem);
        ImageView phy_image = (ImageView) findViewById(R.id.phy);

        // setting click listeners for the subjects

        kammi_image.setOnClickListener(new SubjectListener(getApplicationContext(), kammi, kammi_image.getId()));
        // These listeners, like the kammi one above, receive the application context, which is why
        // SubjectListener adds FLAG_ACTIVITY_NEW_TASK before starting the activity.
        lafzi_image.setOnClickListener(new SubjectListener(getApplicationContext(), lafzi, lafzi_image.getId()));
        math_image.setOnClickListener(new SubjectListener(getApplicationContext(), math, math_image.getId()));
        bio_image.setOnClickListener(new SubjectListener(getApplicationContext(), bio, bio_image.getId()));
        chem_image.setOnClickListener(new SubjectListener(getApplicationContext(), chem, chem_image.getId()));
        phy_image.setOnClickListener(new SubjectListener(getApplicationContext(), phy, phy_image.getId()));


        ImageView help = (ImageView) findViewById(R.id.main_page_help);
        // Tinted gray, as share is below; both only show the "soon" toast when tapped.
        help.setColorFilter(getResources().getColor(R.color.gray));
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.soon), Toast.LENGTH_SHORT).show();
            }
        });

        ImageView share = (ImageView) findViewById(R.id.share_question);
        share.setColorFilter(getResources().getColor(R.color.gray));
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.soon), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Empty override: the back press is swallowed, so it neither finishes this activity nor
     * returns to a previous screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing on back pressed
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the screen name "Image~HomeView" and a screen-view hit each time the activity
        // resumes, including the first start right after onCreate.
        String name = "HomeView";
        Log.i("MainActivity", "Setting screen name: " + name);
        mTracker.setScreenName("Image~" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }


    /**
     * Opens SubjectActivity without any extras, unlike SubjectListener, which supplies name,
     * title, logo, color and course id.
     */
    public void nextActivity() {
        Intent intent = new Intent(getApplicationContext(), SubjectActivity.class);
        startActivity(intent);
    }

}
