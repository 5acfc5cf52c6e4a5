/*
 * A TextWatcher that writes a character count into a TextView and shows a long Toast once the
 * count reaches the limit num.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class EditTextChangeListenerd implements TextWatcher {
	
	private Context context;
	
	private EditText editText;
	private CharSequence temp;//监听前的文本
	
	private TextView mEditTextMsg;
	private int num ;
	
	public EditTextChangeListenerd(Context context ,TextView mEditTextMsg,int num) {
		this.context = context;
		this.mEditTextMsg = mEditTextMsg;
		this.num = num;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The sequence kept here is the one afterTextChanged counts.
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		mEditTextMsg.setText(temp.length() + "");
		// Reaching the limit means num <= length, so the warning repeats on every edit at or above
		// the limit.
		if(num <= temp.length()){
			Toast.makeText(context, "输入内容达到字数限制！", Toast.LENGTH_LONG).show();
		}
	}


}
