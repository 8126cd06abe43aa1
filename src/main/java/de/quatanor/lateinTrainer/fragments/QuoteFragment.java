/*
 * Shows a random quote and alternates its text between the Latin and the translation every eight
 * seconds, or at once when the quote area is tapped. A java.util.Timer fires on its own thread and
 * only sends an empty message to a handler. The handler's handleMessage calls showNextQuote to
 * change the switcher text. onResume loads a new quote and restarts the cycle through onClick, and
 * onPause cancels the timer.
 */
package de.quatanor.lateinTrainer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.database.model.Quote;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This fragment shows a quote, alternating between its Latin text and its translation.
 * 
 */
public class QuoteFragment extends Fragment implements View.OnClickListener , ViewSwitcher.ViewFactory{

    private Quote               quote;
    /**
     * Selects the text that the next showNextQuote call shows: false means Latin, true means the
     * translation.
     */
    private boolean             showAlternate;
    private TextView            authorView;
    private TextSwitcher        quoteSwitcher;
    private Timer               timer;
    private LayoutInflater      inflater;
    private Handler             handler;

    private void showNextQuote(){
        if (quote != null) {
            if (showAlternate) {
                quoteSwitcher.setText("\"" + quote.translation + "\"");
            } else {
                quoteSwitcher.setText("\"" + quote.latin + "\"");
            }
        }
        // Flips even when there is no quote, so the state still alternates.
        showAlternate = !showAlternate;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Stored before setFactory below, because the switcher calls makeView right away to build
        // its child views.
        this.inflater = inflater;
        this.handler = new QuoteRotationHandler(this);
        this.timer = new Timer();

        View view = inflater.inflate(R.layout.layout_quote_fragment, container, false);
        LinearLayout quoteFragmentLayout = (LinearLayout) view.findViewById(R.id.quote_fragment);
        quoteFragmentLayout.setOnClickListener(this);
        quoteSwitcher = (TextSwitcher) view.findViewById(R.id.quote_field);
        quoteSwitcher.setFactory(this);
        quoteSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity().getBaseContext(), android.R.anim.fade_in));
        quoteSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity().getBaseContext(), android.R.anim.fade_out));
        authorView = (TextView) view.findViewById(R.id.quote_author);

        return view;
    }

    @Override
    public View makeView() {
        return inflater.inflate(R.layout.quote_textview, null);
    }

    @Override
    public void onClick(View v) {
        // A cancelled Timer cannot schedule new tasks, so a fresh one is created; a tap therefore
        // restarts the full eight-second wait.
        timer.cancel();
        timer = new Timer();
        showNextQuote();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's thread, so it sends a message instead of touching
                // the views.
                handler.sendEmptyMessage(0);
            }
        }, 8000, 8000);
    }

    @Override
    public void onResume() {
        super.onResume();
        showAlternate = false;
        quote = DatabaseProvider.getInstance().randomQuote();
        if (quote != null){
            authorView.setText(quote.author);
        }
        // Example: with showAlternate false, the Latin text shows now, the translation after 8000
        // ms, and the Latin again after 16000 ms.
        onClick(null);
    }

    @Override
    public void onPause() {
        timer.cancel();
        super.onPause();
    }


    static class QuoteRotationHandler extends WeakHandler<QuoteFragment> {
        public QuoteRotationHandler(QuoteFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message message) {
            get().showNextQuote();
        }
    }
}
