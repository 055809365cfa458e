/*
 * Lets the user pick a card for a wash order from two ViewPager pages: page 0 holds a
 * NumberCardFragment and page 1 a DiscountCardFragment. Each fragment receives the order plus its
 * own previously chosen card as arguments. The two title TextViews act as tabs; taps, swipes and
 * the start-up choice all go through setTextViewColors, which highlights one title and sets
 * checkCard. checkCard then decides which rules page the right-hand button opens.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.CardVoucherViewPageAdapter;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.activity.bean.NumberCardBean;
import com.belretra.lizard.activity.bean.WashCarOrder;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.fragment.DiscountCardFragment;
import com.belretra.lizard.fragment.NumberCardFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/** 
 * TODO:卡券选择界面Activity，使用ViewPage+Fragment，顶部导航使用ButtonRadio+图片
 */
public class CardVoucherActivity extends LizardBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {	
	private Button card_left;//退出按钮
	private TextView number_tv;//次卡按钮
	private TextView discount_tv;//优惠券按钮
	private Button card_right;//规则按钮
	private ImageView cardvoucher_line;//中间的动画图
	private ViewPager cardvoucher_vp;//用来显示fragment的布局
	
	private Intent intent;//启动当前Activity的那个Activity
	/**
	 * Left inset that centres the indicator image within one half of the screen; written only by
	 * getMatrix.
	 */
	private int offset=0;
	private int currIndex=0;//fragment当前位置
	private int bmpW;//中间动画图片的宽度
	
	private WashCarOrder washCarOrder;//订单对象
	private NumberCardBean checknumbercard;//次卡对象
	private DiscountCardBean checkdiscountcard;//优惠券对象	
	/**
	 * True while the discount page is current and false for the number-card page;
	 * setTextViewColors keeps it in step.
	 */
	private boolean checkCard=false;//记录规则时候点击某张卡作为查看规则用
	
	private ArrayList<Fragment> mViews;//集合，用来想ViewPage添加fragment
	private NumberCardFragment number_fragment;//显示次卡的Fragment
	private DiscountCardFragment discount_fragment;//显示优惠券的Feagment
	
	

	@Override
	public void oncreate(Bundle arg0) {
		setContentView(R.layout.activity_cardvoucher);
		LizardApplicaction.getInstance().addList(this);
		
	}

	@Override
	public void init() {	
		intent=getIntent();
		if (intent!=null) {
			// Each extra may be absent, leaving its field null; the fragments then receive null
			// under that key.
			washCarOrder=(WashCarOrder) intent.getSerializableExtra("WASHCARORDER");
			checknumbercard=(NumberCardBean) intent.getSerializableExtra("NUMBERCARD");
			checkdiscountcard=(DiscountCardBean) intent.getSerializableExtra("DISCOUNTCARD");
		}
		
	}
	/**
	 * 设置中间动画图的移动动画
	 *
	 */
	private Matrix getMatrix(){
		// Decodes the indicator drawable only to read its width in pixels, which is stored in
		// bmpW.
		bmpW=BitmapFactory.decodeResource(getResources(),R.drawable.cardvoucher_line).getWidth();
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW=dm.widthPixels;
		// Example: a 1080-pixel screen and a 180-pixel image give offset = (540 - 180) / 2 = 180,
		// centring the image in the left half.
		offset=(screenW/2-bmpW)/2;
		Matrix matrix=new Matrix();
		matrix.postTranslate(offset, 0);
		return matrix;
	}
	
	@Override
	public void findViewById() {
		card_left=(Button) findViewById(R.id.cardvoucher_top_left_btn);
		number_tv=(TextView) findViewById(R.id.cardvoucher_nummber_title_rb);
		discount_tv=(TextView) findViewById(R.id.cardvoucher_discount_title_rb);
		cardvoucher_vp=(ViewPager) findViewById(R.id.cardvoucher_viewpage);
		cardvoucher_line=(ImageView) findViewById(R.id.cardvoucher_line_iv);
		card_right=(Button) findViewById(R.id.cardvoucher_top_right_btn);

		
	}

	@Override
	public void viewListener() {		
		card_left.setOnClickListener(this);
		cardvoucher_vp.setOnPageChangeListener(this);
		number_tv.setOnClickListener(this);
		discount_tv.setOnClickListener(this);
		card_right.setOnClickListener(this);

	}

	@Override
	public void initViewData() {
		//初始化布局
		//添加fragment
		discount_fragment=new DiscountCardFragment();
		number_fragment=new NumberCardFragment();
		//为fragment传参
		Bundle bundle=new Bundle();
		bundle.putSerializable("NUMBERCARD", checknumbercard);
		bundle.putSerializable("WASHCARORDER", washCarOrder);			
		number_fragment.setArguments(bundle);
		Bundle bundle_discount=new Bundle();
		bundle_discount.putSerializable("DISCOUNTCARD", checkdiscountcard);
		bundle_discount.putSerializable("WASHCARORDER", washCarOrder);
		discount_fragment.setArguments(bundle_discount);
			
		mViews=new ArrayList<Fragment>();
		// List order fixes the page indices used throughout this class: 0 for number cards, 1 for
		// discount cards.
		mViews.add(number_fragment);
		mViews.add(discount_fragment);
		//初始化ViewPage
		cardvoucher_vp.setAdapter(new CardVoucherViewPageAdapter(
				getSupportFragmentManager(), mViews));
		// With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
		cardvoucher_vp.setOffscreenPageLimit(1);
		
		//根据获取的数据进行显示到标题
		//TODO:第一，优先判断优惠券，后判断次卡的原因是，如果既有优惠券又有次卡时，优先使用优惠券
		//第二，如果没有优惠券，却有次卡显示现在即次卡，但最后是否使用次卡，需要经过次卡页面
		if (checkdiscountcard!=null&&checkdiscountcard.isIscheck()) {
			cardvoucher_vp.setCurrentItem(1);
			setTextViewColors(1);
			checkCard=true;
		} else if (checknumbercard!=null&&checknumbercard.isIscheck()) {
			cardvoucher_vp.setCurrentItem(0);
			setTextViewColors(0);
			checkCard=false;
		}else {
			//默认现实次卡
			cardvoucher_vp.setCurrentItem(0);
			setTextViewColors(0);
			checkCard=false;
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {	
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onBackKeyDown() {	
		finish();
		return false;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardvoucher_top_left_btn:
			finish();
			break;
		case R.id.cardvoucher_nummber_title_rb:
			//次卡标题
			setTextViewColors(0);			
			cardvoucher_vp.setCurrentItem(0);
			break;	
		case R.id.cardvoucher_discount_title_rb:
			//优惠券标题
			setTextViewColors(1);
			cardvoucher_vp.setCurrentItem(1);
			break;
		case R.id.cardvoucher_top_right_btn:
			//TODO:规则说明按钮
			Intent mIntent;
			// Because checkCard mirrors the current page, the rules page matches the visible tab:
			// DISCOUNTCARD for page 1 and NUMBERCARD for page 0.
			if (checkCard) {
				mIntent=new Intent(this, ExplainActivity.class);
				mIntent.putExtra("MPARENT", "DISCOUNTCARD");
				
			}else {
				 mIntent=new Intent(this, ExplainActivity.class);
				 mIntent.putExtra("MPARENT", "NUMBERCARD");
			}
			startActivity(mIntent);
			break;
		}
		
	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		//TODO:在此保存数据
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {	
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {	
		
	}

	@Override
	public void onPageSelected(int arg0) {	
		// Keeps the title colours and checkCard in step when the user swipes between pages.
		setTextViewColors(arg0);

	}
	/**
	 * TODO:改变当前textview字体颜色 
	 *
	 */
	private void setTextViewColors(int flog){
		// Indices other than 0 or 1 change nothing, checkCard included.
		switch (flog) {
		case 0:
			//次卡
			number_tv.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			number_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			discount_tv.setTextColor(getResources().getColor(R.color.common_black));
			discount_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			checkCard=false;
			break;
		case 1:
			//优惠券
			number_tv.setTextColor(getResources().getColor(R.color.common_black));
			number_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			discount_tv.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			discount_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			checkCard=true;
			break;

		default:
			break;
		}
	}	
}
