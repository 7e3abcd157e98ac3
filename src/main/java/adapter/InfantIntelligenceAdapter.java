/*
 * Lists categories as a navigation column in a RecyclerView, each row showing an icon, the name
 * and a highlight for the selected row. The icon is picked by matching the name against localized
 * strings. Focusing a row and clicking it both call the MyOnClickListener with the same arguments,
 * so moving focus acts like a click. setSelected refreshes the old and new rows, and
 * onBindViewHolder draws the highlight by comparing each position with selected.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.MyOnClickListener;

import com.welsanor.view.gelingtv.R;

import java.util.List;

import model.Category;

import utils.PhoneUtils;

public class InfantIntelligenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    Activity mContext;
    private List<Category> categoryList;
    private MyOnClickListener listener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call to setSelected.
     */
    private int selected = 0;


    public InfantIntelligenceAdapter(Activity mContext, List<Category> categoryList) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Both notifyItemChanged calls only schedule rebinds, so by the time the rows rebind, selected
     * already holds nowSelect. The old row then loses its highlight and the new one gains it. The
     * same index twice is harmless.
     */
    public void setSelected(int nowSelect){
        notifyItemChanged(nowSelect);
        notifyItemChanged(selected);
        this.selected = nowSelect;
    }
    public int getSelected(){return  this.selected;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = inflater.inflate(R.layout.chidren_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseholder, final int position) {
        final ViewHolder holder = (ViewHolder) baseholder;
        Category category = categoryList.get(position);
        // The icon is chosen by whether the name contains one of these localized strings; the
        // first match wins. A name matching none clears the icon, which a recycled row may still
        // have. category.name must be non-null.
        if (category.name.indexOf(mContext.getString(R.string.spiritual_recommendation)) > -1){
            // Each icon is decoded to a bitmap by PhoneUtils.readBitMap on every bind.
            holder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext, R.drawable.nav_ico1));

        }else if (category.name.indexOf(mContext.getString(R.string.sinology_classics)) > -1){
            holder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext, R.drawable.nav_ico2));
        }else if (category.name.indexOf(mContext.getString(R.string.story_lodge)) > -1){
            holder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext, R.drawable.nav_ico3));
        }else if (category.name.indexOf(mContext.getString(R.string.childhood_cognition)) > -1){
            holder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext, R.drawable.nav_ico4));
        }else if (category.name.indexOf(mContext.getString(R.string.preschool_english)) > -1){
            holder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext, R.drawable.nav_ico5));
        }else {
            holder.item_icon.setImageDrawable(null);
        }

        holder.item_name.setText(category.name);
        // The tag combines position and name, such as "2:Story Lodge", so a handler can recover
        // both from the view.
        holder.item_layout.setTag(position + ":" + category.name);

        // Focus gains call the listener just as a click does, so a remote's directional keys
        // trigger the same handling as pressing a row.
        holder.item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null){
                    // The position is captured at bind time, so the call reports the row's index
                    // as of its last bind.
                    listener.OnClick(holder.item_name, holder.item_layout,position);
                }
            }
        });

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnClick(holder.item_name, holder.item_layout,position);
                }
            }
        });

        if (position == selected){
            holder.item_layout.setBackgroundResource(R.drawable.nav_bg);

        }else{
            // Resource 0 clears the background, so a recycled row that was once selected loses the
            // highlight.
            holder.item_layout.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return categoryList == null?0:categoryList.size();
    }

    public void setOnClickListener(MyOnClickListener listener){
        this.listener = listener;
    }



    class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView item_name;
        public ImageView item_icon;
        public RelativeLayout item_layout;
        /**
         * The divider-like child is found but not exposed outside the holder.
         */
        private View _view;
        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            _view = itemView.findViewById(R.id.view);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_children_layout);
        }

    }


}
