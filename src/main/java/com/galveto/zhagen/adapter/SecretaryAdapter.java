/*
 * Binds one AgentBean per list row: avatar, name, a rank line built from a numeric level, rating,
 * listing counts, company, districts, agent fee and up to two titled house previews. Each bind
 * also attaches three click handlers to the row: message, left house and right house. Each handler
 * first needs a stored phone number and otherwise offers to open BindTelNumActivity. With a number
 * present, message opens ChatActivity when online, and each house tile opens a details screen
 * chosen by the agent's ifRentHouse code. The TYPE given at construction is forwarded only to the
 * chat screen.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.BindTelNumActivity;
import com.galveto.zhagen.activity.ChatActivity;
import com.galveto.zhagen.activity.HouseDetailsActivity;
import com.galveto.zhagen.activity.HouseRentingActivity;
import com.galveto.zhagen.activity.NewHouseDetailsActivity;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.modle.AgentBean;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.ListUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.util.ViewHolder;
import com.galveto.zhagen.util.ViewUtils;
import com.galveto.zhagen.view.RatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SecretaryAdapter extends BaseAdapter<AgentBean>{
    /**
     * Type value from the constructor, used only as the "TYPE" extra when opening chat.
     */
    private String TYPE = "";
    /**
     * Used for preferences, dialogs, toasts and the bind-phone launch; the chat and house launches
     * use the inherited mContext instead.
     */
    private Context context;
	public SecretaryAdapter(Context context,String type) {
		super(context);
		this.TYPE=type;
		this.context=context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A row is inflated only when none is recycled, so every view below must be rebound on
			// each call or a reused row would keep the previous agent's data.
			convertView = mInflater.inflate(R.layout.adapter_secretary_item, null);
		}
		ImageView headimg = ViewHolder.get(convertView, R.id.secretary_item_headview);
		TextView name = ViewHolder.get(convertView, R.id.secretary_item_name);
		TextView level = ViewHolder.get(convertView, R.id.secretart_item_duan_wei);
		RatingBar ratingBar = ViewHolder.get(convertView, R.id.secretart_item_duan_wei_img);
		TextView countnum = ViewHolder.get(convertView, R.id.secretart_item_home_sum);
		TextView companyname = ViewHolder.get(convertView, R.id.secretart_item_company);
		TextView district = ViewHolder.get(convertView, R.id.secretart_item_address);
		TextView agentfee = ViewHolder.get(convertView, R.id.secretart_item_Intermediary);
		
		//找到下面引入的LinearLayout布局
		TextView homeLeftName  = ViewHolder.get(convertView, R.id.secretart_item_tv_left);
		TextView homeRightName = ViewHolder.get(convertView, R.id.secretart_item_tv_right);
		ImageView homeLeftImg = ViewHolder.get(convertView, R.id.secretart_item_iv_left);
		ImageView homeRightImg = ViewHolder.get(convertView, R.id.secretart_item_iv_right);
		LinearLayout homeLeftLL = ViewHolder.get(convertView, R.id.secretart_item_ll_left);
		LinearLayout homeRightLL = ViewHolder.get(convertView, R.id.secretart_item_ll_right);
		
		ImageView ivHasAuthenticated= ViewHolder.get(convertView, R.id.iv_has_authenticated);

		// Both house thumbnails get the fixed house image size from Constants on every bind.
		ViewUtils.setLLImageView(homeLeftImg, Constants.HOUST_IMG_WIDTH, Constants.HOUST_IMG_HEIGHT);
		ViewUtils.setLLImageView(homeRightImg, Constants.HOUST_IMG_WIDTH, Constants.HOUST_IMG_HEIGHT);
		
		// Listeners are reattached on every bind so they capture the current position; otherwise a
		// recycled row would act on the agent it showed before.
		convertView.findViewById(R.id.secretart_item_message)
	     .setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty stored "phoneNum" blocks the action and shows a dialog whose first button
			// opens BindTelNumActivity; the second button gets a null listener.
			if ("".equals(MyPerference.getInstance(context).getString("phoneNum", ""))) {
				DialogUtil.alertDialog(context, "您暂未绑定手机号,去绑定吗?", "去绑定",
						new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, BindTelNumActivity.class);
                        intent.putExtra("toBindTel",Constants.WITCH_ACTIVITY_TO_BINDTEL);
                        context.startActivity(intent);
                    	
                    }
                }, "暂不绑定", null);
				return;
			}else 
			if(Engine.hasInternet(context)){
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("aid", getItem(position).getId());
				intent.putExtra("iid", getItem(position).getIid());
				intent.putExtra("secretaryName", getItem(position).getAgentname());
				intent.putExtra("userId", getItem(position).getHxusername());
				intent.putExtra("headerImg", getItem(position).getHeaderimg());
				// isRent is the ifRentHouse code parsed as an int, so the code must be numeric
				// here or parseInt throws NumberFormatException.
				intent.putExtra("isRent", Integer.parseInt(getItem(position).getIfRentHouse()));
				intent.putExtra("TYPE", TYPE);	
				Log.e("secretartadapter", "iid:"+getItem(position).getIid()+getItem(position).getId()+"---"+mList.get(position).getIid());
				mContext.startActivity(intent);
			}else{
				ToastUtil.show(context, "请检查网络");
			}
		}
	});
		
		// The left tile acts on index 0 of getHouse(); it can only be tapped while visible, which
		// needs at least one titled house.
		convertView.findViewById(R.id.secretart_item_ll_left)
	     .setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ("".equals(MyPerference.getInstance(context).getString("phoneNum", ""))) {
				DialogUtil.alertDialog(context, "您暂未绑定手机号,去绑定吗?", "去绑定",
						new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, BindTelNumActivity.class);
                        intent.putExtra("toBindTel",Constants.WITCH_ACTIVITY_TO_BINDTEL);
                        context.startActivity(intent);
                    	
                    }
                }, "暂不绑定", null);
				return;
			}else
			{
				Intent intent = new Intent();
				// ifRentHouse picks the destination: "1" opens HouseDetailsActivity with the id as
				// "hid", "2" opens NewHouseDetailsActivity with the id as a string "hid", and "3"
				// opens HouseRentingActivity with a string "rentHouseId"; any other code leaves
				// the intent with no target class.
				if("1".equals(mList.get(position).getIfRentHouse())){
					intent.setClass(mContext, HouseDetailsActivity.class);
					intent.putExtra("hid", getItem(position).getHouse().get(0).getId());
				}else if("2".equals(mList.get(position).getIfRentHouse())){
					intent.setClass(mContext, NewHouseDetailsActivity.class);
					intent.putExtra("hid", "" + getItem(position).getHouse().get(0).getId());
				}else if("3".equals(mList.get(position).getIfRentHouse())){
					intent.setClass(mContext, HouseRentingActivity.class);
					intent.putExtra("rentHouseId", ""+getItem(position).getHouse().get(0).getId());
				}
				// These agent and house extras are added whichever branch ran.
				intent.putExtra("aid", mList.get(position).getId());
				intent.putExtra("iid", getItem(position).getIid());
				intent.putExtra("htype", getItem(position).getHouse().get(0).getHtype());
				intent.putExtra("secretaryName", getItem(position).getAgentname());
				intent.putExtra("userId", getItem(position).getHxusername());
				intent.putExtra("headerImg", getItem(position).getHeaderimg());					
				mContext.startActivity(intent);
			}
		}
	});
	     //设置房源的点击跳转
			homeRightLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(MyPerference.getInstance(context).getString("phoneNum", ""))) {
						DialogUtil.alertDialog(context, "您暂未绑定手机号,去绑定吗?", "去绑定",
								new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        Intent intent = new Intent();
	                        intent.setClass(context, BindTelNumActivity.class);
	                        intent.putExtra("toBindTel",Constants.WITCH_ACTIVITY_TO_BINDTEL);
	                        context.startActivity(intent);
	                    	
	                    }
	                }, "暂不绑定", null);
						return;
					}else{
						
						Intent intent = new Intent();
						// Same dispatch as the left tile but reads index 1, the second house; this
						// listener is cleared further down when only one titled house exists.
						if("1".equals(mList.get(position).getIfRentHouse())){
							intent.setClass(mContext, HouseDetailsActivity.class);
							intent.putExtra("hid", getItem(position).getHouse().get(1).getId());
						}else if("2".equals(mList.get(position).getIfRentHouse())){
							intent.setClass(mContext, NewHouseDetailsActivity.class);
							intent.putExtra("hid", "" +  getItem(position).getHouse().get(1).getId());
						}else if("3".equals(mList.get(position).getIfRentHouse())){
							intent.setClass(mContext, HouseRentingActivity.class);
							intent.putExtra("rentHouseId", ""+ getItem(position).getHouse().get(1).getId());
						}
						intent.putExtra("aid", mList.get(position).getId());
						intent.putExtra("iid", getItem(position).getIid());
						intent.putExtra("htype", getItem(position).getHouse().get(1).getHtype());
						intent.putExtra("secretaryName", getItem(position).getAgentname());
						intent.putExtra("userId", getItem(position).getHxusername());
						intent.putExtra("headerImg", getItem(position).getHeaderimg());					
						mContext.startActivity(intent);
					}
				}
			});
		// The placeholder colour goes in before the asynchronous load so a recycled row does not
		// show the previous agent's avatar while the new one loads.
		headimg.setImageResource(R.color.img_background);
		ImageLoader.getInstance().displayImage(getItem(position).getHeaderimg(), headimg);
		name.setText(getItem(position).getAgentname());
		
		// Only when both isin and isentime are "1" does the rank use the alternate prefix; for
		// example isin "1" with isentime "0" takes the standard one.
		if("1".equals(getItem(position).getIsin())){
			if("1".equals(getItem(position).getIsentime()+"")){
				level.setText("临时："+getLevel(getItem(position).getLevel()+"")+"段");
			}else{
				level.setText("段位："+getLevel(getItem(position).getLevel()+"")+"段");
			}
		}else{
			level.setText("段位："+getLevel(getItem(position).getLevel()+"")+"段");
		}
		
		// Any non-zero if_vip shows the badge; INVISIBLE instead of GONE keeps its space in the
		// row.
		if(getItem(position).getIf_vip()!=0){
			ivHasAuthenticated.setVisibility(View.VISIBLE);
		}else {
			ivHasAuthenticated.setVisibility(View.INVISIBLE);
		}
		
		ratingBar.setLeve(getItem(position).getCount());
		//总房源数
		if(getItem(position).getCountnum()==0&&getItem(position).getNewnum()!=0){
			// Agents with zero listings but a non-zero new-build count show that count under the
			// other label; otherwise the listing total is shown, which is 0 when both counts are
			// zero.
			countnum.setText("代理楼盘数："+getItem(position).getNewnum()+"套");
		}else{
			countnum.setText("房源总数："+getItem(position).getCountnum()+"套");
		}
		String company = getItem(position).getCompanyname();
		// Names longer than five characters keep the first five plus an ellipsis, so a
		// seven-character name shows five.
		if(company!=null&&company.length()>5){
			company = company.substring(0, 5)+"...";
		}
		companyname.setText("所属公司："+company);
		List<AgentBean.District> dis = getItem(position).getDistrict();
		
		// District names are joined with two spaces, so A, B, C becomes "A  B  C"; a null or empty
		// list leaves only the label.
		if(dis != null && dis.size() != 0){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<dis.size(); i++){
				if( i == 0) {
					sb.append(dis.get(i).getName());
				} else {
					sb.append("  "+dis.get(i).getName());
				}
				
			}
			district.setText("商圈："+sb.toString());
		}else{
			district.setText("商圈：");
		}

		// The fee and a percent sign are shown only when StringUtils.nullStrToEmpty returns false
		// for it; otherwise only the label.
		if(!StringUtils.nullStrToEmpty(getItem(position).getAgentfee()))
		{
			agentfee.setText("中介费："+getItem(position).getAgentfee()+"%");
		}
		else {
			agentfee.setText("中介费：");
		}
		
		List<AgentBean.House> listHouse = getItem(position).getHouse();
		
		AgentBean.House house1 = null;
		AgentBean.House house2 = null;
		// 去掉没有标题的房源，取前两个有标题的房源
		if(!ListUtil.isEmpty(listHouse)) {
				// Entries with a null title are removed from the list returned by getHouse(); the
				// index steps back after each removal so the element shifted into that slot is
				// checked too.
				for(int i=0; i<listHouse.size(); i++) {
					if(listHouse.get(i).getTitle()==null) {
						listHouse.remove(i);
						i--;
					}
				}
				// The house2 test runs before house1 is set, so index 0 fills only house1 and
				// index 1 fills house2. Two or more titled houses fill both slots, while a single
				// one leaves house2 null.
				for(int i=0; i<listHouse.size(); i++){
					if(listHouse.get(i).getTitle() != null && house2 == null) {
						if(house1 != null) {
							house2 = listHouse.get(i);
						}
					}
					if( listHouse.get(i).getTitle() != null &&house1 == null	) {
						house1 = listHouse.get(i);
					}
				}
		}
		
		
		String value;
		if(house1 != null && house1.getTitle() != null) {
			// Titles over seven characters keep six plus an ellipsis, so a ten-character title
			// shows six; shorter titles get two trailing spaces.
			if( house1.getTitle().length() > 7){
				value = house1.getTitle().substring(0, 6) +"...";
				homeLeftName.setText(value);			
			}else{
				value = house1.getTitle()+"  ";
				homeLeftName.setText(value);
				}
			ImageLoader.getInstance().displayImage(house1.getCoverimg(), homeLeftImg);
			homeLeftLL.setVisibility(View.VISIBLE);
		} else {
			homeLeftLL.setVisibility(View.GONE);
		}
		
		if(house2 != null && house2.getTitle() != null) {
			if( house2.getTitle().length() > 7){
				value = house2.getTitle().substring(0, 6) +"...";
				homeRightName.setText(value);			
			}else{
				value = house2.getTitle()+"  ";
				homeRightName.setText(value);
			}
			ImageLoader.getInstance().displayImage(house2.getCoverimg(), homeRightImg);
			homeRightLL.setVisibility(View.VISIBLE);
		} else {
			// With one titled house the right tile is INVISIBLE, still holding its space, and its
			// listener is cleared; the next bind sets a listener again above. With none, both
			// tiles are GONE.
			if(house1 != null && house1.getTitle() != null) {
				homeRightLL.setVisibility(View.INVISIBLE);
				homeRightLL.setOnClickListener(null);
			} else
			homeRightLL.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Maps a level string 0 to 9 to the matching Chinese numeral character; any other number
	 * returns null, and a non-numeric string makes parseInt throw NumberFormatException.
	 */
	public String getLevel(String level){
		String leve = null;
		switch (Integer.parseInt(level)) {
		case 0:
			leve = "零";
			break;
		case 1:
			leve = "一";
			break;
		case 2:
			leve = "二";
			break;
		case 3:
			leve = "三";
			break;
		case 4:
			leve = "四";
			break;
		case 5:
			leve = "五";
			break; 
		case 6:
			leve = "六";
			break;
		case 7:
			leve = "七";
			break;
		case 8:
			leve = "八";
			break;
		case 9:
			leve = "九";
			break;
		default:
			break;
		}
		return leve;
	}

}
