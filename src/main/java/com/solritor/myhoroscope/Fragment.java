/*
 * Downloads a horoscope XML feed with Jsoup on a background task and shows one sign's text for one
 * section in a TextView, with pull-to-refresh and a banner ad. The feed is chosen by the integer
 * "ero" in prefs "prefs", which is read in onStart and again on each refresh before the task
 * starts. Text size and color are read from prefs "prefs_1" when the view is built. The static
 * SIZE_OF_TEXT and COLOR_OF_TEXT, set through textSize and textColor, override those values when
 * the text is shown and are written back in onPause. COLORS is static and filled in onCreate, so
 * textColor depends on onCreate having run in some instance.
 */
package com.solritor.myhoroscope;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener{
    TextView textView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferencesEro;
    private static final String PREFS_1 = "prefs_1";
    private static final String PREFS = "prefs";
    private static final String MY_SIZE = "my_size";
    private static final String MY_COLOR = "my_color";
    /**
     * Shared by all instances; null means no size was chosen in this process, so the saved or
     * default size is used instead.
     */
    public static String SIZE_OF_TEXT;
    /**
     * 0 means no color was chosen; onPause and onPostExecute skip it in that case.
     */
    public static int COLOR_OF_TEXT;
    public static final int COLORS[] = new int[5]; //0-белый, 1-голуый, 2-желтый, 3-салатовый, 4-розвый
    private int sizeOfText;
    private int colorOfText;
    private String dailyUrl = "http://img.ignio.com/r/export/utf/xml/daily/com.xml";
    private String eroUrl = "http://img.ignio.com/r/export/utf/xml/daily/ero.xml";
    /**
     * Filled by MyAsyncTask with the first element of each sign tag in the order aries to pisces,
     * so index i lines up with row i of the sign list in ChoiceOfTheSign.
     */
    public ArrayList<Element> horoscopeList = new ArrayList<>();
    private String url;
    /**
     * 1 selects the ero feed, any other value the daily feed; read from prefs "ero" on start and
     * on refresh.
     */
    int eroCod = 0;


    // Сохраняем данные в SharedPreferences
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only sizes chosen through textSize are saved; the string must parse as an integer or
        // parseInt throws NumberFormatException.
        if (SIZE_OF_TEXT != null) {
            editor.putInt(MY_SIZE, Integer.parseInt(SIZE_OF_TEXT));
            editor.apply();
        }
        if (COLOR_OF_TEXT != 0) {
            editor.putInt(MY_COLOR, COLOR_OF_TEXT);
            editor.apply();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled here because resolving color resources needs the attached activity.
        COLORS[0] = getActivity().getResources().getColor(R.color.white);
        COLORS[1] = getActivity().getResources().getColor(R.color.bloo);
        COLORS[2] = getActivity().getResources().getColor(R.color.yelow);
        COLORS[3] = getActivity().getResources().getColor(R.color.green);
        COLORS[4] = getActivity().getResources().getColor(R.color.pink);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_collection_object, container, false);




        textView = (TextView) rootView.findViewById(R.id.textView_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_circular);

        //Читаем данные настроек
        sharedPreferences = getActivity().getSharedPreferences(PREFS_1, Context.MODE_PRIVATE);
        // 18 is the size used when nothing was saved; TextView.setTextSize later reads it in
        // scaled pixels.
        sizeOfText = sharedPreferences.getInt(MY_SIZE, 18);
        colorOfText = sharedPreferences.getInt(MY_COLOR, getActivity().getResources().getColor(R.color.white));

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //Загрузка рекламы
        AdView adView = (AdView) rootView.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }
    //Устанавливаем размер шрифта


    public String textSize(String s) {
        // The string is not checked here; onPause and onPostExecute pass it to Integer.parseInt,
        // which throws on a non-integer value.
        SIZE_OF_TEXT = s;

        return SIZE_OF_TEXT;
    }
    //Устанванвливаем цвет шрифта
    public int textColor(String s) {


        // Matches by substring, and the first hit in this order wins; for example "голубой цвет"
        // selects COLORS[1]. If no name matches, COLOR_OF_TEXT keeps its previous value, which may
        // still be 0.
        if (s.contains("белый")) {
            COLOR_OF_TEXT = COLORS[0];
        } else if (s.contains("голубой")) {
            COLOR_OF_TEXT = COLORS[1];
        } else if (s.contains("жолтый")) {
            COLOR_OF_TEXT = COLORS[2];
        } else if (s.contains("салатовый")) {
            COLOR_OF_TEXT = COLORS[3];
        } else if (s.contains("розовый")) {
            COLOR_OF_TEXT = COLORS[4];
        }

        return COLOR_OF_TEXT;
    }


    //Проверка подключения инета
    public boolean checkInternet() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // No active network gives null; a network that exists but is not connected also counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }



    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);

        // The body runs 500 ms later on the UI thread, by which time the fragment may be detached;
        // the isAdded check stops getActivity from being used then.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                sharedPreferencesEro = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                eroCod = sharedPreferencesEro.getInt("ero", 0);
                if (checkInternet()) {
                    // Cleared before the new task so its results do not pile up on top of the
                    // previous twelve elements.
                    horoscopeList.clear();
                    MyAsyncTask parseTask = new MyAsyncTask();
                    parseTask.execute();
                } else {
                    Toast.makeText(getActivity(), "Проверьте соединение с сетью интернет. Потяните вниз для обновления при подключении", Toast.LENGTH_LONG).show();
                }
                // The swipe spinner stops as soon as the task is started, not when it finishes;
                // the task's own ProgressBar marks the load itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }
    //При запуске фрагмента проверяем связь и запускаем асинтаск, если связи нет, то выводим Toast с просьбой сделать свайп вниз
    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start so a changed "ero" value takes effect each time the fragment
        // starts.
        eroCod = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("ero", 0);
        if (checkInternet()) {
            horoscopeList.clear();
            MyAsyncTask parseTask = new MyAsyncTask();
            parseTask.execute();
        } else {
            Toast.makeText(getActivity(), "Проверьте соединение с сетью интернет. Потяните вниз для обновления при подключении", Toast.LENGTH_LONG).show();
        }
    }

    //Загрузка и разбор гороскопа через Jsoup
    private class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);}

        @Override
        protected Void doInBackground(Void... params) {
            Document document;
            Elements elementsAries;
            Elements elementsTaurus;
            Elements elementsGemini;
            Elements elementsCancer;
            Elements elementsLev;
            Elements elementsVirgo;
            Elements elementsLibra;
            Elements elementsScorpio;
            Elements elementsSagittarius;
            Elements elementsCapricorn;
            Elements elementsAquarius;
            Elements elementsPisces;

            // Example: "ero" = 1 loads eroUrl, while 0 (the default) or any other value loads
            // dailyUrl.
            if (eroCod == 1) {
                url = eroUrl;
            } else {
                url = dailyUrl;
            }

            try {
                document = Jsoup.connect(url).get();
                elementsAries = document.getElementsByTag("aries");
                elementsTaurus = document.getElementsByTag("taurus");
                elementsGemini = document.getElementsByTag("gemini");
                elementsCancer = document.getElementsByTag("cancer");
                elementsLev = document.getElementsByTag("leo");
                elementsVirgo = document.getElementsByTag("virgo");
                elementsLibra = document.getElementsByTag("libra");
                elementsScorpio = document.getElementsByTag("scorpio");
                elementsSagittarius = document.getElementsByTag("sagittarius");
                elementsCapricorn = document.getElementsByTag("capricorn");
                elementsAquarius = document.getElementsByTag("aquarius");
                elementsPisces = document.getElementsByTag("pisces");
                // Only the first element of each tag is kept; its children are the sections that
                // the "object" argument indexes in onPostExecute.
                horoscopeList.add(elementsAries.get(0));
                horoscopeList.add(elementsTaurus.get(0));
                horoscopeList.add(elementsGemini.get(0));
                horoscopeList.add(elementsCancer.get(0));
                horoscopeList.add(elementsLev.get(0));
                horoscopeList.add(elementsVirgo.get(0));
                horoscopeList.add(elementsLibra.get(0));
                horoscopeList.add(elementsScorpio.get(0));
                horoscopeList.add(elementsSagittarius.get(0));
                horoscopeList.add(elementsCapricorn.get(0));
                horoscopeList.add(elementsAquarius.get(0));
                horoscopeList.add(elementsPisces.get(0));


            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                //Получаем из аргументов фрагмента номер раздела и знака и отображаем гороскоп
                Bundle args = getArguments();
                // "object" picks the child section within the sign element, and "positi" picks the
                // sign's index in horoscopeList.
                int position = args.getInt("object");
                int positionOfList = args.getInt("positi");
                // A size or color chosen in this session overrides the value read from prefs in
                // onCreateView; for example, sizeOfText 18 with SIZE_OF_TEXT "24" shows the text
                // at 24.
                if (SIZE_OF_TEXT != null) {
                    sizeOfText = Integer.parseInt(SIZE_OF_TEXT);
                }
                if (COLOR_OF_TEXT != 0) {
                    colorOfText = COLOR_OF_TEXT;
                }
                textView.setTextSize(sizeOfText);
                textView.setTextColor(colorOfText);
                // With an empty or short list, or a child index past the end, this throws and the
                // catch says so in place of the text.
                textView.setText(horoscopeList.get(positionOfList).child(position).text());

                progressBar.setVisibility(View.GONE);
            } catch (IndexOutOfBoundsException e) {
                // The progress bar is hidden on both the success path and this one.
                textView.setText("Гороскоп не загружен. Потяните вниз для обновления");
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
