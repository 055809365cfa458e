/*
 * Shows a booking-time picker with a day wheel, an hour wheel that lists the chosen day's slots,
 * and two checkboxes that choose quick or appointment mode. initViewIds fills the wheels from the
 * day beans, restores a preset selection from checkbean or falls back to quickGetTime, and only
 * then attaches the checkbox and button listeners. The wheel callbacks, the checkboxes and
 * quickGetTime all write into the shared checkbean and keep dayState and hourState in step with
 * the shown selection. Confirming a full day or slot shows a toast and keeps the dialog open;
 * otherwise the listener receives checkbean and the dialog closes.
 */
package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.TimeDayBean;
import com.belretra.lizard.activity.bean.TimeDetail;
import com.belretra.lizard.activity.bean.TimeDialogBean;

import java.util.List;

public class LizardTimeDialog extends AlertDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = LizardTimeDialog.class.getName();

	private CheckBox quick_box, appoinment_box;
	private TextView alertTitle;
	private Button positiveButton;
	private Button negativeButton;

	private Context context;
	private String titleStr;
	private String positiveButtonStr;
	private String negativeButtonStr;

	/**
	 * While m_one (quick) or m_two (appointment) is set, onCheckedChanged checks that box again,
	 * so the user cannot clear the active mode's box directly; setCheckBox switches the pair.
	 */
	private boolean m_one = false, m_two = false;// these Boolean value is two
												// checkbox

	private LizardTimeDialogListener listener;

	private DayWheelView dayWheelView;
	private HourWheelView hourWheelView;
	
	private int quick_day_pos = 0,quick_hour_pos = 0;//手动预约的时候，快速时间将 记录当前可选择时间range 最小的position
	
	/**
	 * Availability of the currently selected day and hour; onClick refuses to confirm while either
	 * is false.
	 */
	private boolean dayState = false,hourState = false;

	private List<TimeDayBean> beans;

	/**
	 * Shared result object: the day, hour, mode string and check state are written here and handed
	 * to the listener.
	 */
	private TimeDialogBean checkbean;
	
	/**
	 * Holds quick_hour_pos once appointment mode is chosen; quickGetTime skips recomputing while
	 * the two match, and any wheel selection resets it to -1 to force a recompute.
	 */
	private int oldPos = -1;

	public interface LizardTimeDialogListener {
		public void callBack(boolean state, TimeDialogBean bean);
	}

	public LizardTimeDialog(Context context, String titleStr, List<TimeDayBean> bean, TimeDialogBean checkbean,
			String positiveButtonStr, String negativeButtonStr, int theme, LizardTimeDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		this.titleStr = titleStr;
		this.beans = bean;
		this.positiveButtonStr = positiveButtonStr;
		this.negativeButtonStr = negativeButtonStr;
		this.checkbean = checkbean;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.washcar_time_dialog);
		initViewIds();
	}

	private void initViewIds() {
		setCanceledOnTouchOutside(true);
		this.alertTitle = (TextView) findViewById(R.id.alertTitle);
		this.quick_box = (CheckBox) findViewById(R.id.washcar_time_quick);
		this.appoinment_box = (CheckBox) findViewById(R.id.washcar_time_appoinment);
		this.dayWheelView = (DayWheelView) findViewById(R.id.washcar_time_daywv);
		this.hourWheelView = (HourWheelView) findViewById(R.id.washcar_time_hourwv);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		this.negativeButton = (Button) findViewById(R.id.negativeButton);

		if (titleStr != null) {
			this.alertTitle.setText(titleStr);
		}

		dayWheelView.setOffset(1);
		dayWheelView.setItems(beans);
		// beans and the first day's slot list must be non-empty, because get(0) is read here and
		// below to seed the availability flags.
		dayState = beans.get(0).isDayState();
		dayWheelView.setOnWheelViewListener(new DayWheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, TimeDayBean item) {
				super.onSelected(selectedIndex, item);
				// Once the checkbox listeners are attached, the m_one guard reverts this uncheck
				// while quick mode is active; checking the appointment box next is what flips the
				// flags and clears the quick box.
				quick_box.setChecked(false);
				appoinment_box.setChecked(true);
				
				checkbean.setCheck_state(true);
				checkbean.setCheck_type("APPOINT");
				checkbean.setTime_day(item.getDay());
				dayState = item.isDayState();
				// A new day shows its slot list from the first slot, so hourState is seeded from
				// slot 0 of that day.
				hourState = item.getDaylist().get(0).isTime_state();

				hourWheelView.setOffset(1);
				hourWheelView.notifyAdapter(item.getDaylist());

					Log.d(TAG, "日期选择: " + selectedIndex + ", item: " + item.getWeek());
				// Reset so that a later switch to quick mode recomputes instead of keeping the
				// quick positions.
				oldPos = -1;
			}
		});

		hourWheelView.setOffset(1);
		hourWheelView.setItems(beans.get(0).getDaylist());
		hourState = beans.get(0).getDaylist().get(0).isTime_state();
		hourWheelView.setOnWheelViewListener(new HourWheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, TimeDetail item) {
				super.onSelected(selectedIndex, item);
				quick_box.setChecked(false);
				appoinment_box.setChecked(true);
				
				checkbean.setTime_hour(item.getTime_hour());
				hourState = item.isTime_state();
				oldPos = -1;
					Log.d(TAG, "小时选择: " + selectedIndex + ", item: " + item.toString());
			}
		});

		if (checkbean != null) {// 判断当前checkbean中是否设置了默认显示时间
			// The outer loop does not break, so if several days carry the preset day string the
			// last one wins; both loops only act when the preset is marked checked.
			for (int i = 0; i < beans.size(); i++) {
				if (beans.get(i).getDay().equals(checkbean.getTime_day()) && checkbean.isCheck_state()) {
					dayWheelView.setSeletion(i);
					dayState = beans.get(i).isDayState();
					hourWheelView.setOffset(1);
					hourWheelView.notifyAdapter(beans.get(i).getDaylist());
					
					for (int j = 0; j < beans.get(i).getDaylist().size(); j++) {
						if (beans.get(i).getDaylist().get(j).getTime_hour().equals(checkbean.getTime_hour()) && checkbean.isCheck_state()) {
							hourState = beans.get(i).getDaylist().get(j).isTime_state();
							hourWheelView.setSeletion(j);
							break;
						}
					}
				}
			}
		}

		if (checkbean == null || !checkbean.isCheck_state()) {// no preset selection: default to quick booking
			this.quick_box.setChecked(true);
			quickGetTime();
		}else{
			// The stored mode string decides which box starts checked; the guard flag is set
			// directly because setCheckBox is not called on this path.
			if(checkbean.getCheck_type() != null && checkbean.getCheck_type().equals("QUITE")){
				this.quick_box.setChecked(true);
				this.appoinment_box.setChecked(false);
				m_one = true;
			}else{
				this.quick_box.setChecked(false);
				this.appoinment_box.setChecked(true);
				m_two = true;
			}
		}
		
		if (positiveButtonStr != null) {
			this.positiveButton.setText(positiveButtonStr);
		}

		if (negativeButtonStr != null) {
			this.negativeButton.setText(negativeButtonStr);
		}
		// Listeners are attached last, so the setChecked calls above do not run onCheckedChanged.
		this.positiveButton.setOnClickListener(this);
		this.negativeButton.setOnClickListener(this);
		this.quick_box.setOnCheckedChangeListener(this);
		this.appoinment_box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.negativeButton:
			checkbean.setCheck_state(false);
			listener.callBack(false,checkbean);
			break;
		case R.id.positiveButton:
			checkbean.setCheck_state(true);
			TimeDayBean dayWheelBean = dayWheelView.getSeletedItem();
			// Both the tracked flag and the wheel's current item are tested; a full day or slot
			// shows a toast and returns before dismiss, leaving the dialog open.
			if(!dayState){
				Toast.makeText(context, "亲!所选日期已满,请选其他日期", Toast.LENGTH_SHORT).show();
				return;
			}else if(dayWheelBean != null){
				if(!dayWheelBean.isDayState()){
					Toast.makeText(context, "亲!所选日期已满,请选其他日期", Toast.LENGTH_SHORT).show();
					return;
				}
				checkbean.setTime_day(dayWheelBean.getDay());
			}
			if(!hourState){
				Toast.makeText(context, "亲!所选时间已满,请选其他时间", Toast.LENGTH_SHORT).show();
				return;
			}
			TimeDetail timeHourBean = hourWheelView.getSeletedItem();
			if(timeHourBean != null){
				if(!timeHourBean.isTime_state()){
					Toast.makeText(context, "亲!所选时间已满,请选其他时间", Toast.LENGTH_SHORT).show();
					return;
				}
				checkbean.setTime_hour(timeHourBean.getTime_hour());
			}
			
			Log.i(TAG, checkbean.toString());
			listener.callBack(true,checkbean);
			break;
		}
		// Reached after cancel, after a successful confirm, or for any other click id; the early
		// returns above skip it.
		dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean state) {
		switch (view.getId()) {
		case R.id.washcar_time_quick:
			if (m_one) {
				this.quick_box.setChecked(true);
			} else {
				if (state) {
					quickGetTime();
				}
			}
			break;
		case R.id.washcar_time_appoinment:
			if (m_two) {
				this.appoinment_box.setChecked(true);
			} else {
				if (state) {
					setCheckBox(false, true);
					quick_box.setChecked(false);
					checkbean.setCheck_type("APPOINT");

					// Recording the quick slot here means a switch back to quick mode with no
					// wheel change since keeps the wheels where they are.
					oldPos = quick_hour_pos;
				}
			}
			break;
		}

	}

	/**
	 * @category 快速形成当前可选时间集合内，最小的可选时间集合
	 */
	public void quickGetTime() {
		this.setCheckBox(true, false);
		this.appoinment_box.setChecked(false);
		checkbean.setCheck_type("QUITE");
		
		// Example: if day 0 is full and day 1 is open with slots [full, full, open], the loops
		// pick quick_day_pos 1 and quick_hour_pos 2. If no day is open, or the found day has no
		// open slot, the previous positions are kept.
		if(quick_hour_pos != oldPos){//如果 点击手动预约后点击快速预约，并且日期没有改变，则不进行快速预约
			for (int i = 0; i < beans.size(); i++) {//set current new date and time
				if(beans.get(i).isDayState()){
					TimeDayBean timeBean = beans.get(i);
					dayState = timeBean.isDayState();
					quick_day_pos = i;
					List<TimeDetail> details = timeBean.getDaylist();
					for (int j = 0; j < details.size(); j++) {
						if(details.get(j).isTime_state()){
							quick_hour_pos = j;
							break;
						}
					}
					break;
				}
			}
			dayWheelView.setSeletion(quick_day_pos);
			
			hourWheelView.setOffset(1);
			hourWheelView.notifyAdapter(beans.get(quick_day_pos).getDaylist());
			hourWheelView.setSeletion(quick_hour_pos);
			
			// Read from the chosen slot, so it is false only when a kept earlier position points
			// at a full slot.
			hourState = beans.get(quick_day_pos).getDaylist().get(quick_hour_pos).isTime_state();
		}
		
	}

	/**
	 * Sets the guard flags read by onCheckedChanged: (true, false) for quick mode and (false,
	 * true) for appointment mode.
	 */
	private void setCheckBox(boolean one, boolean two) {
		m_one = one;
		m_two = two;
	}

}
