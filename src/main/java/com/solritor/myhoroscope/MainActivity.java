/*
 * Hosts the sign list and opens the horoscope screen for the row that is picked, passing the row's
 * position on.
 */
package com.solritor.myhoroscope;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

//Список знаков; выбранный знак открывает его гороскоп
public class MainActivity extends FragmentActivity implements ChoiceOfTheSign.OnHeadLineSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the list itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoiceOfTheSign()).commit();
        }
    }

    @Override
    public void onArticleSelected(int position) {
        // The position becomes the "positi" extra that HoroscopeActivity reads.
        startActivity(new Intent(this, HoroscopeActivity.class).putExtra("positi", position));
    }
}
