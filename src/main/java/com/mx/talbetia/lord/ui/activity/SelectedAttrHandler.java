/*
 * Applies a spec choice sent as a message. For what 1 it shows the chosen gid after the
 * selected-attributes label, and when gid is non-empty it records the gid as the selected spec and
 * reloads the goods for that spec. Other message codes are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

/**
 * 已选属性的更新
 */
class SelectedAttrHandler extends Handler {

	SelectedAttrHandler(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	final GoodsDetailActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {

			case 1:
				final String gid = msg.getData().getString("gid");
				activity.shopAttributesView.setText(activity.getResources()
						.getString(R.string.the_selected_attributes) + gid);
				if (null != gid && !gid.equals("")) {
					AppState.selectedSpec = gid;
					// The shared goods and picture data are cleared before the reload so the old
					// spec's values are not kept; any exception, such as from a null map, is only
					// printed.
					AppState.goodsInfo.clear();
					AppState.pictureList.clear();
					//重新绑定该规格商品的图片 etc 价格
					activity.loadGoodsInfo(activity.goodsId,AppConfig.uid,gid);
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
