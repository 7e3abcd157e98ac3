/*
 * Presents TagInfo entries as hotel_desc_item cards for an OpenPresenter-based TV list, showing
 * the name, week and time, a cover image fetched through PicassoUtils and a frame bitmap. The
 * cover address is built from the file name inside each entry's fileurl. Clicks are passed to a
 * VipOnClickListener set through setOnClickListener, and the first row requests focus whenever it
 * is bound.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.VipOnClickListener;

import com.welsanor.view.gelingtv.R;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import config.ConfigInfo;

import java.util.List;

import model.TagInfo;

import utils.PhoneUtils;
import utils.PicassoUtils;

public class WatchRecordAdapter extends OpenPresenter {
    Activity mContext;
    private LayoutInflater inflater;
    private VipOnClickListener listener;
    private List<TagInfo> tagInfos;
    private boolean isShow = false;

    public WatchRecordAdapter(Activity mContext, List<TagInfo> tagInfos) {
        this.mContext = mContext;
        this.tagInfos = tagInfos;
        inflater = LayoutInflater.from(mContext);
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    class ViewHolder extends OpenPresenter.ViewHolder {
        public ImageView item_icon, item_bg;
        public TextView item_title, item_source;
        public RelativeLayout item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            item_layout = view.findViewById(R.id.item_layout);
            item_icon = view.findViewById(R.id.item_icon);
            item_bg = view.findViewById(R.id.item_bg);
            item_title = view.findViewById(R.id.item_title);
            item_source = view.findViewById(R.id.item_source);
        }
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hotel_desc_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        TagInfo tagInfo = tagInfos.get(position);
        // Concatenating with an empty string turns a null name into the text null instead of
        // passing null to setText.
        viewHolder.item_title.setText("" + tagInfo.name);
        viewHolder.item_source.setText(tagInfo.week+" "+tagInfo.time);
        // cover image name is the file name of the video url without extension
        String fileBg = tagInfo.fileurl.substring(tagInfo.fileurl.lastIndexOf("/") + 1, tagInfo.fileurl.lastIndexOf("."));

        // For a fileurl ending in /video/clip01.mp4 the name is clip01, and getVideoCover builds
        // the cover address from it. The fileurl must be non-null and have a dot after its last
        // slash, otherwise substring throws.
        PicassoUtils.updateImage(mContext, ConfigInfo.getVideoCover(fileBg), viewHolder.item_icon, 168, 140, R.drawable.image);
        viewHolder.item_bg.setImageBitmap(PhoneUtils.readBitMap(mContext, R.mipmap.kuang_bg));

        viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is sent in both index arguments.
                    listener.OnClick(v, position, position);
                }
            }
        });
        if (position == 0){
            // Row 0 asks for focus each time it is bound, so the first card is focused when the
            // list first appears.
            viewHolder.item_layout.requestFocus();
        }

        // The tag is the position plus 20, so the card at position 1 carries 21.
        viewHolder.item_layout.setTag((position + 20));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached.
        return tagInfos == null ? 0 : tagInfos.size();
    }

    public void setOnClickListener(VipOnClickListener listener) {
        this.listener = listener;
    }

}
