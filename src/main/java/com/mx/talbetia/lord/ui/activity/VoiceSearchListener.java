/*
 * Turns a speech recognition result into a product search from SearchActivity. The first match,
 * minus its last character, becomes the keyword, and an empty keyword shows a prompt instead. A
 * new keyword goes to the front of AppState.searchHistory, and the whole list is saved as JSON
 * under the search preference. CommonGoodsListActivity then opens with the keyword as wd and from
 * 1.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.List;

class VoiceSearchListener implements DialogRecognitionListener {
    final SearchActivity searchActivity;

    VoiceSearchListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results != null ? results.getStringArrayList("results_recognition") : null;
        if(matches != null && matches.size() > 0){
            String keyword = matches.get(0);
            // Drop the last character of the recognized text
            searchActivity.keyword=keyword.substring(0, keyword.length()-1);
            if(searchActivity.keyword.length()==0){
                Toast.makeText(searchActivity, searchActivity.getResources().getString(R.string.please_name), Toast.LENGTH_SHORT).show();
            }else{
                // If the history exists but is empty, the loop does not run and the keyword is not
                // recorded.
                if(AppState.searchHistory!=null){
                    int size=AppState.searchHistory.size();
                    List<String> list=new ArrayList<String>();
                    for(int i=0;i<size;i++){
                        // A keyword already in the history stops the scan, leaving the order and
                        // the stored JSON as they are.
                        if(AppState.searchHistory.get(i).equals(searchActivity.keyword)){
                            break;
                        }else{
                            // Keyword not in the history yet: put it in front of the existing entries
                            if(i==size-1){
                                for(int a=0;a<size+1;a++){
                                    if(a==0){
                                        list.add(searchActivity.keyword);
                                    }else{
                                        list.add(AppState.searchHistory.get(a-1));
                                    }
                                }
                                AppState.searchHistory= list;
                                String jsonStr= JsonUtil.toJson(AppState.searchHistory);
                                PreferenceUtil.getInstance().getEditor().putString("search", jsonStr).commit();
                            }
                        }
                    }
                }else{
                    // With no history yet, a one-entry list is created and saved.
                    AppState.searchHistory=new ArrayList<String>();
                    AppState.searchHistory.add(searchActivity.keyword);
                    String jsonStr= JsonUtil.toJson(AppState.searchHistory);
                    PreferenceUtil.getInstance().getEditor().putString("search", jsonStr).commit();
                }
                // The search opens whether or not the history changed.
                Intent goodsListIntent = new Intent(searchActivity, CommonGoodsListActivity.class);
                goodsListIntent.putExtra("wd", searchActivity.keyword);
                goodsListIntent.putExtra("from", 1);
                searchActivity.startActivity(goodsListIntent);
            }
        }
    }
}
