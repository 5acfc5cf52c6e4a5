/*
 * Shows the outcome of a finished viewing: its number in the title, time, address and agent from
 * the affirmbean extra, plus a status text chosen by the flag extra.
 */
package com.galveto.zhagen.activity;

import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.modle.DealDetailBean;
import com.galveto.zhagen.util.TimeUtil;

public class SuccessEndActivity extends HFBaseActivity{


	private TextView table;
	private int flag;
	private TextView lookTime;
	private TextView lookadress;
	private DealDetailBean affirmbean;
	private TextView lookMan;
	@Override
	public int layoutResID() {
		return R.layout.activity_success_end;
	}

	@Override
	public void initView() {
		// The affirmbean extra must be present, since its getters are called right away.
		affirmbean=(DealDetailBean) getIntent().getSerializableExtra("affirmbean");
		flag=getIntent().getIntExtra("flag", 3);
		initNavigationBar("\u5e26\u770b\u7f16\u53f7\uff1a"+affirmbean.getSeenumber());
		table=(TextView)findViewById(R.id.act_success_table);
		lookTime=(TextView)findViewById(R.id.act_success_looktime);
		lookadress=(TextView)findViewById(R.id.act_success_address);
		lookMan=(TextView)findViewById(R.id.act_success_middlename);
		lookTime.setText(TimeUtil.getFormatTime(affirmbean.getBookingtime()));
		lookadress.setText(affirmbean.getHinfo());
		lookMan.setText(affirmbean.getAgentname());
		//判断带看状态
		if(flag==0){
			table.setText("\u5df2\u6210\u4ea4");
		}else if(flag==1){
			table.setText("\u5df2\u53d6\u6d88");
		}else{
			// A flag other than 0 or 1, including the default 3 when the extra is absent, shows an
			// error toast and closes the screen after the views were already filled.
			showToast("\u6570\u636e\u9519\u8bef");
			finish();
		}
		
	}

}
