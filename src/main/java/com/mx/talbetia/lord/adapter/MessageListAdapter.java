/*
 * Binds message maps into message_box_item rows showing the question, the reply and the time.
 * Every value is read through text(), so a missing key becomes an empty string. The question and
 * answer lines are built from the format strings message_box_question and message_box_answer, with
 * a stock no-reply string substituted when the reply is empty.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 消息盒子列表：每条消息是 MLIST 返回的一项，含 id、ask（提问）、reply（回复，未回复为空）和 addtime。
 */
public class MessageListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Held by reference; the caller's later changes appear after a rebind.
	 */
	private ArrayList<LinkedTreeMap<String, Object>> messages;

	/** 消息盒子的 handler（what=0 重新加载列表） */
	private Handler handler;

	private LayoutInflater inflater = null;

	public MessageListAdapter(Context context, ArrayList<LinkedTreeMap<String, Object>> messages, Handler handler) {
		this.context = context;
		this.messages = messages;
		this.handler = handler;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView ask;
		public TextView reply;
		public TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_box_item, null);
			holder.ask = (TextView) convertView.findViewById(R.id.message_ask);
			holder.reply = (TextView) convertView.findViewById(R.id.message_reply);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LinkedTreeMap<String, Object> message = messages.get(position);
		// The ask text fills the format string's argument; a missing ask fills it with an empty
		// string.
		holder.ask.setText(context.getResources().getString(R.string.message_box_question, text(message.get("ask"))));
		// 未回复的提问显示“暂无回复”
		String reply = text(message.get("reply"));
		// A missing reply and an empty reply both reach here as "", because text() maps null to
		// "".
		if (reply.length() == 0) {
			reply = context.getResources().getString(R.string.message_box_no_reply);
		}
		holder.reply.setText(context.getResources().getString(R.string.message_box_answer, reply));
		// Shown as received, with no date parsing or formatting.
		holder.time.setText(text(message.get("addtime")));
		return convertView;
	}

	/**
	 * Converts any value with toString and null to "", so string and number values both work.
	 */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
