/*
 * Binds each branch in the adapter's data source to one list row. The row shows the branch name,
 * the address after a localized address label, and the phone number after a localized phone label.
 * Branches_EnquiryLayout2Fragment creates the adapter with that row layout and the fetched list.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Branches_EnquiryLayout2Adapter extends AppsBaseAdapter<BranchesInfors> {

	public Branches_EnquiryLayout2Adapter(Context context, int textViewResourceId,
			List<BranchesInfors> objects) {
		super(context, textViewResourceId, objects);
	}

 
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// Only the inflate statement belongs to this brace-less if. A recycled row is reused as it
		// is, but the lookup and binding below run on every call, so each row always shows the
		// branch at its current position.
		if(convertView == null)  
			
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_branches_enquiry_layout2_item, null);  
				//取得数据  
				BranchesInfors object = dataSource.get(position);  
			
				TextView branches_enquiry_layout2_title=(TextView)convertView.findViewById(R.id.branches_enquiry_layout2_title);
				branches_enquiry_layout2_title.setText(object.getBranchName());
				
				TextView branches_enquiry_address=(TextView)convertView.findViewById(R.id.branches_enquiry_address);
				branches_enquiry_address.setText(getContext().getString(R.string.adress_title)+object.getAddress());
				
				TextView branches_enquiry_phone=(TextView)convertView.findViewById(R.id.branches_enquiry_phone);
				branches_enquiry_phone.setText(getContext().getString(R.string.phone_title)+object.getPhone());

			return convertView;
	 
	}





}
