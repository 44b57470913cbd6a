/*
 * Connects the views of an UpdateActivity layout to the activity's fields and sends taps on some
 * of them to the activity's single onClick method. bind looks up each view by resource id through
 * the Finder, casts it to the field's type and stores it on the target, and for the clickable
 * views attaches a debouncing listener that forwards to target.onClick. unbind sets every field
 * that bind filled back to null, in the same order. bind has to run once the layout is present in
 * source, and unbind once the views are no longer used; the two field lists must stay in step when
 * a view is added or removed.
 */
package com.nortenix.elar.scm_secure.app.activity.schedule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nortenix.elar.scm_secure.app.R;

/**
 * The type bound T is UpdateActivity or a subclass, so every field and the onClick method written
 * here must be reachable on UpdateActivity from this package.
 */
public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills 41 fields on target and attaches 11 click listeners; source is the object the Finder
   * searches, such as the activity or its root view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each listener is attached right after its own
    // lookup, before the variable is overwritten.
    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // the layout, so a renamed or removed view shows up as a crash at bind time rather than a null
    // field later.
    view = finder.findRequiredView(source, R.id.backbtnImage, "field 'backbtnImage' and method 'onClick'");
    // castView converts the found View to the declared type of backbtnImage, and reports the field
    // name if the layout's view has a different class.
    target.backbtnImage = finder.castView(view, R.id.backbtnImage, "field 'backbtnImage'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap on back does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the tapped view to the same onClick, which must tell the views
        // apart, for example by p0's id.
        target.onClick(p0);
      }
    });
    // Views bound without a listener, such as this header text, are only read or changed by the
    // activity.
    view = finder.findRequiredView(source, R.id.headerNameText, "field 'headerNameText'");
    target.headerNameText = finder.castView(view, R.id.headerNameText, "field 'headerNameText'");
    // Save and delete share onClick with back; only the view passed in as p0 differs.
    view = finder.findRequiredView(source, R.id.saveImage, "field 'saveImage' and method 'onClick'");
    target.saveImage = finder.castView(view, R.id.saveImage, "field 'saveImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deleteImage, "field 'deleteImage' and method 'onClick'");
    target.deleteImage = finder.castView(view, R.id.deleteImage, "field 'deleteImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The course spinner and its dropdown icon get no click listener here, unlike the group
    // spinner and its icon below.
    view = finder.findRequiredView(source, R.id.addCourseSp, "field 'addCourseSp'");
    target.addCourseSp = finder.castView(view, R.id.addCourseSp, "field 'addCourseSp'");
    view = finder.findRequiredView(source, R.id.dropdownImage1, "field 'dropdownImage1'");
    target.dropdownImage1 = finder.castView(view, R.id.dropdownImage1, "field 'dropdownImage1'");
    // Both the group spinner and dropdownImage2 forward to onClick, so a tap on either the spinner
    // or its icon reaches the activity.
    view = finder.findRequiredView(source, R.id.addGroupSp, "field 'addGroupSp' and method 'onClick'");
    target.addGroupSp = finder.castView(view, R.id.addGroupSp, "field 'addGroupSp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dropdownImage2, "field 'dropdownImage2' and method 'onClick'");
    target.dropdownImage2 = finder.castView(view, R.id.dropdownImage2, "field 'dropdownImage2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The schedule-type spinner, its layout and dropdownImage3 are bound as fields only, so the
    // activity can reach them through these fields.
    view = finder.findRequiredView(source, R.id.addScheduleTypeSp, "field 'addScheduleTypeSp'");
    target.addScheduleTypeSp = finder.castView(view, R.id.addScheduleTypeSp, "field 'addScheduleTypeSp'");
    view = finder.findRequiredView(source, R.id.scheduleTypeLayout, "field 'scheduleTypeLayout'");
    target.scheduleTypeLayout = finder.castView(view, R.id.scheduleTypeLayout, "field 'scheduleTypeLayout'");
    view = finder.findRequiredView(source, R.id.dropdownImage3, "field 'dropdownImage3'");
    target.dropdownImage3 = finder.castView(view, R.id.dropdownImage3, "field 'dropdownImage3'");
    view = finder.findRequiredView(source, R.id.startHeaderText, "field 'startHeaderText'");
    target.startHeaderText = finder.castView(view, R.id.startHeaderText, "field 'startHeaderText'");
    // Start date, start time, end date and end time texts are clickable, and each tap arrives at
    // onClick with that text view as the argument.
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
    // Label and edit-text pairs for schedule and description are bound separately, so the activity
    // can change the label apart from the input.
    view = finder.findRequiredView(source, R.id.scheduleText, "field 'scheduleText'");
    target.scheduleText = finder.castView(view, R.id.scheduleText, "field 'scheduleText'");
    view = finder.findRequiredView(source, R.id.scheduleEditText, "field 'scheduleEditText'");
    target.scheduleEditText = finder.castView(view, R.id.scheduleEditText, "field 'scheduleEditText'");
    view = finder.findRequiredView(source, R.id.descripText, "field 'descripText'");
    target.descripText = finder.castView(view, R.id.descripText, "field 'descripText'");
    view = finder.findRequiredView(source, R.id.descripEditText, "field 'descripEditText'");
    target.descripEditText = finder.castView(view, R.id.descripEditText, "field 'descripEditText'");
    view = finder.findRequiredView(source, R.id.aspetHeaderText, "field 'aspetHeaderText'");
    target.aspetHeaderText = finder.castView(view, R.id.aspetHeaderText, "field 'aspetHeaderText'");
    view = finder.findRequiredView(source, R.id.aspectsRv, "field 'aspectsRv'");
    target.aspectsRv = finder.castView(view, R.id.aspectsRv, "field 'aspectsRv'");
    view = finder.findRequiredView(source, R.id.typeText, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.typeText, "field 'typeText'");
    // The four radio buttons and their group are separate fields; the activity can read the
    // group's selection or check a single button directly.
    view = finder.findRequiredView(source, R.id.individualRb, "field 'individualRb'");
    target.individualRb = finder.castView(view, R.id.individualRb, "field 'individualRb'");
    view = finder.findRequiredView(source, R.id.uniqueRb, "field 'uniqueRb'");
    target.uniqueRb = finder.castView(view, R.id.uniqueRb, "field 'uniqueRb'");
    view = finder.findRequiredView(source, R.id.studyGrpRb, "field 'studyGrpRb'");
    target.studyGrpRb = finder.castView(view, R.id.studyGrpRb, "field 'studyGrpRb'");
    view = finder.findRequiredView(source, R.id.uniqueStudyGrpRb, "field 'uniqueStudyGrpRb'");
    target.uniqueStudyGrpRb = finder.castView(view, R.id.uniqueStudyGrpRb, "field 'uniqueStudyGrpRb'");
    view = finder.findRequiredView(source, R.id.typeRadioGroup, "field 'typeRadioGroup'");
    target.typeRadioGroup = finder.castView(view, R.id.typeRadioGroup, "field 'typeRadioGroup'");
    view = finder.findRequiredView(source, R.id.stuPartnerText, "field 'stuPartnerText'");
    target.stuPartnerText = finder.castView(view, R.id.stuPartnerText, "field 'stuPartnerText'");
    // stuPartnerRv and aspectsRv are both cast to the type of their fields, so their adapters are
    // set by the activity, not by this binder.
    view = finder.findRequiredView(source, R.id.stuPartnerRv, "field 'stuPartnerRv'");
    target.stuPartnerRv = finder.castView(view, R.id.stuPartnerRv, "field 'stuPartnerRv'");
    // deadLineChk gets no listener here, so any reaction to checking it has to be set up by the
    // activity.
    view = finder.findRequiredView(source, R.id.deadLineChk, "field 'deadLineChk'");
    target.deadLineChk = finder.castView(view, R.id.deadLineChk, "field 'deadLineChk'");
    view = finder.findRequiredView(source, R.id.deadLineText, "field 'deadLineText'");
    target.deadLineText = finder.castView(view, R.id.deadLineText, "field 'deadLineText'");
    view = finder.findRequiredView(source, R.id.dateHeaderText, "field 'dateHeaderText'");
    target.dateHeaderText = finder.castView(view, R.id.dateHeaderText, "field 'dateHeaderText'");
    // dateText and timeText are the second date and time pair that forwards taps to onClick, apart
    // from the start and end pairs above.
    view = finder.findRequiredView(source, R.id.dateText, "field 'dateText' and method 'onClick'");
    target.dateText = finder.castView(view, R.id.dateText, "field 'dateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.timeHeaderText, "field 'timeHeaderText'");
    target.timeHeaderText = finder.castView(view, R.id.timeHeaderText, "field 'timeHeaderText'");
    view = finder.findRequiredView(source, R.id.timeText, "field 'timeText' and method 'onClick'");
    target.timeText = finder.castView(view, R.id.timeText, "field 'timeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two container layouts are bound last so the activity can show or hide a whole group of
    // views at once.
    view = finder.findRequiredView(source, R.id.assignmentLayout, "field 'assignmentLayout'");
    target.assignmentLayout = finder.castView(view, R.id.assignmentLayout, "field 'assignmentLayout'");
    view = finder.findRequiredView(source, R.id.startEndDateLayout, "field 'startEndDateLayout'");
    target.startEndDateLayout = finder.castView(view, R.id.startEndDateLayout, "field 'startEndDateLayout'");
  }

  /**
   * Clears the references so the target no longer holds the views after unbinding; the listeners
   * stay set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    // The order matches bind; a field added to bind must also be nulled here, or the target keeps
    // pointing at its view after unbind.
    target.backbtnImage = null;
    target.headerNameText = null;
    target.saveImage = null;
    target.deleteImage = null;
    target.addCourseSp = null;
    target.dropdownImage1 = null;
    target.addGroupSp = null;
    target.dropdownImage2 = null;
    target.addScheduleTypeSp = null;
    target.scheduleTypeLayout = null;
    target.dropdownImage3 = null;
    target.startHeaderText = null;
    target.startDateText = null;
    target.startTimeHeaderText = null;
    target.startTimeText = null;
    target.endDateHeaderText = null;
    target.endDateText = null;
    target.endTimeHeaderText = null;
    target.endTimeText = null;
    target.scheduleText = null;
    target.scheduleEditText = null;
    target.descripText = null;
    target.descripEditText = null;
    target.aspetHeaderText = null;
    target.aspectsRv = null;
    target.typeText = null;
    target.individualRb = null;
    target.uniqueRb = null;
    target.studyGrpRb = null;
    target.uniqueStudyGrpRb = null;
    target.typeRadioGroup = null;
    target.stuPartnerText = null;
    target.stuPartnerRv = null;
    target.deadLineChk = null;
    target.deadLineText = null;
    target.dateHeaderText = null;
    target.dateText = null;
    target.timeHeaderText = null;
    target.timeText = null;
    target.assignmentLayout = null;
    target.startEndDateLayout = null;
  }
}
