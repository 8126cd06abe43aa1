/*
 * Home-screen widget showing a random quote: tapping the quote flips between the Latin text and
 * its translation, and the next button draws a new quote on the Latin side. Each widget's quote
 * and side live in a static SparseArray keyed by widget id, so every provider object in the
 * process shares them, and they vanish when the process ends. onUpdate seeds that state and draws
 * each widget. onReceive looks up or creates the state, handles the two custom click actions
 * through renderWidget, then passes the intent to super for the standard widget broadcasts.
 */
package de.quatanor.lateinTrainer.application;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Quote;
import de.quatanor.lateinTrainer.english.R;

import java.io.Serializable;

public class QuoteWidget extends AppWidgetProvider{

    /**
     * Static because the system may deliver each broadcast to a fresh provider object;
     * getWidgetState and storeState create it lazily.
     */
    private static SparseArray<WidgetState> widgetStates;

    private PendingIntent createPendingIntent(final Context context, final String action, final int widgetId) {
        final Intent updateIntent = new Intent(context, QuoteWidget.class);
        updateIntent.setAction(action);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // Using the widget id as request code keeps each widget's PendingIntent separate. Intents
        // that differ only in extras match, and with flags 0 an existing match is returned
        // unchanged, so without it widget 7 would fire with widget 5's id.
        return PendingIntent.getBroadcast(
                context,
                widgetId,
                updateIntent,
                0);
    }

    private static WidgetState getWidgetState(int appWidgetId) {
        if(widgetStates == null) widgetStates = new SparseArray<>();

        return widgetStates.get(appWidgetId);
    }

    private void renderWidget(Context context, WidgetState state) {
        // A state whose quote is null, for example when randomQuote found none, leaves the
        // widget's current view untouched.
        if(state.quote == null) return;

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_quote);

        remoteViews.setOnClickPendingIntent(R.id.quote_layout,
                createPendingIntent(context, "de.quatanor.lateinTrainer.Action.UpdateWidget", state.widgetId));

        remoteViews.setOnClickPendingIntent(R.id.button_next_quote,
                createPendingIntent(context, "de.quatanor.lateinTrainer.Action.NextQuote", state.widgetId));

        // latinShown true shows the Latin text, and false shows the translation. The author is
        // shown in both cases.
        if(state.latinShown) {
            // The char concatenates into the string, so the text carpe diem is shown wrapped in
            // double quotes.
            remoteViews.setTextViewText(R.id.quote_latin, '\"' + state.quote.latin + '\"');
            remoteViews.setTextViewText(R.id.quote_author, state.quote.author);

            manager.updateAppWidget(state.widgetId, remoteViews);

        } else {
            remoteViews.setTextViewText(R.id.quote_latin, '\"' + state.quote.translation + '\"');
            remoteViews.setTextViewText(R.id.quote_author, state.quote.author);

            manager.updateAppWidget(state.widgetId, remoteViews);
        }
    }

    private static void storeState(WidgetState state) {
        if(widgetStates == null) widgetStates = new SparseArray<>();

        widgetStates.put(state.widgetId, state);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Falls back to 0 when the extra is missing; standard update broadcasts carry the id array
        // instead, so they land on key 0.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        WidgetState state = getWidgetState(widgetId);

        //TODO handle empty state
        if(state == null){
            // A fresh state starts on the Latin side, so a tap on the quote after the process
            // restarted flips it straight to the translation of a newly drawn quote.
            state = new WidgetState();
            state.widgetId = widgetId;
            state.latinShown = true;
            state.quote = DatabaseProvider.getInstance().randomQuote();

            storeState(state);
        }

        if(intent.getAction().equals("de.quatanor.lateinTrainer.Action.UpdateWidget")) {
            state.latinShown = !state.latinShown;

            renderWidget(context, state);
        }

        if(intent.getAction().equals("de.quatanor.lateinTrainer.Action.NextQuote")){
            state.latinShown = true;
            state.quote = DatabaseProvider.getInstance().randomQuote();

            renderWidget(context, state);
        }


        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {

        Quote quote;

        WidgetState state;

        for(int id : ids){
            quote = DatabaseProvider.getInstance().randomQuote();

            if(quote == null) continue;

            // Replaces any stored state for this id; latinShown keeps its field default of true,
            // which matches the Latin text drawn below.
            state = new WidgetState();
            state.quote = quote;
            state.widgetId = id;

            storeState(state);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_quote);

            remoteViews.setOnClickPendingIntent(R.id.quote_layout,
                    createPendingIntent(context, "de.quatanor.lateinTrainer.Action.UpdateWidget", id));

            remoteViews.setOnClickPendingIntent(R.id.button_next_quote,
                    createPendingIntent(context, "de.quatanor.lateinTrainer.Action.NextQuote", id));



            // Same Latin-side layout that renderWidget produces for latinShown == true.
            remoteViews.setTextViewText(R.id.quote_latin, '\"' + quote.latin + '\"');
            remoteViews.setTextViewText(R.id.quote_author, quote.author);

            manager.updateAppWidget(id, remoteViews);
        }
    }

    /**
     * Per-widget display state. latinShown selects the Latin side.
     */
    public class WidgetState implements Serializable{
        int widgetId;
        boolean latinShown = true;
        Quote quote;
    }
}
