/*
 * Shows MainCourse icons as tiles in a TV presenter. Each tile loads its icon through PicassoUtils
 * and forwards a click on its layout to the parent view's performClick, so the container's own
 * click handling runs. getItemCount treats a null list as empty. setPosition only stores an index.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;
import com.velrevex.tv.greendao.bean.MainCourse;

import java.util.List;

import utils.PicassoUtils;

public class MainTestAdapter extends OpenPresenter {
    private LayoutInflater inflater;
    Activity mContext;
    private List<MainCourse> mainCourses;
    private OnClickListener listener;
    /**
     * Written by setPosition, starting at 0.
     */
    private int mPosition = 0;


    public MainTestAdapter(Activity mContext, List<MainCourse> mainCourses) {
        this.mContext = mContext;
        this.mainCourses = mainCourses;
        inflater = LayoutInflater.from(mContext);
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = inflater.inflate(R.layout.main_test_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(OpenPresenter.ViewHolder viewHolder, final int position) {
        // The cast assumes every holder comes from this class's onCreateViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        MainCourse mainCourse = mainCourses.get(position);
        // Unlike the other adapters, this passes 0 as the last argument instead of a drawable. The
        // returned ImageView replaces the holder's reference.
        holder.item_icon = PicassoUtils.updateImage(mContext,mainCourse.icon,holder.item_icon,0,137, 0);
        // Forwarding to the parent lets the container's click handler, rather than the inner
        // layout, handle the selection.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = (View) v.getParent();
                view.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mainCourses == null?0:mainCourses.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }


    /**
     * Finds the layout and icon once, when the row is inflated.
     */
    class ViewHolder  extends OpenPresenter.ViewHolder {
        public RelativeLayout item_layout;
        public ImageView item_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }


}
