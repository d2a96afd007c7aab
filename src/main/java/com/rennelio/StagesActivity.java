/*
 * Shows fifteen stage buttons for one course and lets the won stages, plus the next one, start
 * QuestionActivity. onCreate reads the count of won stages for CourseID from the DB, collects the
 * stage images and their labels into two lists in the same order, then enableStages styles and
 * wires them, and for the blue theme hideExtraStages leaves only the first five visible. The
 * CourseName, CourseID and Color extras are passed on to the question screen together with the
 * chosen stage number. onResume reports a screen view to the tracker that onCreate fetched.
 */
package com.rennelio;

import DBLayer.DB;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class StagesActivity extends Activity {
	/**
	 * The DB is built with this activity as its context before onCreate runs. It is opened in
	 * onCreate and closed there once it has read the won stages.
	 */
	private DB db = new DB(this);
	/**
	 * Count of won stages; it stays 0 when the DB fails to open, which leaves only stage 1
	 * playable.
	 */
	int MaxStage = 0;
	int courseId;
	/**
	 * Index i holds stage i + 1; both lists must hold fifteen entries in the same order, because
	 * enableStages and hideExtraStages index them in step.
	 */
	ArrayList<ImageView> stagesList;
	ArrayList<TextView> stagesTextList;
	String fontPath = "fonts/GE_Dinar_One_Light.otf";
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stages);
		RennelioApplication application = (RennelioApplication) getApplication();
		mTracker = application.getDefaultTracker();

		// The Color extra is required, as in enableStages and below. A missing extra throws
		// when equals is called on it.
		if (getIntent().getStringExtra("Color").equals("blue")) {
			ColorDrawable colorDrawable = new ColorDrawable(getResources()
					.getColor(R.color.tomoh_blue));
			getActionBar().setBackgroundDrawable(colorDrawable);
		}
		stagesList = new ArrayList<>();
		stagesTextList = new ArrayList<>();
		courseId = getIntent().getIntExtra("CourseID", 0);
		if (db.open()) {
			MaxStage = db.getMaxStageByCourse(courseId);
			db.close();
		} else {
			Log.e("DB_ERROR", "IT IS AN ERROR");
		}
		// Adding in stage order is what makes list index i map to stage i + 1.
		addStageToList(findViewById(R.id.stage_1), stagesList);
		addStageToList(findViewById(R.id.stage_2), stagesList);
		addStageToList(findViewById(R.id.stage_3), stagesList);
		addStageToList(findViewById(R.id.stage_4), stagesList);
		addStageToList(findViewById(R.id.stage_5), stagesList);
		addStageToList(findViewById(R.id.stage_6), stagesList);
		addStageToList(findViewById(R.id.stage_7), stagesList);
		addStageToList(findViewById(R.id.stage_8), stagesList);
		addStageToList(findViewById(R.id.stage_9), stagesList);
		addStageToList(findViewById(R.id.stage_10), stagesList);
		addStageToList(findViewById(R.id.stage_11), stagesList);
		addStageToList(findViewById(R.id.stage_12), stagesList);
		addStageToList(findViewById(R.id.stage_13), stagesList);
		addStageToList(findViewById(R.id.stage_14), stagesList);
		addStageToList(findViewById(R.id.stage_15), stagesList);
		addTextToList(findViewById(R.id.stage_Text1), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text2), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text3), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text4), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text5), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text6), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text7), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text8), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text9), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text10), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text11), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text12), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text13), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text14), stagesTextList);
		addTextToList(findViewById(R.id.stage_Text15), stagesTextList);

		// Must run after both lists are filled, since it reads them by index.
		enableStages(MaxStage);

		// Runs after enableStages, so hidden stages keep their styling; with the blue theme and
		// five or more won stages, the next playable stage falls among the hidden ones.
		if (getIntent().getStringExtra("Color").equals("blue"))
			hideExtraStages();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_stages, menu);
		return true;
	}

	/**
	 * Marks stages 1..maxStage as won and clickable, then enables stage maxStage + 1; a maxStage
	 * above 15 makes stagesList.get throw IndexOutOfBoundsException.
	 */
	public void enableStages(final int maxStage) {
		int drawableID = R.drawable.won_stage_btn_green;
		if (getIntent().getStringExtra("Color").equals("blue"))
			drawableID = R.drawable.won_stage_btn_blue;
		// One intent is shared by every listener; each click overwrites StageNo just before
		// starting it, so the stage that was clicked is the one sent.
		final Intent intent = new Intent(getApplicationContext(),
				QuestionActivity.class);
		intent.putExtra("TestType", 1);
		intent.putExtra("CourseName", getIntent()
				.getStringExtra("CourseName"));
		intent.putExtra("CourseID", courseId); 
		intent.putExtra("Color", getIntent()
				.getStringExtra("Color"));
		intent.putExtra("isStage",1);
		
		for (int i = 0; i < maxStage; i++) {
			// Copied into a final local so each listener keeps its own stage number, e.g. index 2
			// sends StageNo 3.
			final int stageNo = i + 1;
			stagesList.get(i).setImageDrawable(
					getResources().getDrawable(drawableID));

			stagesTextList.get(i).setTextColor(
					getResources().getColor(R.color.white));
			stagesList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					intent.putExtra("StageNo",stageNo);
					startActivity(intent);
				}
			});

		}
		// the next stage after the won ones is playable too
		if (stagesList.size() != maxStage) {
			// Index maxStage is the first unwon stage, e.g. 3 won stages enable index 3, which
			// sends StageNo 4; with all 15 won this branch is skipped.
			stagesList.get(maxStage).setImageDrawable(
					getResources().getDrawable(R.drawable.enabled_stage_btn));
			stagesTextList.get(maxStage).setTextColor(
					getResources().getColor(R.color.white));
			
			stagesList.get(maxStage).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					intent.putExtra("StageNo",maxStage+1);
					startActivity(intent);
				}
			});

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		} else if (id == android.R.id.home) {
			// onBackPressed is not overridden here, so the home arrow acts like the back key.
			this.onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public ImageView addStageToList(View v, ArrayList<ImageView> list) {
		// The cast throws ClassCastException if the view is not an ImageView; the same view is
		// returned.
		ImageView stage = (ImageView) v;
		list.add(stage);

		return stage;
	}

	public TextView addTextToList(View v, ArrayList<TextView> list) {
		TextView stage = (TextView) v;
		// Each label gets a freshly built Typeface from the asset path.
		stage.setTypeface(Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fontPath));
		list.add(stage);

		return stage;
	}

	public void hideExtraStages() {

		// Indices 5 to 14 are stages 6 to 15, leaving stages 1 to 5.
		for (int i = 5; i < 15; i++) {
			stagesList.get(i).setVisibility(View.GONE);
			stagesTextList.get(i).setVisibility(View.GONE);
		}

	}

	public void changeStagesColor(ArrayList<ImageView> list) {
		// Sets every image to the blue won drawable whatever its state.
		for (ImageView image : list)
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.won_stage_btn_blue));
	}
	@Override
	protected void onResume() {
		super.onResume();
		String TAG = "StagesActivity";
		String   name = "RennelioChallengeView" ;
		Log.i(TAG, "Setting screen name: " + name);
		// Reported screen name is "Image~RennelioChallengeView".
		mTracker.setScreenName("Image~" + name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}
}
