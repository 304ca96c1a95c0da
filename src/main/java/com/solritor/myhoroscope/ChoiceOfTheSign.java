/*
 * Shows the twelve zodiac signs as a list, each row built from a DataModel holding the sign name,
 * its date range and an icon, and loads a banner ad under the list. The hosting activity must
 * implement OnHeadLineSelectedListener: onAttach stores it, and every row tap forwards the row
 * position to it. Positions 0 through 11 therefore follow the order the rows are added, from Овен
 * to Рыбы.
 */
package com.solritor.myhoroscope;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOfTheSign extends ListFragment {
    OnHeadLineSelectedListener mCallBack;
    private List<DataModel> dataArray = new ArrayList<>();
    /**
     * Icon resources in the same order as the rows built in onCreateView, so index i is paired
     * with the i-th sign; reordering either side mismatches icons and signs.
     */
    private Integer icons[] = {R.drawable.oven, R.drawable.bik, R.drawable.blizneci, R.drawable.rak, R.drawable.lev,
                               R.drawable.deva, R.drawable.vesi, R.drawable.scorpoin, R.drawable.strelec, R.drawable.kozerog,
                               R.drawable.vodoley, R.drawable.ribi};


    //Контейнер активит должны поддерживать этот интерфейс, чтобы сообщить фрагменту, что был сделан его выбор
    public interface OnHeadLineSelectedListener {

        public void onArticleSelected(int position);
    }


    public ChoiceOfTheSign() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_of_the_sign, container, false);

        // onCreateView runs again whenever the view is recreated, for example after returning from
        // the back stack; clearing first keeps the list at twelve rows instead of growing by
        // twelve each time.
        dataArray.clear();
        dataArray.add(new DataModel("Овен", "21 марта - 20 апреля", icons[0]));
        dataArray.add(new DataModel("Телец", "21 апреля - 20 мая", icons[1]));
        dataArray.add(new DataModel("Близнецы", "21 мая - 21 июня", icons[2]));
        dataArray.add(new DataModel("Рак", "22 июня - 22 июля", icons[3]));
        dataArray.add(new DataModel("Лев", "23 июля - 22 августа", icons[4]));
        dataArray.add(new DataModel("Дева", "23 августа - 23 сентября", icons[5]));
        dataArray.add(new DataModel("Весы", "24 сентября - 23 октября", icons[6]));
        dataArray.add(new DataModel("Скорпион", "24 октября - 22 ноября", icons[7]));
        dataArray.add(new DataModel("Стрелец", "23 ноября - 21 декабря", icons[8]));
        dataArray.add(new DataModel("Козерог", "22 декабря - 20 января", icons[9]));
        dataArray.add(new DataModel("Водолей", "21 января - 18 февраля", icons[10]));
        dataArray.add(new DataModel("Рыбы", "19 февраля - 20 марта", icons[11]));
        final MyAdapter adapter = new MyAdapter(getActivity(), dataArray);
        setListAdapter(adapter);

        //Загрузка рекламы
        AdView adView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //Проверяем что включена Activitiy реализует OnHeadLineSelectListener
        try {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // interface fails at attach time rather than on the first tap.
            mCallBack = (OnHeadLineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnHeadLineSelectedListener");
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // mCallBack is set in onAttach, which runs before any click can reach the list.
        mCallBack.onArticleSelected(position);
    }
}
