/*
 * Fills and clears the two views of QuizDetailActivity that ButterKnife.bind sets up.
 */
package com.obdarel.looparabia.activities.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdarel.looparabia.R;

public class QuizDetailActivity_ViewBinding implements Unbinder {
  private QuizDetailActivity target;

  @UiThread
  public QuizDetailActivity_ViewBinding(QuizDetailActivity target) {
    // When no root view is given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizDetailActivity_ViewBinding(QuizDetailActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name labels the
    // error raised otherwise.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.mStartQuizButton = Utils.findRequiredViewAsType(source, R.id.btn_start_quiz, "field 'mStartQuizButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizDetailActivity target = this.target;
    // The target is cleared first, so a second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.webView = null;
    target.mStartQuizButton = null;
  }
}
