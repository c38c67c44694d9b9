/*
 * Hosts the electronic-record detail screen. It copies patient and visit fields from the launching
 * intent into static fields that the tab fragments read, fills the header, and builds a
 * FragmentTabHost with five fragments. Five radio buttons act as the tab bar: a click maps the
 * button to a tab index and disables that button so the current tab cannot be pressed again. The
 * static fields are assigned before initTab adds the fragments, so BCFragment can read them when
 * its view is created.
 */
package zj.health.remote.emr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import zj.health.remote.R;

/**
 * 电子病历详细信息
 * 
 */
public class DZBLActivity extends FragmentActivity implements View.OnClickListener {
	RadioButton activity_1; // 附件、病程
	RadioButton activity_2; // 医嘱
	RadioButton activity_3; // 检验
	RadioButton activity_5; // 病理
	RadioButton activity_6; // 手术

	private TextView tv_name; // 姓名
	private TextView tv_sex; // 性别
	private TextView tv_age; // 年龄

	/**
	 * These statics are shared with the fragments, and each launch of this activity overwrites
	 * them.
	 */
	public static String lanrelor_clinic_id; 	// 门诊号，入院登记号
	public static String ac_id;				// 会诊ID
	public static String case_id; 			// 就诊id，就诊流水号
	public static String name; 				// 姓名
	public static String sex;				 // 性别
	public static String age;				 // 年龄
	/**
	 * Only "1" and "0" change the first button's label. Any other value keeps the layout's text,
	 * and BCFragment then loads nothing.
	 */
	public static String rukou; 			// 1：显示附件资料  0：显示病程

	/**
	 * Keeps its last value, so a click from a view outside the switch reselects the previous tab.
	 */
	int position = 0;
	private FragmentTabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fjzl_dzbl);

		activity_1 = (RadioButton) findViewById(R.id.activity_1);
		activity_2 = (RadioButton) findViewById(R.id.activity_2);
		activity_3 = (RadioButton) findViewById(R.id.activity_3);
		activity_5 = (RadioButton) findViewById(R.id.activity_5);
		activity_6 = (RadioButton) findViewById(R.id.activity_6);
		
		tv_name = (TextView) findViewById(R.id.name);
		tv_sex = (TextView) findViewById(R.id.sex);
		tv_age = (TextView) findViewById(R.id.age);

		activity_1.setOnClickListener(this);
		activity_2.setOnClickListener(this);
		activity_3.setOnClickListener(this);
		activity_5.setOnClickListener(this);
		activity_6.setOnClickListener(this);
		
		Intent intent = getIntent();
		lanrelor_clinic_id = intent.getStringExtra("lanrelor_clinic_id");
		ac_id = intent.getStringExtra("ac_id");
		case_id = intent.getStringExtra("case_id");
		name = intent.getStringExtra("name");
		sex = intent.getStringExtra("sex");
		age = intent.getStringExtra("age");
		rukou = intent.getStringExtra("rukou");
		
		if(rukou.equals("1")){
			activity_1.setText("附件");
		}else if(rukou.equals("0")){
			activity_1.setText("病程");
		}
				
		tv_name.setText(name);
		// "M" maps to 男, and any other value, including an empty string, shows 女.
		tv_sex.setText(sex.equals("M") ? "男" : "女");
		tv_age.setText(age);
		
		initTab();

		// The first tab is shown on start, so its button begins disabled, matching the rule kept
		// by onClick.
		activity_1.setEnabled(false);
	}

	// 初始化选项卡
	private void initTab() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.container);
		// The order of addTab calls fixes the indices 0 to 4 that onClick selects. The tags double
		// as indicator labels.
		mTabHost.addTab(mTabHost.newTabSpec("BCFragment").setIndicator("BCFragment"), BCFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("YZFragment").setIndicator("YZFragment"), YZFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("JYFragment").setIndicator("JYFragment"), JYFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("BLFragment").setIndicator("BLFragment"), BLFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("SSFragment").setIndicator("SSFragment"), SSFragment.class, null);
	}
	
	@Override
	public void onClick(View v) {
		// All buttons are re-enabled first, and only the clicked one is disabled afterwards.
		// activity_5 maps to index 3 and activity_6 to index 4.
		activity_1.setEnabled(true);
		activity_2.setEnabled(true);
		activity_3.setEnabled(true);
		activity_5.setEnabled(true);
		activity_6.setEnabled(true);
		
		switch (v.getId()) {
		case R.id.activity_1:
			position = 0;
			break;
		case R.id.activity_2:
			position = 1;
			break;
		case R.id.activity_3:
			position = 2;
			break;
		case R.id.activity_5:
			position = 3;
			break;
		case R.id.activity_6:
			position = 4;
			break;
		}
		mTabHost.setCurrentTab(position);
		v.setEnabled(false);
	}
}
