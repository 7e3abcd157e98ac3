/*
 * Presents Video items either as a plain list row or as a grid tile with a cover image, depending
 * on the type passed to the constructor. Every position reports that same view type, so all rows
 * in one adapter share one layout. Binding wires a focus callback that reports the focused
 * position to MyFocusChangeListener and sets a VIP badge from the isPay flag and the video's free
 * and paid fields. Grid tiles derive their cover from the video file name through ConfigInfo and
 * pull focus to the first tile.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.MyFocusChangeListener;
import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;
import com.velrevex.tv.greendao.bean.Video;

import config.ConfigInfo;

import java.util.List;

import utils.PicassoUtils;

import widget.CustomShapeImageView;

public class CourseLookAdapter extends OpenPresenter {

    private LayoutInflater inflater;
    private List<Video> videos;
    private Activity mContext;
    /**
     * A value of 1 selects the list layout and any other value selects the grid layout. It
     * defaults to 1 but both constructors overwrite it.
     */
    private int type = 1;
    private OnClickListener listener;
    /**
     * When true, every VIP badge is hidden regardless of the video's own fields. The
     * three-argument constructor leaves it false.
     */
    private boolean isPay = false;
    private MyFocusChangeListener myFocusChangeListener;


    public CourseLookAdapter(Activity mContext, List<Video> videos, int type) {
        this.videos = videos;
        this.type = type;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }

    public CourseLookAdapter(Activity mContext, List<Video> videos, boolean isPay, int type) {
        this.type = type;
        this.isPay = isPay;
        this.videos = videos;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so the adapter never mixes layouts.
        return type;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        OpenPresenter.ViewHolder holder = null;
        // Only the value 1 maps to the list holder; for example, 0 or 2 both produce a
        // GridViewHolder.
        if (viewType == 1){
            View v = inflater.inflate(R.layout.course_look_item,parent,false);
            holder = new ViewHolder(v);
        }else{
            View v = inflater.inflate(R.layout.course_look_childen_item,parent,false);
            holder = new GridViewHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final OpenPresenter.ViewHolder baseholder, final int position) {
        Video video = videos.get(position);
        // The holder's class, not the type field, decides how the row is bound, so it always
        // matches the layout inflated for it.
        if (baseholder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) baseholder;
            updateFocusStatus(holder.item_layout,position);
            updateVipStatus(holder.isVip,video);
            holder.item_name.setText(video.name);
            // The tag holds the position so code that handles the row can tell which video it
            // stands for.
            holder.item_layout.setTag(position);
        }else if (baseholder instanceof GridViewHolder){
            GridViewHolder holder = (GridViewHolder) baseholder;
            // Clicks on the image are forwarded to its parent's performClick, so the tile
            // container's own click handling runs whichever child is clicked.
            holder.video_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    View view = (View) v.getParent();
                    view.performClick();
                }
            });
            updateFocusStatus(holder.video_image,position);
            updateVipStatus(holder.isVip,video);
            // Takes the file name between the last '/' and the last '.'. For example,
            // ".../media/lesson3.mp4" gives "lesson3". fileurl must be non-null and have a '.'
            // after its last '/', or substring throws.
            String fileBg = video.fileurl.substring(video.fileurl.lastIndexOf("/") + 1,video.fileurl.lastIndexOf("."));
            PicassoUtils.updateImage(mContext, ConfigInfo.getVideoCover(fileBg),holder.video_image, 0, 200, R.drawable.image);
            holder.item_name.setText(video.name);
            holder.item_layout.setTag(position);
            // Pulls focus to the first tile when it is bound, so the grid opens with a focused
            // item.
            if (position == 0){
                holder.video_image.requestFocus();
            }
        }
    }

    /**
     * Forwards only focus gains. The listener field is read when focus changes, so it can be set
     * after binding. The position is captured at bind time.
     */
    private void updateFocusStatus(View view, final int position){
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && myFocusChangeListener != null) {
                    myFocusChangeListener.onFocusChange(v,position,hasFocus);
                }
            }
        });
    }

    private void updateVipStatus(ImageView isVip,Video video){
        if (isPay){
            isVip.setVisibility(View.INVISIBLE);
        }else{
            // Example: is_free 1 and is_pay 0 shows the badge. is_free 0, or is_pay 1, hides it.
            // INVISIBLE keeps the badge's layout space.
            if (video.is_free == 0 || video.is_pay == 1) {
                isVip.setVisibility(View.INVISIBLE);
            } else {
                isVip.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return videos == null?0:videos.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public void setMyFocusChangeListener(MyFocusChangeListener myFocusChangeListener) {
        this.myFocusChangeListener = myFocusChangeListener;
    }

    class ViewHolder  extends OpenPresenter.ViewHolder {
        public ImageView isVip;
        public TextView item_name;
        public RelativeLayout item_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            isVip = (ImageView) itemView.findViewById(R.id.isVip);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Grid rows also hold the cover image, which is the view that takes focus and clicks.
     */
    class GridViewHolder  extends OpenPresenter.ViewHolder {
        public CustomShapeImageView video_image;
        public ImageView isVip;
        public TextView item_name;
        public RelativeLayout item_layout;
        public GridViewHolder(View itemView) {
            super(itemView);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            video_image = (CustomShapeImageView) itemView.findViewById(R.id.video_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            isVip = (ImageView) itemView.findViewById(R.id.isVip);
        }
    }


}
