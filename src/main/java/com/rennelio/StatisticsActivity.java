/*
 * Builds a statistics screen from the local database. It shows two pie charts of overall
 * percentage per exam type, a row of stage icons and a percentage bar for each course, and a list
 * of past test results. onCreate sets fonts, draws the charts, wires two tab buttons, draws the
 * stage rows, starts ResultsLoader and then fills the level bars. Every step reads the shared DB
 * field. The result rows come last, from ResultsLoader.onPostExecute via createExamResults, which
 * also closes that DB. onResume reports a screen view to the analytics tracker each time the
 * screen comes to the front.
 */
package com.rennelio;

import DBLayer.DB;

import Models.Course;
import Models.TestResult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class StatisticsActivity extends Activity{


	/**
	 * Created at field initialisation with the activity as context and shared by onCreate,
	 * drawLevel, fillLevelBars and createExamResults. createExamResults closes it, so it must run
	 * after all other reads.
	 */
	private DB db = new DB(this);    	

	/**
	 * Asset path of the font used for every text on this screen; each setTypeface call below
	 * builds a new Typeface from this asset.
	 */
	String fontPath = "fonts/GE_Dinar_One_Light.otf"; 
	/**
	 * Assigned in onCreate from the application object and used in onResume, which the lifecycle
	 * always runs after onCreate.
	 */
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics1);
		
		// This cast requires the app's Application class to be RennelioApplication, or it throws
		// ClassCastException.
		RennelioApplication application = (RennelioApplication) getApplication();
        mTracker = application.getDefaultTracker();
		
		TextView ram1Text = (TextView)findViewById(R.id.statistics_ram1);
		TextView ram2Text = (TextView)findViewById(R.id.statistics_ram2);
		ram1Text.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));

		ram2Text.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		
		TextView challenges = (TextView)findViewById(R.id.challenges);
		TextView exams = (TextView)findViewById(R.id.exams);
		challenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));

		exams.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		
		TextView gradeHeader = (TextView)findViewById(R.id.statistics_grade_header);
		TextView subjectHeader = (TextView)findViewById(R.id.statistics_subject_header);
		TextView timeHeader = (TextView)findViewById(R.id.statistics_time_header);
		gradeHeader.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));

		subjectHeader.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		timeHeader.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		
		TextView ram1Challenges = (TextView)findViewById(R.id.challenges_ram1);
		TextView ram2Challenges = (TextView)findViewById(R.id.challenges_ram2);
		ram1Challenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		ram2Challenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		TextView kammiChallenges = (TextView)findViewById(R.id.challenges_kammi);
		TextView lafziChallenges = (TextView)findViewById(R.id.challenges_lafzi);
		kammiChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		lafziChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		TextView bioChallenges = (TextView)findViewById(R.id.challenges_biology);
		TextView chemChallenges = (TextView)findViewById(R.id.challenges_chemistry);
		TextView mathChallenges = (TextView)findViewById(R.id.challenges_mathematics);
		TextView physicsChallenges = (TextView)findViewById(R.id.challenges_physics);
		bioChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		chemChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		mathChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		physicsChallenges.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		
		
		PieChart ram1Chart = (PieChart) findViewById(R.id.ram1_chart);
		PieChart ram2Chart = (PieChart) findViewById(R.id.ram2_chart);
		// Chart values are read from the database in onCreate, before ResultsLoader is started.
		createChart(ram1Chart, db.getOverallPercentageByExam(1),R.color.tomoh_green);
		createChart(ram2Chart, db.getOverallPercentageByExam(2),R.color.tomoh_blue);
		
		// These two buttons act as tabs over generalLevelView and challengeAndExamsView; the
		// listeners below keep exactly one panel visible and mark its button with dark background
		// and white text.
		final TextView challengeAndExams = (TextView) findViewById(R.id.challenges_and_exams_btn);
		final TextView generalLevel = (TextView) findViewById(R.id.general_level_btn);
		
		challengeAndExams.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		generalLevel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		

		final LinearLayout generalLevelView = (LinearLayout) findViewById(R.id.general_level_view);
		final LinearLayout challengeAndExamsView = (LinearLayout) findViewById(R.id.challenges_and_exams_view);
		
		challengeAndExams.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				challengeAndExams.setBackgroundColor(getResources().getColor(R.color.black_gray));
				challengeAndExams.setTextColor(getResources().getColor(R.color.white));
				generalLevel.setBackgroundColor(getResources().getColor(R.color.gray));
				generalLevel.setTextColor(getResources().getColor(R.color.black_gray));
				generalLevelView.setVisibility(View.GONE);
				challengeAndExamsView.setVisibility(View.VISIBLE);
				
			}
		});
		
		generalLevel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				challengeAndExams.setBackgroundColor(getResources().getColor(R.color.gray));
				challengeAndExams.setTextColor(getResources().getColor(R.color.black_gray));
				generalLevel.setBackgroundColor(getResources().getColor(R.color.black_gray));
				generalLevel.setTextColor(getResources().getColor(R.color.white));
				challengeAndExamsView.setVisibility(View.GONE);
				generalLevelView.setVisibility(View.VISIBLE);
				
			}
		});
		
		// Kammi and Lafzi use the 15-stage green rows; the other courses use the 5-stage blue rows.
		LinearLayout kammiLevel = (LinearLayout)findViewById(R.id.kammi_level);
		drawLevel(kammiLevel, Course.KAMMI_ID, R.drawable.challenge_done_green, 1);
		LinearLayout lafziLevel = (LinearLayout)findViewById(R.id.lafzi_level);
		drawLevel(lafziLevel, Course.LAFZI_ID, R.drawable.challenge_done_green, 1);
		LinearLayout mathLevel = (LinearLayout)findViewById(R.id.math_level);
		drawLevel(mathLevel, Course.MATH_ID, R.drawable.challenge_done_blue, 2);
		LinearLayout physicsLevel = (LinearLayout)findViewById(R.id.physics_level);
		drawLevel(physicsLevel, Course.PHYSICS_ID, R.drawable.challenge_done_blue, 2);
		LinearLayout chemistryLevel = (LinearLayout)findViewById(R.id.chemistry_level);
		drawLevel(chemistryLevel, Course.CHEMISTRY_ID, R.drawable.challenge_done_blue, 2);
		LinearLayout biologyLevel = (LinearLayout)findViewById(R.id.biology_level);
		drawLevel(biologyLevel, Course.BIOLOGY_ID, R.drawable.challenge_done_blue, 2);

		// onPostExecute is posted to the main thread and cannot run until onCreate returns, so
		// fillLevelBars below still reads the database before createExamResults closes it.
		new ResultsLoader().execute();

		
		
		fillLevelBars();
		
	}
  
	
	
	 /**
	  * onPostExecute runs on the main thread, the only one that may touch the shown views: it
	  * builds the result rows with createExamResults and swaps the spinner for them.
	  */
	 public class ResultsLoader extends AsyncTask<Void, Void, String> {


			@Override
			protected String doInBackground(Void... params) {
				// No background work is done; the null result is ignored by onPostExecute.
				return null;

			}
			
			
			
			@Override
			protected void onPostExecute(String result) {
				try {
					// A ParseException is only printed. The spinner is still hidden even when no
					// rows were built.
					createExamResults();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				((ProgressBar)findViewById(R.id.results_loader)).setVisibility(View.GONE);
				((ScrollView)findViewById(R.id.results_scroll_view)).setVisibility(View.VISIBLE);
			}
	 }
	
	
	/**
	 * Each course percentage is truncated to int before display, so 87.9 shows as 87%. The Kammi
	 * and Lafzi bars are filled the same way as the other four courses.
	 */
	private void fillLevelBars(){
		View kammiBar = findViewById(R.id.kammi_bar);
		View lafziBar = findViewById(R.id.lafzi_bar);
		View kammiBackground = findViewById(R.id.kammi_bar_background);
		View lafziBackground = findViewById(R.id.lafzi_bar_background);
		TextView kammiPercent = (TextView)findViewById(R.id.kammi_percent);
		TextView lafziPercent = (TextView)findViewById(R.id.lafzi_percent);
		
		setLevel(kammiBar, kammiBackground, kammiPercent, (int)db.getCoursePercentage(Course.KAMMI_ID));
		setLevel(lafziBar, lafziBackground, lafziPercent, (int)db.getCoursePercentage(Course.LAFZI_ID));
		
		
		View mathBar = findViewById(R.id.math_bar);
		View physicsBar = findViewById(R.id.physics_bar);
		View chemistryBar = findViewById(R.id.chemistry_bar);
		View biologyBar = findViewById(R.id.biology_bar);
		View mathBackground = findViewById(R.id.math_bar_background);
		View physicsBackground = findViewById(R.id.physics_bar_background);
		View chemistryBackground = findViewById(R.id.chemistry_bar_background);
		View biologyBackground = findViewById(R.id.biology_bar_background);
		TextView mathPercent = (TextView)findViewById(R.id.math_percent);
		TextView chemistryPercent = (TextView)findViewById(R.id.chemistry_percent);
		TextView biologyPercent = (TextView)findViewById(R.id.biology_percent);
		TextView physicsPercent = (TextView)findViewById(R.id.physics_percent);
		
		setLevel(mathBar, mathBackground, mathPercent, (int)db.getCoursePercentage(Course.MATH_ID));
		setLevel(physicsBar, physicsBackground, physicsPercent, (int)db.getCoursePercentage(Course.PHYSICS_ID));
		setLevel(chemistryBar, chemistryBackground, chemistryPercent, (int)db.getCoursePercentage(Course.CHEMISTRY_ID));
		setLevel(biologyBar, biologyBackground, biologyPercent, (int)db.getCoursePercentage(Course.BIOLOGY_ID));
		
		
	}
	
	/**
	 * Picks the color by range: below 30 is red, 31 to 74 is yellow, above 75 is green. Exactly 30
	 * or 75 matches no branch and keeps the initial yellow. For example, 75 fails the yellow test
	 * (not below 75) and the green test (not above 75), so it stays yellow, while 76 turns green.
	 */
	public void setLevel(View v, View background,TextView text,int  level){
		int colorID = R.color.stat_yellow;
		if(level < 30){
			colorID = R.color.stat_red;
		}
		if(level < 75 && level > 30){
			colorID = R.color.stat_yellow;
		}else if(level > 75){
			colorID = R.color.stat_green;
		}
		text.setText(level + "%");
		text.setTextColor(getResources().getColor(colorID));
		text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		// The bar's weight covers the missing part, so the colored background shows the level
		v.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,100-level));
		background.setBackgroundColor(getResources().getColor(colorID));
	}
	
	/**
	 * Builds a row of stage icons: 15 slots for examType 1, 5 for examType 2, none for any other
	 * value. Each view is inserted at index 0, so later views push earlier ones right. The won
	 * icons end up rightmost, then the empty icons, then the blank padding on the far left. For
	 * example, examType 2 with maxStage 3 gives, left to right, 10 blanks, 2 empty icons and 3 won
	 * icons. If maxStage exceeds totalStages, the empty loop does not run and every won icon is
	 * still drawn.
	 */
	public void drawLevel(LinearLayout layout,int courseId,int wonDrawableID,int examType){
		int totalStages = 0;
		if(examType == 1){
			totalStages = 15; 
		}else if(examType == 2){
			totalStages = 5;
		}
		// Highest stage reached in this course; it is the number of won icons drawn.
		int maxStage = db.getMaxStageByCourse(courseId);
		
		for(int i = 0;i <maxStage;i++){
			ImageView wonStage = new ImageView(this);
			wonStage.setImageDrawable(getResources().getDrawable(wonDrawableID));
			wonStage.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			layout.addView(wonStage,0);
		}
		for(int i = 0;i <totalStages - maxStage;i++){
			ImageView emptyStage = new ImageView(this);
			emptyStage.setImageDrawable(getResources().getDrawable(R.drawable.challenge_not_done));
			emptyStage.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			layout.addView(emptyStage,0);
		}
		// Pad shorter rows with empty views so every row has 15 slots
		if(examType == 2){
			for(int i = 0;i <15 - totalStages;i++){
				View view = new View(this);
				view.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
				layout.addView(view,0);
			}
		}
	}
	
	
	// This function is used to display circle charts
	public void createChart(PieChart chart,double percent,int colorID){
	
		// this list holds the x-value labels of our pie chart
		ArrayList<String> data = new ArrayList<String>();
			// Both slices have empty x labels, added below, so no slice text appears.
			ArrayList<Entry> entries = new ArrayList<Entry>();
			// This is the value for the colored slice
			float floatPercent =(float) percent;
			
			entries.add(new Entry(floatPercent,0));
			// and this is the value for the remaining slice
			entries.add(new Entry(100 - floatPercent,1));
			data.add("");
			data.add("");
			PieDataSet dataSet = new PieDataSet(entries,getString(R.string.your_grades));
			dataSet.setSliceSpace(5);
		
		
		
			// colors for pie chart, colorID is the correct color and the next one is the white one.
			dataSet.setColors(new int[]{colorID,R.color.white}, getApplicationContext());
			dataSet.setDrawValues(false);
			PieData pieData = new PieData(data,dataSet);
			
			// This is the center text of our chart
			chart.setCenterText("%"+(int)percent);
			// show percentage not just value
			chart.setUsePercentValues(true);
			// Disable descriptions
			chart.setDescription("");
			// Set deceleration ability to this chart
			chart.setDragDecelerationFrictionCoef(0.95f);
			
			chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),fontPath));
			
			// set the color for center text
			chart.setCenterTextColor(getResources().getColor(colorID));
			// Set the center text size
			chart.setCenterTextSize(35);
			// enable circle center
			chart.setDrawHoleEnabled(true);
			// Make circle transparent
			chart.setHoleColorTransparent(true);
			// Set the hole radius
			chart.setHoleRadius(70);
			// The transparent circle radius is smaller than the hole radius of 70.
			chart.setTransparentCircleRadius(61);
			// Set the inner circle color
			chart.setHoleColor(getResources().getColor(R.color.gray));
			// enable drawing center text
			chart.setDrawCenterText(true);
			// enable rotation of chart by touch
			chart.setRotationEnabled(true);
			// This is the rotation Angle
			chart.setRotationAngle(0);
			// The legend is hidden because the slice labels are empty.
			chart.getLegend().setEnabled(false);
			// Set the value data for chart
			chart.setData(pieData);		
	}
	
	
	
	@SuppressLint("NewApi")
	public void createExamResults() throws ParseException{
		
		ArrayList<TestResult> resultsList = db.getTestResults();

		// The results are already in memory here, so closing does not affect the loop; no later
		// code in this activity may read the database.
		db.close();
		
		LinearLayout resultLayout = (LinearLayout) findViewById(R.id.test_results);
		// Display number for each row, starting at 1 and following the order returned by
		// getTestResults.
		int i = 1;
		
		for(TestResult test : resultsList){
			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView grade = new TextView(getApplicationContext());
			grade.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			grade.setText("%"+test.getGrade());
			grade.setGravity(Gravity.CENTER);
			grade.setTextColor(getResources().getColor(R.color.tomoh_green));
			grade.setTypeface(Typeface.createFromAsset(getApplicationContext()
					.getAssets(), fontPath));
			layout.addView(grade);
			
			TextView time = new TextView(getApplicationContext());
			time.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			// The stored time is in milliseconds and is split into whole minutes and leftover
			// seconds. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
			// "2:05 ". The trailing space separates it from the minute label.
			String convertedTime = String.format("%d:%02d ", 
				    TimeUnit.MILLISECONDS.toMinutes((long)test.getTime()),
				    TimeUnit.MILLISECONDS.toSeconds((long)test.getTime()) - 
				    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long)test.getTime()))
				);
			time.setText(convertedTime+getString(R.string.minute));
			time.setGravity(Gravity.CENTER);
			time.setTextColor(getResources().getColor(R.color.tomoh_green));
			time.setTypeface(Typeface.createFromAsset(getApplicationContext()
					.getAssets(), fontPath));
			layout.addView(time);
			
			// The lowercased course name must match a string resource name; otherwise
			// getIdentifier returns 0 and getString throws Resources.NotFoundException.
			TextView course = new TextView(getApplicationContext());
			course.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			// Look up the localized course name by its resource key
			String courseName = getResources().getString(getResources().getIdentifier(test.getCourseName().toLowerCase(), "string", getPackageName()));
			
			course.setText(courseName);
			
			course.setGravity(Gravity.CENTER);
			course.setTextColor(getResources().getColor(R.color.tomoh_green));
			course.setTypeface(Typeface.createFromAsset(getApplicationContext()
					.getAssets(), fontPath));
			layout.addView(course);
			
			TextView testNumber = new TextView(getApplicationContext());
			testNumber.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
			testNumber.setText(i+"");
			testNumber.setGravity(Gravity.CENTER);
			testNumber.setTextColor(getResources().getColor(R.color.tomoh_green));
			testNumber.setTypeface(Typeface.createFromAsset(getApplicationContext()
					.getAssets(), fontPath));
			layout.addView(testNumber);
			
			resultLayout.addView(layout);
			
			i++;
		
		}
	}
	
	
	
	/**
	 * Runs on every return to the foreground, so each visit sends one more screen-view hit under
	 * the screen name prefixed with "Image~".
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    String TAG = "StatisticsActivity";
        String name = "StatisticsView";
        Log.i(TAG, "Setting screen name: " + name);
        mTracker.setScreenName("Image~" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	
}
