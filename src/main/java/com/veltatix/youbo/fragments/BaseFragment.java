/*
 * Supplies a fragment base that inflates the layout a subclass names through getLayoutResId and
 * binds its views with ButterKnife in onCreateView. The Unbinder is kept so onDestroyView can
 * release those bindings, and getPrivateActivity casts the host activity to BaseActivity.
 */
package com.veltatix.youbo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltatix.youbo.activities.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected Unbinder unbinder;

    public BaseFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each Unbinder can be cleared only once, because the generated binding throws
        // IllegalStateException on a second call, so this depends on onCreateView having stored a
        // fresh one for the current view.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    protected abstract int getLayoutResId();

    public boolean isHostActivity() {
        return getActivity() instanceof BaseActivity;
    }

    public BaseActivity getPrivateActivity() {
        isHostActivity();
        return (BaseActivity) getActivity();
    }
}
