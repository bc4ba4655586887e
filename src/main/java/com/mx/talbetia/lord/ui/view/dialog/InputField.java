/*
 * An EditText subclass that adds only a code-only constructor, so it cannot be inflated from XML.
 */
package com.mx.talbetia.lord.ui.view.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * 对话框中的输入框：消息盒子里“咨询”对话框的内容，getText() 即提问内容。
 */
public class InputField extends EditText {

	public InputField(Context context) {
		super(context);
	}
}
