/*
 * Binds a list of PreschoolEducation records to course tiles in a TV presenter. The view holder
 * finds the icon, title and layout views once per inflated row, and onBindViewHolder fills them
 * for each position. The icon goes through PicassoUtils, and the title is trimmed to the text
 * after a full-width colon. getItemCount returns zero for a null list, so the list may be left
 * null until data arrives.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;
import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.List;

import model.PreschoolEducation;

import utils.PicassoUtils;

public class CourseCollectionAdapter extends OpenPresenter {
    private LayoutInflater inflater;
    private Context mContext;
    private OnClickListener listener;

    /**
     * Kept by reference, so changes to the caller's list show up once the presenter is refreshed.
     */
    private List<PreschoolEducation> preschoolEducations;

    public CourseCollectionAdapter(Context mContext, List<PreschoolEducation> preschoolEducations) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.preschoolEducations = preschoolEducations;
    }


    @Override
    public OpenPresenter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = inflater.inflate(R.layout.course_collection_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final OpenPresenter.ViewHolder baseholder, final int position) {
        // Binds only holders made by onCreateViewHolder; any other holder type is left untouched.
        if (baseholder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) baseholder;
            PreschoolEducation preschoolEducation = preschoolEducations.get(position);
            // PicassoUtils.updateImage returns an ImageView, which is stored back into the holder
            // so later binds use that view.
            holder.item_icon = PicassoUtils.updateImage(mContext,preschoolEducation.icon,holder.item_icon,0,105, R.drawable.loading2);

            // Show only the part after the full-width colon, if there is one
            if (preschoolEducation.name != null){
                // Example: a name of "Unit 1：Colours" gives colonIndex 6, so the title becomes
                // "Colours". A colon as the last character leaves an empty title.
                int colonIndex = preschoolEducation.name.indexOf("\uff1a");
                if (colonIndex != -1){
                    holder.item_title.setText(preschoolEducation.name.substring(colonIndex + 1,preschoolEducation.name.length()));
                }else {
                    // A null name skips both branches, so a recycled row keeps its previous title.
                    holder.item_title.setText(preschoolEducation.name);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return preschoolEducations == null?0:preschoolEducations.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }



    /**
     * Looks up its child views once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    class ViewHolder  extends OpenPresenter.ViewHolder {
        public ImageView item_icon;
        public TextView item_title;
        public RelativeLayout item_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }


}
