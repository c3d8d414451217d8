/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the SDK, which reports a
 * share result through onResp. Successful shares whose transaction id ends in "task" go to the
 * lock-screen task executor. Every other outcome shows a toast, and the activity finishes on both
 * paths.
 */
package com.evvalio.unlock.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		//用于直接唤起微信后左下角提示框的提示
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK://用户同意
			// A transaction id ending in "task" sends the success to the task executor instead of
			// a toast. InitTask(null) is called before ExecWXShareSuccess, and the early return
			// skips the toast.
			if (resp.transaction.endsWith("task") ) {
				LockScreenTaskResultExec.getInstance(this).InitTask(null);
				LockScreenTaskResultExec.getInstance(this).ExecWXShareSuccess();
				finish();
				return;
			}
			result = getString(R.string.sharetowechat_callback_succ);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
			result = getString(R.string.sharetowechat_callback_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝
			result = getString(R.string.sharetowechat_callback_fail);
			break;

		// Every other error code falls through to the no-network message.
		default:// 未知错误
			result = getString(R.string.sharetowechat_callback_nonet); 
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
