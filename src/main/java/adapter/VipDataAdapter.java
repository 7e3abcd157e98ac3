/*
 * Shows a list of VipOrderList entries as RecyclerView rows built from vip_order_item. Each row
 * carries the entry's name, an icon picked by matching that name against five string resources,
 * and a validity line ending in the entry's endtime. Row clicks go to an OnClickListener handed in
 * through setOnClickListener, together with the row's adapter position. The listener field is read
 * only when a click happens, so it can be set before or after rows are bound.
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

import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;

import java.util.List;

import model.VipOrderList;

import utils.PhoneUtils;

public class VipDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mContext;
    private LayoutInflater inflater;
    private List<VipOrderList> vips;

    private OnClickListener listener;

    public VipDataAdapter(Activity mContext, List<VipOrderList> datas) {
        this.mContext = mContext;
        this.vips =datas;
        inflater =LayoutInflater.from(mContext);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_name,item_content;
        public ImageView item_icon;
        public RelativeLayout item_layout;
        public ImageView immediately;

        public ViewHolder(View view) {
            super(view);
            item_layout=view.findViewById(R.id.item_layout);
            item_content=view.findViewById(R.id.item_content);
            item_name=view.findViewById(R.id.item_name);
            item_icon=view.findViewById(R.id.item_icon);
            immediately=view.findViewById(R.id.immediately);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and vips.get is never reached.
        return vips==null?0:vips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vip_order_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only holders made by onCreateViewHolder get bound; any other holder type is left
        // untouched.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final VipOrderList vip = vips.get(position);
            viewHolder.item_name.setText(vip.name);
            // A recycled row may still hold another order's icon, validity text and click handler.
            viewHolder.item_icon.setImageDrawable(null);
            viewHolder.item_content.setText("");
            viewHolder.item_layout.setOnClickListener(null);
            // A null name still goes to setText, but the icon, the validity text and the click
            // handler then stay empty.
            if (vip.name!=null){
                // Names are compared with the localized strings, so the icon follows the device
                // language. A name matching none of the five keeps the icon cleared above.
                if (vip.name.equals(mContext.getString(R.string.vip_all))){
                    viewHolder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext,R.drawable.ren_icon));
                }else if(vip.name.equals(mContext.getString(R.string.primary_school_classroom))){
                    viewHolder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext,R.drawable.ico_xiaoxueketang));
                }else if(vip.name.equals(mContext.getString(R.string.middle_school_classroom))){
                    viewHolder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext,R.drawable.ico_zhongxueketang));
                }else if (vip.name.equals(mContext.getString(R.string.special_class))){
                    viewHolder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext,R.drawable.ico_zhuantiketang));
                }else if(vip.name.equals(mContext.getString(R.string.infant_intelligence))){
                    viewHolder.item_icon.setImageBitmap(PhoneUtils.readBitMap(mContext,R.drawable.ico_youjiao));
                }
                // The validity line is the resource string, a full-width colon, then endtime as
                // text. A null endtime shows as the word null.
                viewHolder.item_content.setText(mContext.getString(R.string.term_of_validity)+"："+vip.endtime);

                viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so clicks made before setOnClickListener do
                        // nothing.
                        if (listener != null) {
                            listener.OnClick(v, position);
                        }
                    }
                });
                // The tag is the position plus 10, so the row at position 2 carries 12.
                viewHolder.item_layout.setTag((position+10));
            }
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
