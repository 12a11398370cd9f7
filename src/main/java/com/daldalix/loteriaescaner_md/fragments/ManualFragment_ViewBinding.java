/*
 * Butter Knife binding for ManualFragment: the constructor looks up four required CardViewNative
 * views in the source view and assigns them to the fragment's fields, and unbind clears those
 * fields again.
 */
package com.daldalix.loteriaescaner_md.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldalix.loteriaescaner_md.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

public class ManualFragment_ViewBinding implements Unbinder {
  private ManualFragment target;

  public ManualFragment_ViewBinding(ManualFragment target, View source) {
    this.target = target;

    // The required lookup throws if the id is absent or the view has another type, and the message
    // names the field.
    target.cardViewInfo = Utils.findRequiredViewAsType(source, R.id.cardview_man_info, "field 'cardViewInfo'", CardViewNative.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardview_man_num, "field 'cardView'", CardViewNative.class);
    target.cardViewDetail = Utils.findRequiredViewAsType(source, R.id.cardview_man_detail, "field 'cardViewDetail'", CardViewNative.class);
    target.cardViewPremio = Utils.findRequiredViewAsType(source, R.id.cardview_man_premio, "field 'cardViewPremio'", CardViewNative.class);
  }

  @Override
  public void unbind() {
    ManualFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewInfo = null;
    target.cardView = null;
    target.cardViewDetail = null;
    target.cardViewPremio = null;
  }
}
