/*
 * Loads the VIP order list for the user id from Helper.getUserId() and shows it in a two-column
 * grid, or shows an empty-state panel. onActivityCreated binds the views, shows a progress dialog
 * and starts a worker thread whose run calls getVipList. getVipList posts the request, turns the
 * JSON reply into a message code and sends it to handler, which updates the views or shows a
 * toast. vipLists is shared: the worker replaces it, and handler and the row listener read it
 * afterwards.
 */
package com.welsanor.fragment;

import adapter.VipDataAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;
import com.welsanor.view.gelingtv.SpecialClassActivity;
import com.welsanor.view.gelingtv.VIPOrderActivity;

import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.VipOrderList;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConvertToUtils;
import utils.Helper;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;
import utils.SpaceItemDecoration;

/**
 * Implements Runnable so the fragment itself is the worker thread's body. This keeps the network
 * call off the main thread, and all view changes go through handler.
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener,Runnable{
    private View view;
    private static final String ARG_POSITION = "position";
    private int fragmentNUm;
    private ProgressDialog progressDialog = new ProgressDialog();
    private RecyclerView orderRecyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private VipDataAdapter vipAdapter;
    /**
     * Starts empty in onCreate and is replaced by the result of getVipList, which may be null.
     */
    private List<VipOrderList> vipLists;
    private TextView no_data_hint;
    private RelativeLayout no_data;

    @Override
    public String getFragmentName() {
        return this.getClass()
                .getName();
    }

    public static OrderFragment newInstance(Context _context, int position) {
        OrderFragment f = new OrderFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 指定布局
        view = inflater.inflate(R.layout.order_fragment, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built by newInstance.
        fragmentNUm = getArguments().getInt(ARG_POSITION);
        vipLists = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findById();
        setListener(this);
        // The dialog stays up until the end of getVipList, which catches every exception before
        // calling progressDialog.destroy, so it closes on success and on failure.
        progressDialog.showDialog(getActivity(), getString(R.string.loading));
        new Thread(this).start();
    }

    protected void findById() {
        no_data = view.findViewById(R.id.no_data_order);
        no_data_hint = view.findViewById(R.id.no_data_hint);
        orderRecyclerView = (RecyclerView)view.findViewById(R.id.vipOrderRecyclerView);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);
        orderRecyclerView.addItemDecoration(new SpaceItemDecoration(ConvertToUtils.convertPxOrDip(getActivity(), 8),ConvertToUtils.convertPxOrDip(getActivity(), 16),2,1,0));
    }

    protected void setListener(View.OnClickListener listener) {
        no_data.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state panel is given this listener, in setListener.
        switch (v.getId()) {
            case R.id.no_data_order:
                //需要跳转VIP购买和续费界面
                Intent intent = new Intent(getActivity(), VIPOrderActivity.class);
                intent.putExtra("moduleId",0);
                PhoneUtils.startActivity(getActivity(),intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestInitFocus() {
        super.requestInitFocus();
    }

    @Override
    public void requestInitLastFocus() {
        super.requestInitLastFocus();
    }

    /**
     * Turns the code from getVipList into UI changes. 1 fills the grid and -1 shows the empty
     * state. -2 and -3 show fixed error toasts, and 2 does nothing. Any other value is a server
     * code whose msg text is toasted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result that arrives after the fragment is detached is dropped, so the
            // getActivity() calls below never see null.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    vipAdapter = new VipDataAdapter(getActivity(),vipLists);
                    vipAdapter.setOnClickListener(listener);
                    orderRecyclerView.setAdapter(vipAdapter);
                    // With data shown, the empty panel stops taking focus.
                    no_data.setFocusable(false);
                    break;
                case 2:
                    break;
                case -1:
                    orderRecyclerView.setVisibility(View.GONE);
                    // Colours the last four characters of the hint white and underlines them. The
                    // hint must hold at least four characters, or the span start goes negative.
                    String message = no_data_hint.getText().toString();
                    SpannableStringBuilder builder = new SpannableStringBuilder(no_data_hint.getText().toString());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white) );
                    builder.setSpan(colorSpan, message.length()-4, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    builder.setSpan(underlineSpan,message.length()-4, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    no_data_hint.setText(builder);
                    no_data.setVisibility(View.VISIBLE);
                    break;
                // Java matches cases by value, not by order, so default still takes only codes
                // that are not listed, even with -2 and -3 after it. For example, code 500 with
                // msg "error" toasts "error", while a msg of null or the text "null" shows
                // nothing.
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
    /**
     * Handles row clicks from the adapter: when position is inside vipLists and that entry is
     * non-null, the host activity is finished.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void OnClick(View v, int position) {
            if(vipLists != null && vipLists.size() > position) {
                VipOrderList vipOrder = vipLists.get(position);
                Intent intent = new Intent(getActivity(), SpecialClassActivity.class);
                if(vipOrder != null){
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Runs on the worker thread. The reply's code and msg go into the message, and only code 200
     * is replaced by a code based on the list. Code 200 with two orders gives 1, with none gives
     * -1, and a null list from VipOrderList.getListVip gives -2.
     */
    private void getVipList() {
        try {
            // TreeMap iterates in key order, so the parameters come out sorted by name.
            Map<String,String> map = new TreeMap<String, String>();
            map.put("uid", "" + Helper.getUserId());
            map.put("companyid", "10");
            String responseString = SendHttpPostUtil.postBody ("http://tv.example/index.php/Api2/Vip/ordered", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(responseString);
            // A reply without code or msg throws JSONException, which becomes -2.
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            if (msg.what == 200) {
                vipLists = VipOrderList.getListVip(responseString,vipLists);
                if (vipLists == null) {
                    msg.what = -2;
                } else if(vipLists.size() > 0){
                    msg.what = 1;
                } else {
                    msg.what = -1;
                }
            }
            handler.sendMessage(msg);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        }
        progressDialog.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void run() {
        getVipList();
    }
}
