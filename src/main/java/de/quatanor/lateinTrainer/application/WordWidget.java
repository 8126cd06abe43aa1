/*
 * Home-screen widget that redraws a random word on demand and keeps no per-widget state. nextWord
 * draws the word and loads its inflection, and buildViews turns it into the Latin line with its
 * label, the translation and the next-button wiring; the result replaces that widget's view.
 * onUpdate does this for every id it is given, and a NextWord click does it for the one widget
 * named in the intent, after which super handles the standard broadcasts.
 */
package de.quatanor.lateinTrainer.application;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.quatanor.lateinTrainer.database.Database;
import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Adjective;
import de.quatanor.lateinTrainer.database.model.Noun;
import de.quatanor.lateinTrainer.database.model.Verb;
import de.quatanor.lateinTrainer.database.model.Word;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.english.R;

/**
 * Shows a random word together with its inflection label. Its button shows another random
 * word.
 */
public class WordWidget extends AppWidgetProvider{

    private PendingIntent createPendingIntent(final Context context, final String action, final int widgetId) {
        final Intent updateIntent = new Intent(context, WordWidget.class);
        updateIntent.setAction(action);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // The widget id is the request code, so each widget keeps its own PendingIntent; with
        // flags 0 all widgets would otherwise reuse the first one and its id extra.
        return PendingIntent.getBroadcast(
                context,
                widgetId,
                updateIntent,
                0);
    }

    private RemoteViews buildViews(Context context, int widgetId, Word word){

        String styledLatin = word.latin;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);

        // The casts assume inflection holds the subclass that matches type, and a mismatch throws
        // ClassCastException. UNKNOWN adds no label, so such a word shows only its Latin text.
        switch(word.type){
            case NOUN:
                Noun noun = (Noun) word.inflection;
                styledLatin += ", " + Labels.peekInstance().genderLabel(noun);
                break;
            case ADJECTIVE:
                Adjective adj = (Adjective) word.inflection;
                styledLatin += ", " + Labels.peekInstance().adjectiveDeclensionLabel(adj.declension);
                break;
            case VERB:
                Verb verb = (Verb) word.inflection;
                styledLatin += ", " + Labels.peekInstance().conjugationLabel(verb.conjugation);
                break;
        }

        remoteViews.setTextViewText(R.id.latin, styledLatin);
        remoteViews.setTextViewText(R.id.translation, word.translation);

        remoteViews.setOnClickPendingIntent(R.id.button_next_word,
                createPendingIntent(context, "de.quatanor.lateinTrainer.Action.NextWord", widgetId));

        return remoteViews;
    }

    /**
     * Draws a random word from the whole dictionary and loads its inflection.
     */
    private Word nextWord(){
        Database database = DatabaseProvider.getInstance();
        Word w = database.getRandomWord();
        // Fills w.inflection, which buildViews casts according to w.type.
        database.loadInflection(w);

        return w;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("de.quatanor.lateinTrainer.Action.NextWord")){
            // Defaults to 0 if the intent lacks the id.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            Word w = nextWord();

            // If no word was drawn, the widget keeps its previous word.
            if(w != null) {
                RemoteViews remoteViews = buildViews(context, widgetId, w);
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
            }
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {

        // nextWord() runs once per id, so each widget draws its own word.
        for(int id : ids ) {

            Word w = nextWord();

            // A widget whose draw returned null keeps whatever it showed before.
            if(w == null) continue;

            manager.updateAppWidget(id, buildViews(context, id, w));
        }
    }
}
