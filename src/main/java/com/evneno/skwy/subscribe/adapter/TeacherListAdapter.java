/*
 * Shows a paged list of teachers. Each row draws a photo, badges, name, introduction, distance,
 * teaching age, review count, price and an optional video link. Pages arrive through
 * refreshAdapter: a first page replaces the rows, later pages are appended, and then the list
 * redraws. When a row's video area is shown, tapping it opens VideoViewPlayingActivity with that
 * teacher's cover video URL.
 */
package com.evneno.skwy.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.media.VideoViewPlayingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * The constructor replaces this initial empty list with its argument. The adapter therefore
     * works on the caller's own list object, and clearing or appending here changes that list too.
     */
    private List<NewTeacher> teacherList = new ArrayList<>();

    public TeacherListAdapter(List<NewTeacher> teacherList, Context ctx) {
        this.ctx = ctx;
        this.teacherList = teacherList;
    }

    /**
     * 刷新列表
     *
     * @param teacher
     */
    public void refreshAdapter(List<NewTeacher> teacher, PageInfo pageInfo) {
        // Example: a first page of 10 followed by a second page of 10 gives 20 rows. Loading page
        // one again drops the list back to that page's 10.
        if (pageInfo.isFirstPage()) {
            teacherList.clear();
        }
        teacherList.addAll(teacher);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teacherList == null ? 0 : teacherList.size();
    }

    @Override
    public Object getItem(int position) {
        return teacherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_newteacher, position, convertView, parent);
        SimpleDraweeView imgPhoto = viewHolder.getView(R.id.imgPhoto);
        SimpleDraweeView imgHead = viewHolder.getView(R.id.imgHead);
        ImageView imgTryLesson = viewHolder.getView(R.id.imgTryLesson);
        ImageView imgVideo = viewHolder.getView(R.id.imgVideo);
        ImageView imgRefund = viewHolder.getView(R.id.imgRefund);
        ImageView imgPacket = viewHolder.getView(R.id.imgPacket);
        LinearLayout videoLayout = viewHolder.getView(R.id.videoLayout);

        final NewTeacher mInfo = teacherList.get(position);

        // Without a big image, the small image URL fills both views: imgPhoto in the
        // s_avatar_240_gauss variant and imgHead in s_album_240. With a big image, imgPhoto shows
        // it as s_album_750 and imgHead is hidden.
        if (TextUtils.isEmpty(mInfo.getBigImageUrl())) {
            imgHead.setVisibility(View.VISIBLE);
            imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(mInfo.getImageUrl(), ImageModel.s_avatar_240_gauss)));
            imgHead.setImageURI(Uri.parse(HttpUtil.getImageUrl(mInfo.getImageUrl(), ImageModel.s_album_240)));
        } else {
            imgHead.setVisibility(View.GONE);
            imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(mInfo.getBigImageUrl(), ImageModel.s_album_750)));
        }
        // Each badge is set visible or gone on every bind, so a reused row never keeps another
        // teacher's badges.
        if (mInfo.isTrialable()) {
            imgTryLesson.setVisibility(View.VISIBLE);
        } else {
            imgTryLesson.setVisibility(View.GONE);
        }
        if (mInfo.isVideoable()) {
            imgVideo.setVisibility(View.VISIBLE);
        } else {
            imgVideo.setVisibility(View.GONE);
        }
        if (mInfo.isPacketable()) {
            imgPacket.setVisibility(View.VISIBLE);
        } else {
            imgPacket.setVisibility(View.GONE);
        }
        if (mInfo.isRefundable()) {
            imgRefund.setVisibility(View.VISIBLE);
        } else {
            imgRefund.setVisibility(View.GONE);
        }
        // Prefixing "" turns a null name or introduction into the text "null" instead of passing
        // null.
        viewHolder.setText(R.id.txtName, "" + mInfo.getName());
        viewHolder.setText(R.id.txtDescription, "" + mInfo.getIntroduction());
        // The pattern keeps one decimal place and at least one integer digit, so 3.46 becomes
        // "3.5km" and 12 becomes "12.0km".
        DecimalFormat df = new DecimalFormat("######0.0");
        // -1 marks an unknown distance, and in that case txtDistance is cleared.
        if (mInfo.getDistance() != -1) {
            viewHolder.setText(R.id.txtDistance, df.format(mInfo.getDistance()) + "km");

        } else {
            viewHolder.setText(R.id.txtDistance, "");
        }
        viewHolder.setText(R.id.txtTeacherAge, mInfo.getTeachAge() + "年");
        viewHolder.setText(R.id.txtComment, mInfo.getTotalReview() + "条");
        viewHolder.setText(R.id.txtPrice, mInfo.getMinPrice());
        // An empty or null cover video URL hides the video area. The click listener below is still
        // attached, but a view that is gone receives no taps.
        if (TextUtils.isEmpty(mInfo.getCoverVideoUrl())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind and captures this row's mInfo, so a reused view
        // plays the current teacher's video.
        videoLayout.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                Intent intent = new Intent(ctx, VideoViewPlayingActivity.class);
                intent.putExtra("userMedia", mInfo.getCoverVideoUrl());
                ctx.startActivity(intent);
            }
        });

        return viewHolder.getConvertView();
    }

}
