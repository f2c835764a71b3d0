/*
 * Supplies fixed-size item views for a horizontal Gallery on top of AppsBaseAdapter, whose
 * constructors are passed through unchanged. getView reuses recycled rows through a Holder stored
 * as the view tag and sizes each item so that five fit across the screen. SetFmItemList swaps the
 * data source and tells the Gallery to redraw.
 */
package com.quamerio.shell.home_page.base.lynx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平横向列表的适配器
 */


public class Home_PageLayoutBaseLynxGalleryAdapter extends AppsBaseAdapter {

    public Home_PageLayoutBaseLynxGalleryAdapter(Context context, int textViewResourceId,
            List<?> dataSource) {
        super(context, textViewResourceId, dataSource);
    }

    public Home_PageLayoutBaseLynxGalleryAdapter(Context context, int textViewResourceId,
            int imageViewResourceId, List<?> dataSource, View viewToLoad) {
        super(context, textViewResourceId, imageViewResourceId,
                dataSource, viewToLoad);
    }

    public Home_PageLayoutBaseLynxGalleryAdapter(Context context, int textViewResourceId,
            int imageViewResourceId, List<?> dataSource) {
        super(context, textViewResourceId, imageViewResourceId,
                dataSource);
    }

    /**
     * Replaces the shared dataSource reference rather than copying it; notifyDataSetChanged makes
     * the Gallery ask for views again.
     */
    public void SetFmItemList(ArrayList<String> InforsList) {
        this.dataSource = InforsList;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A fresh row is inflated and its child lookups cached in a Holder only when there is no
        // recycled view; otherwise the tag gives them back.
        if (convertView == null) {
            mHolder = new Holder();
            // Inflated with a null root, so the item has no Gallery params until they are set
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_page_layout14_galleryitem_news, null);
            mHolder.liner = (LinearLayout) convertView.findViewById(R.id.liner);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img_icon);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Integer division of the screen width minus 50. For example, 1080 px gives (1080-50)/5 =
        // 206 px wide, at a fixed height of 198 px.
        int wigth=(AppsSplashActivity.screenWidth-50)/5;
        mHolder.liner.setLayoutParams(new Gallery.LayoutParams(wigth,198));
        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class Holder {
        private LinearLayout liner;
        private ImageView img;
        private TextView tv_name;
        private TextView tv_price;
    }
}
