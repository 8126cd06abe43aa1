/*
 * Shows one inflection table whose layout id arrives in the intent. A progress spinner is shown
 * first, and a worker thread inflates the table layout. A TableHandler then swaps the inflated
 * view in as the activity's content on the handler's thread.
 */
package de.quatanor.lateinTrainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.c.WeakHandler;

public class TableActivity extends LocaleAdActivity {

	static class TableHandler extends WeakHandler<TableActivity> {

		public TableHandler(TableActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TableActivity activity = get();
			// The worker assigns inflatedTable before sendEmptyMessage, so the field is set when
			// this message arrives.
			activity.setContentView(activity.inflatedTable);
		}

	}

	public static Intent createIntent(Context context, int tableId) {
		Intent intent = new Intent(context, TableActivity.class);
		intent.putExtra("table-id", tableId);
		return intent;
	}

	private View inflatedTable;
	private TableHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_progress_spinner);

		// get id
		handler = new TableHandler(this);
		new Thread() {
			@Override
			public void run() {
				// -1 marks a missing extra. In that case no message is sent and the spinner stays
				// on screen.
				int id = getIntent().getIntExtra("table-id", -1);
				if (id != -1) {
					inflatedTable = getLayoutInflater().inflate(id, null);
					handler.sendEmptyMessage(0);
				}
			}
		}.start();

	}

}
// end TableActivity
