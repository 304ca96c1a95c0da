/*
 * Fills each sign-list row from a DataModel: the picture resource, the sign name and its dates.
 */
package com.solritor.myhoroscope;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

//Строка списка знаков: картинка, название и даты
public class MyAdapter extends ArrayAdapter<DataModel> {

    public MyAdapter(Context context, List<DataModel> dataArray) {
        super(context, R.layout.item_sign, dataArray);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if (convertView == null) {
            // Passing false leaves attaching the row to the ListView, which does it itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sign, parent, false);
        }
        // Rows match list order, so position 0 is the first model given to the constructor.
        DataModel dataModel = getItem(position);
        ((ImageView) convertView.findViewById(R.id.picturs)).setImageResource(dataModel.getPicturs());
        ((TextView) convertView.findViewById(R.id.znak)).setText(dataModel.getZnak());
        ((TextView) convertView.findViewById(R.id.data)).setText(dataModel.getData());
        return convertView;
    }
}
