/*
 * Shows a grid of eight course tiles; choosing one opens CourseDetailActivity with that tile's
 * course id. newInstance stores the position and a category id, and onCreate reads them back.
 * onActivityCreated binds the tiles and then registers the fragment as their click listener, so
 * findById must run before setListener. requestInitFocus puts focus on the history-story tile, and
 * handler turns result codes into toasts and, for -1, hides two tiles.
 */
package com.welsanor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsanor.view.gelingtv.CourseDetailActivity;
import com.welsanor.view.gelingtv.R;
import com.velrevex.tv.greendao.bean.Course;

import java.util.ArrayList;
import java.util.List;

import utils.DataCleanManager;
import utils.PhoneUtils;

/**
 * One instance serves as the click listener for every tile, and onClick tells the tiles apart by
 * view id.
 */
public class SimultaneousTranscriptionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private static final String ARG_POSITION = "position";
    private int fragmentNUm;
    private String categoryId;
    private int moduleId = 4;
    private List<Course> courseList;
    /**
     * Rebuilt on each click, so no extra from an earlier click carries over.
     */
    private Intent intent;


    private ImageView bedtime_stories_image;
    private ImageView three_character_classic_image;
    private ImageView ico_collect_image;
    private ImageView fairy_tales_image;
    private ImageView ico_history_image;
    private ImageView ico_seek_image;
    private ImageView parent_child_image;
    private ImageView safety_knowledge_image;

    private RelativeLayout ico_history_story;
    private RelativeLayout ico_collect;
    private RelativeLayout ico_seek;
    private RelativeLayout fairy_tales;
    private RelativeLayout bedtime_stories;
    private RelativeLayout safety_knowledge;
    private RelativeLayout three_character_classic;
    private RelativeLayout parent_child_interaction;


    @Override
    public String getFragmentName() {
        return this.getClass()
                .getName();
    }

    /**
     * position is later part of the tile tags; categoryId is stored under the key "id" and read
     * back in onCreate.
     */
    public static SimultaneousTranscriptionFragment newInstance(int position, String categoryId){
        SimultaneousTranscriptionFragment f = new SimultaneousTranscriptionFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("id", categoryId);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 指定布局
        view = inflater.inflate(R.layout.simultaneous_transcription_fragment, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseList = new ArrayList<>();
        // Arguments exist only when the fragment comes from newInstance.
        fragmentNUm = getArguments().getInt(ARG_POSITION);
        categoryId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findById();
        setListener(this);
    }

    protected void findById() {
        ico_history_image = (ImageView) view.findViewById(R.id.ico_history_image);
        ico_history_story = (RelativeLayout) view.findViewById(R.id.ico_history_story);
        // The tag joins the class name and the position. For position 0 it is
        // "com.welsanor.fragment.SimultaneousTranscriptionFragment0". Only this tile, fairy_tales
        // and three_character_classic get it.
        ico_history_story.setTag(getFragmentName() + fragmentNUm);

        ico_collect_image = (ImageView)view.findViewById(R.id.ico_collect_image);
        ico_collect = (RelativeLayout)view.findViewById(R.id.ico_collect);

        ico_seek_image = (ImageView)view.findViewById(R.id.ico_seek_image);
        ico_seek = (RelativeLayout)view.findViewById(R.id.ico_seek);

        fairy_tales_image = (ImageView)view.findViewById(R.id.fairy_tales_image);
        fairy_tales = (RelativeLayout)view.findViewById(R.id.fairy_tales);
        fairy_tales.setTag(getFragmentName() + fragmentNUm);

        three_character_classic_image = (ImageView)view.findViewById(R.id.three_character_classic_image);
        three_character_classic = (RelativeLayout)view.findViewById(R.id.three_character_classic);
        three_character_classic.setTag(getFragmentName() + fragmentNUm);

        bedtime_stories_image = (ImageView)view.findViewById(R.id.bedtime_stories_image);
        bedtime_stories = (RelativeLayout)view.findViewById(R.id.bedtime_stories);

        safety_knowledge_image = (ImageView)view.findViewById(R.id.safety_knowledge_image);
        safety_knowledge = (RelativeLayout)view.findViewById(R.id.safety_knowledge);

        parent_child_image = (ImageView)view.findViewById(R.id.parent_child_image);
        parent_child_interaction = (RelativeLayout)view.findViewById(R.id.parent_child_interaction);
    }

    protected void setListener(View.OnClickListener listener) {

        ico_history_story.setOnClickListener(listener);
        ico_seek.setOnClickListener(listener);
        ico_collect.setOnClickListener(listener);
        fairy_tales.setOnClickListener(listener);
        bedtime_stories.setOnClickListener(listener);
        safety_knowledge.setOnClickListener(listener);
        three_character_classic.setOnClickListener(listener);
        parent_child_interaction.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // An id not listed below still starts the activity, just without a courseId extra.
        intent = new Intent(getActivity(), CourseDetailActivity.class);
        switch (v.getId()) {
            case R.id.ico_history_story:
                //“历史故事”的子课程列表课程ID
                intent.putExtra("courseId", "152");
                break;
            // Course ids are passed as strings.
            case R.id.ico_collect:
                intent.putExtra("courseId", "153");
                break;
            case R.id.ico_seek:
                intent.putExtra("courseId", "155");
                break;
            case R.id.fairy_tales:
                //“童话故事”的子课程列表课程ID
                intent.putExtra("courseId", "150");
                break;
            case R.id.three_character_classic:
                //“三字经”的子课程列表课程ID
                intent.putExtra("courseId", "591");
                break;
            case R.id.bedtime_stories:
                //“睡前故事”的子课程列表课程ID
                intent.putExtra("courseId", "151");
                break;
            case R.id.safety_knowledge:
                //“安全常识”的子课程列表课程ID
                intent.putExtra("courseId", "154");
                break;
            case R.id.parent_child_interaction:
                intent.putExtra("courseId", "590");
                break;
            default:
                break;
        }
        PhoneUtils.startActivity(getActivity(),intent);
    }

    @Override
    public void requestInitFocus() {
        super.requestInitFocus();
        // The tile must already be bound by findById, or this call has nothing to focus.
        ico_history_story.requestFocus();
    }

    @Override
    public void requestInitLastFocus() {
        super.requestInitLastFocus();
    }

    @Override
    public void onDestroy() {
        // Resource 0 removes each drawable before teardown; five of the eight tile images are
        // cleared this way.
        ico_collect_image.setImageResource(0);
        fairy_tales_image.setImageResource(0);
        ico_history_image.setImageResource(0);
        ico_seek_image.setImageResource(0);
        three_character_classic_image.setImageResource(0);
        // Runs before super.onDestroy, while getActivity() still returns the host.
        DataCleanManager.clearAllCache(getActivity());
        if(courseList != null) {
            courseList.clear();
        }
        // Drops the references so the list and id are not held after destroy. courseList is null
        // from here on, so any later use needs a null check.
        categoryId = null;
        courseList = null;
        super.onDestroy();
    }

    /**
     * default sits mid-switch, but Java matches by value, so it takes only codes other than 1, -1,
     * -2 and -3. It toasts msg.obj unless that is null or the text "null". For -1, a no-data toast
     * is shown and the fairy-tales and three-character-classic tiles are hidden.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case -1:
                    showToast("暂无数据");
                    fairy_tales.setVisibility(View.GONE);
                    three_character_classic.setVisibility(View.GONE);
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
