package com.rennelio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/*
 * This class is created to get 3 choices which are Try,Rennelio, and Final
 */

public class SubjectActivity extends Activity{
	
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		
		RennelioApplication application = (RennelioApplication) getApplication();
        mTracker = application.getDefaultTracker();

		// Take logo from intent to use it as our subject title
		ImageView subjectLogo = (ImageView)findViewById(R.id.subject_logo);
		// If the caller sends no logo, the kammi logo is shown.
		subjectLogo.setImageResource(getIntent().getIntExtra("Logo", R.drawable.kammi));
		
		// Get ImageViews
		ImageView tryImage = (ImageView)findViewById(R.id.try_image);
		ImageView rennelioImage = (ImageView)findViewById(R.id.challenge_image);
		ImageView finalExam = (ImageView)findViewById(R.id.final_image);

		// get color from intent to use this image for blue or green subjects		
		if(getIntent().getStringExtra("Color").equals("blue")){
			ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(
					R.color.tomoh_blue));
			// The action bar and logo area are both tinted, so the whole header matches the
			// subject colour.
			getActionBar().setBackgroundDrawable(colorDrawable);
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.logo_background);
			layout.setBackgroundColor(getResources().getColor(R.color.tomoh_blue));
			tryImage.setImageResource(R.drawable.try_btn_blue);
			rennelioImage.setImageResource(R.drawable.rennelio_btn_blue);
			finalExam.setImageResource(R.drawable.final_btn_blue);
		}
			
		// When user chooses try it starts QuestionActivity with "TestType" 2
		tryImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Create new intent 
				Intent intent = new Intent(getApplicationContext(),QuestionActivity.class);
				// Put intent elements to send them to new activity
				intent.putExtra("CourseName", getIntent().getStringExtra("CourseName"));
				// 0 is sent when the caller gave no course ID.
				intent.putExtra("CourseID", getIntent().getIntExtra("CourseID", 0));
				// Try goes straight to QuestionActivity with TestType 2 and skips stage selection.
				intent.putExtra("TestType", 2);
				intent.putExtra("Color", getIntent().getStringExtra("Color"));
				// Start this activity
				startActivity(intent);
				
			}
		});
		
		
		// When user chooses rennelio it creates new StagesActivity with intent "TestType" specifies 1
		rennelioImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Create new intent 
				Intent intent = new Intent(getApplicationContext(),StagesActivity.class);
				// Put intent elements to send them to new activity
				intent.putExtra("CourseName", getIntent().getStringExtra("CourseName"));
				intent.putExtra("CourseID", getIntent().getIntExtra("CourseID", 0));
				// The challenge path goes through StagesActivity with TestType 1, so stages are
				// picked before any questions.
				intent.putExtra("TestType", 1);
				intent.putExtra("Color", getIntent().getStringExtra("Color"));
				// Start this activity
				startActivity(intent);
				
			}
		});
		
	}

	// When user clicks back it closes this activity
	public void back() {
		// Calls Activity's own back handling directly, so an onBackPressed override in this class
		// would not run here.
		super.onBackPressed();
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    String TAG = "SubjectActivity";
        String name = "CourseView";
        Log.i(TAG, "Setting screen name: " + name);
        mTracker.setScreenName("Image~" + name);
        // Sends a screen view on every resume, so returning from a test also counts as a view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	


}
