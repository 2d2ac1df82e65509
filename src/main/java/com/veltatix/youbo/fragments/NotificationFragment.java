/*
 * Shows the user's alerts in a vertical list. When the host activity is created, the fragment
 * builds the adapter and layout manager, then issues one asynchronous request and hands the result
 * list to the adapter on the UI thread. The host activity's action receivers are unregistered
 * while that request is in flight and registered again when it finishes, whatever the outcome.
 * NotificationFragment_ViewBinding assigns the two view fields.
 */
package com.veltatix.youbo.fragments;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.NotificationAdapter;
import com.veltatix.youbo.api.responsemodels.GetAlertsGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.chatutil.LogUtil;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.weldania.api.CoreApiRequest;

import java.util.List;

public class NotificationFragment extends BaseFragment {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    CustomRecyclerView notificationRecycler;
    TextView emptyView;

    private NotificationAdapter notificationAdapter;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because the request's continuation writes into
        // notificationAdapter, which would otherwise still be null.
        initViews();
        loadNotifications();
    }

    private void loadNotifications() {
        // Paired with registerActionReceivers inside the continuation, so the receivers stay off
        // for exactly the duration of the request.
        getPrivateActivity().unregisterActionReceivers();
        CoreApiRequest<GetListDataGson<GetAlertsGson>> request = new CoreApiRequest<GetListDataGson<GetAlertsGson>>(
                getActivity(),
                "e84cb912-6931-4b15-ab03-c2479a5a7463")
        {};
        // Running the continuation on the UI thread executor lets it touch the adapter and views
        // directly.
        request.execute().continueWith(new bolts.Continuation<GetListDataGson<GetAlertsGson>, Void>() {
            @Override
            public Void then(final bolts.Task<GetListDataGson<GetAlertsGson>> stateResponse) {
                getPrivateActivity().registerActionReceivers();
                // A failed request is only logged: the list keeps what it already showed and no
                // empty view is attached.
                if(stateResponse.isFaulted()) {
                    LogUtil.logThrowable(stateResponse.getError());
                } else if (stateResponse.isCompleted()){
                    List<GetAlertsGson> alerts = stateResponse.getResult().list;
                    notificationAdapter.setAlerts(alerts);
                    // The whole data set is replaced, so a full change notification is used
                    // instead of per-item updates.
                    notificationAdapter.notifyDataSetChanged();
                    // The empty view is attached only after a successful response, not during
                    // initViews.
                    notificationRecycler.setEmptyView(emptyView);
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);

    }

    private void initViews() {
        // fromHtml renders markup inside the string resource instead of showing it as raw text.
        emptyView.setText(Html.fromHtml(getString(R.string.msg_no_notification)));
        notificationAdapter = new NotificationAdapter(getActivity());
        notificationRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        notificationRecycler.setHasFixedSize(false);
        notificationRecycler.setAdapter(notificationAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification;
    }
}
