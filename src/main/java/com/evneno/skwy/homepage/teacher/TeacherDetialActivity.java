/*
 * Shows one teacher's profile page. The activity takes a hash id, a distance and an optional
 * lesson id from its start intent or its saved state. It asks TeacherDetialPresenter to load the
 * teacher by hash id, or by numeric id when no hash id is known, and fills the page in its
 * ITeacherDetialView methods initView, initShareView and userIsFavorited. initView stores the
 * Teacher in a field that every section builder and most click handlers read, so those paths
 * depend on it having arrived. Lessons, certifications, reviews, class table, schools, experience
 * and album each go into their own container, and a touch listener on the scroll view lets the
 * user drag the info block down to uncover the album grid.
 */
package com.evneno.skwy.homepage.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.CourseFacade;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.TeCertificationFacade;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.basedate.UserTrailInfo;
import com.evneno.skwy.common.ClassTableView;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.ExperienceView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ReviewView;
import com.evneno.skwy.common.SchoolView;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.common.ScrollListView;
import com.evneno.skwy.common.ShareView;
import com.evneno.skwy.homepage.BaiduMapActivity;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.presenter.TeacherDetialPresenter;
import com.evneno.skwy.homepage.teacher.view.ITeacherDetialView;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.media.VideoViewPlayingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.subscribe.BuyTeacherCourseActivity;
import com.evneno.skwy.utils.DimenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements ITeacherDetialView so the presenter field can hand its results back to the methods at
 * the bottom of the class; all view references are bound once in init and then reused by every
 * later fill.
 */
public class TeacherDetialActivity extends BaseActivity implements ITeacherDetialView
{
    /**
     * Taken from the start facade and carried through onSaveInstanceState; the distance text on
     * screen is built from teacher.getDistance() instead.
     */
    private double distance;
    /**
     * Null when the screen was started with only a numeric id; initView then copies it from the
     * loaded teacher. onCreate uses whether it is null to choose which presenter load to run.
     */
    private String hashId;
    private LinearLayout addressLayout;
    private LinearLayout bottomButtonLayout;
    /**
     * Assigned only in initView; until then it is null, which the touch listener checks before it
     * moves any view.
     */
    private Teacher teacher;
    /**
     * Both album animations are built once in init and reused on every open and close tap.
     */
    private Animation openAlbumAnimation;
    private Animation closeAlbumAnimation;
    /**
     * These four lists run in parallel: the same index in each describes one recognised
     * certification, and initViewPager reads the big icon, title and content by that shared index.
     */
    private ArrayList<Integer> certificateLists;
    private ArrayList<Integer> certificateBigLists;
    private ArrayList<String> certificateTitleLists;
    private ArrayList<String> certificateContentLists;
    /**
     * One dot per certification page; setImageBackground relies on its length matching the pager's
     * page count.
     */
    private ImageView[] tips; // 图片下方标识
    /**
     * Pages are inflated ahead of time and handed out by MyPagerAdapter instead of being created
     * on demand.
     */
    private View[] itemViews; // 滑动View对象集合
    private SimpleDraweeView imgTeacher;
    private ImageView imgFavorite;
    private SimpleDraweeView imgHeadBg;
    private ImageView imgSex;
    private ImageView imgOpenAlbum;
    private ImageView imgShare;
    private ImageView imgVideo;
    private LinearLayout favoriteLayout, imgPointLayout;
    private LinearLayout itemsLayout;
    private LinearLayout reviewsLayout;
    private LinearLayout clickLayout;
    private RelativeLayout itemsPagerLayout;
    private LinearLayout phoneLayout;
    private LinearLayout experienceLayout;
    private LinearLayout schoolsLayout;
    private LinearLayout classTableLayout;
    private LinearLayout classTableTimeLayout;
    private LinearLayout markeLayout;
    private TextView txtDistance;
    private TextView txtPhone;
    private TextView txtHasId;
    private TextView txtViewTime;
    private TextView txtTeacher;
    private TextView txtMark;
    private TextView txtTeacherAge;
    private TextView txtTeacherLessons;
    private TextView txtCounty;
    private TextView txtInstitution;
    private TextView txtFavorite;
    private TextView txtMoreLesson;
    private TextView txtBuy;
    private TextView txtIntroduction;
    private TextView txtShortDescription;
    private ViewPager itemsPager;
    private ImageView imgReturn;
    private ScrollListView lessonList;
    private Context ctx;
    private RelativeLayout infoLayout;
    private ShareView shareView;
    private LinearLayout closeAlbum;
    /**
     * Holds the teacher's videos first and then the album photos; the photo click handler depends
     * on that order to turn a grid position into an album index.
     */
    private ArrayList<UserMedia> userMediasList;
    private ScrollGridView photoGridView;
    private ScrollView scrollView;
    /**
     * Built at field initialisation with this activity for both constructor arguments, so the
     * presenter already exists when onCreate runs.
     */
    private TeacherDetialPresenter teacherDetialPresenter = new TeacherDetialPresenter(
            this, this);
    private RelativeLayout topBarLayout;
    private TextView txtTopBarTitle;
    private ImageView imgTopBarReturn;
    private ImageView imgTopBarShare;
    /**
     * Optional. When set, initLessonInfo shows only the course with this lesson id at first and
     * hides the rest behind the all-courses button.
     */
    private Long lessonId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Calls the superclass and sets the layout before any findViewById in init, which needs
        // the inflated views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdetial);
        
        ctx = this;
        // A recreated activity reads the three values back from the bundle and ignores the intent,
        // so it reloads the same teacher.
        if (savedInstanceState != null)
        {
            this.distance = savedInstanceState.getDouble("distance");
            // lessonId is saved only when non-null, so containsKey tells "no lesson" apart from a
            // stored value; a plain getLong on a missing key would give 0 instead of null.
            this.lessonId = savedInstanceState.containsKey("lessonId") ? savedInstanceState.getLong("lessonId") : null;
            this.hashId = savedInstanceState.getString("hashId");
        }
        else
        {
            // A first start brings a ToTeacherDetialFacade under "facade", or, from the class
            // table screens, only the teacher's numeric "id".
            ToTeacherDetialFacade toTeacherDetialFacade = (ToTeacherDetialFacade) getIntent()
                    .getSerializableExtra("facade");
            // Without a facade and without saved state, hashId stays null and the numeric-id
            // branch below runs.
            if (toTeacherDetialFacade != null)
            {
                this.hashId = toTeacherDetialFacade.getHashId();
                this.distance = toTeacherDetialFacade.getDistance();
                this.lessonId = toTeacherDetialFacade.getLessonId();
            }
        }
        // Views must be bound before a load starts so the presenter's results find them ready.
        init();
        if (hashId != null)
        {
            // With a known hash id the teacher is loaded by it; initView then does not request
            // share info.
            teacherDetialPresenter.loadData(hashId);
        }
        else
        {
            // Loads by the numeric id extra; initView later fills hashId from the returned teacher
            // and requests the share info by it.
            teacherDetialPresenter.loadTeacherInfoForId(String.valueOf(getIntent().getSerializableExtra("id")));
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Writes the same keys that onCreate reads back, in the shape it expects.
        outState.putString("hashId", hashId);
        
        if (lessonId != null)
        {
            // Omitted when null so that the restore side's containsKey check gives null again.
            outState.putLong("lessonId", lessonId);
        }
        
        outState.putDouble("distance", distance);
        // The superclass call comes after the custom keys; the order does not matter for separate
        // keys in the same bundle.
        super.onSaveInstanceState(outState);
    }
    
    private void init()
    {
        // Binds every view once; nothing here reads teacher, so init can run before any data has
        // loaded.
        shareView = (ShareView) findViewById(R.id.shareView);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtMoreLesson = (TextView) findViewById(R.id.txtMoreLesson);
        txtBuy = (TextView) findViewById(R.id.txtBuy);
        markeLayout = (LinearLayout) findViewById(R.id.markeLayout);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.bottomButtonLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        favoriteLayout = (LinearLayout) findViewById(R.id.favoriteLayout);
        classTableTimeLayout = (LinearLayout) findViewById(R.id.classTableTimeLayout);
        txtTopBarTitle = (TextView) findViewById(R.id.txtTopBarTitle);
        imgTopBarReturn = (ImageView) findViewById(R.id.imgTopBarReturn);
        imgTopBarShare = (ImageView) findViewById(R.id.imgTopBarShare);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        itemsPager = (ViewPager) findViewById(R.id.itemsPager);
        txtTeacherLessons = (TextView) findViewById(R.id.txtTeacherLessons);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtHasId = (TextView) findViewById(R.id.txtHasId);
        txtViewTime = (TextView) findViewById(R.id.txtViewTime);
        txtShortDescription = (TextView) findViewById(R.id.txtShortDescription);
        txtFavorite = (TextView) findViewById(R.id.txtFavorite);
        imgSex = (ImageView) findViewById(R.id.imgSex);
        imgOpenAlbum = (ImageView) findViewById(R.id.imgOpenAlbum);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        itemsPagerLayout = (RelativeLayout) findViewById(R.id.itemsPagerLayout);
        txtIntroduction = (TextView) findViewById(R.id.txtIntroduction);
        txtMark = (TextView) findViewById(R.id.txtMark);
        txtInstitution = (TextView) findViewById(R.id.txtInstitution);
        experienceLayout = (LinearLayout) findViewById(R.id.experienceLayout);
        closeAlbum = (LinearLayout) findViewById(R.id.closeAlbum);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        topBarLayout = (RelativeLayout) findViewById(R.id.topBarLayout);
        schoolsLayout = (LinearLayout) findViewById(R.id.schoolsLayout);
        classTableLayout = (LinearLayout) findViewById(R.id.classTableLayout);
        reviewsLayout = (LinearLayout) findViewById(R.id.reviewsLayout);
        imgPointLayout = (LinearLayout) findViewById(R.id.imgPointLayout);
        photoGridView = (ScrollGridView) findViewById(R.id.photoGridView);
        imgTeacher = (SimpleDraweeView) findViewById(R.id.imgTeacher);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtTeacher = (TextView) findViewById(R.id.txtTeacher);
        txtTeacherAge = (TextView) findViewById(R.id.txtTeacherAge);
        txtCounty = (TextView) findViewById(R.id.txtCounty);
        lessonList = (ScrollListView) findViewById(R.id.lessonList);
        clickLayout = (LinearLayout) findViewById(R.id.clickLayout);
        imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
        itemsLayout = (LinearLayout) findViewById(R.id.itemsLayout);
        imgHeadBg = (SimpleDraweeView) findViewById(R.id.imgHeadBg);
        
        // A single MyOnClickListener serves all these views and dispatches on view id, so a view
        // added here also needs a matching case in noFastOnClick.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgTeacher.setOnClickListener(myOnClickListener);
        imgReturn.setOnClickListener(myOnClickListener);
        clickLayout.setOnClickListener(myOnClickListener);
        favoriteLayout.setOnClickListener(myOnClickListener);
        itemsLayout.setOnClickListener(myOnClickListener);
        imgShare.setOnClickListener(myOnClickListener);
        imgOpenAlbum.setOnClickListener(myOnClickListener);
        txtViewTime.setOnClickListener(myOnClickListener);
        addressLayout.setOnClickListener(myOnClickListener);
        closeAlbum.setOnClickListener(myOnClickListener);
        txtBuy.setOnClickListener(myOnClickListener);
        phoneLayout.setOnClickListener(myOnClickListener);
        imgTopBarReturn.setOnClickListener(myOnClickListener);
        imgTopBarShare.setOnClickListener(myOnClickListener);
        imgVideo.setOnClickListener(myOnClickListener);
        txtPhone.setOnClickListener(myOnClickListener);
        txtHasId.setOnClickListener(myOnClickListener);
        
        imgReturn.setFocusableInTouchMode(true);
        imgReturn.setFocusable(true);
        imgReturn.requestFocus();
        
        // Moves the info block from its own position down by one full own height over 500 ms; at
        // the end the block is hidden, leaving the album grid visible beneath.
        openAlbumAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        
        openAlbumAnimation.setDuration(500);
        openAlbumAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Hiding at the end of the slide keeps the info block from popping back once the
                // animation no longer draws it.
                infoLayout.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            
        });
        
        // The reverse move: starts one own height below and slides back to 0 over 500 ms.
        closeAlbumAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        closeAlbumAnimation.setDuration(500);
        closeAlbumAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The grid is hidden only after the info block has slid back over it, so it stays
                // visible during the slide.
                photoGridView.setVisibility(View.GONE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        
        // This listener drives both the top bar visibility and the pull-down album gesture.
        scrollView.setOnTouchListener(new TouchListenerImpl());
    }
    
    /**
     * Fills the header and every section from teacher; it runs from initView after the field is
     * set, and each section builder reads that same field.
     */
    private void initData()
    {
        // The top bar starts hidden; the touch listener shows it once the scroll view has moved
        // off the top.
        topBarLayout.setVisibility(View.GONE);
        imgTopBarShare.setVisibility(View.VISIBLE);
        
        imgVideo.setImageResource(R.drawable.btn_play_video);
        // The play button appears only when a cover video exists, since the imgVideo click reads
        // getCoverVideo().getMediaUrl().
        if (teacher.getCoverVideo() == null)
        {
            imgVideo.setVisibility(View.GONE);
        }
        else
        {
            imgVideo.setVisibility(View.VISIBLE);
        }
        // Without a cover image the header background is left as the layout defines it.
        if (teacher.getCoverImage() != null)
        {
            imgHeadBg.setImageURI(Uri.parse(HttpUtil.getImageUrl(teacher.getCoverImage().getMediaUrl(),
                    ImageModel.s_cover_750)));
        }
        // The avatar uses the 160 model size here; the full-size view from the imgTeacher click
        // builds its URL with a null model instead.
        imgTeacher.setImageURI(Uri.parse(HttpUtil.getImageUrl(teacher.getImageUrl(), ImageModel.s_avatar_160)));
        txtHasId.setText(teacher.getHashid());
        txtTeacher.setText(teacher.getName());
        txtTopBarTitle.setText(teacher.getName());
        txtMark.setText(teacher.getPublishedTimeNote());
        txtTeacherAge.setText(teacher.getTeachAge() + "年教龄");
        // getTeacherStatistics() is read without a null check here and again in initReview.
        txtTeacherLessons.setText(teacher.getTeacherStatistics().getTotalClass() + "课时");
        txtCounty.setText(teacher.getCityCounty());
        // A teacher with no institution gets null text, which a TextView shows as empty.
        txtInstitution.setText(teacher.getInstitution() == null ? null : teacher.getInstitution().getName());
        
        // 课程
        initLessonInfo();
        // 资质
        initCertificateLayout();
        // 点评
        initReview();
        // 上课时间
        initClassTable();
        // 学校
        initSchool();
        // 工作经历
        initExperience();
        txtIntroduction.setText(teacher.getIntroduction());
        
        // A distance of -1 marks "unknown" and leaves the text as laid out. Otherwise the pattern
        // keeps one decimal and at least one integer digit, e.g. 3.456 shows "3.5km" and 0.04
        // shows "0.0km".
        if (teacher.getDistance() != -1)
        {
            DecimalFormat df = new DecimalFormat("######0.0");
            txtDistance.setText(df.format(teacher.getDistance()) + "km");
        }
        txtShortDescription.setText(teacher.getShortDescription());
        // A null gender also gets the women icon; only a non-null gender other than the value
        // compared here gets the man icon.
        if (teacher.getGender() == null || teacher.getGender().equals("女"))
        {
            imgSex.setImageResource(R.drawable.icon_women);
        }
        else
        {
            imgSex.setImageResource(R.drawable.icon_man);
        }
    }
    
    /**
     * 课程列表
     */
    private void initLessonInfo()
    {
        // With no courses no adapter is set and txtMoreLesson keeps the visibility the layout
        // gives it.
        if (teacher.getCourseFacades() == null || teacher.getCourseFacades().size() == 0)
        {
            return;
        }
        // Courses are split into those shown now and those held back. Example: with five courses
        // and no lessonId, indexes 0 to 2 are shown and 3 to 4 held back; with a lessonId matching
        // only the fifth course, that one is shown and the other four are held back.
        final ArrayList<CourseFacade> listValue = new ArrayList<CourseFacade>();
        final ArrayList<CourseFacade> otherListValue = new ArrayList<CourseFacade>();
        for (int i = 0; i < teacher.getCourseFacades().size(); i++)
        {
            CourseFacade cf = teacher.getCourseFacades().get(i);
            if (lessonId != null)
            {
                // Compares lesson ids with equals, so two equal Long values match even when they
                // are different objects.
                if (cf.getLessonId().equals(lessonId))
                {
                    listValue.add(cf);
                }
                else
                {
                    otherListValue.add(cf);
                }
            }
            else
            {
                if (i < 3)
                {
                    listValue.add(cf);
                }
                else
                {
                    otherListValue.add(cf);
                }
            }
        }
        // The all-courses click below appends to listValue and then notifies this adapter.
        final LessonAdapter lessonAdapter = new LessonAdapter(ctx, listValue, teacher);
        txtMoreLesson.setOnClickListener(new NoFastOnClickListener()
        {
            
            @Override
            public void noFastOnClick(View v)
            {
                CountUtils.onEvent(ctx, "click_all_lessons");
                // The size check blocks a second append. After one expansion listValue holds every
                // course, the initial ones first, and the button is hidden.
                if (listValue.size() != teacher.getCourseFacades().size())
                {
                    listValue.addAll(otherListValue);
                    lessonAdapter.notifyDataSetChanged();
                    txtMoreLesson.setVisibility(View.GONE);
                }
            }
        });
        // The button appears only when something is held back, and its label shows the total
        // course count, e.g. five courses gives a count of 5.
        if (otherListValue.size() > 0)
        {
            txtMoreLesson.setVisibility(View.VISIBLE);
            txtMoreLesson.setText("全部课程（" + teacher.getCourseFacades().size() + "门）");
        }
        else
        {
            txtMoreLesson.setVisibility(View.GONE);
        }
        lessonList.setAdapter(lessonAdapter);
        // When the adapter reports a status click, the markeLayout overlay and the shared
        // clickLayout backdrop are shown; tapping the backdrop hides both again.
        lessonAdapter
                .setOnCLickStatusListener(new LessonAdapter.OnCLickStatusListener()
                {
                    
                    @Override
                    public void onCLickStatus()
                    {
                        markeLayout.setVisibility(View.VISIBLE);
                        clickLayout.setVisibility(View.VISIBLE);
                    }
                });
        lessonList
                .setOnItemClickListener(new NoFastOnItemClickListener()
                {
                    @Override
                    public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3)
                    {
                        // Toggles the tapped row's description by reading its current visibility
                        // and telling the adapter the new state for that position, instead of
                        // changing the row view directly.
                        TextView txtDescription = (TextView) arg1
                                .findViewById(R.id.txtDescription);
                        int visable;
                        if (txtDescription.getVisibility() == View.VISIBLE)
                        {
                            visable = View.GONE;
                        }
                        else
                        {
                            visable = View.VISIBLE;
                        }
                        lessonAdapter.setDescriptionVisable(arg2, visable);
                    }
                });
    }
    
    /**
     * 评论
     */
    private void initReview()
    {
        // With no top reviews the whole section is hidden and nothing is built.
        if (teacher.getTopReviews() == null || teacher.getTopReviews().size() == 0)
        {
            reviewsLayout.setVisibility(View.GONE);
            return;
        }
        reviewsLayout.setVisibility(View.VISIBLE);
        // Clearing first means a repeated initView replaces the review block instead of stacking a
        // second one.
        if (reviewsLayout.getChildCount() > 0)
        {
            reviewsLayout.removeAllViews();
        }
        ReviewView reviewView = new ReviewView(ctx);
        reviewView.updateData(teacher.getTopReviews());
        reviewView.setTeacherStatistics(teacher.getTeacherStatistics());
        
        // The more-reviews link opens the full comment list, passing the teacher id and the same
        // statistics shown here.
        reviewView.setMoreReviewListener(new ReviewView.MoreReviewListener()
        {
            
            @Override
            public void moreReview()
            {
                CountUtils.onEvent(ctx, "view_student_reviews");
                Intent intent = new Intent(ctx, TeacherCommentListActivity.class);
                intent.putExtra("teacherId", teacher.getId());
                intent.putExtra("teacherStatistics", teacher.getTeacherStatistics());
                startActivity(intent);
            }
        });
        
        reviewsLayout.addView(reviewView);
    }
    
    /**
     * 学校
     */
    private void initSchool()
    {
        // With no schools the section is hidden; otherwise one SchoolView is rebuilt in place of
        // any earlier one.
        if (teacher.getSchoolList() == null || teacher.getSchoolList().size() == 0)
        {
            schoolsLayout.setVisibility(View.GONE);
            return;
        }
        schoolsLayout.setVisibility(View.VISIBLE);
        if (schoolsLayout.getChildCount() > 0)
        {
            schoolsLayout.removeAllViews();
        }
        SchoolView schoolView = new SchoolView(ctx);
        schoolView.updateData(teacher.getSchoolList());
        
        schoolView.setMoreSchoolListener(new SchoolView.MoreSchoolListener()
        {
            
            @Override
            public void moreSchool()
            {
                CountUtils.onEvent(ctx, "view_schools");
                Intent intent = new Intent(ctx, SchoolListActivity.class);
                // The cast picks the Serializable putExtra overload and requires the school list
                // to be an ArrayList at runtime.
                intent.putExtra("schoolLists", (ArrayList) teacher.getSchoolList());
                startActivity(intent);
            }
        });
        
        schoolsLayout.addView(schoolView);
    }
    
    /**
     * 工作经历
     */
    private void initExperience()
    {
        // Works like initSchool: the section is hidden when empty, and otherwise one
        // ExperienceView replaces any earlier one.
        if (teacher.getExperienceList() == null || teacher.getExperienceList().size() == 0)
        {
            experienceLayout.setVisibility(View.GONE);
            return;
        }
        experienceLayout.setVisibility(View.VISIBLE);
        if (experienceLayout.getChildCount() > 0)
        {
            experienceLayout.removeAllViews();
        }
        ExperienceView experienceView = new ExperienceView(ctx);
        experienceView.updateData(teacher.getExperienceList());
        
        experienceView.setMoreExperienceListener(new ExperienceView.MoreExperienceListener()
        {
            
            @Override
            public void moreExperience()
            {
                CountUtils.onEvent(ctx, "view_experience");
                Intent intent = new Intent(ctx, ExperienceListActivity.class);
                // As with schools, the cast needs the experience list to be an ArrayList at
                // runtime so it can travel as a Serializable extra.
                intent.putExtra("experienceLists",
                        (ArrayList) teacher.getExperienceList());
                startActivity(intent);
            }
        });
        
        experienceLayout.addView(experienceView);
    }
    
    /**
     * 上课时间
     */
    private void initClassTable()
    {
        // Unlike the other sections there is no empty check; a ClassTableView is always rebuilt
        // from the teacher's published time.
        if (classTableLayout.getChildCount() > 0)
        {
            classTableLayout.removeAllViews();
        }
        ClassTableView classTableView = new ClassTableView(ctx,
                teacher.getPublishedTime());
        classTableLayout.addView(classTableView);
    }
    
    /**
     * 认证信息View
     */
    
    private void initCertificateLayout()
    {
        // With no certifications the method returns early, leaving the lists, icons and pager from
        // any earlier fill in place.
        if (teacher.getCertificationList() == null
                || teacher.getCertificationList().size() <= 0)
        {
            return;
        }
        
        // Fresh lists on each call, so a reload does not append to the previous certifications.
        this.certificateLists = new ArrayList<Integer>();
        this.certificateBigLists = new ArrayList<Integer>();
        this.certificateTitleLists = new ArrayList<String>();
        this.certificateContentLists = new ArrayList<String>();
        
        for (TeCertificationFacade teCertificationFacade : teacher
                .getCertificationList())
        {
            // 0 acts as "not recognised": a title matching none of the five known ones keeps
            // imageId 0 and is skipped below, so the lists hold only recognised certifications,
            // one entry per occurrence.
            int imageId = 0;
            int imageBigId = 0;
            // getType() and its title are read without null checks.
            String title = teCertificationFacade.getType().getTitle();
            String content = "";
            
            if (title.equals("身份认证"))
            {
                imageId = R.drawable.icon_identity;
                imageBigId = R.drawable.icon_identity_big;
                content = "现场面试，实名认证";
            }
            if (title.equals("学历认证"))
            {
                imageId = R.drawable.icon_degrees;
                imageBigId = R.drawable.icon_degrees_big;
                content = "专业院校毕业人员/优秀在校生";
            }
            if (title.equals("平台认证"))
            {
                imageId = R.drawable.icon_platform;
                imageBigId = R.drawable.icon_platform_big;
                content = "面试审核，课程试讲";
            }
            if (title.equals("专业认证"))
            {
                imageId = R.drawable.icon_speciality;
                imageBigId = R.drawable.icon_speciality_big;
                content = "比赛获奖认证，专业资质认证";
            }
            if (title.equals("教师认证"))
            {
                imageId = R.drawable.icon_teacher;
                imageBigId = R.drawable.icon_teacher_big;
                content = "教师资格证，以及教龄认证";
            }
            
            if (imageId != 0)
            {
                this.certificateLists.add(imageId);
                this.certificateBigLists.add(imageBigId);
                this.certificateTitleLists.add(title);
                this.certificateContentLists.add(content);
            }
        }
        
        // The icon row gets one 20dp square icon per recognised certification with 5dp margins on
        // each side, so each icon takes 30dp of width.
        if (itemsLayout.getChildCount() > 0)
        {
            itemsLayout.removeAllViews();
        }
        for (Integer imageId : certificateLists)
        {
            ImageView imageView = new ImageView(ctx);
            imageView.setImageResource(imageId);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    DimenUtils.dip2px(ctx, 20), DimenUtils.dip2px(ctx, 20));
            llp.leftMargin = (DimenUtils.dip2px(ctx, 5));
            llp.rightMargin = (DimenUtils.dip2px(ctx, 5));
            itemsLayout.addView(imageView, llp);
        }
        
        // The pager is built from the lists just filled, so it must run after them.
        initViewPager();
    }
    
    /**
     * 展开认证小助手List
     */
    private void initViewPager()
    {
        // Returns without an adapter when no certification was recognised.
        if (certificateBigLists == null || certificateBigLists.size() == 0)
        {
            return;
        }
        // The number of pages and the number of dots are both this count.
        int length = certificateBigLists.size();
        // 设置指示点
        tips = new ImageView[length];
        if (imgPointLayout.getChildCount() > 0)
        {
            imgPointLayout.removeAllViews();
        }
        int margin = DimenUtils.dip2px(ctx, 4);
        // Each dot is an 8dp image inside its own LinearLayout with 4dp side margins; the first
        // starts selected to match page 0.
        for (int i = 0; i < tips.length; i++)
        {
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout linerLayout = new LinearLayout(ctx);
            LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(
                    DimenUtils.dip2px(ctx, 8), DimenUtils.dip2px(ctx, 8), 1.0f);
            linerLayoutParames.leftMargin = margin;
            linerLayoutParames.rightMargin = margin;
            linerLayout.addView(imageView, linerLayoutParames);
            tips[i] = imageView;
            if (i == 0)
            {
                tips[i].setBackgroundResource(R.drawable.icon_slide_pop_selected);
            }
            else
            {
                tips[i].setBackgroundResource(R.drawable.icon_slide_pop_default);
            }
            
            imgPointLayout.addView(linerLayout);
        }
        
        itemViews = new View[length];
        for (int i = 0; i < length; i++)
        {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.viewpager_items, null);
            ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
            
            ImageLoader.getInstance().displayImage(
                    "drawable://" + String.valueOf(certificateBigLists.get(i)),
                    imgItem);
            txtTitle.setText(certificateTitleLists.get(i) + "");
            txtContent.setText(certificateContentLists.get(i) + "");
            // 将滑动的View添加到列表中
            itemViews[i] = view;
        }
        
        // The adapter reads itemViews through the field, and the page listener keeps the dots in
        // step with the page shown.
        MyPagerAdapter myAdapter = new MyPagerAdapter();
        itemsPager.setAdapter(myAdapter);
        itemsPager.setOnPageChangeListener(new ImagePageChangeListener());
    }
    
    private void initAlbum()
    {
        // Videos come first and photos after. Example: two videos and three photos put the videos
        // at grid positions 0 to 1 and the photos at 2 to 4.
        userMediasList = new ArrayList<UserMedia>();
        if (teacher.getVideoList() != null)
        {
            userMediasList.addAll(teacher.getVideoList());
        }
        if (teacher.getAlbum() != null)
        {
            userMediasList.addAll(teacher.getAlbum());
        }
        // With no media the open-album button is hidden; the touch listener also refuses the
        // pull-down drag when this list is empty.
        if (userMediasList == null || userMediasList.size() == 0)
        {
            imgOpenAlbum.setVisibility(View.GONE);
            return;
        }
        imgOpenAlbum.setVisibility(View.VISIBLE);
        PhotoGridViewAdapter photoGridViewAdapter = new PhotoGridViewAdapter(
                ctx, userMediasList);
        photoGridView.setAdapter(photoGridViewAdapter);
        photoGridView.setOnItemClickListener(new NoFastOnItemClickListener()
        {
            
            @Override
            public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3)
            {
                CountUtils.onEvent(ctx, "view_album_photo");
                UserMedia userMedia = userMediasList.get(arg2);
                Intent intent = new Intent();
                // For a photo, the video count is subtracted to get the album index, e.g. position
                // 3 with two videos opens GalleryActivity at ID 1, the second album photo. A video
                // instead opens the player with its media URL.
                if (userMedia.getFileType().equals(UserMedia.FileType.PHOTO))
                {
                    intent.setClass(ctx, GalleryActivity.class);
                    intent.putExtra("ID",
                            arg2
                                    - (teacher.getVideoList() == null ? 0 : teacher
                                            .getVideoList().size()));
                    intent.putExtra("photoList", teacher.getAlbum());
                }
                else if (userMedia.getFileType().equals(UserMedia.FileType.VIDEO))
                {
                    intent.setClass(ctx, VideoViewPlayingActivity.class);
                    intent.putExtra("userMedia", userMedia.getMediaUrl());
                }
                startActivity(intent);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a result where both the request code and the result code are 1000 leads to a fresh
        // check of the favorite state.
        if (requestCode == 1000 && resultCode == 1000)
        {
            teacherDetialPresenter.userIsFavorited();
        }
    }
    
    /**
     * 显示照片滑动的点点
     * 
     * @param selectItemsIndex
     */
    private void setImageBackground(int selectItemsIndex)
    {
        // Marks exactly the dot at the given index and resets all others; it depends on tips
        // having been built by initViewPager.
        for (int i = 0; i < tips.length; i++)
        {
            if (i == selectItemsIndex)
            {
                tips[i].setBackgroundResource(R.drawable.icon_slide_pop_selected);
            }
            else
            {
                tips[i].setBackgroundResource(R.drawable.icon_slide_pop_default);
            }
        }
    }
    
    /**
     * 下拉展开相册的触摸事件
     */
    private class TouchListenerImpl implements View.OnTouchListener
    {
        /**
         * Holds the finger's Y where a pull began at the top of the scroll; 0 means no pull is in
         * progress, and ACTION_UP resets it.
         */
        private float y = 0;
        
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            // Only move and up events are handled; every other path returns false so the
            // ScrollView keeps its normal scrolling.
            switch (motionEvent.getAction())
            {
            case MotionEvent.ACTION_MOVE:
                // The top bar follows the scroll position on every move, before the album checks
                // below can return.
                int scrollY = view.getScrollY();
                if (scrollY > 0)
                {
                    topBarLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    topBarLayout.setVisibility(View.GONE);
                }
                // The drag applies only when a teacher is loaded, the info block is showing and
                // there is album media to reveal.
                if (teacher == null || infoLayout == null
                        || infoLayout.getVisibility() != View.VISIBLE
                        || userMediasList == null
                        || userMediasList.size() == 0)
                {
                    return false;
                }
                // Only at scroll position 0. The first move records y; later moves below it push
                // the info block down by the distance, e.g. start 300 and now 420 gives top 120.
                // Returning true consumes the move so the ScrollView does not scroll; upward moves
                // fall through.
                if (scrollY == 0)
                {
                    if (y == 0)
                    {
                        y = motionEvent.getY();
                    }
                    if (y < motionEvent.getY())
                    {
                        photoGridView.setVisibility(View.VISIBLE);
                        int left = 0;
                        int top = (int) (motionEvent.getY() - y);
                        int right = infoLayout.getWidth();
                        int bottom = top + infoLayout.getHeight();
                        infoLayout.layout(left, top, right, bottom);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (teacher == null || infoLayout == null
                        || infoLayout.getVisibility() != View.VISIBLE
                        || userMediasList == null
                        || userMediasList.size() == 0)
                {
                    return false;
                }
                // Reset here so the next pull records a new starting point.
                y = 0;
                // A release above the threshold snaps back: the block is laid out at 0 again and
                // animated from its old Y to 0 so the return is visible, with the grid hidden at
                // the end.
                if (infoLayout.getY() < DimenUtils.dip2px(ctx, 150))
                {
                    int left = 0;
                    int top = 0;
                    int right = infoLayout.getWidth();
                    int bottom = infoLayout.getHeight();
                    float fromY = infoLayout.getY();
                    infoLayout.layout(left, top, right, bottom);
                    final Animation animation = new TranslateAnimation(
                            0.0f, 0.0f, fromY, 0.0f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            photoGridView.setVisibility(View.GONE);
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                    infoLayout.startAnimation(animation);
                }
                else
                {
                    // A release past the threshold finishes opening the album in the same way as
                    // the open-album tap: the block slides out by its own height and the close
                    // button replaces the bottom buttons.
                    int width = infoLayout.getWidth();
                    int height = infoLayout.getHeight();
                    
                    Animation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(500);
                    // The size is captured before the animation; offsetY carries the width and
                    // offsetX the height, used as right and bottom to put the block back at the
                    // origin once it is hidden.
                    final int offsetY = width;
                    final int offsetX = height;
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            infoLayout.setVisibility(View.GONE);
                            infoLayout.layout(0, 0,
                                    offsetY, offsetX);
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });
                    closeAlbum.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    infoLayout.startAnimation(animation);
                }
                break;
            }
            // Moves that did not drag the block and every up event return false, so the ScrollView
            // still gets them.
            return false;
        }
        
    }
    
    /**
     * Serves the pre-inflated itemViews. Each page object is the view itself, which is why
     * isViewFromObject compares identity; the count is 0 until initViewPager fills the array.
     */
    public class MyPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return itemViews == null ? 0 : itemViews.length;
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The same View instance is added each time; destroyItem removes it from the container
            // so it can be added again later.
            container.addView(itemViews[position]);
            return itemViews[position];
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(itemViews[position]);
        }
        
    }
    
    /**
     * Only page selection matters here; it moves the selected dot to the new page.
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener
    {
        
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }
        
        @Override
        public void onPageSelected(int index)
        {
            setImageBackground(index);
        }
    }
    
    /**
     * The shared click handler for the views registered in init; each case below matches one of
     * those ids.
     */
    class MyOnClickListener extends NoFastOnClickListener
    {
        @Override
        public void noFastOnClick(View v)
        {
            switch (v.getId())
            {
            case R.id.imgReturn:// 返回
                finish();
                break;
            case R.id.imgShare:
                shareView.setVisibility(View.VISIBLE);
                break;
            // Uses ACTION_CALL with the number from resources, which places the call directly and
            // needs the CALL_PHONE permission.
            case R.id.txtPhone:
                CountUtils.onEvent(ctx, "call_customer_service1");
                String number = getResources().getString(R.string.home_number);
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(intent);
                break;
            // Opens the map screen with the teacher's default address.
            case R.id.addressLayout:// 地址
                CountUtils.onEvent(ctx, "teacher_detail_map_click");
                Intent intent1 = new Intent(ctx, BaiduMapActivity.class);
                intent1.putExtra("address", teacher.getDefaultAddress());
                startActivity(intent1);
                break;
            // Reads getCoverVideo() without a check; initData hides this button when there is no
            // cover video.
            case R.id.imgVideo:
                Intent intent_video = new Intent(ctx,
                        VideoViewPlayingActivity.class);
                intent_video.putExtra("userMedia", teacher.getCoverVideo()
                        .getMediaUrl());
                startActivity(intent_video);
                break;
            // Shows the full avatar by handing the gallery a one-item list opened at index 0, with
            // the URL built using a null model.
            case R.id.imgTeacher:
                CountUtils.onEvent(ctx, "view_large_avatar");
                Intent intent2 = new Intent();
                intent2.putExtra("ID", 0);
                intent2.setClass(ctx, GalleryActivity.class);
                ArrayList<UserMedia> list = new ArrayList<UserMedia>();
                UserMedia userMedia = new UserMedia();
                userMedia
                        .setMediaUrl(HttpUtil.getImageUrl(teacher.getImageUrl(),
                                null));
                list.add(userMedia);
                intent2.putExtra("photoList", list);
                startActivity(intent2);
                break;
            // clickLayout acts as a shared backdrop: opening the timetable or the certification
            // pager shows it, and tapping it hides all four overlays at once.
            case R.id.txtViewTime:// 查看上课时间
                clickLayout.setVisibility(View.VISIBLE);
                classTableTimeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.clickLayout:
                clickLayout.setVisibility(View.GONE);
                markeLayout.setVisibility(View.GONE);
                itemsPagerLayout.setVisibility(View.GONE);
                classTableTimeLayout.setVisibility(View.GONE);
                break;
            // Opens the certification pager over the backdrop; the pages were built by
            // initViewPager.
            case R.id.itemsLayout:
                CountUtils.onEvent(ctx, "click_certification_icon");
                clickLayout.setVisibility(View.VISIBLE);
                itemsPagerLayout.setVisibility(View.VISIBLE);
                break;
            // Copies the hash id to the clipboard and confirms with a short toast.
            case R.id.txtHasId:
            
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(teacher.getHashid());
                Toast.makeText(ctx, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            // Starts the slide-down of the info block; the grid is shown at once and the info
            // block is hidden when the animation ends.
            case R.id.imgOpenAlbum:
                CountUtils.onEvent(ctx, "view_album");
                infoLayout.startAnimation(openAlbumAnimation);
                photoGridView.setVisibility(View.VISIBLE);
                closeAlbum.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.GONE);
                break;
            case R.id.imgTopBarReturn:// 返回
                finish();
                break;
            case R.id.imgTopBarShare:
                shareView.setVisibility(View.VISIBLE);
                break;
            // Shows the info block before the slide back so the return is drawn, and scrolls to
            // the top so a later pull can start again from scroll position 0.
            case R.id.closeAlbum:
                CountUtils.onEvent(ctx, "teacherDetailCloseAlbum");
                closeAlbum.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.startAnimation(closeAlbumAnimation);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            // Passes the customer-service string resource to the presenter's loginHuanXing.
            case R.id.phoneLayout:
                teacherDetialPresenter
                        .loginHuanXing(getString(R.string.customer_teacher));
                break;
            
            case R.id.favoriteLayout:
                teacherDetialPresenter.favoriteTeacher();
                break;
            
            // Hands the purchase screen a facade holding the teacher id as a string along with the
            // whole teacher object.
            case R.id.txtBuy:
                CountUtils.onEvent(ctx, "teacher_detail_vc_buy_bottom_click");
                Intent intent3 = new Intent(ctx, BuyTeacherCourseActivity.class);
                ToBuyTeacherCourseFacade toBuyTeacherCourseFacade = new ToBuyTeacherCourseFacade(
                        teacher.getId().toString());
                toBuyTeacherCourseFacade.setTeacher(teacher);
                intent3.putExtra("facade", toBuyTeacherCourseFacade);
                startActivity(intent3);
                break;
            }
        }
    }
    
    /**
     * Stores the teacher and then builds every section; initData and initAlbum both read the
     * field, so the assignment must come first.
     */
    @Override
    public void initView(Teacher teacher)
    {
        this.teacher = teacher;
        if (hashId == null)
        {
            // loaded by id: the share info is keyed by the hash id the teacher brings
            hashId = teacher.getHashid();
            teacherDetialPresenter.loadTeacherShareInfo(hashId);
        }
        
        initData();
        initAlbum();
    }
    
    /**
     * A null share info hides both share buttons; otherwise both are shown and shareView receives
     * the info.
     */
    @Override
    public void initShareView(ShareInfo shareInfo)
    {
        if (shareInfo == null)
        {
            imgTopBarShare.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
        }
        else
        {
            imgTopBarShare.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.VISIBLE);
            shareView.setShareInfo(shareInfo);
        }
    }
    
    /**
     * Switches the favorite icon, label and text colour between the followed and not-followed
     * states.
     */
    @Override
    public void userIsFavorited(boolean isFavorited)
    {
        if (isFavorited)
        {
            imgFavorite
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_attention_selected));
            txtFavorite.setText("已关注");
            txtFavorite.setTextColor(Color.parseColor("#ed7543"));
        }
        else
        {
            imgFavorite.setImageDrawable(getResources().getDrawable(
                    R.drawable.btn_attention_teacher));
            txtFavorite.setText("关注");
            txtFavorite.setTextColor(getResources().getColor(
                    R.color.textColor_general_assist));
        }
    }
    
    /**
     * Returns the code of the user's default city as UserInfo stores it for this context.
     */
    @Override
    public String getCitycode()
    {
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }
    
    /**
     * Gives ImCollation the trail info before starting the chat screen through it.
     */
    @Override
    public void startChatAcitvity(UserTrailInfo userTrailInfo)
    {
        ImCollation.getInstance().setUserTrailInfo(userTrailInfo);
        ImCollation.getInstance().startChatActivity(ctx);
    }
}
