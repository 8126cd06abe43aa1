/*
 * Static factories for two Android alert dialogs whose texts come from string resources; each
 * method returns the built dialog without showing it, so the caller must call show().
 */
package de.quatanor.lateinTrainer.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.quatanor.lateinTrainer.english.R;

public class Dialogs
{

    public static AlertDialog createNoMarketDialog(final Context context)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.alert_no_market_title);
        builder.setMessage(R.string.alert_no_market);
        // A null listener is allowed, and the button then only closes the dialog.
        builder.setPositiveButton(R.string.alert_close, null);

        return builder.create();
    }

    /**
     * Each listener is attached unchanged to its button: rate to the positive button, remindLater
     * to the neutral one and close to the negative one.
     */
    public static AlertDialog createRatingDialog(final Context context, final DialogInterface.OnClickListener rate,
            final DialogInterface.OnClickListener close, final DialogInterface.OnClickListener remindLater)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.alert_rating_title);
        builder.setMessage(R.string.alert_rating_message);

        builder.setPositiveButton(R.string.alert_goto_rating, rate);
        builder.setNeutralButton(R.string.alert_remind_me, remindLater);
        builder.setNegativeButton(R.string.alert_close, close);

        return builder.create();
    }
}
