/*
 * Supplies a ListView with one text row for each string in the drawer_items resource array, which
 * the constructor loads once. A row's position serves both as its item id and as its index into
 * that array. getView reuses a recycled row when it is given one and inflates drawer_row only when
 * it is not, then sets that row's drawerText.
 */
package com.briretec.user4.musicideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drawer rows from R.array.drawer_items; positions match DaskBordActivity.selectDrawerItem.
 */
public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public DrawerAdapter(Context context) {
        this.context = context;
        items = context.getResources().getStringArray(R.array.drawer_items);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.drawerText)).setText(items[position]);
        return convertView;
    }
}
