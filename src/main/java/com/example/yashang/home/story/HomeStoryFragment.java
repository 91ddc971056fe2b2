/*
 * Shows a fixed story image with a back icon that pops the fragment back stack.
 */
package com.example.yashang.home.story;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yashang.R;
import com.example.yashang.main.MainActivity;

public class HomeStoryFragment extends Fragment implements View.OnClickListener {

    private View view;
    private MainActivity activity;

    private ImageView ivLeft, iv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied.
        view = inflater.inflate(R.layout.inflate_fragment_home_story, null);
        activity = (MainActivity) getActivity();
        initView();
        initData();
        return view;
    }

    private void initView() {
        ivLeft = (ImageView) view.findViewById(R.id.home_story_iv_left);
        iv = (ImageView) view.findViewById(R.id.home_story_iv);
        ivLeft.setOnClickListener(this);
    }

    private void initData() {
        iv.setImageResource(R.drawable.story);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the home tab of MainActivity as selected on every view teardown, whichever tab was
        // active before.
        MainActivity.instance.ivHome.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Only ivLeft has this listener, so each click pops the back stack.
        getFragmentManager().popBackStack();
    }
}
