/*
 * Binds a list of products into recycler rows and reports taps on each thumbnail to an optional
 * listener. Each row shows a thumbnail, a name, and a price or label. The list starts null, which
 * gives zero rows, until setCount hands one in. setCount stores the caller's list object itself,
 * and when it replaces a different earlier list, that earlier object is emptied, so a caller still
 * holding it sees it cleared. Each bind also reinstalls the click handlers, which read the row
 * position only when tapped.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Product_item_adapter extends RecyclerView.Adapter<Product_item_adapter.MyViewHolder> {

    private Context context;
    /**
     * Null until setCount is called; afterwards it holds the caller's list object, not a copy.
     */
    private List<ProductList> dataInfos;





    public  Product_item_adapter(Context context) {
        this.context = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;//推荐产品图片
        TextView productName;//推荐产品名称
        TextView productPrice;//推荐产品价格
        public MyViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.product_imag);
            productName = (TextView) view.findViewById(R.id.product_name);
            productPrice = (TextView) view.findViewById(R.id.product_price);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setCount supplies data.
        return dataInfos ==null? 0: dataInfos.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String imageUrl;
        // This check guards only the row's fields; the click handlers below are installed either
        // way.
        if (dataInfos!=null&&dataInfos.size()>0){
            imageUrl=dataInfos.get(position).getThumbnail();
            AppsImageLoader.imageload(context,holder.productImage, imageUrl);
            holder.productName.setText(dataInfos.get(position).getProductName());
            // Purpose 1 shows the price as "￥<price>元", so a price of 25 gives "￥25元". Purpose 2
            // shows the show name instead. Any other value clears the price view.
            if (dataInfos.get(position).getPurpose()==1) {
                holder.productPrice.setText("￥" + dataInfos.get(position).getPrice()+"元");
            }else if (dataInfos.get(position).getPurpose()==2) {
                holder.productPrice.setText(dataInfos.get(position).getShowName());

            }else {
                holder.productPrice.setText("");
            }

        }

        // Handlers are replaced on every bind, so a recycled holder never keeps a previous row's
        // listener.
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, so it reflects where the row
                // sits now rather than the position it was bound at.
                int layoutPosition = holder.getPosition();
                if (mOnItemClickListener != null) {
                    // The whole row view is passed, not the image that was tapped.
                    mOnItemClickListener.onItemClick(holder.itemView,layoutPosition);
                }

            }
        });
        holder.productImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int layoutPosition = holder.getPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(holder.itemView,layoutPosition);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * The adapter keeps the list the caller passes in. A different non-empty list held before is emptied
     * first. Everything is then redrawn.
     */
    public void setCount(List<ProductList> data) {
        if (dataInfos!=null&&dataInfos!=data&&dataInfos.size()>0){
            dataInfos.clear();
        }
        dataInfos = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every row uses the same layout whatever the second argument is, which matches
        // getItemViewType keeping the default single view type.
        View view = LayoutInflater.from(context).inflate(R.layout.product_item_layout17_adapter, parent,false);
        MyViewHolder viewHolder =new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    // define interface
    public static interface OnItemClickListener {
        /**
         * Both callbacks receive the row's item view and its position at tap time.
         */
        void onItemClick(View view , int position);
        void onItemLongClick(View view , int position);
    }
    /**
     * Optional; when it is null, taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }
}
