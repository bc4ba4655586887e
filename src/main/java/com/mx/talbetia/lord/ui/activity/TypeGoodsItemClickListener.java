/*
 * Opens CommonGoodsListActivity for the tapped subcategory, passing its name, its id as cid, and
 * from 0. position indexes typeActivity.subCategories, which must match the rows of the list's
 * adapter.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TypeGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final TypeActivity typeActivity;

    TypeGoodsItemClickListener(TypeActivity typeActivity) {
        this.typeActivity = typeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent goodsListIntent = new Intent(this.typeActivity, CommonGoodsListActivity.class);
        // toString on name and id throws if the row lacks either key.
        goodsListIntent.putExtra("name", typeActivity.subCategories.get(position).get("name").toString());
        goodsListIntent.putExtra("from", 0);
        goodsListIntent.putExtra("cid", typeActivity.subCategories.get(position).get("id").toString());
        this.typeActivity.startActivity(goodsListIntent);
    }
}
