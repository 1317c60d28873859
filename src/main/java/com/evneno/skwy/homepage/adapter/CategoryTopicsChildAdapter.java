/*
 * Supplies list rows for a list of Article objects. Each row shows the article's image, title,
 * summary and like count, and the row's height comes from the screen width and the image view's
 * aspect ratio. Tapping a row copies the article's URL, image, title, share image and summary into
 * a ShareInfo, wraps it in a ToWebDetaialFacade and starts WebDetailActivity with it. The adapter
 * keeps the caller's list by reference and has no refresh method of its own.
 */
package com.evneno.skwy.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Article;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.AdjustDrawableTextView;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.evneno.skwy.web.WebDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryTopicsChildAdapter extends BaseAdapter {

    /**
     * Screen width is read once from the UserInfo singleton when the adapter is built, and getView
     * uses it to size every row.
     */
    private int width = UserInfo.getInstance().getScreenWidth();
    private List<Article> articleList;
    private Context ctx;

    public CategoryTopicsChildAdapter(Context ctx, List<Article> articleList) {
        this.ctx = ctx;
        this.articleList = articleList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return articleList == null ? 0 : articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.view_categorytopics_value, position, convertView, parent);
        // The position must lie in 0..getCount()-1, because the list is indexed directly.
        Article article = articleList.get(position);
        SimpleDraweeView imgCategorytopics = (SimpleDraweeView) holder.getView(R.id.imgCategorytopics);
        TextView txtArticleTitle = (TextView) holder.getView(R.id.txtArticleTitle);
        TextView txtArticleSubtitle = (TextView) holder.getView(R.id.txtArticleSubtitle);
        AdjustDrawableTextView txtArticleLike = (AdjustDrawableTextView) holder.getView(R.id.txtArticleLike);
        // HttpUtil.getImageUrl gets null as its second argument, and the string it returns is
        // parsed into a Uri for the drawee view.
        imgCategorytopics.setImageURI(Uri.parse(HttpUtil.getImageUrl(article.getImageUrl(), null)));
        txtArticleTitle.setText(article.getTitle());
        txtArticleSubtitle.setText(article.getSummary());
        // Appending an empty string turns the like count into text for the label.
        txtArticleLike.setText(article.getNumberOfLike() + "");
        // Example: on a 1080 px screen at density 3, 12dp is 36 px, so viewWidth is 1044. With an
        // aspect ratio of 1.5, the row height becomes 696 px, and the int cast drops any fraction.
        int viewWidth = width - DimenUtils.dip2px(ctx, 12);
        holder.getConvertView().getLayoutParams().height = (int) (viewWidth / imgCategorytopics.getAspectRatio());
        // A new listener is bound on every getView call, so a reused row always opens the article
        // it shows now.
        holder.getConvertView().setOnClickListener(new MyOnClickListener(article));
        return holder.getConvertView();
    }

    /**
     * Click handler tied to one article, which it receives in its constructor. It overrides
     * noFastOnClick from NoFastOnClickListener.
     */
    private class MyOnClickListener extends NoFastOnClickListener {
        private Article article;

        public MyOnClickListener(Article article) {
            this.article = article;
        }

        @Override
        public void noFastOnClick(View v) {
            Intent intent = new Intent(ctx, WebDetailActivity.class);
            ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
            ShareInfo shareInfo = new ShareInfo();
            // Both url and url_view get the same web view URL of the article.
            shareInfo.setUrl(article.getWebViewUrl());
            shareInfo.setUrl_view(article.getWebViewUrl());
            shareInfo.setImageUrl(article.getImageUrl());
            shareInfo.setTitle(article.getTitle());
            shareInfo.setShareImageUrl(article.getShareImageUrl());
            shareInfo.setSubtitle(article.getSummary());
            toWebDetaialFacade.setShareInfo(shareInfo);
            // The facade travels in the intent under the key "facade", which the receiving screen
            // has to read with that same key.
            intent.putExtra("facade", toWebDetaialFacade);
            ctx.startActivity(intent);
        }
    }
}
