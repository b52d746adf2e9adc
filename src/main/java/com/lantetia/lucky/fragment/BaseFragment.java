/*
 * Base for pages that only name a layout: onCreateView inflates getLayoutId into rootView without
 * attaching it to the container, then onViewCreated passes that same view to initView, where
 * subclasses set up their views.
 */
package com.lantetia.lucky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: inflates getLayoutId, then calls initView on the new root view.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Searches the view inflated by onCreateView, so it works only from onCreateView onward, such
     * as inside initView; called earlier, rootView is still null.
     */
    protected <T extends View> T find(int id) {
        return rootView.findViewById(id);
    }
}
