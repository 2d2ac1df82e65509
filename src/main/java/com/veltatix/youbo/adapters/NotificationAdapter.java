/*
 * Shows a list of alerts, each with a title, a profile picture, a background marking read or
 * unread, and an optional description that can be expanded. setAlerts replaces the whole list, and
 * the count is zero until it has been called. For a row with content, whether to offer the
 * see-more toggle is decided in a task posted to the description view, after the text has been
 * laid out.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetAlertsGson;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Null until setAlerts runs; afterwards it holds the adapter's own copy, so later edits to the
     * caller's list do not reach it.
     */
    private List<GetAlertsGson> alerts;
    private Context context;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return this.alerts != null ? this.alerts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        GetAlertsGson alert = alerts.get(position);
        holder.notificationTitle.setText(alert.title);

        // Read alerts get a white background and unread ones light gray; setting it on every bind
        // stops a recycled row from keeping the other colour.
        int color = alert.is_read ? R.color.color_white : R.color.color_light_gray;
        holder.notificationLayout.setBackgroundResource(color);

        ImageLoader.loadProfileImage(context, alert.profile_image_url, holder.notificationImg);

        // A recycled row may still be expanded from a previous alert; start every row collapsed.
        if (holder.notificationDescription.isExpanded()) {
            holder.notificationDescription.collapse();
        }
        // Resetting the label keeps it in step with the collapsed state set just above.
        holder.notificationSeeMore.setText(R.string.title_see_more);

        if (!TextUtils.isEmpty(alert.content)) {
            holder.notificationDescription.setText(alert.content);
            // The line count is only known once the text has been laid out
            holder.notificationDescription.post(new Runnable() {
                @Override
                public void run() {
                    // Fewer than two lines means nothing is cut off, so the toggle is hidden. For
                    // example, a one-line alert hides it and a three-line alert shows it.
                    if (holder.notificationDescription.getLineCount() < 2) {
                        holder.notificationSeeMore.setVisibility(View.GONE);
                    } else {
                        holder.notificationSeeMore.setVisibility(View.VISIBLE);
                        // The toggle flips the description and keeps its label in step: "see less"
                        // while expanded, "see more" while collapsed.
                        holder.notificationSeeMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.notificationDescription.isExpanded()) {
                                    holder.notificationDescription.collapse();
                                    holder.notificationSeeMore.setText(R.string.title_see_more);
                                } else {
                                    holder.notificationDescription.expand();
                                    holder.notificationSeeMore.setText(R.string.title_see_less);
                                }
                            }
                        });
                    }

                    // Marks the description to be measured again on the next layout pass after the
                    // toggle's visibility has changed.
                    holder.notificationDescription.forceLayout();
                }
            });

            // Visible before the posted task runs, so the description is laid out and the task can
            // read its line count.
            holder.notificationDescription.setVisibility(View.VISIBLE);
        } else {
            // Null or empty content hides both the description and its toggle.
            holder.notificationDescription.setVisibility(View.GONE);
            holder.notificationSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Copies into a new list, with null treated as empty. This method triggers no redraw; rows
     * change only after a later notify call.
     */
    public void setAlerts(List<GetAlertsGson> alerts) {
        this.alerts = new ArrayList<>();
        if (alerts != null) {
            this.alerts.addAll(alerts);
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(inflater.inflate(R.layout.recyclerview_notifications, parent, false));
    }

    static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout notificationLayout;
        CircularImageView notificationImg;
        TextView notificationTitle;
        ExpandableTextView notificationDescription;
        TextView notificationSeeMore;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
