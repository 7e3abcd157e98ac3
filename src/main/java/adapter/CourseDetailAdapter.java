/*
 * Shows course-detail thumbnails in a TV presenter and toggles one of two overlay images over each
 * of them. The isZhT flag, fixed when the adapter is built, decides which overlay is used. The
 * other overlay is always GONE. The chosen overlay appears only when the item has a usable icon
 * value. Rows are inflated from one layout, and getItemCount treats a null list as empty.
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
import com.velrevex.tv.greendao.bean.CourseDetail;

import java.util.List;

import utils.PicassoUtils;

public class CourseDetailAdapter extends OpenPresenter {
    private LayoutInflater inflater;
    private Activity mContext;
    private List<CourseDetail> courses;
    private OnClickListener listener;
    /**
     * Picks the overlay: false uses the projection view and true uses item_projection_ZhT. It
     * cannot be changed after construction.
     */
    private boolean isZhT;


    public CourseDetailAdapter(Activity mContext, List<CourseDetail> courses,boolean isZhT) {
        this.mContext = mContext;
        this.courses = courses;
        this.isZhT = isZhT;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = inflater.inflate(R.layout.course_detail_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final OpenPresenter.ViewHolder baseholder, final int position) {
        // The cast assumes every holder comes from this class's onCreateViewHolder.
        ViewHolder holder = (ViewHolder) baseholder;

        CourseDetail courseDetail = courses.get(position);

        // The returned ImageView replaces the holder's reference, as in the other adapters that
        // call PicassoUtils.
        holder.item_icon = PicassoUtils.updateImage(mContext,courseDetail.icon,holder.item_icon,0,97, R.drawable.loading2);

        if (!isZhT){
            // An icon that is null, empty or equal to one fixed string counts as missing.
            // INVISIBLE hides the overlay but keeps its layout space.
            if (courseDetail.icon == null || courseDetail.icon.equals("") || courseDetail.icon.equals("http://media.example/")
                     ) {
                holder.projection.setVisibility(View.INVISIBLE);
            }else {
                holder.projection.setVisibility(View.VISIBLE);
            }
            // Hides the other overlay on every bind, so a recycled row never shows both overlays.
            holder.item_projection_ZhT.setVisibility(View.GONE);
        }else {
            if (courseDetail.icon == null || courseDetail.icon.equals("") || courseDetail.icon.equals("http://media.example/")
                    ) {
                holder.item_projection_ZhT.setVisibility(View.INVISIBLE);
            }else {
                holder.item_projection_ZhT.setVisibility(View.VISIBLE);
            }
            // Mirrors the branch above with the two overlays swapped.
            holder.projection.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return courses == null?0:courses.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }



    /**
     * projection and item_projection_ZhT sit in the same row, and only one of them is ever
     * visible.
     */
    class ViewHolder  extends OpenPresenter.ViewHolder {
        public RelativeLayout item_layout;
        public ImageView item_icon,projection,item_projection_ZhT;


        public ViewHolder(View itemView) {
            super(itemView);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_detail_layout);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            projection = (ImageView) itemView.findViewById(R.id.item_projection);
            item_projection_ZhT = (ImageView) itemView.findViewById(R.id.item_projection_ZhT);

        }
    }


}
