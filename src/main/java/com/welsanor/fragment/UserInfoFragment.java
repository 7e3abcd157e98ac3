/*
 * Shows the logged-in user's id, points, phone number and VIP badge, all read from Helper, and
 * offers a dialog to bind or change the phone plus a logout button. newInstance stores a position
 * in the arguments and onCreate reads it back. onActivityCreated binds the views, attaches
 * listeners and then fills the texts, so findById must run before any text is set. Logging out
 * clears Helper and finishes the host activity.
 */
package com.welsanor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanor.view.gelingtv.R;

import dialog.UpdatePhoneDialog;

import utils.Helper;
import utils.PhoneUtils;

public class UserInfoFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String ARG_POSITION = "position";

    private TextView username;

    private TextView user_title;
    private TextView phone_number;
    private ImageView vip_hint;
    private TextView update;
    private UpdatePhoneDialog updatePhoneDialog = new UpdatePhoneDialog();
    private ImageView userInfo_icon;
    private TextView login_out;
    private int fragmentNUm;

    private View view;

    @Override
    public String getFragmentName() {
        return this.getClass().getName();
    }


    /**
     * num goes into the arguments bundle, which onCreate reads back as fragmentNUm.
     */
    public static UserInfoFragment newInstance(Context context, int num) {
        UserInfoFragment f = new UserInfoFragment();

        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, num);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_info_fragment, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentNUm = getArguments().getInt(ARG_POSITION);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findById();
        setListener(this);
        // Labels are joined with raw values; e.g. a user id of 15 shows the user_id string
        // followed directly by 15.
        username.setText(getString(R.string.user_id) + Helper.getUserId());
        user_title.setText(getString(R.string.my_points) + Helper.getIntegral());
        // An empty phone string counts as unbound: the label shows the unbound text and the button
        // is relabelled to add a phone, otherwise the button keeps its layout text.
        if ("".equals(Helper.getPhone())) {
            phone_number.setText(getString(R.string.cell_phone_number) + "\uff1a" + getString(R.string.unbound));
            update.setText(getString(R.string.add_phone));
        } else {
            phone_number.setText(getString(R.string.cell_phone_number) + "\uff1a" + Helper.getPhone());
        }
        // The VIP image is set only for VIP users; others keep whatever the layout defines.
        if (Helper.getVIP()) {
            vip_hint.setImageResource(R.drawable.user_vip);
        }
        // The fixed user info image is decoded through PhoneUtils.readBitMap rather than set as a
        // resource.
        userInfo_icon.setImageBitmap(PhoneUtils.readBitMap(getActivity(), R.drawable.user_info_content));

    }

    protected void findById() {

        username = (TextView) view.findViewById(R.id.username);
        user_title = (TextView) view.findViewById(R.id.user_title);
        phone_number = (TextView) view.findViewById(R.id.phone_number);
        vip_hint = (ImageView) view.findViewById(R.id.vip_hint);
        update = (TextView) view.findViewById(R.id.updatePhone);
        userInfo_icon = (ImageView) view.findViewById(R.id.userInfo_icon);
        login_out = (TextView) view.findViewById(R.id.login_out);
    }


    protected void setListener(View.OnClickListener l) {
        update.setOnClickListener(l);
        login_out.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatePhone:
                // Dialog mode 2 is used when no phone is stored and mode 1 when one exists,
                // matching the add or update label chosen in onActivityCreated.
                if ("".equals(Helper.getPhone()))
                    updatePhoneDialog.showUpdatePhoneDialog(
                            getActivity(), 2);
                else
                    updatePhoneDialog.showUpdatePhoneDialog(
                            getActivity(), 1);
                break;
            case R.id.login_out:
                // Stored user data is cleared first, then the icon bitmap is released and the host
                // activity is finished.
                Helper.clear();
                userInfo_icon.setImageResource(0);
                getActivity().finish();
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
     * Maps result codes to toasts: 1 does nothing, -1, -2 and -3 show the no-data, data-exception
     * and network-anomaly strings, and any other code shows msg.obj unless it is null or the text
     * "null".
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case -1:
                    showToast(getActivity().getString(R.string.no_data));
                    break;
                case -2:
                    showToast(getActivity().getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getActivity().getString(R.string.network_anomaly));
                    break;
                default:
                    if (msg.obj != null && !"null".equals(msg.obj))
                        showToast("" + msg.obj);
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
