/*
 * Binds the widgets of the AddActivityStudent screen to fields on that object through ButterKnife.
 * bind looks up each view by resource id in source, casts it to the field's widget type and stores
 * it on target. For the back, save, start date, start time, end date and end time views, it also
 * installs a click listener that forwards to target.onClick. unbind sets all eighteen fields back
 * to null. bind must run once the layout holding these ids is in place, and after unbind the
 * fields must not be used until bind runs again.
 */
package com.nortenix.elar.scm_secure.app.activity.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nortenix.elar.scm_secure.app.R;

/**
 * The bound type T may be AddActivityStudent or a subclass. The binder writes the fields directly,
 * so they must be reachable from this package rather than private.
 */
public class AddActivityStudent$$ViewBinder<T extends com.nortenix.elar.scm_secure.app.activity.schedule.AddActivityStudent>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Binding runs in a fixed order. findRequiredView throws if an id is not found in source, and
   * castView throws if the view is not of the expected type. Both errors carry the quoted
   * description. A failure part way through leaves the fields bound before it set and the rest
   * untouched.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The single local view is reused for every lookup. Each listener is attached right after its
    // lookup, before view is reassigned, so the order of these statements matters.
    View view = (View)finder.findRequiredView(source, R.id.backbtnImage, "field 'backbtnImage' and method 'onClick'");
    target.backbtnImage = ((ImageView)finder.castView(view, R.id.backbtnImage, "field 'backbtnImage'"));
    // All six listeners call the same target.onClick, so that method has to tell the clicked views
    // apart, for example by comparing ids. DebouncingOnClickListener ignores a click that arrives
    // while an earlier debounced click is still settling, which blocks a fast double tap on save.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.headerNameText, "field 'headerNameText'");
    target.headerNameText = ((TextView)finder.castView(view, R.id.headerNameText, "field 'headerNameText'"));
    view = (View)finder.findRequiredView(source, R.id.saveImage, "field 'saveImage' and method 'onClick'");
    target.saveImage = ((ImageView)finder.castView(view, R.id.saveImage, "field 'saveImage'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.childrenHeaderText, "field 'childrenHeaderText'");
    target.childrenHeaderText = ((TextView)finder.castView(view, R.id.childrenHeaderText, "field 'childrenHeaderText'"));
    // Only the RecyclerView reference is stored here. This binding sets no adapter or layout
    // manager on it.
    view = (View)finder.findRequiredView(source, R.id.childrenRv, "field 'childrenRv'");
    target.childrenRv = ((RecyclerView)finder.castView(view, R.id.childrenRv, "field 'childrenRv'"));
    view = (View)finder.findRequiredView(source, R.id.startHeaderText, "field 'startHeaderText'");
    target.startHeaderText = ((TextView)finder.castView(view, R.id.startHeaderText, "field 'startHeaderText'"));
    view = (View)finder.findRequiredView(source, R.id.startDateText, "field 'startDateText' and method 'onClick'");
    target.startDateText = ((TextView)finder.castView(view, R.id.startDateText, "field 'startDateText'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.startTimeHeaderText, "field 'startTimeHeaderText'");
    target.startTimeHeaderText = ((TextView)finder.castView(view, R.id.startTimeHeaderText, "field 'startTimeHeaderText'"));
    view = (View)finder.findRequiredView(source, R.id.startTimeText, "field 'startTimeText' and method 'onClick'");
    target.startTimeText = ((TextView)finder.castView(view, R.id.startTimeText, "field 'startTimeText'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.endDateHeaderText, "field 'endDateHeaderText'");
    target.endDateHeaderText = ((TextView)finder.castView(view, R.id.endDateHeaderText, "field 'endDateHeaderText'"));
    view = (View)finder.findRequiredView(source, R.id.endDateText, "field 'endDateText' and method 'onClick'");
    target.endDateText = ((TextView)finder.castView(view, R.id.endDateText, "field 'endDateText'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.endTimeHeaderText, "field 'endTimeHeaderText'");
    target.endTimeHeaderText = ((TextView)finder.castView(view, R.id.endTimeHeaderText, "field 'endTimeHeaderText'"));
    view = (View)finder.findRequiredView(source, R.id.endTimeText, "field 'endTimeText' and method 'onClick'");
    target.endTimeText = ((TextView)finder.castView(view, R.id.endTimeText, "field 'endTimeText'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // The id is cast to LinearLayout, so changing this view's type in the layout makes castView
    // throw at bind time.
    view = (View)finder.findRequiredView(source, R.id.startEndDateLayout, "field 'startEndDateLayout'");
    target.startEndDateLayout = ((LinearLayout)finder.castView(view, R.id.startEndDateLayout, "field 'startEndDateLayout'"));
    view = (View)finder.findRequiredView(source, R.id.scheduleText, "field 'scheduleText'");
    target.scheduleText = ((TextView)finder.castView(view, R.id.scheduleText, "field 'scheduleText'"));
    // The schedule and description inputs are bound as EditText, so target can read what the user
    // typed from these fields. The paired TextView fields bound alongside them get no listeners.
    view = (View)finder.findRequiredView(source, R.id.scheduleEditText, "field 'scheduleEditText'");
    target.scheduleEditText = ((EditText)finder.castView(view, R.id.scheduleEditText, "field 'scheduleEditText'"));
    view = (View)finder.findRequiredView(source, R.id.descripText, "field 'descripText'");
    target.descripText = ((TextView)finder.castView(view, R.id.descripText, "field 'descripText'"));
    view = (View)finder.findRequiredView(source, R.id.descripEditText, "field 'descripEditText'");
    target.descripEditText = ((EditText)finder.castView(view, R.id.descripEditText, "field 'descripEditText'"));
  }
  
  /**
   * Clears every field that bind set, so target no longer holds these widgets. The click listeners
   * stay on the views themselves, and any later access to these fields sees null.
   */
  public void unbind(T target)
  {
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
