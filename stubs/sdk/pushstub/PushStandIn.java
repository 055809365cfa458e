// Stand-in for the outside push service (its channel and the messages it pushes; the service
// itself is not here). A run or test calls bind() to hand the app a channel id and deliver() to
// push it a message; both reach the app's push receiver as a broadcast, as a push SDK does.
package pushstub;

import android.content.Context;
import android.content.Intent;

public class PushStandIn {

	public static final String ACTION_BIND = "pushstub.action.BIND";
	public static final String ACTION_MESSAGE = "pushstub.action.MESSAGE";

	/** The app's device got the channel id channelId. */
	public static void bind(Context context, String channelId) {
		context.sendBroadcast(new Intent(ACTION_BIND).setPackage(context.getPackageName())
				.putExtra("channelId", channelId));
	}

	/** A message arrived; pushType "1".."6" is the kind of message. */
	public static void deliver(Context context, String title, String description, String pushType) {
		context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra("title", title).putExtra("description", description)
				.putExtra("pushType", pushType));
	}
}
