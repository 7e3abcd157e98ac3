/*
 * Shows VIP price options in a RecyclerView. Each row shows the price as text and the hint
 * underneath. A click on the row's layout reports the clicked view and its position to the
 * OnClickListener, if one is set. getItemCount treats a null list as empty.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.OnClickListener;

import com.welsanor.view.gelingtv.R;

import java.util.List;

import model.VipPrice;

public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    Activity mContext;
    private List<VipPrice> vipPrices;
    private OnClickListener listener;


    public PriceAdapter(Activity mContext, List<VipPrice> vipPrices) {
        this.mContext = mContext;
        this.vipPrices = vipPrices;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = inflater.inflate(R.layout.price_layout,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseholder, final int position) {
        // The cast assumes every holder comes from this class's onCreateViewHolder.
        ViewHolder holder = (ViewHolder) baseholder;
        VipPrice vipPrice = vipPrices.get(position);
        // Appending an empty string turns the price into text. For example, a price of 30 shows
        // "30".
        holder.title_hint.setText(vipPrice.price + "");
        holder.term_validity.setText(vipPrice.hint);
        // The position is captured at bind time and passed with the clicked layout view to the
        // listener. Without a listener the click does nothing.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnClick(v,position);
                }

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Reports the same id, 0, for every position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return vipPrices == null?0:vipPrices.size();
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }



    class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView title_hint,term_validity;
        public RelativeLayout item_layout;
        /**
         * Holds the child found by R.id.view, not the row root passed to the constructor.
         */
        public View view;

        public ViewHolder(View view) {
            super(view);
            title_hint = (TextView) view.findViewById(R.id.title_hint);
            term_validity = (TextView) view.findViewById(R.id.term_validity);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            this.view = view.findViewById(R.id.view);
        }
    }


}
