/*
 * Gives fragments a shared root with a title bar. The root is inflated in onCreate, so it already
 * exists when a subclass's onCreateView runs and fills it. The Context saved on attach is used for
 * inflating and toasts.
 */
package com.galveto.zhagen.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;

/**
 * Fragment 基类：topContentView 在子类 onCreateView 之前建好（标题在上），
 * 子类把内容布局 inflate 到 topContentView 中并返回它。
 */
public class BaseFragment extends Fragment {

	protected Context context;
	protected ViewGroup topContentView;
	private TextView titleView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Saved here because onAttach runs before onCreate, which needs the context to inflate
		// topContentView.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent; the subclass is expected to add its content to this view and
		// return it from onCreateView.
		topContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hf_base_fragment, null);
		titleView = (TextView) topContentView.findViewById(R.id.hf_base_fragment_title);
	}

	protected void setTitleText(String title) {
		// Works only after onCreate has set titleView.
		titleView.setText(title);
	}

	protected View findviewbyMyid(int id) {
		// Searches only inside topContentView, so it finds views once the subclass has inflated
		// its content there.
		return topContentView.findViewById(id);
	}

	protected void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
