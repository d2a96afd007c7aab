/*
 * Serves quiz data from a prebuilt SQLite file shipped in the app's assets. create() points
 * DB_PATH at the context's database folder and copies that file there when it is absent, so it
 * should run before the other methods. Most methods then open the file by path, query it, and
 * close it again. Questions are loaded together with their choices through one extra Choice query
 * per question row, and course names are turned into IDs by getCourseID before questions or stages
 * are filtered. Writes record tests, per-question attempts and stage outcomes, and the percentage
 * methods divide summed grades by summed question counts.
 */
package DBLayer;

import Models.Choice;
import Models.Question;
import Models.Stage;
import Models.Test;
import Models.TestResult;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The helper machinery is used only in create(), where getReadableDatabase() makes the target file
 * before the copy overwrites it. onCreate and onUpgrade do nothing because the tables come from
 * the copied asset.
 */
public class DB extends SQLiteOpenHelper {

	/**
	 * The helper's own database folder. create() sets it from the context, since create() and
	 * every query open this path directly.
	 */
	private static String DB_PATH = "data/data/com.rennelio/databases/";

	/**
	 * One name serves three roles: the asset file opened in copyDataBase, the file name on the
	 * device, and the helper's database name passed to super.
	 */
	private static String DB_NAME = "ThDB";

	/**
	 * Handle opened by open(), released by close() and used by updateTest. Every other query
	 * declares a local db of its own that hides this field.
	 */
	private SQLiteDatabase db;
	/**
	 * getTestResults parses stored StartDate and EndDate strings with this pattern, so both
	 * columns must be written in exactly this layout, including the space-comma-space between date
	 * and time.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy , HH:mm:ss");
	
	private final Context context;

	public DB(Context context) {

		// Version 1 with an empty onUpgrade, so raising it changes nothing in the schema.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	// copies the bundled database from the assets when it is not on the device yet
	public void create() throws IOException {
		// The parent of getDatabasePath is the folder only, so a slash is appended; every path in
		// this class is built as DB_PATH + DB_NAME by plain concatenation.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

		boolean dbExist = checkDataBase();

		if (!dbExist) {
			// Opening through the helper creates the database folder and an empty file, which
			// FileOutputStream needs before copyDataBase can write over it.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// An IOException from the copy is rethrown as an unchecked Error, so callers see a
				// failed copy as an Error rather than through the declared IOException.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Tests whether the file exists by trying to open it read-only. A failed open is caught and
	 * printed and yields false; a successful one is closed at once and yields true.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * Copies the asset byte for byte in 1024-byte chunks until read returns no more data. For
	 * example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
	 */
	private void copyDataBase() throws IOException {
		InputStream myInput = context.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;

		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Stores a read-write handle in the db field and reports success. On SQLException the field is
	 * set to null and false is returned.
	 */
	public boolean open()
	{	
		boolean isOpen = false;
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
			isOpen = true;
	    }catch(SQLException sqle){
	        db = null;
	    }
		
		return isOpen;
	}
	/**
	 * Closes the field handle from open() first, then whatever the helper itself holds.
	 */
	@Override
	public synchronized void close() {
		if (db != null)
			db.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Builds every question with its choices. For each Question row a separate Choice query
	 * collects that question's rows, and all constructor arguments are read as strings. An empty
	 * Question table leaves the cursor after the last row straight away, which gives an empty
	 * list.
	 */
	public ArrayList<Question> getAllQuestions() 
	{
		ArrayList<Question> array_list = new ArrayList<Question>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Question", null );
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 ArrayList<Choice> choices = new ArrayList<Choice>();
			 String questionId = DB.getStringByColumn(res,"ID");
			 Cursor resC =  db.rawQuery( "SELECT * FROM Choice WHERE QuestionID=" + questionId, null );
			 resC.moveToFirst();
			 while(resC.isAfterLast() == false)
			 {
				 Choice choice = new Choice( DB.getStringByColumn(resC,"ID"),DB.getStringByColumn(resC,"Statement"));
				 choices.add(choice);
				 resC.moveToNext();
			 }
			 
			 
			 Question q = new Question(questionId,DB.getStringByColumn(res,"Statement"),DB.getStringByColumn(res,"Answer")
					 					,DB.getStringByColumn(res,"Tip"),DB.getStringByColumn(res,"Difficulty"),DB.getStringByColumn(res,"Solution")
					 					,DB.getStringByColumn(res,"AttemptCount"),DB.getStringByColumn(res,"DateOfCreation"),DB.getStringByColumn(res,"CourseID")
					 					,choices);
			 array_list.add(q);
		     res.moveToNext();
		     // Each inner choice cursor is closed at the end of its own iteration, so only one is
		     // open at a time.
		     resC.close();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
	
	public ArrayList<Question> getQuestionsByCourse(String courseName) 
	{
		ArrayList<Question> array_list = new ArrayList<Question>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// getCourseID runs first and opens and closes its own handle while this method's handle
		// stays open.
		Cursor res =  db.rawQuery( "select * from Question WHERE CourseID = "+ getCourseID(courseName) , null );
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 ArrayList<Choice> choices = new ArrayList<Choice>();
			 String questionId = DB.getStringByColumn(res,"ID");
			 Cursor resC =  db.rawQuery( "SELECT * FROM Choice WHERE QuestionID=" + questionId, null );
			 resC.moveToFirst();
			 while(resC.isAfterLast() == false)
			 {
				 Choice choice = new Choice( DB.getStringByColumn(resC,"ID"),DB.getStringByColumn(resC,"Statement"));
				 choices.add(choice);
				 resC.moveToNext();
			 }
			 Question q = new Question(questionId,DB.getStringByColumn(res,"Statement"),DB.getStringByColumn(res,"Answer")
		 							,DB.getStringByColumn(res,"Tip"),DB.getStringByColumn(res,"Difficulty"),DB.getStringByColumn(res,"Solution")
		 							,DB.getStringByColumn(res,"AttemptCount"),DB.getStringByColumn(res,"DateOfCreation"),DB.getStringByColumn(res,"CourseID")
		 							,choices);
			 array_list.add(q);
		     res.moveToNext();
		     resC.close();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
	
	public ArrayList<Question> getQuestionsByCourseLimited(String courseName, int questionsLimit) 
	{
		ArrayList<Question> array_list = new ArrayList<Question>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// LIMIT caps how many rows come back. With no ORDER BY, which questions are picked is left
		// to SQLite's row order.
		Cursor res =  db.rawQuery( "SELECT * FROM Question WHERE CourseID = "+ getCourseID(courseName)+ " LIMIT " + questionsLimit , null );
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 ArrayList<Choice> choices = new ArrayList<Choice>();
			 String questionId = DB.getStringByColumn(res,"ID");
			 Cursor resC =  db.rawQuery( "SELECT * FROM Choice WHERE QuestionID=" + questionId, null );
			 resC.moveToFirst();
			 while(resC.isAfterLast() == false)
			 {
				 Choice choice = new Choice( DB.getStringByColumn(resC,"ID"),DB.getStringByColumn(resC,"Statement"));
				 choices.add(choice);
				 resC.moveToNext();
			 }
			 Question q = new Question(questionId,DB.getStringByColumn(res,"Statement"),DB.getStringByColumn(res,"Answer")
		 							,DB.getStringByColumn(res,"Tip"),DB.getStringByColumn(res,"Difficulty"),DB.getStringByColumn(res,"Solution")
		 							,DB.getStringByColumn(res,"AttemptCount"),DB.getStringByColumn(res,"DateOfCreation"),DB.getStringByColumn(res,"CourseID")
		 							,choices);
			 array_list.add(q);
		     res.moveToNext();
		     resC.close();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
	
	public ArrayList<Question> getStageQuestionsByCourse(String courseName, int stageNo, int questionCount) 
	{
		ArrayList<Question> array_list = new ArrayList<Question>();
		// Stages are numbered from 1, and each stage skips the questions of all earlier stages.
		// For example, stageNo 3 with questionCount 5 gives an offset of 10, so the query ends in
		// LIMIT 10,5 and returns the 11th to 15th questions.
		int questionsFirstLimit = questionCount * (stageNo-1);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// Sorting by Difficulty in ascending order gives higher stage numbers questions with
		// higher Difficulty values. The order among questions with equal Difficulty is not fixed.
		Cursor res =  db.rawQuery( "SELECT * FROM Question WHERE CourseID = "+ getCourseID(courseName)+ " ORDER BY Difficulty LIMIT " +questionsFirstLimit+ "," +questionCount , null );
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 ArrayList<Choice> choices = new ArrayList<Choice>();
			 String questionId = DB.getStringByColumn(res,"ID");
			 Cursor resC =  db.rawQuery( "SELECT * FROM Choice WHERE QuestionID=" + questionId, null );
			 resC.moveToFirst();
			 while(resC.isAfterLast() == false)
			 {
				 Choice choice = new Choice( DB.getStringByColumn(resC,"ID"),DB.getStringByColumn(resC,"Statement"));
				 choices.add(choice);
				 resC.moveToNext();
			 }
			 Question q = new Question(questionId,DB.getStringByColumn(res,"Statement"),DB.getStringByColumn(res,"Answer")
		 							,DB.getStringByColumn(res,"Tip"),DB.getStringByColumn(res,"Difficulty"),DB.getStringByColumn(res,"Solution")
		 							,DB.getStringByColumn(res,"AttemptCount"),DB.getStringByColumn(res,"DateOfCreation"),DB.getStringByColumn(res,"CourseID")
		 							,choices);
			 array_list.add(q);
		     res.moveToNext();
		     resC.close();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
	
	/**
	 * Returns only the choice texts, without their IDs, for one question; the ID is bound as a
	 * query parameter.
	 */
	public ArrayList<String> getChoices(String questionId) 
	{
		ArrayList<String> choices = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Choice where QuestionID = ?", new String[] { String.valueOf(questionId) });
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 choices.add(DB.getStringByColumn(res,"Statement"));
		     res.moveToNext();
		 }
		 res.close();
		 db.close();
		return choices;
	}
	
	/**
	 * Columns are looked up by name on every call, so the column order in the table does not
	 * matter.
	 */
	public static String getStringByColumn(Cursor res,String columnName)
	{
		return res.getString(res.getColumnIndex(columnName));
	}
	
	public static int getIntByColumn(Cursor res,String columnName)
	{
		return res.getInt(res.getColumnIndex(columnName));
	}

	/**
	 * Uses the ID of the first course whose Name matches. If no course matches, the cursor has no
	 * row to read and getInt throws.
	 */
	public int getCourseID(String courseName)
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Course where Name = ?", new String[] { String.valueOf(courseName) });
		res.moveToFirst();
		int id = res.getInt(res.getColumnIndex("ID"));
		res.close();
		db.close();
		return id;
	}
	
	/**
	 * Reverse of getCourseID: reads the Name of the course with the given ID and fails the same
	 * way when the ID is absent.
	 */
	public String getCourseName(int courseID)
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Course where ID = " + courseID , null);
		res.moveToFirst();
		String name = res.getString(res.getColumnIndex("Name"));
		res.close();
		db.close();
		return name;
	}
	
	// insert a question attempt
	public void insertQuestionAttempt(String attemptGrade,String duration,String selectedChoice,int tipsCount,int questionID,int testID)
	{
		ContentValues values = new ContentValues();
		values.put("AttemptGrade", attemptGrade);
		values.put("Duration", duration);
		values.put("SelectedChoice", selectedChoice);
		values.put("TipsCount", tipsCount);
		values.put("QuestionID", questionID);
		values.put("TestID", testID);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.insert("QuestionAttempt", "", values);
		db.close();
	}
	
	
	/**
	 * Returns the row ID of the new Test row, or -1 if SQLite rejects the insert.
	 */
	public long insertTest(Test test)
	{
			ContentValues values = new ContentValues();
			values.put("StartDate", test.getStartDate());
			values.put("EndDate", test.getEndtDate());
			values.put("Grade", test.getGrade());
			values.put("TestTypeID", test.getTestTypeID());
			values.put("CourseID", test.getCourseID());
			values.put("QuestionsCount", test.getQuestionCount());
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			long row = db.insert("Test", "", values);
			db.close();
			return row;
	}
	
	/**
	 * Changes only EndDate and Grade, matching the row whose ID equals the test's ID as text. It
	 * uses the field handle, so open() must have succeeded first; because it closes that handle,
	 * open() is needed again before the next call.
	 */
	public void updateTest(Test test)
	{
		ContentValues values = new ContentValues();
		values.put("EndDate", test.getEndtDate());
		values.put("Grade", test.getGrade());
		 
		String selection = "ID LIKE ?";
		String[] selectionArgs = { String.valueOf(test.getID()) };

		db.update(
				"Test",
				values,
				selection,
				selectionArgs);
		db.close();
	}
	
	/**
	 * Reads every stage row for the course by name and maps the four integer columns into a Stage.
	 */
	public ArrayList<Stage> getStagesByCourse(String courseName) 
	{
		ArrayList<Stage> array_list = new ArrayList<Stage>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Stage WHERE CourseID = "+ getCourseID(courseName) , null );
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 Stage stage = new Stage(DB.getIntByColumn(res,"StageNo"),DB.getIntByColumn(res,"isPass")
					 					,DB.getIntByColumn(res,"TestID"),DB.getIntByColumn(res,"CourseID"));
			 array_list.add(stage);
		     res.moveToNext();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
	
	public int getMaxStageByCourse(int courseID)
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// Takes the highest passed stage. With no passed stage MAX yields NULL, which getInt reads
		// as 0.
		Cursor res =  db.rawQuery( "select MAX(StageNo) from Stage WHERE CourseID = " + courseID + " AND isPass = 1", null);
		res.moveToFirst();
		int maxStage = res.getInt(0);
		res.close();
		db.close();
		return maxStage;
	}
	
	/**
	 * Returns the row ID of the new Stage row, or -1 if the insert fails.
	 */
	public long insertStage(Stage stage)
	{
			ContentValues values = new ContentValues();
			values.put("StageNo", stage.getStageNo());
			values.put("isPass", stage.getIsPass());
			values.put("TestID", stage.getTestID());
			values.put("CourseID", stage.getCourseID());
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			long row = db.insert("Stage", "", values);
			db.close();
			return row;
	}
	
	public double getOverallPercentageByExam(int examTypeID) 
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// The subquery narrows the sums to tests whose course belongs to the given exam type.
		Cursor res =  db.rawQuery( "SELECT SUM(QuestionsCount),SUM(Grade) from Test WHERE CourseID IN (SELECT ID FROM Course WHERE ExamTypeID = " + examTypeID + ")", null);
		res.moveToFirst();
		// Percentage of questions answered correctly across all tests of the exam type. For
		// example, grades summing to 15 over 20 questions give 75.0; no tests give 0.
		double result = res.getInt(0) == 0 ? 0 : (((res.getInt(1)*1.0)/(res.getInt(0)*1.0))*100);
		res.close();
		db.close();
		return result;
	}
	
	public double getCoursePercentage(int courseID) 
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// Same ratio as the exam-wide version, limited to one course. For example, grades
		// totalling 7 over 10 questions give 70.0, and a course with no tests gives 0.
		Cursor res =  db.rawQuery( "SELECT SUM(QuestionsCount),SUM(Grade) from Test WHERE CourseID = " + courseID, null);
		res.moveToFirst();
		double result = res.getInt(0) == 0 ? 0 : (((res.getInt(1)*1.0)/(res.getInt(0)*1.0))*100);
		res.close();
		db.close();
		return result;
	}
	
	/**
	 * Turns each Test row into a course name, a whole-number percentage and a duration. A stored
	 * date that does not fit dateFormatter ends the call with ParseException. getCourseName opens
	 * its own connection for each row.
	 */
	public ArrayList<TestResult> getTestResults() throws ParseException 
	{
		ArrayList<TestResult> array_list = new ArrayList<TestResult>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor res =  db.rawQuery( "select * from Test" , null);
		 res.moveToFirst();
		 
		 while(res.isAfterLast() == false)
		 {
			 String startDate = DB.getStringByColumn(res,"StartDate");
			 String endDate = DB.getStringByColumn(res,"EndDate");
			 Date start = dateFormatter.parse(startDate);
			 Date end = dateFormatter.parse(endDate);
			 // The cast cuts off the fraction rather than rounding: 2 correct of 3 gives 66.66 and
			 // then 66.
			 int grade = (int)(((DB.getIntByColumn(res,"Grade") * 1.0)/(DB.getIntByColumn(res,"QuestionsCount") * 1.0))*100);
			 // The duration is the gap in milliseconds, so dates 90 seconds apart give 90000.
			 TestResult result = new TestResult(getCourseName(DB.getIntByColumn(res,"CourseID")),grade,(end.getTime() - start.getTime()));
			 array_list.add(result);
		     res.moveToNext();
		 }
		 res.close();
		 db.close();
		return array_list;
	}
}
