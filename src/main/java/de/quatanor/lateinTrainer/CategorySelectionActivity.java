/*
 * Lets the user choose a category and its subcategories, stores that choice through
 * DatabaseProvider, then finishes with result 200. There are two layouts. When the subcategory
 * fragment is present, a click on a category only fills that fragment, and the start button
 * commits the choice. When it is absent, a click either opens SubcategorySelectionActivity with
 * request 105 or commits at once. Both routes end in loadCategories. It saves on a worker thread,
 * and CategorySelectionHandler then closes the dialog and the activity on the main thread.
 */
package de.quatanor.lateinTrainer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import de.quatanor.lateinTrainer.database.DatabaseProvider;
import de.quatanor.lateinTrainer.c.Labels;
import de.quatanor.lateinTrainer.c.WeakHandler;
import de.quatanor.lateinTrainer.english.R;
import de.quatanor.lateinTrainer.fragments.CategorySelectionFragment;
import de.quatanor.lateinTrainer.fragments.SubcategorySelectionFragment;
import de.quatanor.lateinTrainer.database.model.Category;
import de.quatanor.lateinTrainer.database.model.Vocabulary;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the categories to choose a lection from
 */

public class CategorySelectionActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
  /**
   * Used only in the two-pane layout; it is kept in the instance state so the subcategory pane can
   * be refilled after a restart.
   */
  private Category selectedCategory = null;

  private CategorySelectionFragment categoryFragment;
  private SubcategorySelectionFragment subcategoryFragment;

  private Handler handler;
  private ProgressDialog progressDialog;

  public static Intent createIntent(final Context context) {
    return new Intent(context, CategorySelectionActivity.class);
  }

  @Override
  protected void onActivityResult(final int requestCode,
                                  final int resultCode,
                                  final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only result 200 for the request 105 started in onItemClick commits the choice, read from the
    // "selected-subcategories" extra; any other result leaves this screen open.
    if (requestCode == 105
        && resultCode == 200) {
      loadCategories((ArrayList<Vocabulary>) data.getSerializableExtra(
          "selected-subcategories"));
    }
  }

  @Override
  protected void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.layout_selection_category);
    this.categoryFragment = (CategorySelectionFragment) getSupportFragmentManager().findFragmentById(
        R.id.selection_category_fragment);
    this.subcategoryFragment = (SubcategorySelectionFragment) getSupportFragmentManager().findFragmentById(
        R.id.selection_subcategory_fragment);

    this.categoryFragment.getListView().setOnItemClickListener(this);

    // A null subcategory fragment means the layout has only the category list, so no selection is
    // kept or restored.
    if (this.subcategoryFragment != null) {
      this.categoryFragment.setSingleChoiceMode();

      if (savedState != null
          && savedState.containsKey("state-selected-category")) {
        this.selectedCategory =
            (Category) savedState.getSerializable("state-selected-category");
        this.subcategoryFragment.setCategory(this.selectedCategory);
      }
    }

    this.handler = new CategorySelectionHandler(this);
  }

  public void onItemClick(final AdapterView<?> parent,
                          final View view,
                          final int position,
                          final long id) {
    Category category = (Category) parent.getItemAtPosition(position);

    if (this.subcategoryFragment != null) {
      this.selectedCategory = category;
      this.subcategoryFragment.setCategory(this.selectedCategory);
    }
    else {
      List<Vocabulary> subcategories =
          DatabaseProvider.getInstance().getSubcategories(category);

      // More than one subcategory needs the extra screen; with one or none, the list is committed
      // directly, so a category with a single wordset starts at once.
      if (subcategories.size() > 1) {
        startActivityForResult(SubcategorySelectionActivity.createIntent(this,
            category), 105);
      }
      else {
        loadCategories((ArrayList<Vocabulary>) subcategories);
      }
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle state) {
    super.onSaveInstanceState(state);

    if (this.selectedCategory != null) {
      state.putSerializable("state-selected-category",
          this.selectedCategory);
    }
  }

  /**
   * Start button handler; in the single-pane layout it does nothing, since clicks there commit by
   * themselves.
   */
  public void start(final View view) {
    if (this.subcategoryFragment != null) {
      loadCategories(this.subcategoryFragment.getSelectedSubcategories());
    }
  }

  /**
   * Applies the list of wordsets into the database and proceeds to start
   */
  private void loadCategories(final ArrayList<Vocabulary> selected) {
    // Indeterminate and not cancelable, so the user cannot act while the selection is written.
    progressDialog = ProgressDialog.show(CategorySelectionActivity.this,
        getText(R.string.please_wait),
        getText(R.string.loading),
        true,
        false);

    // The database writes run off the UI thread: the subcategories are saved first, then the map
    // from Labels.createCounterMap(), and only then is the handler messaged.
    new Thread() {
      @Override
      public void run() {
        DatabaseProvider.getInstance().saveSelectedSubcategories(selected);
        DatabaseProvider.getInstance().saveStatistics(Labels.createCounterMap());
        handler.sendEmptyMessage(0);
      }
    }.start();
  }

  private static class CategorySelectionHandler extends
      WeakHandler<CategorySelectionActivity> {
    public CategorySelectionHandler(final CategorySelectionActivity parent) {
      super(parent);
    }

    @Override
    public void handleMessage(final Message msg) {
      // Result 200 is what MainActivity waits for on request 105 before it opens the lection.
      CategorySelectionActivity parent = get();
      parent.progressDialog.dismiss();
      parent.setResult(200);
      parent.finish();
    }

  }
}
