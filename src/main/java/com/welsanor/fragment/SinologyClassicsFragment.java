/*
 * Shows seven course tiles; choosing one opens CourseDetailActivity with moduleId "2" and that
 * tile's course id. The arguments carry only the position, which feeds the tile tags.
 * onActivityCreated binds the tiles before registering this fragment as their listener.
 * requestInitFocus focuses the history-story tile, and onDestroy clears the app cache through
 * DataCleanManager.
 */
package com.welsanor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welsanor.view.gelingtv.CourseDetailActivity;
import com.welsanor.view.gelingtv.R;

import utils.DataCleanManager;
import utils.PhoneUtils;

public class SinologyClassicsFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private static final String ARG_POSITION = "position";
    private int fragmentNUm;
    /**
     * A new Intent is built per click, so extras never carry over between clicks.
     */
    private Intent intent;

    private RelativeLayout ico_history_story;
    private RelativeLayout ico_collect;
    private RelativeLayout ico_seek;
    private RelativeLayout fairy_tales;
    private RelativeLayout bedtime_stories;
    private RelativeLayout safety_knowledge;
    private RelativeLayout three_character_classic;


    @Override
    public String getFragmentName() {
        return this.getClass()
                .getName();
    }

    public static SinologyClassicsFragment newInstance(int position){
        SinologyClassicsFragment f = new SinologyClassicsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 指定布局
        view = inflater.inflate(R.layout.sinology_classics_fragment, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment is built through newInstance.
        fragmentNUm = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findById();
        setListener(this);
    }

    protected void findById() {
        ico_history_story = (RelativeLayout) view.findViewById(R.id.ico_history_story);
        // The tag is the class name plus the position, for example
        // "com.welsanor.fragment.SinologyClassicsFragment1" for position 1. Only three tiles are
        // tagged.
        ico_history_story.setTag(getFragmentName() + fragmentNUm);
        fairy_tales = (RelativeLayout)view.findViewById(R.id.fairy_tales);
        fairy_tales.setTag(getFragmentName() + fragmentNUm);
        three_character_classic = (RelativeLayout)view.findViewById(R.id.three_character_classic);
        three_character_classic.setTag(getFragmentName() + fragmentNUm);
        ico_collect = (RelativeLayout)view.findViewById(R.id.ico_collect);
        ico_seek = (RelativeLayout)view.findViewById(R.id.ico_seek);
        bedtime_stories = (RelativeLayout)view.findViewById(R.id.bedtime_stories);
        safety_knowledge = (RelativeLayout)view.findViewById(R.id.safety_knowledge);
    }

    protected void setListener(View.OnClickListener listener) {

        ico_history_story.setOnClickListener(listener);
        ico_collect.setOnClickListener(listener);
        ico_seek.setOnClickListener(listener);
        fairy_tales.setOnClickListener(listener);
        three_character_classic.setOnClickListener(listener);
        bedtime_stories.setOnClickListener(listener);
        safety_knowledge.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        intent = new Intent(getActivity(), CourseDetailActivity.class);
        // moduleId is a String here, unlike the int that OrderFragment passes to VIPOrderActivity.
        intent.putExtra("moduleId", "2");
        // An unlisted view id still launches the activity with moduleId but no courseId.
        switch (v.getId()) {
            case R.id.ico_history_story:
                intent.putExtra("courseId", "124");
                break;
            case R.id.ico_collect:
                intent.putExtra("courseId", "597");
                break;
            case R.id.ico_seek:
                intent.putExtra("courseId", "599");
                break;
            case R.id.fairy_tales:
                intent.putExtra("courseId", "598");
                break;
            case R.id.three_character_classic:
                intent.putExtra("courseId", "601");
                break;
            case R.id.bedtime_stories:
                intent.putExtra("courseId", "602");
                break;
            case R.id.safety_knowledge:
                intent.putExtra("courseId", "128");
                break;
            default:
                break;
        }
        PhoneUtils.startActivity(getActivity(),intent);
    }

    @Override
    public void requestInitFocus() {
        super.requestInitFocus();
        // Needs findById to have run first, since the tile is bound there.
        ico_history_story.requestFocus();
    }

    @Override
    public void requestInitLastFocus() {
        super.requestInitLastFocus();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while getActivity() still returns the host.
        DataCleanManager.clearAllCache(getActivity());
        super.onDestroy();
    }

    /**
     * Codes 1 and -1 are ignored, and -2 and -3 toast fixed strings. Any other code toasts msg.obj
     * unless it is null or the text "null". default sits mid-switch, but Java matches by value, so
     * it still catches only unlisted codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case -1:
                    break;
                default:
                    if ((msg.obj) != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;
                case -2:
                    showToast(getActivity().getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getActivity().getString(R.string.network_anomaly));
                    break;
            }
        }
    };

}
