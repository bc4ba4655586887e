/*
 * A fragment that only inflates left_menu_lay and exposes the root in a public field, so other
 * code can find and fill the menu views once onCreateView has run.
 */
package com.mx.talbetia.lord.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mx.store6068.R;

/**
 * 侧边栏菜单：分类列表 left_menu，由首页在菜单打开时填充
 */
public class RightMenuFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.left_menu_lay, container, false);
        return rootView;
    }
}
