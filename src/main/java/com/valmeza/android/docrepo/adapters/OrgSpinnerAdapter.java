/*
 * Supplies an Android spinner with one row per OrgData entry, each row showing that entry's group
 * name in black text.
 */
package com.valmeza.android.docrepo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.models.configdata.OrgData;

import java.util.ArrayList;

public class OrgSpinnerAdapter extends BaseAdapter {
    ArrayList<OrgData> orgDataArrayList;

    public OrgSpinnerAdapter(ArrayList<OrgData> orgDataArrayList) {
        this.orgDataArrayList = orgDataArrayList;
    }

    @Override
    public int getCount() {
        return orgDataArrayList.size();
    }

    @Override
    public OrgData getItem(int position) {
        return orgDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so getItem(position) is the way to reach an entry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused and a new view is inflated only when none is given; the
        // text colour is set on every call because a reused view keeps what it had. BaseAdapter's
        // default dropdown view also comes from this method, so the open list looks the same.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
        }
        TextView textView = view.findViewById(R.id.text1);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
        textView.setText(getItem(position).getGrpName());
        return view;
    }
}
