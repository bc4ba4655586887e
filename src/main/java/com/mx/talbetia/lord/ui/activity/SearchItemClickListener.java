/*
 * Runs a past search again when a history row is tapped. The chosen entry is put into the search
 * box and passed as wd to CommonGoodsListActivity, with from set to 1.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchItemClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes historyList directly, so the rows must follow its order with no header
		// rows before them.
		activity.searchEdit.setText(activity.historyList
				.get(position));
		Intent i = new Intent(activity, CommonGoodsListActivity.class);
		i.putExtra("wd", (String) activity.historyList
				.get(position));
		i.putExtra("from", 1);
		activity.startActivity(i);
	}
	
}
