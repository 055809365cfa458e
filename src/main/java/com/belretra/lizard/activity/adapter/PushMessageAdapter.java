/*
 * Fills push-message rows for a CommonAdapter subclass. convert sets the title, date and
 * description, shows a marker for unread entries and picks a type icon from the numeric push type.
 * Row clicks go to the IPushMessage listener registered through setIPushMessage.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.IPushMessage;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.PushMessageBean;

import java.util.List;

/**
 * 
 * 推送消息
 * 
 */
public class PushMessageAdapter extends CommonAdapter<PushMessageBean> {
	private String TAG = PushMessageAdapter.class.getSimpleName();
	private Context mContext;
	private IPushMessage iPushMessage;

	public PushMessageAdapter(List<PushMessageBean> mDatas, Context context,
			int itemLayoutId) {
		super(mDatas, context, itemLayoutId);
		mContext = context;
		initData();
	}

	public void setIPushMessage(IPushMessage iPushMessage) {
		this.iPushMessage = iPushMessage;
	}

	private void initData() {

	}

	@Override
	public void convert(MyViewHolder helper, final PushMessageBean t) {
		ImageView push_message_iv_type = helper
				.getView(R.id.push_message_iv_type);
		ImageView push_message_iv_read = helper
				.getView(R.id.push_message_iv_read);
		TextView push_message_tv_title = helper
				.getView(R.id.push_message_tv_title);
		TextView push_message_tv_time = helper
				.getView(R.id.push_message_tv_time);
		TextView push_message_tv_content = helper
				.getView(R.id.push_message_tv_content);
		push_message_tv_title.setText(t.getTitle());
		push_message_tv_time.setText(t.getPushDate());
		push_message_tv_content.setText(t.getDescription());
		// Only the string "0" counts as unread; a null read flag throws here.
		push_message_iv_read
				.setVisibility((t.getIsRead().equals("0")) ? View.VISIBLE
						: View.GONE);
		// A new listener is set on each bind, so a click reports the bean currently shown. The
		// listener field is read at click time, so a listener registered after binding still
		// receives clicks.
		helper.getmConvertView().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != iPushMessage) {
							iPushMessage.onPushMessageClick(t);
						}
					}
				});
		try {
			// A non-numeric type throws NumberFormatException, which is logged, and a type outside
			// 1 to 6 falls to default; in both cases the ImageView keeps whatever image it already
			// had.
			int push_type = Integer.parseInt(t.getPushType());
			switch (push_type) {
			case 1:
				push_message_iv_type.setImageResource(R.drawable.message1);
				break;
			case 2:
				push_message_iv_type.setImageResource(R.drawable.message2);
				break;
			case 3:
				push_message_iv_type.setImageResource(R.drawable.message3);
				break;
			case 4:
				push_message_iv_type.setImageResource(R.drawable.message4);
				break;
			case 5:
				push_message_iv_type.setImageResource(R.drawable.message5);
				break;
			case 6:
				push_message_iv_type.setImageResource(R.drawable.message6);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
