/*
 * Shows one comment read-only: either a student's review, with three star scores, a message and
 * photos, or a teacher's evaluation, with a score row per item, performance text and photos. The
 * Review and Evaluation arrive as serializable intent extras, are saved in onSaveInstanceState and
 * are read back from that bundle when the activity is recreated. onCreate loads them, init looks
 * up the views and sets listeners, and initData chooses which layout to show and fills it. Tapping
 * a photo opens GalleryActivity with the whole photo list and the tapped position.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Evaluation;
import com.evneno.skwy.basedate.EvaluationItem;
import com.evneno.skwy.basedate.EvaluationItemTemplate;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.common.ViewStar;
import com.evneno.skwy.homepage.teacher.GalleryActivity;
import com.evneno.skwy.homepage.teacher.adapter.ImageGridViewAdapter;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewCommentActivity extends BaseActivity {
    private ImageView imgReturn;//返回键
    private LinearLayout studentCommentLayout,//学生显示的评论布局
            commentTeacherLayout,//老师显示的评论布局
            studentTagLayout, tagLayout;
    private ScrollGridView studentPhotoGridView, teacherPhotoGridView;//评论的图片列表
    private Review review;
    private Evaluation evaluation;

    private TextView txtMyPerformance, txtServiceLevelScore, txtCompetenceScore, txtTimingScore, txtStudentComment;
    private ViewStar serviceBar, competenceBar, timingBar;

    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcomment);
        ctx = this;

        // A non-null bundle means the activity is being recreated, so the objects saved by
        // onSaveInstanceState are used instead of the intent extras.
        if (savedInstanceState != null) {
            review = (Review) savedInstanceState.getSerializable("review");
            evaluation = (Evaluation) savedInstanceState.getSerializable("evaluation");
        } else {
            Intent intent = getIntent();
            review = (Review) intent.getSerializableExtra("review");
            evaluation = (Evaluation) intent.getSerializableExtra("evaluation");
        }

        // init must run before initData, because initData writes into the view fields that init
        // looks up.
        init();
        initData();
    }

    /**
     * 保存活动的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("review", review);
        outState.putSerializable("evaluation", evaluation);
        super.onSaveInstanceState(outState);
    }

    private void init() {

        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        commentTeacherLayout = (LinearLayout) findViewById(R.id.commentTeacherLayout);
        studentCommentLayout = (LinearLayout) findViewById(R.id.studentCommentLayout);
        teacherPhotoGridView = (ScrollGridView) findViewById(R.id.teacherPhotoGridView);
        studentPhotoGridView = (ScrollGridView) findViewById(R.id.studentPhotoGridView);
        tagLayout = (LinearLayout) findViewById(R.id.tagLayout);
        studentTagLayout = (LinearLayout) findViewById(R.id.studentTagLayout);


        txtMyPerformance = (TextView) findViewById(R.id.txtMyPerformance);
        txtServiceLevelScore = (TextView) findViewById(R.id.txtServiceLevelScore);
        txtCompetenceScore = (TextView) findViewById(R.id.txtCompetenceScore);
        txtTimingScore = (TextView) findViewById(R.id.txtTimingScore);
        txtStudentComment = (TextView) findViewById(R.id.txtStudentComment);

        serviceBar = (ViewStar) findViewById(R.id.serviceBar);
        competenceBar = (ViewStar) findViewById(R.id.competenceBar);
        timingBar = (ViewStar) findViewById(R.id.timingBar);

        imgReturn.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                finish();
            }
        });

        tagLayout.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
            }
        });
    }

    /**
     * If both objects are non-null, both layouts are filled, but the evaluation block runs last
     * and leaves only the teacher layout visible. If both are null, neither layout's visibility is
     * changed.
     */
    private void initData() {
        if (review != null) {
            studentCommentLayout.setVisibility(View.VISIBLE);
            commentTeacherLayout.setVisibility(View.GONE);
            initStudentComment(review);
        }

        if (evaluation != null) {
            studentCommentLayout.setVisibility(View.GONE);
            commentTeacherLayout.setVisibility(View.VISIBLE);
            initTeacherComment(evaluation);
        }
    }

    /**
     * 显示学生的评论
     */
    private void initStudentComment(Review review) {

        int serviceScore = review.getServiceScore();
        serviceBar.setScore(serviceScore);
        // The "" + turns the int into text. Passing the int alone would make setText treat it as a
        // string resource id.
        txtServiceLevelScore.setText("" + serviceScore);


        int professionScore = review.getProfessionScore();
        competenceBar.setScore(professionScore);
        txtCompetenceScore.setText("" + professionScore);


        int timingScore = review.getTimingScore();
        timingBar.setScore(timingScore);
        txtTimingScore.setText("" + timingScore);

        txtStudentComment.setText(review.getMessage());

        studentPhotoGridView.setAdapter(new ImageGridViewAdapter(review.getImages(), ctx));

        studentPhotoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The UserMedia list is rebuilt from the review's image URLs on each tap, with
                // only the media URL set. It keeps the grid's order, so "ID" = position points at
                // the same picture in the gallery.
                Intent intent = new Intent(ctx, GalleryActivity.class);
                intent.putExtra("ID", position);
                ArrayList<UserMedia> userMedias = new ArrayList<>();
                for (String image : review.getImages()) {
                    UserMedia userMedia = new UserMedia();
                    userMedia.setMediaUrl(image);
                    userMedias.add(userMedia);
                }
                intent.putExtra("photoList", userMedias);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示老师的评论
     */
    private void initTeacherComment(Evaluation evaluation) {

        List<EvaluationItemTemplate> etList = evaluation.getEvaluationTemplate().getEvaluationItemTemplates();
        List<EvaluationItem> eiList = evaluation.getEvaluationItems();

        // The 12dp gap is converted to pixels for this screen's density and used as the top margin
        // of every item row.
        int margin = DimenUtils.dip2px(this, 12);

        // For each item, the inner loop looks for the template with the same id. It adds one row
        // for the first match and breaks, so a duplicated template id still gives a single row. An
        // item with no matching template gets no row. Example: items pointing to templates 5 and
        // 9, with templates {5, 7}, give one row, named after template 5.
        for (EvaluationItem evaluationItem : eiList) {
            for (EvaluationItemTemplate et : etList) {
                // longValue() unboxes the Long id, so the ids are compared by number and not as
                // object references.
                if (evaluationItem.getEvaluationItemTemplate() == et.getId().longValue()) {

                    // The view is inflated without a parent, and its layout params are supplied in
                    // the addView call below.
                    View view = LayoutInflater.from(this).inflate(R.layout.template_evaluationitem, null);

                    TextView txtItemName = (TextView) view.findViewById(R.id.txtItemName);
                    ViewStar starBar = (ViewStar) view.findViewById(R.id.starBar);
                    TextView txtItemScore = (TextView) view.findViewById(R.id.txtItemScore);

                    txtItemName.setText("" + et.getName());
                    starBar.setScore(evaluationItem.getValue());
                    txtItemScore.setText("" + evaluationItem.getValue());

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = margin;
                    studentTagLayout.addView(view, lp);

                    break;
                }
            }
        }

        // The assignment text is appended only when it is non-empty; otherwise just the last
        // assignment comment is shown.
        txtMyPerformance.setText(evaluation.getLastAssignmentComment() + (TextUtils.isEmpty(evaluation.getAssignment()) ? "" : evaluation.getAssignment()));

        teacherPhotoGridView.setAdapter(new ImageGridViewAdapter(evaluation.getImages(), ctx));

        teacherPhotoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, GalleryActivity.class);
                intent.putExtra("ID", position);
                ArrayList<UserMedia> userMedias = new ArrayList<>();
                for (String image : evaluation.getImages()) {
                    UserMedia userMedia = new UserMedia();
                    userMedia.setMediaUrl(image);
                    userMedias.add(userMedia);
                }
                intent.putExtra("photoList", userMedias);
                startActivity(intent);
            }
        });
    }
}
