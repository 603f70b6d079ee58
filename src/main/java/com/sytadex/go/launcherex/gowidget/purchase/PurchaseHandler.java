/*
 * Turns purchase progress messages into dialog actions on the handler's thread, choosing the
 * action by msg.what. Codes other than 1 to 4 are ignored.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * 
 * <br>类描述:处理付费的进度
 */
class PurchaseHandler extends Handler {
    final PaidDialog dialog;

	PurchaseHandler(PaidDialog paidDialog) {
	        dialog = paidDialog;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 4:
				Log.d("llx", "getjar验证主题已购买过！！");
				// Records the purchase with a null price, unlike case 2, which saves the amount.
				dialog.savePurchaseState("1", null);
				dialog.notifyPurchased();
				dialog.finish();
				break;
			case 3:
				Log.d("llx", "getjar页面关闭！！");
				// arg1 equal to 1 closes the dialog; any other value leaves it open.
				if (msg.arg1 == 1) {
					Log.d("llx", "关闭掉activity!!");
					dialog.finish();
				}
				break;
			case 2:
				Log.d("llx", "付费成功！！价钱是：" + msg.arg1);
				// The price is arg1 as decimal text; for example, arg1 150 is saved as "150".
				String price = msg.arg1 + "";
				dialog.savePurchaseState("1", price);
				dialog.notifyPurchased();
				dialog.finish();
				break;
			case 1:
				Log.d("llx", "用户身份验证出现问题！！");
				Toast.makeText(dialog,
						R.string.user_auth_error, 600)
						.show();
				dialog.finish();
				break;
			}
			
		}
	}
