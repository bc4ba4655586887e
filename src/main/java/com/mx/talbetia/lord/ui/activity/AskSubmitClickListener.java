/*
 * Handles the confirm button of the question dialog. It reads the typed text and wraps it with the
 * user id and session token into a JSON request of type UASK. It then runs a
 * MessageConsultingTask, whose result goes to AskSubmitCallback along with this listener and the
 * dialog.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.MessageConsultingTask;
import com.mx.talbetia.lord.ui.view.dialog.InputField;
import com.mx.store6068.R;

import java.util.HashMap;

class AskSubmitClickListener implements android.content.DialogInterface.OnClickListener{
	final MessageBoxActivity activity;
	private final InputField askDialog;
	AskSubmitClickListener(MessageBoxActivity activity, InputField askDialog){
		this.activity=activity;
		this.askDialog=askDialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String ask = askDialog.getText().toString();
		// An empty question builds no request and starts no task.
		if(ask != null && !ask.equals("")){
			HashMap<String,String> param = new HashMap<String,String>();
			param.put("uid", AppConfig.uid);
            param.put("token", AppState.userInfo.get("token"));
            param.put("ask", ask);
            // The request body has the shape {request: UASK, param: {uid, token, ask}}.
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("request", "UASK");
            map.put("param", param);
            String json = JsonUtil.toJson(map);
            MessageConsultingTask consultTask = new MessageConsultingTask(activity.getResources().getString(R.string.consulting_is_submitted), activity,null,json);
            consultTask.execute(new AskSubmitCallback(this,consultTask,dialog));
		}
	}
}
