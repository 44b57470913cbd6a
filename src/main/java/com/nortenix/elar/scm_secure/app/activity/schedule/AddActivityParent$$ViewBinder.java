/*
 * Finds each required child view of an add-activity screen and stores it, cast to the field's
 * type, in the matching field of the AddActivityParent target. Six of those views also get click
 * listeners that all call the target's single onClick method. Bind must run before the target
 * reads any of these fields. Unbind nulls all eighteen fields so the target no longer holds the
 * views.
 */
package com.nortenix.elar.scm_secure.app.activity.schedule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nortenix.elar.scm_secure.app.R;

/**
 * The type bound lets the same binder serve AddActivityParent or any subclass, since it only
 * touches fields and onClick declared there.
 */
public class AddActivityParent$$ViewBinder<T extends com.nortenix.elar.scm_secure.app.activity.schedule.AddActivityParent> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own lookup, before the next lookup overwrites it.
    View view;
    // findRequiredView throws if the id is absent from source, and the description string becomes
    // part of that error message, so a layout missing any of these ids fails at bind time instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.backbtnImage, "field 'backbtnImage' and method 'onClick'");
    // castView casts to the declared field type and reports the same description if the view in
    // the layout has a different class.
    target.backbtnImage = finder.castView(view, R.id.backbtnImage, "field 'backbtnImage'");
    // The debouncing wrapper ignores further clicks until it re-enables itself, so a quick double
    // tap on back or save reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this handler and pass themselves as p0, so the target's
        // onClick has to branch on the view or its id.
        target.onClick(p0);
      }
    });
    // Views without a listener, such as this one and the header texts, edit fields and layout
    // below, are bound only for reading or updating from the target.
    view = finder.findRequiredView(source, R.id.headerNameText, "field 'headerNameText'");
    target.headerNameText = finder.castView(view, R.id.headerNameText, "field 'headerNameText'");
    view = finder.findRequiredView(source, R.id.saveImage, "field 'saveImage' and method 'onClick'");
    target.saveImage = finder.castView(view, R.id.saveImage, "field 'saveImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.childrenHeaderText, "field 'childrenHeaderText'");
    target.childrenHeaderText = finder.castView(view, R.id.childrenHeaderText, "field 'childrenHeaderText'");
    // The children list is bound like the others; any adapter or layout manager setup has to
    // happen in the target after bind returns.
    view = finder.findRequiredView(source, R.id.childrenRv, "field 'childrenRv'");
    target.childrenRv = finder.castView(view, R.id.childrenRv, "field 'childrenRv'");
    view = finder.findRequiredView(source, R.id.startHeaderText, "field 'startHeaderText'");
    target.startHeaderText = finder.castView(view, R.id.startHeaderText, "field 'startHeaderText'");
    view = finder.findRequiredView(source, R.id.startDateText, "field 'startDateText' and method 'onClick'");
    target.startDateText = finder.castView(view, R.id.startDateText, "field 'startDateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startTimeHeaderText, "field 'startTimeHeaderText'");
    target.startTimeHeaderText = finder.castView(view, R.id.startTimeHeaderText, "field 'startTimeHeaderText'");
    view = finder.findRequiredView(source, R.id.startTimeText, "field 'startTimeText' and method 'onClick'");
    target.startTimeText = finder.castView(view, R.id.startTimeText, "field 'startTimeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.endDateHeaderText, "field 'endDateHeaderText'");
    target.endDateHeaderText = finder.castView(view, R.id.endDateHeaderText, "field 'endDateHeaderText'");
    view = finder.findRequiredView(source, R.id.endDateText, "field 'endDateText' and method 'onClick'");
    target.endDateText = finder.castView(view, R.id.endDateText, "field 'endDateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.endTimeHeaderText, "field 'endTimeHeaderText'");
    target.endTimeHeaderText = finder.castView(view, R.id.endTimeHeaderText, "field 'endTimeHeaderText'");
    view = finder.findRequiredView(source, R.id.endTimeText, "field 'endTimeText' and method 'onClick'");
    target.endTimeText = finder.castView(view, R.id.endTimeText, "field 'endTimeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startEndDateLayout, "field 'startEndDateLayout'");
    target.startEndDateLayout = finder.castView(view, R.id.startEndDateLayout, "field 'startEndDateLayout'");
    view = finder.findRequiredView(source, R.id.scheduleText, "field 'scheduleText'");
    target.scheduleText = finder.castView(view, R.id.scheduleText, "field 'scheduleText'");
    view = finder.findRequiredView(source, R.id.scheduleEditText, "field 'scheduleEditText'");
    target.scheduleEditText = finder.castView(view, R.id.scheduleEditText, "field 'scheduleEditText'");
    view = finder.findRequiredView(source, R.id.descripText, "field 'descripText'");
    target.descripText = finder.castView(view, R.id.descripText, "field 'descripText'");
    view = finder.findRequiredView(source, R.id.descripEditText, "field 'descripEditText'");
    target.descripEditText = finder.castView(view, R.id.descripEditText, "field 'descripEditText'");
  }

  /**
   * Clears exactly the eighteen fields assigned in bind, in the same order; the click listeners
   * stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.backbtnImage = null;
    target.headerNameText = null;
    target.saveImage = null;
    target.childrenHeaderText = null;
    target.childrenRv = null;
    target.startHeaderText = null;
    target.startDateText = null;
    target.startTimeHeaderText = null;
    target.startTimeText = null;
    target.endDateHeaderText = null;
    target.endDateText = null;
    target.endTimeHeaderText = null;
    target.endTimeText = null;
    target.startEndDateLayout = null;
    target.scheduleText = null;
    target.scheduleEditText = null;
    target.descripText = null;
    target.descripEditText = null;
  }
}
