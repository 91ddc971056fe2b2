/*
 * Runs a three-page intro pager whose three icons serve as page indicators and as direct page
 * links. A skip text appears only on the last page and, when tapped, hands over to LogoActivity
 * through BaseActivity's openAndCloseActivity. The views array and the icons array both have
 * length 3, and onPageSelected and onClick assume indices 0 to 2 line up with the pager's pages.
 */
package com.example.yashang.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yashang.BaseActivity;
import com.example.yashang.R;

public class LeadActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private View[] views=new View[3];
	private LeadAdapter adapter;
	private ImageView[] icons=new ImageView[3];
	private TextView tvSkip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		initView();
		adapter=new LeadAdapter(views);
		viewPager.setAdapter(adapter);
		
	}
	@SuppressLint("NewApi")
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.lead_vp);
		// All three pages inflate the same item layout; the adapter receives the array in this
		// order.
		views[0]=getLayoutInflater().inflate(R.layout.inflate_lead_item, null);
		views[1]=getLayoutInflater().inflate(R.layout.inflate_lead_item, null);
		views[2]=getLayoutInflater().inflate(R.layout.inflate_lead_item, null);
		tvSkip = (TextView) findViewById(R.id.lead_tv_skip);
		// Hidden at start because the pager opens on page 0, not the last page.
		tvSkip.setVisibility(View.INVISIBLE);
		tvSkip.setOnClickListener(this);
		icons[0]=(ImageView) findViewById(R.id.lead_iv_icon1);
		icons[1]=(ImageView) findViewById(R.id.lead_iv_icon2);
		icons[2]=(ImageView) findViewById(R.id.lead_iv_icon3);
		// Icon 0 starts with drawable a1 and the others with a2, matching the state onPageSelected
		// would set for position 0.
		icons[0].setImageResource(R.drawable.a1);
		icons[1].setImageResource(R.drawable.a2);
		icons[2].setImageResource(R.drawable.a2);
		icons[0].setOnClickListener(this);
		icons[1].setOnClickListener(this);
		icons[2].setOnClickListener(this);
		viewPager.setOnPageChangeListener(listener);
	}
	private ViewPager.OnPageChangeListener listener=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// The selected index gets a1 and every other icon a2; selecting page 1 gives a2, a1,
			// a2.
			for(int i=0;i<icons.length;i++)
			{
				if(i==position)
				{
					icons[i].setImageResource(R.drawable.a1);
				}else {
					icons[i].setImageResource(R.drawable.a2);
				}
			}
			// With three icons, only position 2 shows the skip text; moving back from it hides the
			// text again.
			if(position>=icons.length-1)
			{
				tvSkip.setVisibility(View.VISIBLE);
			}else {
				tvSkip.setVisibility(View.INVISIBLE);
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Each icon jumps straight to its page, and the resulting onPageSelected call updates the
		// icons and the skip text.
		switch (v.getId()) {
		case R.id.lead_iv_icon1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.lead_iv_icon2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.lead_iv_icon3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.lead_tv_skip:
			openAndCloseActivity(LogoActivity.class, null);
			break;

		default:
			break;
		}		
		
	}
}
