/*
 * Builds a home screen of three shortcut icons and five story posters, fetches the poster list
 * from a server on a worker thread, and opens the matching course when a poster is clicked.
 * newInstance stores a position and an id in the arguments, and onCreate reads them back.
 * onActivityCreated binds the views, attaches this fragment as click listener, shows a progress
 * dialog and starts run on a new thread. run calls typography, which posts the request, fills
 * typographyList and sends a result code to handler; handler runs on the main thread and loads
 * each poster's icon. Clicks and image loading share one index order: list entry 0 feeds
 * fairy_tales, 1 three_character_classic, 2 bedtime_stories, 3 safety_knowledge and 4
 * parent_child_interaction.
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

import com.welsanor.view.gelingtv.CourseCollectionActivity;
import com.welsanor.view.gelingtv.CourseDetailActivity;
import com.welsanor.view.gelingtv.LoginActivity;
import com.welsanor.view.gelingtv.R;
import com.welsanor.view.gelingtv.SearchActivity;
import com.welsanor.view.gelingtv.WatchRecordActivity;

import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.Typography;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.Helper;
import utils.PhoneUtils;
import utils.PicassoUtils;
import utils.SendHttpPostUtil;

public class SpiritualRecommendationFragment extends BaseFragment implements View.OnClickListener, Runnable {
	private static final String ARG_POSITION = "position";
	private ImageView ico_collect_image, ico_history_image, ico_seek_image,
			fairy_tales_image, bedtime_stories_image, safety_knowledge_image, three_character_classic_image,parent_child_image;
	//历史故事,收藏,搜索,
	private RelativeLayout ico_history_story,
		ico_seek, ico_collect,
	//最新上线故事区域，推荐故事序列区域，睡前故事区域，安全知识区域
		fairy_tales, bedtime_stories, safety_knowledge, three_character_classic,parent_child_interaction;
	private String categoryId;

	private View view;
	private List<Typography> typographyList;
	private ProgressDialog progressDialog = new ProgressDialog();
	/**
	 * Position read from the arguments; findById appends it to the class name to build view tags.
	 */
	private int fragmentNUm;
	/**
	 * Shared by every click branch, so it only ever holds the most recently built intent.
	 */
	private Intent intent;
	@Override
	public String getFragmentName() {
		return getClass().getName();
	}
	/**
	 * The arguments bundle survives fragment recreation, so onCreate reads num and id back from it
	 * rather than from fields; a fragment built without it gets null from getArguments and
	 * onCreate would throw.
	 */
	public static SpiritualRecommendationFragment newInstance(int num, String id) {
		SpiritualRecommendationFragment f = new SpiritualRecommendationFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, num);
		b.putString("id", id);
		f.setArguments(b);
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.spiritual_recommendation_fragment,null);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typographyList = new ArrayList<Typography>();
		fragmentNUm = getArguments().getInt(ARG_POSITION);
		categoryId = getArguments().getString("id");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findById must run before setListener, because setListener dereferences the layouts it
		// assigns, and both depend on the view inflated in onCreateView.
		findById();
		setListener(this);
		//创建进度对话框
		progressDialog.showDialog(getActivity(),getString(R.string.loading));
		//开启子线程联网
		new Thread(this).start();
	}
	
	/**
	 * Besides binding views, tags the history, fairy_tales and three_character_classic layouts
	 * with class name plus position; e.g. position 2 gives
	 * "com.welsanor.fragment.SpiritualRecommendationFragment2".
	 */
	protected void findById() {
		//历史故事,收藏,搜索,
		ico_history_image = (ImageView) view.findViewById(R.id.ico_history_image);
		ico_history_story = (RelativeLayout) view.findViewById(R.id.ico_history_story);
		ico_history_story.setTag(getFragmentName()+fragmentNUm);
		
		ico_collect_image = (ImageView) view.findViewById(R.id.ico_collect_image);
		ico_collect = (RelativeLayout) view.findViewById(R.id.ico_collect);
		
		ico_seek_image = (ImageView) view.findViewById(R.id.ico_seek_image);
		ico_seek = (RelativeLayout) view.findViewById(R.id.ico_seek);
		
		//最新上线故事海报，推荐故事序列海报，睡前故事海报，安全知识海报
		fairy_tales_image = (ImageView) view.findViewById(R.id.fairy_tales_image);
		fairy_tales = (RelativeLayout) view.findViewById(R.id.fairy_tales);
		fairy_tales.setTag(getFragmentName()+fragmentNUm);
		
		bedtime_stories_image = (ImageView) view.findViewById(R.id.bedtime_stories_image);
		bedtime_stories = (RelativeLayout) view.findViewById(R.id.bedtime_stories);
		
		safety_knowledge_image = (ImageView) view.findViewById(R.id.safety_knowledge_image);
		safety_knowledge = (RelativeLayout) view.findViewById(R.id.safety_knowledge);
		
		parent_child_image = (ImageView) view.findViewById(R.id.parent_child_image);
		parent_child_interaction = (RelativeLayout) view.findViewById(R.id.parent_child_interaction);
		
		three_character_classic_image = (ImageView) view.findViewById(R.id.three_character_classic_image);
		three_character_classic = (RelativeLayout) view.findViewById(R.id.three_character_classic);
		three_character_classic.setTag(getFragmentName()+fragmentNUm);
	}
	protected void setListener(View.OnClickListener l) {
		ico_history_story.setOnClickListener(l);
		ico_seek.setOnClickListener(l);
		ico_collect.setOnClickListener(l);
		
		fairy_tales.setOnClickListener(l);
		bedtime_stories.setOnClickListener(l);
		safety_knowledge.setOnClickListener(l);
		three_character_classic.setOnClickListener(l);
		parent_child_interaction.setOnClickListener(l);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_history_story:
			if(Helper.getUserId()>0){//判断用户Id是否存在,>0即登录
				intent = new Intent(getActivity(),WatchRecordActivity.class );
				PhoneUtils.startActivity(getActivity(), intent);
			}else{
				// Not logged in: opens login with updateActivity set to 2 instead of the record
				// list; the collect branch below does the same.
				intent = new Intent(getActivity(),LoginActivity.class );
				intent.putExtra("updateActivity", 2);
				PhoneUtils.startActivity(getActivity(), intent);
			}
			break;
		case R.id.ico_collect:
			if(Helper.getUserId()>0){//判断用户Id是否存在,>0即登录
				intent = new Intent(getActivity(),CourseCollectionActivity.class );
				PhoneUtils.startActivity(getActivity(), intent);
			}else{
				intent = new Intent(getActivity(), LoginActivity.class );
				intent.putExtra("updateActivity", 2);
				PhoneUtils.startActivity(getActivity(), intent);
			}
			break;
		case R.id.ico_seek:
			//切换到搜索界面
			intent = new Intent(getActivity(),SearchActivity.class );
			PhoneUtils.startActivity(getActivity(), intent);
			break;
		// Each poster passes a fixed index into typographyList, in the same order handler uses to
		// load the images.
		case R.id.fairy_tales://最新故事
			startActivity(0);
			break;
		case R.id.three_character_classic://推荐故事序列
			startActivity(1);
			break;
		case R.id.bedtime_stories://睡前故事
			startActivity(2);
			break;
		case R.id.safety_knowledge://安全知识
			startActivity(3);
			break;
		case R.id.parent_child_interaction://亲子互动
			startActivity(4);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens course detail for entry id only if the list holds it; e.g. with three entries,
	 * clicking safety_knowledge passes 3, the test 3 < 3 fails and a no-data toast appears
	 * instead.
	 */
	private void startActivity(int id){//切换采用类型界面
		if(typographyList!=null&&typographyList.size()>id){
			Typography typography=typographyList.get(id);
			intent = new Intent(getActivity(),CourseDetailActivity.class );
			// The entry's cid is the only value handed to the detail screen.
			intent.putExtra("courseId", typography.cid);
			PhoneUtils.startActivity(getActivity(), intent);
		}else showToast(getString(R.string.no_data));
	}
	@Override
	public void requestInitFocus() {
		super.requestInitFocus();
		// Initial focus goes to the history shortcut.
		ico_history_story.requestFocus();
	}
	@Override
	public void requestInitLastFocus() {
		super.requestInitLastFocus();
	}
	/**
	 * Created on the main thread, so messages sent from the worker thread are handled here, where
	 * views may be touched.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply arriving after the fragment has left its activity is dropped, because the
			// image loads and toasts below need a context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1://展示数据
				// Each poster loads only if the list is long enough; a list of two fills
				// fairy_tales and three_character_classic and leaves the other three unchanged.
				if(typographyList!=null){
					if(typographyList.size()>0)//最新故事
						PicassoUtils.updateImage(getActivity(),typographyList.get(0).icon, fairy_tales_image, 0,0, R.drawable.loading1);
					if(typographyList.size()>1)//推荐故事序列
						PicassoUtils.updateImage(getActivity(),typographyList.get(1).icon, three_character_classic_image, 0,0, R.drawable.loading1);
					if(typographyList.size()>2)//睡前故事
						PicassoUtils.updateImage(getActivity(),typographyList.get(2).icon, bedtime_stories_image, 0,0, R.drawable.loading2);
					if(typographyList.size()>3)//安全知识
						PicassoUtils.updateImage(getActivity(),typographyList.get(3).icon, safety_knowledge_image, 0,0, R.drawable.loading1);
					if(typographyList.size()>4)//亲子互动
						PicassoUtils.updateImage(getActivity(),typographyList.get(4).icon, parent_child_image, 0,0, R.drawable.loading1);
				}
				break;
			// Sent when the server answered 200 but the parsed list was empty; hides the two
			// posters that entries 0 and 1 would have filled.
			case -1:
				showToast("暂无数据");
				fairy_tales.setVisibility(View.GONE);
				three_character_classic.setVisibility(View.GONE);
				break;
			case -2:
				showToast(getActivity().getString(R.string.data_exception));
				break;
			case -3:
				showToast(getActivity().getString(R.string.network_anomaly));
				break;
			// Any other server code, e.g. 500 with msg "busy", lands here and shows "busy"; a
			// missing msg or the text "null" shows nothing.
			default:
				if(msg.obj!=null&&!"null".equals(msg.obj))
					showToast(""+msg.obj);
				break;
			}
		}
	};
	/**
	 * Runs on the worker thread: posts the form parameters, reads code and msg from the JSON
	 * reply, and turns code 200 into 1 or -1 depending on whether the parsed list has entries. The
	 * TreeMap keeps the parameters in key order.
	 */
	private void typography(){
		String result = null;
		try {
			Map<String, String> map = new TreeMap<String, String>();
			map.put("companyid","10");
			map.put("page", "1");//当前页码  page  1
			map.put("nums",  "10");//每页个数  nums  10
			result = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Index/Typography", map);
			Message msg=new Message();
			JSONObject obj = new JSONObject(result); 
			// getInt and getString throw JSONException when a key is missing, which ends in code
			// -2.
			msg.what = obj.getInt("code");
			msg.obj = obj.getString("msg");				
			if(msg.what== 200){
				typographyList = Typography.getListCourse(result, typographyList);
				if(typographyList!=null&& typographyList.size()!=0 ){
					msg.what=1;
				}else msg.what=-1;
			}
			// Codes other than 200 are forwarded unchanged, with the server's msg as obj, for
			// handler's default branch.
			handler.sendMessage(msg);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=-3;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=-2;
			handler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=-3;
			handler.sendMessage(msg);
		}
		// Reached after success or any caught exception, so the dialog shown in onActivityCreated
		// is closed in each of those paths.
		progressDialog.destroy();
	}
	@Override
	public void onDestroy() {
		//清除图片信息
		ico_collect_image.setImageResource(0);
		fairy_tales_image.setImageResource(0);
		ico_history_image.setImageResource(0);
		ico_seek_image.setImageResource(0);
		three_character_classic_image.setImageResource(0);
		//清除缓存
		DataCleanManager.clearAllCache(getActivity());
		if(typographyList!=null)typographyList.clear();
		this.categoryId = null;
		// Once the list is null, later readers rely on the null tests in handler and
		// startActivity.
		this.typographyList = null;
		super.onDestroy();
	}
	@Override
	public void run() {
		typography();
	}
}
