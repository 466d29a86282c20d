/*
 * Supplies the rows of a popup list of action labels, showing each string in a bold text row
 * tinted with the header text color. The list given to the constructor goes to ArrayAdapter and is
 * also kept for getView, so both read the same entries.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valmeza.android.docrepo.R;

import java.util.ArrayList;

public class ActionPopupAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> moreOptionList;

    public ActionPopupAdapter(@NonNull Context context, @NonNull ArrayList<String> moreOptionList) {
        super(context,R.layout.text_item_bold, moreOptionList);
        this.context = context;
        this.moreOptionList = moreOptionList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, with the parent used only for layout params, and
        // its label is read by position from the stored list.
        View listItem = inflater.inflate(R.layout.text_item_bold, parent, false);
        String itemText = moreOptionList.get(position);
        TextView optionTv = listItem.findViewById(R.id.textName);
        optionTv.setTextColor(ContextCompat.getColor(context,  R.color.HEADER_TEXT_COLOR));
        optionTv.setText(itemText);
        return listItem;
    }

}
