/*
 * Shows a fixed grid of nine clickable tiles, each leading to the course detail screen for one
 * hard-coded course id. The factory stores a position and an id in the arguments, which onCreate
 * copies into fields. onCreateView keeps the inflated layout, and onActivityCreated binds the
 * tiles and registers this fragment as their listener. Clicks become a "courseId" extra on an
 * Intent for the detail activity. A Handler maps status codes to toasts, and onDestroy releases
 * drawables and clears the course list.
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

public class MicroClassFragment extends BaseFragment implements OnClickListener {

    private String categoryId;
    /**
     * The same key is used to write the position in newInstance and to read it in onCreate; getInt
     * returns 0 if the two ever disagree.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Argument position; it is the numeric suffix of the tile tags.
     */
    private int fragmentNUm;
    private View view;
    private List<Course> courseList;
    private Intent intent;
    private int moduleId = 4;
    private ImageView ico_history_image, ico_collect_image, ico_seek_image, fairy_tales_image,
            three_character_classic_image, bedtime_stories_image, safety_knowledge_image, parent_child_image,six_image;
    private RelativeLayout ico_history_story, ico_collect, ico_seek, fairy_tales, three_character_classic, bedtime_stories,
            safety_knowledge, parent_child_interaction, six_classic;

    /**
     * getClass() gives the runtime class, so a subclass would produce tags carrying its own name.
     */
    public String getFragmentName() {
        return getClass().getName();
    }

    /**
     * The fragment must be created through this factory, because onCreate dereferences
     * getArguments() directly and would throw a NullPointerException without a Bundle.
     */
    public static MicroClassFragment newInstance(int position, String id) {
        MicroClassFragment f = new MicroClassFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("id", id);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root leaves the view unattached; the framework attaches it. The stored reference
        // is what findById searches.
        view = inflater.inflate(R.layout.micro_class_fragment, null);
        return view;
    }

    /**
     * Called before onCreateView: creates the empty list and reads the position and "id"
     * arguments.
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
        // Order matters: findById fills the fields that setListener uses, and view is already set
        // because onCreateView ran earlier.
        findById();
        setListener(this);
    }

    /**
     * findViewById returns null for an id missing from this layout, and the casts throw if a
     * different widget type sits under an id.
     */
    protected void findById() {
        ico_history_image = (ImageView) view.findViewById(R.id.ico_history_image);
        ico_history_story = (RelativeLayout) view.findViewById(R.id.ico_history_story);
        // The tag is the class name plus the position, for example
        // "com.welsanor.fragment.MicroClassFragment0" at position 0. Four tiles carry it: history,
        // fairy tales, three character classic and six classic.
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
        six_image = (ImageView) view.findViewById(R.id.six_image);
        six_classic = (RelativeLayout) view.findViewById(R.id.six_classic);
        six_classic.setTag(getFragmentName() + fragmentNUm);
    }

    /**
     * Registers the same listener on all nine tiles, including six_classic.
     */
    protected void setListener(OnClickListener listener) {
        ico_history_story.setOnClickListener(listener);
        ico_seek.setOnClickListener(listener);
        ico_collect.setOnClickListener(listener);
        fairy_tales.setOnClickListener(listener);
        bedtime_stories.setOnClickListener(listener);
        safety_knowledge.setOnClickListener(listener);
        six_classic.setOnClickListener(listener);
        three_character_classic.setOnClickListener(listener);
        parent_child_interaction.setOnClickListener(listener);

    }

    @Override
    public void onClick(View v) {
        // Building a new Intent per click ensures no courseId from a previous click lingers.
        intent = new Intent(getActivity(), CourseDetailActivity.class);
        // For example, clicking the six classic tile sends "131" and the three character classic
        // tile sends "586". An unmatched id hits default, and the activity still starts, without a
        // courseId.
        switch (v.getId()) {
            case R.id.ico_history_story:
                intent.putExtra("courseId", "316");
                break;
            case R.id.ico_collect:
                intent.putExtra("courseId", "540");
                break;
            case R.id.ico_seek:
                intent.putExtra("courseId", "538");
                break;
            case R.id.fairy_tales:
                intent.putExtra("courseId", "132");
                break;
            case R.id.three_character_classic:
                intent.putExtra("courseId", "586");
                break;
            case R.id.bedtime_stories:
                intent.putExtra("courseId", "541");
                break;
            case R.id.safety_knowledge:
                intent.putExtra("courseId", "319");
                break;
            case R.id.parent_child_interaction:
                intent.putExtra("courseId", "130");
                break;
            case R.id.six_classic:
                intent.putExtra("courseId", "131");
                break;
            default:
                break;
        }
        // Runs after the switch whichever branch matched.
        PhoneUtils.startActivity(getActivity(), intent);
    }

    @Override
    public void requestInitFocus() {
        super.requestInitFocus();
        // Puts the initial focus on the history tile.
        ico_history_story.requestFocus();
    }

    @Override
    public void requestInitLastFocus() {
        super.requestInitLastFocus();
    }

    @Override
    public void onDestroy() {
        // Clearing the resource with 0 detaches the drawables of these five image views; six_image
        // and the other three are left as they are.
        ico_collect_image.setImageResource(0);
        fairy_tales_image.setImageResource(0);
        ico_history_image.setImageResource(0);
        ico_seek_image.setImageResource(0);
        three_character_classic_image.setImageResource(0);
        DataCleanManager.clearAllCache(getActivity());
        // Emptied, then nulled; afterwards courseList reads as null.
        if (courseList != null) {
            courseList.clear();
        }
        categoryId = null;
        courseList = null;
        super.onDestroy();
    }

    /**
     * Bound to the Looper of the constructing thread, since no Looper is passed. Case 1 wraps its
     * access to courseList in a try, so a null list after onDestroy just prints the exception.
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
                    // Along with the fixed toast, GONE removes the fairy tales and three character
                    // classic tiles from the layout; six_classic stays visible.
                    fairy_tales.setVisibility(View.GONE);
                    three_character_classic.setVisibility(View.GONE);
                    break;
                case -2:
                    // These cases rely on getActivity() being non-null, that is, on the fragment
                    // still being attached.
                    showToast(getActivity().getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getActivity().getString(R.string.network_anomaly));
                    break;
                default:
                    // Skips a null obj and the literal string "null"; any other object is shown
                    // through string concatenation, for example an Integer 7 as "7".
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;
            }
        }
    };
}
