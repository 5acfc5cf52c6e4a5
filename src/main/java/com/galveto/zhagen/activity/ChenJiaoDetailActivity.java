/*
 * Shows one completed viewing from a DealDetailBean passed in the "jiaoBean" extra: its number in
 * the title, the viewing time, the address and the agent. Its button opens a chat with that agent.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.modle.DealDetailBean;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;

/**已成交的带看详情
 */
public class ChenJiaoDetailActivity extends HFBaseActivity implements View.OnClickListener {

    private DealDetailBean infoData;
    private TextView table;
    private TextView lookTime;
    private TextView chatButton;
    private TextView lookadress;
    private TextView lookMan;
    @Override
    public int layoutResID() {
        return R.layout.activity_chenjiao_detail;
    }

    @Override
    public void initView() {

        // initView dereferences this right away, so every caller must put a DealDetailBean under
        // "jiaoBean".
        infoData = (DealDetailBean) getIntent().getSerializableExtra("jiaoBean");
        initNavigationBar("带看编号：" + infoData.getSeenumber());

        table = (TextView) findViewById(R.id.look_details_table);
        lookTime = (TextView) findViewById(R.id.look_details_looktime);
        lookadress = (TextView) findViewById(R.id.look_details_address);
        lookMan = (TextView) findViewById(R.id.look_details_middlename);
        chatButton = (TextView) findViewById(R.id.look_details_saybut);
        table.setText("已成交");
        // The stored booking time is shown only after TimeUtil formats it.
        lookTime.setText(TimeUtil.getFormatTime(infoData.getBookingtime()));
        lookadress.setText(infoData.getHinfo());
        lookMan.setText(infoData.getAgentname());

        chatButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_details_saybut:
                // Taps that RepeatClickUtils reports as too close together are ignored, so one
                // double tap opens only one chat screen.
                if (!RepeatClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("aid", infoData.getAid());
                    intent.putExtra("secretaryName", infoData.getAgentname());
                    // The chat partner goes under "userId" as the bean's hxusername, not the app's
                    // own user id.
                    intent.putExtra("userId", infoData.getHxusername());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
