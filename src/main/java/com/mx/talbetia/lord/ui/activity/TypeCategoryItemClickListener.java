/*
 * Handles a tap on a top-level category in TypeActivity. It highlights the category, copies its
 * children into the shared subCategories list shown by the second list, and opens
 * CommonGoodsListActivity directly when the category has no children. Categories are Gson
 * LinkedTreeMap rows keyed by name, id and children.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mx.talbetia.lord.adapter.CategoryListAdapter;

import java.util.ArrayList;

class TypeCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final TypeActivity typeActivity;

    TypeCategoryItemClickListener(TypeActivity typeActivity) {
        this.typeActivity = typeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.typeActivity.categoryAdapter.setSelectedPosition(position);
        this.typeActivity.categoryAdapter.notifyDataSetChanged();
        // Each category row must carry an ArrayList under children, since the value is cast
        // without a check.
        ArrayList subCategories = (ArrayList)this.typeActivity.categories.get(position).get("children");
        // The list is emptied in place rather than replaced, because subCategoryAdapter holds this
        // same list object.
        this.typeActivity.subCategories.removeAll(this.typeActivity.subCategories);

        int i;
        for(i = 0; i < subCategories.size(); ++i) {
            this.typeActivity.subCategories.add(i, (com.google.gson.internal.LinkedTreeMap)subCategories.get(i));
        }

        if(this.typeActivity.subCategoryAdapter == null) {
            this.typeActivity.subCategoryAdapter = new CategoryListAdapter(this.typeActivity.subCategories, 2);
            this.typeActivity.subCategoryListView.setAdapter(this.typeActivity.subCategoryAdapter);
        } else {
            this.typeActivity.subCategoryAdapter.notifyDataSetChanged();
        }

        // A category with no children goes straight to its goods list with from 0 and its id as
        // cid, the same extras TypeGoodsItemClickListener sends for subcategories.
        if(subCategories.size() == 0) {
            Intent goodsListIntent = new Intent(this.typeActivity, CommonGoodsListActivity.class);
            goodsListIntent.putExtra("name", typeActivity.categories.get(position).get("name").toString());
            goodsListIntent.putExtra("from", 0);
            goodsListIntent.putExtra("cid", typeActivity.categories.get(position).get("id").toString());
            this.typeActivity.startActivity(goodsListIntent);
        }

    }
}
