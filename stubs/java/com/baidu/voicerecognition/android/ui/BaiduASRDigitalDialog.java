package com.baidu.voicerecognition.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for Baidu's speech-recognition dialog (a microphone and Baidu's online recogniser,
 * neither available here). The user types what was said into a text box (android.R.id.edit);
 * the "说完了" button (android.R.id.button1) hands the text back to the registered
 * DialogRecognitionListener as the one recognition result, ending with "。" as the
 * recogniser's sentences do, and closes the dialog. The params are kept and not used.
 */
public class BaiduASRDigitalDialog extends Dialog {

    private final Bundle params;
    private DialogRecognitionListener listener;

    public BaiduASRDigitalDialog(Context context, Bundle params) {
        super(context);
        this.params = params != null ? params : new Bundle();
        setTitle("请说出商品名称");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        TextView hint = new TextView(context);
        hint.setText("语音识别不可用，请输入您说的话");
        final EditText speech = new EditText(context);
        speech.setId(android.R.id.edit);
        Button done = new Button(context);
        done.setId(android.R.id.button1);
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> results = new ArrayList<String>();
                results.add(speech.getText().toString() + "。");
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(DialogRecognitionListener.RESULTS_RECOGNITION, results);
                dismiss();
                if (listener != null) {
                    listener.onResults(bundle);
                }
            }
        });
        layout.addView(hint);
        layout.addView(speech);
        layout.addView(done);
        setContentView(layout);
    }

    public void setDialogRecognitionListener(DialogRecognitionListener listener) {
        this.listener = listener;
    }

    public Bundle getParams() {
        return params;
    }
}
