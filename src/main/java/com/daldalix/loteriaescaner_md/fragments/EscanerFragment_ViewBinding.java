/*
 * Connects the scanner screen's layout views to EscanerFragment's fields and sends clicks on its
 * five buttons to EscanerFragment.onClick. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. It keeps the button views so that unbind can
 * remove their listeners. unbind clears every field and listener and may run only once.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldalix.loteriaescaner_md.R;

public class EscanerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EscanerFragment target;

  private View clickView1;
  private View clickView2;
  private View clickView3;
  private View clickView4;
  private View clickView5;

  public EscanerFragment_ViewBinding(EscanerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description, when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.buttonView1, "field 'button1' and method 'onClick'");
    // castView throws when the view is not of the expected button class.
    target.button1 = Utils.castView(view, R.id.buttonView1, "field 'button1'", com.gc.materialdesign.views.Button.class);
    clickView1 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.image1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'image1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonView2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.buttonView2, "field 'button2'", com.gc.materialdesign.views.Button.class);
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.image2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'image2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonView3, "field 'button3' and method 'onClick'");
    target.button3 = Utils.castView(view, R.id.buttonView3, "field 'button3'", com.gc.materialdesign.views.Button.class);
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.image3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'image3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonView4, "field 'button4' and method 'onClick'");
    target.button4 = Utils.castView(view, R.id.buttonView4, "field 'button4'", com.gc.materialdesign.views.Button.class);
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.image4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'image4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonView5, "field 'button5' and method 'onClick'");
    target.button5 = Utils.castView(view, R.id.buttonView5, "field 'button5'", com.gc.materialdesign.views.Button.class);
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.image5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'image5'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.card_scrollview, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    EscanerFragment target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button1 = null;
    target.image1 = null;
    target.button2 = null;
    target.image2 = null;
    target.button3 = null;
    target.image3 = null;
    target.button4 = null;
    target.image4 = null;
    target.button5 = null;
    target.image5 = null;
    target.scroll = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
  }
}
