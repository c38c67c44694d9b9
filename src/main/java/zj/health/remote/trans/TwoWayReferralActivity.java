/*
 * Hosts the turn-in and turn-out lists as two tabs of a FragmentTabHost and switches between them
 * with two radio buttons; the button for the shown tab is disabled.
 */
package zj.health.remote.trans;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioButton;

import zj.health.remote.R;

/**
 * 双向转诊列表（上下级转诊列表）
 * 转入、转出的切换的一个主界面
 * 
 */
public class TwoWayReferralActivity extends FragmentActivity
		implements View.OnClickListener {

	private FragmentTabHost mTabHost;
	RadioButton activity_1, activity_2;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_twowayreferral);

		activity_1 = (RadioButton) findViewById(R.id.activity_1);
		activity_2 = (RadioButton) findViewById(R.id.activity_2);
		activity_1.setOnClickListener(this);
		activity_2.setOnClickListener(this);
		initTab();

		// Tab 0, TurnInFragment, is the one shown first, so its button starts disabled.
		activity_1.setEnabled(false);// 默认是第一个

		
	}

	private void initTab() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.container);

		// Tab order sets the indexes used in onClick: TurnInFragment is 0 and TurnOutFragment is
		// 1.
		mTabHost.addTab(mTabHost.newTabSpec("NewsFragment")
				.setIndicator("NewsFragment"), TurnInFragment.class, null);// 转入
		mTabHost.addTab(mTabHost.newTabSpec("UserFragment")
				.setIndicator("UserFragment"), TurnOutFragment.class, null);// 转出

	}// 点击状态栏的切换fragment的切换

	@Override
	public void onClick(View v) {
		/*
		 * 重置状态 所有的view都是可用的，此时选中的状态被禁用
		 */
		activity_1.setEnabled(true);
		activity_2.setEnabled(true);
		// 转换
		int id = v.getId();
		if (id == R.id.activity_1) {
			position = 0;// 转入
		} else if (id == R.id.activity_2) {
			position = 1;// 转出
		}

		mTabHost.setCurrentTab(position);
		// 禁用当前view
		v.setEnabled(false);

	}


}
