/*
 * Shows past feedback entries in a list. Each row holds the question text and time, the first
 * attached image when it has a URL, and the reply with its time once the entry is answered.
 * getView inflates a row only when no recycled view is passed in and keeps a ViewHolder in the
 * view's tag, so later calls reuse its bound views. It then rewrites every field and visibility
 * for the current entry. The list given to the constructor is held by reference, not copied.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.FeedbackInfo;

import java.util.List;

/**
 * @描述 历史反馈列表适配器
 */
public class FeedbackListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows come from this list by position. It may be null for getCount, but getItem and getView
     * index it directly.
     */
    private List<FeedbackInfo> feedbackInfoList;

    /**
     * @param context              上下文
     */
    public FeedbackListAdapter(Context context, List<FeedbackInfo> feedbackInfoList) {
        this.context = context;
        this.feedbackInfoList = feedbackInfoList;
    }

    @Override
    public int getCount() {
        return feedbackInfoList == null ? 0 : feedbackInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids are stable only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so it is neither inflated nor
        // bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedbackInfo info = feedbackInfoList.get(position);
        holder.questionTextView.setText("问：" + info.getContent());
        holder.questionTime.setText(info.getCreateTime());
        // Every branch sets the image visibility, because a recycled row keeps the state left by
        // its previous entry. For an entry whose first image URL is "", the image view is hidden.
        // getFeedBackImageList must not return null here.
        if (info.getFeedBackImageList().size() > 0) {
            String url = info.getFeedBackImageList().get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(context).load(url).placeholder(R.mipmap.image_list_vod_info_default).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Only state 1 shows the reply and its time. Any other value hides both, so a row reused
        // from an answered entry cannot show a stale reply.
        if (info.getState() == 1) { //已回复
            holder.answerTextView.setVisibility(View.VISIBLE);
            holder.answerTime.setVisibility(View.VISIBLE);
            holder.answerTextView.setText(info.getRecontent());
            holder.answerTime.setText(info.getRetime());
        } else {
            holder.answerTextView.setVisibility(View.GONE);
            holder.answerTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * @描述 ViewHolder
     */
    static class ViewHolder {
        @Bind(R.id.questionTextView)
        TextView questionTextView;
        @Bind(R.id.questionTime)
        TextView questionTime;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.answerTextView)
        TextView answerTextView;
        @Bind(R.id.answerTime)
        TextView answerTime;

        /**
         * Binds the annotated fields from the inflated row view, which the binder class does.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
