/*
 * Splits fragment setup into a layout id and an initViews step. onCreateView inflates without
 * attaching to the container and keeps the root for getRootView; onViewCreated then passes that
 * view to initViews, so views are looked up only once they exist. getRootView returns null before
 * onCreateView.
 */
package com.dalveno.cloud.java.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the Java screens: inflates getLayoutId() and hands the root to initViews.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private View rootView;

    protected abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
