/*
 * Binds PageInfo items to list rows that show a thumbnail, a title and a brief description. A row
 * is inflated only when no recycled view is passed in. Each new row gets a background bitmap from
 * the current skin's assets, and a recycled row keeps that background and only has its contents
 * rebound.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2Layout_BaseListViewAdapter extends AppsBaseAdapter<PageInfo> {
    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context, int resource, List<PageInfo> objects) {
        super(context, resource, objects);
    }

    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context, int resource, int textViewResourceId, List<PageInfo> objects, View header) {
        super(context, resource, textViewResourceId, objects, header);
    }

    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context, int resource, int textViewResourceId, List<PageInfo> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflating with a null parent means the layout parameters of the row's root are not
            // applied from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_list, null);
            Bitmap bitmap = null;
            try {
                // The asset path is the skin path followed by /images/more-bg.png; on IOException
                // the error is logged and the BitmapDrawable is built with a null bitmap.
                bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, AppsDataInfo.getInstance(getContext()).getSkinPath() + "/images/more-bg.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            convertView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // dataSource and context are inherited from AppsBaseAdapter; for a null entry the row is
        // returned without rebinding its image or text.
        PageInfo data = dataSource.get(position);
        ImageView head_img = (ImageView) convertView.findViewById(R.id.imageView1);
        if(data==null){
            return convertView;
        }
        // The image is loaded at 80 by 60 only when picture1 is non-empty. Otherwise the image
        // view is cleared.
        if(data.getPicture1()!=null&&!data.getPicture1().equals("")) {
            AppsBitmapUtils.setBitmapWithURL(head_img, data.getPicture1(), 80, 60);
        } else {
            head_img.setImageDrawable(null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.textview_title);
        // Title and description are set on every call for non-null data, so a recycled row never
        // keeps the previous item's text.
        title.setText(data.getTitle());
        TextView desc = (TextView) convertView.findViewById(R.id.textview_desc);
        desc.setText(data.getBriefDescription());
        return convertView;
    }
}
