package com.rennelio;

import DBLayer.DB;

import Models.Choice;
import Models.Question;
import Models.Stage;
import Models.Test;
import Models.TestResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuestionActivity extends Activity {

    /// Variables

    // Main variables
    private ArrayList<Question> questionsList = null;   // List of questions
    private ArrayList<Choice> choices = null;           // List of choices
    /**
     * Index of the next question to show. nextQuestion advances it after displaying, so it runs
     * one ahead of the question on screen.
     */
    private int questionCounter = 0;                    // Questions counter
    private Test test;                                  // Current exam
    private DB db = new DB(this);                       // Database instance
    private Question currentQuestion;                   // Current question

    // Grade variables
    private int gradeLossCount = 0;             // Number of questions answered correctly only after a wrong choice
    private int gradeCorrectCount = 0;          // Number of correct answers
    /**
     * Reset to true at each question, and set false by any wrong pick, so a question counts toward
     * gradeCorrectCount only when the first pick is right.
     */
    private boolean gradeFlag;                  // True while no wrong choice was selected for the current question

    // Exam settings
    final int QUESTIONS_COUNT = 22;             // Number of questions in the exam
    /**
     * Used both as the timer length and in the time-left arithmetic recorded with each attempt.
     */
    private long EXAM_DURATION = 25 * 60 * 1000;// Exam duration in milliseconds

    // Layout input variables
    private TextView question;                  // Question statement
    private TextView questionCount;             // Question number
    private TextView choiceA;                   // Choice A
    private TextView choiceB;                   // Choice B
    private TextView choiceC;                   // Choice C
    private TextView choiceD;                   // Choice D
    private TextView choiceALabel;              // Choice A Label
    private TextView choiceBLabel;              // Choice B Label
    private TextView choiceCLabel;              // Choice C Label
    private TextView choiceDLabel;              // Choice D Label
    private TextView hint;                      // Question hint
    private TextView correctAnswer;             // Question correct answer

    // Layout buttons variables
    private ImageView hintButton;               // Show hint button
    private ImageView correctAnswerButton;      // Show correct answer button
    private LinearLayout hintLayout;            // Hint layout
    private LinearLayout correctAnswerLayout;   // Correct answer layout
    private ImageView skipButton;

    // Layout background variables
    RelativeLayout relativeLayoutA;
    RelativeLayout relativeLayoutB;
    RelativeLayout relativeLayoutC;
    RelativeLayout relativeLayoutD;

    // Timer variables
    TextView timerTextView;                     // Timer text
    /**
     * Day, month, year and 24-hour time. This pattern is used for both the start and end stamps of
     * the test, and DB and TestResult read them with it.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy , HH:mm:ss"); // Time formatter
    long startTime;                             // Start of the test in epoch milliseconds

    // Count down timer, started as soon as the activity is constructed
    CountDownTimer timer = new CountDownTimer(EXAM_DURATION, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops milliseconds. For example, 83500 ms becomes 83 s, which is 1
            // minute and 23 seconds, shown as "1:23".
            int seconds = (int) (millisUntilFinished / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            // Seconds are zero-padded, so 65 s shows as "1:05".
            String time = String.format("%d:%02d", minutes, seconds);
            timerTextView.setText(time);
        }

        @Override
        public void onFinish() {
            // This runs when the full 25 minutes elapse, so the grade counts only the questions
            // answered correctly before time ran out.
            Intent i = new Intent(getApplicationContext(), ResultActivity.class);
            test.setGrade(gradeCorrectCount);
            test.setEndtDate(formatter.format(new Date()));

            // The returned row id links the stage record below to this test.
            long testId = db.insertTest(test);
            if (test.getTestTypeID() == 1) {
                int isPass = 0;
                // Multiplying by 1.0 forces floating-point division. With 22 questions, 14 correct
                // gives about 0.636 and passes, while 13 correct gives about 0.591 and fails.
                if (test.getGrade() * 1.0 / test.getQuestionCount() >= 0.6)
                    isPass = 1;
                // Stage records are written only for test type 1, and the stage number comes from
                // the launching intent.
                Stage stage = new Stage(getIntent().getIntExtra("StageNo", 0), isPass, (int) testId, test.getCourseID());
                db.insertStage(stage);
            }
            TestResult testResult = null;
            try {
                testResult = TestResult.ConvertTest(test);
            }
            catch(Exception e){

            }

            i.putExtra("Grade", test.getGrade());
            i.putExtra("QuestionsCount", test.getQuestionCount());
            i.putExtra("Time", testResult.getTime());
            i.putExtra("Color", getIntent().getStringExtra("Color"));
            db.close();

            // Add the home category and clear the activities on top of the result screen
            i.addCategory(Intent.CATEGORY_HOME);
            // CLEAR_TOP removes activities above the result screen from the back stack if it is
            // already in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
        }
    }.start();

    // Google analytics tracker
    private Tracker mTracker;

    // On create activity function
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // Obtain the shared Tracker instance
        RennelioApplication application = (RennelioApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Add back button to action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Connect timer layout to its variable
        timerTextView = (TextView) findViewById(R.id.timer);
        timerTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));

        // Connect layout to background variables
        relativeLayoutA = (RelativeLayout) findViewById(R.id.choice_a_layout);
        relativeLayoutB = (RelativeLayout) findViewById(R.id.choice_b_layout);
        relativeLayoutC = (RelativeLayout) findViewById(R.id.choice_c_layout);
        relativeLayoutD = (RelativeLayout) findViewById(R.id.choice_d_layout);

        // Connect layout to choices variables
        choiceA = (TextView) findViewById(R.id.choice_a);
        choiceB = (TextView) findViewById(R.id.choice_b);
        choiceC = (TextView) findViewById(R.id.choice_c);
        choiceD = (TextView) findViewById(R.id.choice_d);
        choiceALabel = (TextView) findViewById(R.id.choice_a_label);
        choiceBLabel = (TextView) findViewById(R.id.choice_b_label);
        choiceCLabel = (TextView) findViewById(R.id.choice_c_label);
        choiceDLabel = (TextView) findViewById(R.id.choice_d_label);

        // Set fonts for choices
        choiceA.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Hacen Liner Screen.ttf"));
        choiceB.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Hacen Liner Screen.ttf"));
        choiceC.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Hacen Liner Screen.ttf"));
        choiceD.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Hacen Liner Screen.ttf"));

        // Set fonts for choices labels
        choiceALabel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));
        choiceBLabel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));
        choiceCLabel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));
        choiceDLabel.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));

        // Connect layout to hint and correct answer variables
        hint = (TextView) findViewById(R.id.hint_text);
        correctAnswer = (TextView) findViewById(R.id.correct_answer_text);

        // Set font for these variables
        hint.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));
        correctAnswer.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));

        // Connect layout to question and questionCount variables
        question = (TextView) findViewById(R.id.question_statement);
        questionCount = (TextView) findViewById(R.id.question_count);

        // Set font for these variables
        question.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Hacen Liner Screen.ttf"));
        questionCount.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GE_Dinar_One_Light.otf"));

        ///////////////////////////////////////////////////////////////
        // Buttons

        // Connect layout with button variables
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        correctAnswerLayout = (LinearLayout) findViewById(R.id.correct_answer_layout);
        hintButton = (ImageView) findViewById(R.id.hint_button);

        // Listener for the hint button
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hintLayout.setVisibility(View.VISIBLE);
            }
        });

        correctAnswerButton = (ImageView) findViewById(R.id.show_answer_button);

        // Listener for show correctAnswerButton button
        correctAnswerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                correctAnswerLayout.setVisibility(View.VISIBLE);
            }
        });

        // Connect layout with hide hint and correct answer variables
        ImageView hideHint = (ImageView) findViewById(R.id.hint_hide_button);
        ImageView hideCorrectAnswer = (ImageView) findViewById(R.id.correct_answer_hide_button);
        skipButton = (ImageView)findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
            }
        });

        // Listener for hide hint button
        hideHint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hintLayout.setVisibility(View.GONE);
            }
        });

        // Listener for hide correct answer button
        hideCorrectAnswer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                correctAnswerLayout.setVisibility(View.GONE);
            }
        });
        ///////////////////////////////////////////////////////////////
        // Display first question

        // Get questions from database
        getQuestions();

        // Set the tests values
        startTime = System.currentTimeMillis();
        test = new Test(formatter.format(new Date(startTime)), getIntent().getIntExtra("TestType", 0), questionsList.size(), getIntent().getIntExtra("CourseID", 0));

        // Displays question 0. getQuestions must already have filled questionsList, because
        // nextQuestion reads its size.
        nextQuestion();
    }

    /**
     * Loads up to QUESTIONS_COUNT questions. Test type 1 selects the questions of one stage of the
     * course, and any other type selects from the whole course. If the database fails to open, the
     * list stays null.
     */
    public void getQuestions()
    {
        // Initialize the questions list
        if (db.open())
        {
            // Fill the question list from the database
            if (getIntent().getIntExtra("TestType", 0) == 1)
                questionsList = db.getStageQuestionsByCourse(getIntent().getStringExtra("CourseName"), getIntent().getIntExtra("StageNo", 0), QUESTIONS_COUNT);
            else
                questionsList = db.getQuestionsByCourseLimited(getIntent().getStringExtra("CourseName"), QUESTIONS_COUNT);
        }

    }

    /**
     * Shows the question at questionCounter, or finishes the test when none remain. It is called
     * from onCreate, from the skip button and after every correct answer.
     */
    public void nextQuestion() {

        // Reset choice backgrounds and the hint and correct solution buttons
        relativeLayoutA.setBackground(getResources().getDrawable(R.drawable.question_bordered_background));
        relativeLayoutB.setBackground(getResources().getDrawable(R.drawable.question_bordered_background));
        relativeLayoutC.setBackground(getResources().getDrawable(R.drawable.question_bordered_background));
        relativeLayoutD.setBackground(getResources().getDrawable(R.drawable.question_bordered_background));

        // The hint and answer listeners are restored on every question, because a previous
        // question with no hint or solution replaced them with a toast.
        hintButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hintLayout.setVisibility(View.VISIBLE);
            }
        });
        hintButton.clearColorFilter();

        correctAnswerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                correctAnswerLayout.setVisibility(View.VISIBLE);
            }
        });
        correctAnswerButton.clearColorFilter();

        // When the list is exhausted, the timer is cancelled first so that onFinish cannot record
        // the test a second time.
        if (questionsList.size() > questionCounter)
        {
            // Get corresponding questionCounter question
            currentQuestion = questionsList.get(questionCounter);
            // Shown as the number of questions loaded first, then the current position, e.g.
            // "22 / 1" for the first question.
            questionCount.setText(String.format("%d / %d", questionsList.size(), questionCounter + 1));
        }
        else
        {
            timer.cancel();
            test.setGrade(gradeCorrectCount);
            test.setEndtDate(formatter.format(new Date()));

            // The end-of-test steps here match the timer's onFinish. Any change to the saving or
            // pass rule must be made in both places.
            long testId = db.insertTest(test);
            if (test.getTestTypeID() == 1)
            {
                int isPass = 0;
                if (test.getGrade() * 1.0 / test.getQuestionCount() >= 0.6)
                    isPass = 1;
                Stage stage = new Stage(getIntent().getIntExtra("StageNo", 0), isPass, (int) testId, test.getCourseID());
                db.insertStage(stage);
            }
            TestResult testResult = null;
            try
            {
                testResult = TestResult.ConvertTest(test);
            }
            catch (Exception e)
            {

            }

            Intent i = new Intent(getApplicationContext(), ResultActivity.class);
            i.putExtra("Grade", test.getGrade());
            i.putExtra("QuestionsCount", test.getQuestionCount());
            i.putExtra("Time", testResult.getTime());
            i.putExtra("Color", getIntent().getStringExtra("Color"));

            db.close();

            startActivity(i);
            return;
        }

        // Lets a long question statement scroll inside its TextView.
        question.setMovementMethod(new ScrollingMovementMethod());

        // Fill the question components with its values
        question.setText(currentQuestion.getStatement());

        hint.setText(currentQuestion.getTip());
        correctAnswer.setText(currentQuestion.getSolution());

        // An empty tip greys the hint button and swaps its listener for a toast. The comparison is
        // against the empty string, so a null tip is not handled here.
        if (currentQuestion.getTip().equals(""))
        {
            hintButton.setColorFilter(getResources().getColor(R.color.gray));
            hintButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_hint), Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (currentQuestion.getSolution().equals(""))
        {
            // The solution case shows the same no_hint message as the tip case.
            correctAnswerButton.setColorFilter(getResources().getColor(R.color.gray));
            correctAnswerButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_hint), Toast.LENGTH_SHORT).show();
                }
            });
        }


        // Get question choices
        choices = currentQuestion.getChoices();

        // Set the grade flag to true
        gradeFlag = true;

        // Each question is expected to have at least four choices, in the order A to D.
        choiceA.setText(choices.get(0).getStatement());
        choiceB.setText(choices.get(1).getStatement());
        choiceC.setText(choices.get(2).getStatement());
        choiceD.setText(choices.get(3).getStatement());

        // Each choice layout gets a fresh listener bound to this question's choice.
        // currentQuestion is read at click time.
        setQuestionListener(relativeLayoutA, choices.get(0));
        setQuestionListener(relativeLayoutB, choices.get(1));
        setQuestionListener(relativeLayoutC, choices.get(2));
        setQuestionListener(relativeLayoutD, choices.get(3));

        // Update questionCounter
        questionCounter++;
    }

    /**
     * A pick is correct when the question's answer string equals the choice ID exactly.
     */
    public boolean checkAnswer(Question question, String choiceID) {
        return question.getAnswer().equals(choiceID);
    }

    // A function that work as a listener for the each choice layout
    public void setQuestionListener(final RelativeLayout layout, final Choice choice) {

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first correct pick scores unless a wrong pick came before it, in which case
                // it counts as a loss instead.
                if (checkAnswer(currentQuestion, choice.getID())) {
                    // Correct answer
                    // Update grade if it was true when the user selected the correct answer
                    if (!gradeFlag) {
                        gradeLossCount++;
                    } else {
                        gradeCorrectCount++;
                    }

                    // Get the current time
                    Date d = new Date();
                    // The time left in the test, stored as text with the attempt.
                    long timeLeft = EXAM_DURATION - (d.getTime() - startTime);

                    // Record the attempt; "1" marks a correct choice
                    db.insertQuestionAttempt("1", timeLeft + "", choice.getID(), 0, Integer.parseInt(currentQuestion.getID()), 0);

                    // Disabling buttons
                    relativeLayoutA.setClickable(false);
                    relativeLayoutB.setClickable(false);
                    relativeLayoutC.setClickable(false);
                    relativeLayoutD.setClickable(false);

                    // Animation for disappearing the correct selected button
                    Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
                    fadeout.setDuration(1000);
                    layout.startAnimation(fadeout);

                    // Wait for 1 second until the buttons animation end
                    layout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.setVisibility(View.VISIBLE);
                            nextQuestion();
                        }
                    }, 1000);
                } else {
                    // wrong answer

                    // Change the grade flag to false
                    gradeFlag = false;

                    // Get the current time
                    Date d = new Date();
                    long timeLeft = EXAM_DURATION - (d.getTime() - startTime);

                    // Record the attempt; "0" marks a wrong choice
                    db.insertQuestionAttempt("0",  timeLeft + "", choice.getID(), 0, Integer.parseInt(currentQuestion.getID()), 0);


                    // Changing button background color
                    layout.setBackgroundColor(getResources().getColor(R.color.stat_red));
                }
            }
        });
    }

    // On back button pressed action (Disabled)
    @Override
    public void onBackPressed() {

    }

    // ActionBar buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back button for the action bar
            case android.R.id.home:
                // Exit from the current test
                new AlertDialog.Builder(this)
                        .setTitle(R.string.wait_a_moment)
                        .setMessage(R.string.do_you_want_to_exit)
                        .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Finishing here does not save the test; the timer is
                                // cancelled so that it cannot save it later.
                                timer.cancel();
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.not_yet, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // A test left or destroyed before its end is not saved: its timer stops and its db closes
    @Override
    protected void onDestroy() {
        timer.cancel();
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String TAG = "QuestionsActivity";
        String name = "QuestionsView";
        Log.i(TAG, "Setting screen name: " + name);
        // The screen name is sent on every resume, so each return to this screen counts as a new
        // screen view.
        mTracker.setScreenName("Image~" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
