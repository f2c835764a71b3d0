/*
 * Renders each team entry as a row with a picture, name, job title and department email, plus a
 * phone icon that places a call. getView fills a reused or newly inflated cell from dataSource,
 * stores the entry's phone on the icon's tag, and registers the adapter itself as the click
 * listener. onClick reads that tag back to start the call.
 */
package com.quamerio.shell.tabs.about_team.layout1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.Pagination;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

/**
 * ListView Adapter
 * 
 * 
 */
public class About_TeamListViewAdapter  extends AppsBaseAdapter<Pagination.AboutTeamVO> implements View.OnClickListener	{
	
	public About_TeamListViewAdapter(Context context, int resource,
			int textViewResourceId, List<Pagination.AboutTeamVO> objects, View listHeaderView) {
		super(context, resource, textViewResourceId, objects, listHeaderView);
		
    }

    public About_TeamListViewAdapter(Context context, int resource,int textViewResourceId, List<Pagination.AboutTeamVO> objects) {
    		super(context, resource,textViewResourceId, objects);
    }
    
    public About_TeamListViewAdapter(Context context, int textViewResourceId, List<Pagination.AboutTeamVO> objects) {
		super(context, textViewResourceId, objects);
	} 
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// Rows are reused, so every view below is refilled for the current position.
    	if(convertView == null){
    		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_about_team_layout1_cell, null); 
        }
        Pagination.AboutTeamVO data=dataSource.get(position);
        ImageView faceView = (ImageView)convertView.findViewById(R.id.imageView); 
        if (!TextUtils.isEmpty( data.getPicture1()  )){
            // The picture is loaded from its URL, requested at 200 by 150; with no URL, the image
            // view's background is cleared.
            AppsBitmapUtils.setBitmapWithURL(faceView, data.getPicture1() , 200, 150);
        } else {
        	faceView.setBackgroundDrawable(null);
        }
        
        TextView nameView = (TextView)convertView.findViewById(R.id.textview_name);
        nameView.setText(data.getTitle());  
        
        TextView jobView = (TextView)convertView.findViewById(R.id.textview_job_tip);
        jobView.setText(data.getJobTitle());
        
        TextView mailView = (TextView)convertView.findViewById(R.id.textview_email_tip);
        mailView.setText(data.getDepartmentEmail());
        ImageView imageView_img = (ImageView)convertView.findViewById(R.id.imageView1);
        // The phone icon is read from the app's assets on every getView call. If reading fails,
        // the error is printed and the icon keeps whatever it showed before.
        String telpath="assets/projectinfo/www/css/team-btn-tel-01.png";
        try {
			imageView_img.setImageBitmap(AppsImageFactory.getInstance().getBitmapFromAssets(context, telpath));
		} catch (IOException e) {
			e.printStackTrace();
		}
        // The tag carries this row's phone number to onClick, since one listener serves every row.
        imageView_img.setTag(data.getPhone());
        imageView_img.setOnClickListener(this); // 绑定监听器
        return convertView;
    }

	@Override
	public void onClick(View v) {
		String phone = v.getTag().toString();
		// ACTION_CALL places the call directly rather than opening the dialer, which Android
		// allows only with the CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+phone));
		getContext().startActivity(intent);
	}

}
