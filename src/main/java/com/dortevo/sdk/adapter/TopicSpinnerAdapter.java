package com.dortevo.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.util.DImenUtil;

import java.util.List;

/**
 * The topics of the visitor form, by name.
 */
public class TopicSpinnerAdapter extends BaseAdapter {
    private final List<CompanyConfig.Topic> topics;

    public TopicSpinnerAdapter(List<CompanyConfig.Topic> topics) {
        // The list is used as given and must not be null. Later changes show only after
        // notifyDataSetChanged.
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public CompanyConfig.Topic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The topic id serves as item id, so the spinner's selected item id is the topic id
        // itself.
        return topics.get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view this adapter makes is a TextView, so the cast holds. Padding is set only at
        // creation, and recycled views keep it.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            int pad = DImenUtil.dip2px(parent.getContext(), 10);
            view.setPadding(pad, pad, pad, pad);
        }
        view.setText(topics.get(position).getTopicName());
        return view;
    }
}
