/*
 * Click handler that opens SubjectActivity for one subject, copying the subject page's name,
 * title, logo drawable id, color and course id into the launch intent as extras.
 */
package Util;

import Models.SubjectPage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rennelio.SubjectActivity;

public class SubjectListener implements View.OnClickListener {

    Context context;
    int subjectId;
    SubjectPage subjectPage;
    public SubjectListener(Context context, SubjectPage sb,int id){
        this.context = context;
        this.subjectId=id;
        subjectPage=sb;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(context, SubjectActivity.class);
        // Needed when the given context is not an Activity, as with the application context
        // MainActivity passes; starting an activity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("CourseName",subjectPage.getName());
        intent.putExtra("Title",subjectPage.getTitle());
        intent.putExtra("Logo",subjectPage.getDrawbleId());

        intent.putExtra("Color", subjectPage.getColor());
        intent.putExtra("CourseID", subjectPage.getCourseId());

        context.startActivity(intent);

    }
}
