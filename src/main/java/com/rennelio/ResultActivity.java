/*
 * Shows a quiz result from the extras of the launching intent: the grade as a percentage and as a
 * count out of the question total, plus the total and per-question time. onCreate reads the Grade,
 * QuestionsCount, Time and Color extras, applies the asset font to the labels, and switches the
 * action bar, background, images and grade colours to the blue theme when Color is blue. Both the
 * home image and the home text start MainActivity, while the back key is swallowed, so those two
 * views are the way out. onResume reports a screen view to the tracker that onCreate fetched from
 * the application.
 */
package com.rennelio;

import Util.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.TimeUnit;

public class ResultActivity extends Activity {

	private Tracker mTracker;
	String fontPath = "fonts/GE_Dinar_One_Light.otf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		RennelioApplication application = (RennelioApplication) getApplication();
		mTracker = application.getDefaultTracker();

		TextView  resultText = (TextView ) findViewById(R.id.result_text);
		 TextView  yourLevel = (TextView ) findViewById(R.id.your_level);
		 TextView  details = (TextView ) findViewById(R.id.details);
		 // Each label builds its own Typeface from the asset path instead of sharing one instance.
		 resultText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		 yourLevel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		 details.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
			
			LinearLayout parentLayout = (LinearLayout) findViewById(R.id.result_view);
		     Helpers.overrideFonts(getApplicationContext(),parentLayout);

		TextView gradeTextView = (TextView) findViewById(R.id.grade);
		TextView gradeOutOfTextView = (TextView) findViewById(R.id.grade_out_of);
		TextView timeStatementTextView = (TextView) findViewById(R.id.time_statement);
		TextView rankBoxTextView = (TextView) findViewById(R.id.box_text);
		  gradeTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		  gradeOutOfTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		  timeStatementTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		  rankBoxTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
		

		int grade = getIntent().getIntExtra("Grade", 0);
		int questionsCount = getIntent().getIntExtra("QuestionsCount", 0);
		// Double division then truncation, e.g. grade 3 of 4 gives 0.75 * 100 = 75 and shows
		// "%75"; with QuestionsCount 0 the division yields NaN (grade 0, cast to 0) or Infinity
		// (cast to Integer.MAX_VALUE).
		int percentage = (int) ((grade*1.0/questionsCount*1.0)*100);
		gradeTextView.setText("%" + percentage);
		// The resource string becomes part of the format pattern, so any percent sign inside it
		// would be read as a specifier; the result reads like "3 <grade_out_of> 4".
		String gradeOutOf = String.format("%d "+getString(R.string.grade_out_of)+" %d",
				grade, questionsCount);
		gradeOutOfTextView.setText(gradeOutOf);
		// Color must be present, since equals is called on it directly; any value other than blue
		// keeps the layout's default colours.
		if (getIntent().getStringExtra("Color").equals("blue")) {
			ColorDrawable colorDrawable = new ColorDrawable(getResources()
					.getColor(R.color.tomoh_blue));
			getActionBar().setBackgroundDrawable(colorDrawable);
			LinearLayout bigView = (LinearLayout) findViewById(R.id.result_view);
			ImageView resultStar = (ImageView) findViewById(R.id.result_star);
			ImageView rankBox = (ImageView) findViewById(R.id.rank_box);
			resultStar.setImageDrawable(getResources().getDrawable(
					R.drawable.result_star_blue));
			rankBox.setImageDrawable(getResources().getDrawable(
					R.drawable.rank_box_blue));
			bigView.setBackgroundColor(getResources().getColor(R.color.tomoh_blue));
			gradeTextView.setTextColor(getResources().getColor(R.color.tomoh_blue));
			gradeOutOfTextView.setTextColor(getResources().getColor(R.color.tomoh_blue));
		}

		float milliTime = getIntent().getFloatExtra("Time", 0);
		// The float is truncated to whole milliseconds, then seconds are taken modulo the minute,
		// e.g. 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:05 ".
		String convertedTime = String.format(
				"%d:%02d ",
				TimeUnit.MILLISECONDS.toMinutes((long) milliTime),
				TimeUnit.MILLISECONDS.toSeconds((long) milliTime)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes((long) milliTime)));
		// Per-question average in float, e.g. 125000 ms over 5 questions is 25000 ms, shown as
		// "0:25 ".
		float milliTimeAverage = milliTime / questionsCount;
		String convertedTimeAverage = String.format(
				"%d:%02d ",
				TimeUnit.MILLISECONDS.toMinutes((long) milliTimeAverage),
				TimeUnit.MILLISECONDS.toSeconds((long) milliTimeAverage)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes((long) milliTimeAverage)));
		// Three string resources frame the two times, each wrapped in bold font markup before
		// Html.fromHtml turns it into styled text.
		Spanned  spannedText=Html.fromHtml(getString(R.string.spent) + " <b><font size='53'>" 
		+ convertedTime
		 + "</font></b>" 
		 +getString(R.string.on_average_minute)
		+" <b><font size='3'>"
		+ convertedTimeAverage + "</font></b>" 
		+getString(R.string.for_every_question));
		
		timeStatementTextView.setText(spannedText);

		ImageView homeImage = (ImageView) findViewById(R.id.main_page_picture);
		// Both home views start the same MainActivity intent from the application context; this
		// activity is not finished here.
		homeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				
			}
		});
		TextView homeText = (TextView) findViewById(R.id.main_page);
		homeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				
			}
		});
		 homeText.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath));
			
		
	}
	@Override
	public void onBackPressed() {
		// Returning without calling super keeps the activity open when back is pressed.
		return;
	};
	@Override
	protected void onResume() {
		super.onResume();
		String TAG = "ResultActivity";
		String name = "ResultView";
		Log.i(TAG, "Setting screen name: " + name);
		// Reported screen name is "Image~ResultView".
		mTracker.setScreenName("Image~" + name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
