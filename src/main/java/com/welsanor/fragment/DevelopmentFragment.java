/*
 * Shows a fixed grid of eight clickable tiles and opens the course detail screen for whichever
 * tile is clicked. newInstance packs a position and an id into the arguments, and onCreate reads
 * them back. onCreateView then inflates the layout into the view field, and onActivityCreated
 * looks up the tiles and makes this fragment their click listener. Each click turns the tile's
 * view id into a hard-coded course id string, sent as the "courseId" extra. A Handler turns status
 * codes in Message.what into toasts, and onDestroy drops image drawables and the course state.
 */
package com.welsanor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DevelopmentFragment extends BaseFragment implements OnClickListener {

    private String categoryId;
    /**
     * Key shared by newInstance, which writes the position, and onCreate, which reads it; if only
     * one side changes, getInt falls back to 0.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Position taken from the arguments; findById appends it to the class name to build the tile
     * tags.
     */
    private int fragmentNUm;
    private View view;
    private List<Course> courseList;
    private Intent intent;
    private int moduleId = 4;
    private ImageView ico_history_image, ico_collect_image, ico_seek_image, fairy_tales_image,
            three_character_classic_image, bedtime_stories_image, safety_knowledge_image, parent_child_image;
    private RelativeLayout ico_history_story, ico_collect, ico_seek, fairy_tales, three_character_classic, bedtime_stories, safety_knowledge, parent_child_interaction;

    /**
     * Returns the runtime class name, so a subclass would put its own name into the tags built in
     * findById.
     */
    public String getFragmentName() {
        return getClass().getName();
    }

    /**
     * Use this to create the fragment: onCreate calls getArguments() without a null check, so an
     * instance made without arguments throws a NullPointerException there.
     */
    public static DevelopmentFragment newInstance(int position, String id) {
        DevelopmentFragment f = new DevelopmentFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("id", id);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated top view comes back unattached, and the framework adds it
        // to the container. Keeping it in the field lets findById look up tiles later.
        view = inflater.inflate(R.layout.development_fragment, null);
        return view;
    }

    /**
     * Runs before onCreateView; it creates the empty course list and copies position and id into
     * fields.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseList = new ArrayList<>();
        fragmentNUm = getArguments().getInt(ARG_POSITION);
        categoryId = getArguments().getString("id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findById must come first: it fills the tile fields that setListener dereferences, and it
        // needs view, which onCreateView has set by now.
        findById();
        setListener(this);
    }

    /**
     * A missing id makes findViewById return null, which fails at the tile's first use; a
     * different widget type under an id throws ClassCastException at the cast.
     */
    protected void findById() {
        ico_history_image = (ImageView) view.findViewById(R.id.ico_history_image);
        ico_history_story = (RelativeLayout) view.findViewById(R.id.ico_history_story);
        // The tag is the class name plus the position, for example
        // "com.welsanor.fragment.DevelopmentFragment2" at position 2. Only the history, fairy tales
        // and three character classic tiles carry it.
        ico_history_story.setTag(getFragmentName() + fragmentNUm);
        ico_collect_image = (ImageView) view.findViewById(R.id.ico_collect_image);
        ico_collect = (RelativeLayout) view.findViewById(R.id.ico_collect);
        ico_seek_image = (ImageView) view.findViewById(R.id.ico_seek_image);
        ico_seek = (RelativeLayout) view.findViewById(R.id.ico_seek);
        fairy_tales_image = (ImageView) view.findViewById(R.id.fairy_tales_image);
        fairy_tales = (RelativeLayout) view.findViewById(R.id.fairy_tales);
        fairy_tales.setTag(getFragmentName() + fragmentNUm);
        three_character_classic_image = (ImageView) view.findViewById(R.id.three_character_classic_image);
        three_character_classic = (RelativeLayout) view.findViewById(R.id.three_character_classic);
        three_character_classic.setTag(getFragmentName() + fragmentNUm);
        bedtime_stories_image = (ImageView) view.findViewById(R.id.bedtime_stories_image);
        bedtime_stories = (RelativeLayout) view.findViewById(R.id.bedtime_stories);
        safety_knowledge_image = (ImageView) view.findViewById(R.id.safety_knowledge_image);
        safety_knowledge = (RelativeLayout) view.findViewById(R.id.safety_knowledge);
        parent_child_image = (ImageView) view.findViewById(R.id.parent_child_image);
        parent_child_interaction = (RelativeLayout) view.findViewById(R.id.parent_child_interaction);
    }

    protected void setListener(OnClickListener listener) {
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
        // A fresh Intent on each click keeps extras from an earlier click from carrying over.
        intent = new Intent(getActivity(), CourseDetailActivity.class);
        // Maps the clicked tile to a course id; for example, a click on the fairy tales tile puts
        // "118" under "courseId". Any other id falls to default, and the activity starts with no
        // courseId extra.
        switch (v.getId()) {
            case R.id.ico_history_story:
                intent.putExtra("courseId", "114");
                break;
            case R.id.ico_collect:
                intent.putExtra("courseId", "115");
                break;
            case R.id.ico_seek:
                intent.putExtra("courseId", "116");
                break;
            case R.id.fairy_tales:
                intent.putExtra("courseId", "118");
                break;
            case R.id.three_character_classic:
                intent.putExtra("courseId", "120");
                break;
            case R.id.bedtime_stories:
                intent.putExtra("courseId", "117");
                break;
            case R.id.safety_knowledge:
                intent.putExtra("courseId", "119");
                break;
            case R.id.parent_child_interaction:
                intent.putExtra("courseId", "121");
                break;
            default:
                break;
        }
        PhoneUtils.startActivity(getActivity(), intent);
    }

    @Override
    public void requestInitFocus() {
        super.requestInitFocus();
        // Gives the history tile the initial focus.
        ico_history_story.requestFocus();
    }

    @Override
    public void requestInitLastFocus() {
        super.requestInitLastFocus();
    }

    @Override
    public void onDestroy() {
        // setImageResource(0) removes the drawable from each of these five image views.
        ico_collect_image.setImageResource(0);
        fairy_tales_image.setImageResource(0);
        ico_history_image.setImageResource(0);
        ico_seek_image.setImageResource(0);
        three_character_classic_image.setImageResource(0);
        DataCleanManager.clearAllCache(getActivity());
        // The list is emptied and then nulled, so any later reader of courseList sees null.
        if (courseList != null) {
            courseList.clear();
        }
        categoryId = null;
        courseList = null;
        super.onDestroy();
    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * the fragment. Case 1 reads courseList inside a try, so a null list after onDestroy only
     * prints a stack trace.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        for (int i = 0; i < courseList.size(); i++) {
                            Course course = courseList.get(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case -1:
                    showToast("暂无数据");
                    // Besides the fixed toast, GONE hides the fairy tales and three character
                    // classic tiles and frees their space in the layout.
                    fairy_tales.setVisibility(View.GONE);
                    three_character_classic.setVisibility(View.GONE);
                    break;
                case -2:
                    // getActivity() returns null once the fragment is detached, so this case and
                    // -3 assume the fragment is still attached.
                    showToast(getActivity().getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getActivity().getString(R.string.network_anomaly));
                    break;
                default:
                    // Text is shown only for a non-null obj that is not the string "null": an obj
                    // of "null" is suppressed, while an Integer 5 becomes "5" through
                    // concatenation.
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;
            }
        }
    };
}
