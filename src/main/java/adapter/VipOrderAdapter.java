/*
 * Lists VipOrder names as rows of vip_order_adapter_item and marks one row, the selected index,
 * with the left_bnt background. When a row gains focus, the MyOnClickListener is told that row's
 * name view and position. Callers move the highlight with setSelected.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.MyOnClickListener;

import com.welsanor.view.gelingtv.R;

import java.util.List;

import model.VipOrder;

public class VipOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<VipOrder> vipOrders;

    private int selected = 0;
    private int moduleId;

    private MyOnClickListener listener;

    public VipOrderAdapter(Activity mContext, List<VipOrder> vipOrders, int id) {
        this.mContext = mContext;
        this.vipOrders = vipOrders;
        this.moduleId = id;
        // An id above zero selects row id-1, so id 3 highlights position 2. Zero or a negative id
        // leaves row 0 selected.
        if (id > 0) {
            selected = id - 1;
        } else if (id == 0) {
            selected = 0;
        }
        inflater = LayoutInflater.from(mContext);
    }

    public void setSelected(int id) {

        // Both the new and the old row are marked changed. Their rebinds run on a later layout
        // pass, after selected already holds the new index, so the old row drops the background
        // and the new one gets it.
        notifyItemChanged(id);
        notifyItemChanged(selected);
        selected = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vip_order_adapter_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final VipOrder vipOrder = vipOrders.get(position);
        viewHolder.item_name.setText(vipOrder.name);
        // The tag joins position and name, so the second row's tag is "1:" followed by its name.
        viewHolder.item_layout.setTag(position + ":" + vipOrder.name);

        viewHolder.item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus reports; losing focus sends nothing, and the second argument
                // is always null.
                if (hasFocus) {
                    if (listener != null) {
                        listener.OnClick(viewHolder.item_name, null, position);
                    }
                }
            }
        });
        if (position == selected) {
            viewHolder.item_name.setBackgroundResource(R.drawable.left_bnt);
        } else {
            // Resource 0 clears any background left on a recycled row.
            viewHolder.item_name.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return vipOrders == null ? 0 : vipOrders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_name;
        public RelativeLayout item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            item_layout = itemView.findViewById(R.id.item_children_layout);
        }
    }

    public void setOnClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }
}
