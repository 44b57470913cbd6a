/*
 * Plain mutable holder for one attendance schedule record: sixteen private String fields for the
 * record itself, plus package-level week and date fields, each read and written through its own
 * getter and setter. No method validates, parses or links any two fields. Callers therefore own
 * every format and any consistency, such as between week_no and week_number.
 */
package com.fenvolin.TimeSchedule.pojo;

public class TempSchedulePojo
{
    /**
     * Every value, dates and times included, is kept as raw text, and nothing here parses or
     * checks it.
     */
    private String drop_out;

    private String std_retrieval_time;

    private String written_by_id;

    private String created;

    private String student_id;

    /**
     * Capitalised unlike its neighbours; its accessors are getNoteGroupID and setNoteGroupID.
     */
    private String NoteGroupID;

    private String month;

    private String approved;

    private String std_left_time;

    private String attendance_date;

    private String week_no;

    private String left_status;

    private String modified;

    private String id;

    private String customer_id;

    private String drop_in;

    /**
     * The fields from here on have package access, so classes in this package can set them
     * directly without going through the setters.
     */
    String week_number;

    String week_fromTo;

    /**
     * Boxed Boolean that stays null until setWeek is called; unboxing it in a condition before
     * then throws NullPointerException.
     */
    Boolean week;

    /**
     * Three String fields on one declaration, each with its own accessor pair below.
     */
    String startDate,endDate,single_date;

    public String getDrop_out ()
    {
        return drop_out;
    }

    public void setDrop_out (String drop_out)
    {
        this.drop_out = drop_out;
    }

    public String getStd_retrieval_time ()
    {
        return std_retrieval_time;
    }

    public void setStd_retrieval_time (String std_retrieval_time)
    {
        this.std_retrieval_time = std_retrieval_time;
    }

    public String getWritten_by_id ()
    {
        return written_by_id;
    }

    public void setWritten_by_id (String written_by_id)
    {
        this.written_by_id = written_by_id;
    }

    public String getCreated ()
    {
        return created;
    }

    public void setCreated (String created)
    {
        this.created = created;
    }

    public String getStudent_id ()
    {
        return student_id;
    }

    public void setStudent_id (String student_id)
    {
        this.student_id = student_id;
    }

    /**
     * Kept apart from week_number; setting one never changes the other.
     */
    public String getWeek_no ()
    {
        return week_no;
    }

    public void setWeek_no (String week_no)
    {
        this.week_no = week_no;
    }

    public String getAttendance_date ()
    {
        return attendance_date;
    }

    public void setAttendance_date (String attendance_date)
    {
        this.attendance_date = attendance_date;
    }

    public String getStd_left_time ()
    {
        return std_left_time;
    }

    public void setStd_left_time (String std_left_time)
    {
        this.std_left_time = std_left_time;
    }

    public String getApproved ()
    {
        return approved;
    }

    public void setApproved (String approved)
    {
        this.approved = approved;
    }

    public String getMonth ()
    {
        return month;
    }

    public void setMonth (String month)
    {
        this.month = month;
    }

    public String getLeft_status ()
    {
        return left_status;
    }

    public void setLeft_status (String left_status)
    {
        this.left_status = left_status;
    }

    public String getModified ()
    {
        return modified;
    }

    public void setModified (String modified)
    {
        this.modified = modified;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getCustomer_id ()
    {
        return customer_id;
    }

    public void setCustomer_id (String customer_id)
    {
        this.customer_id = customer_id;
    }

    public String getNoteGroupID() {
        return NoteGroupID;
    }

    public void setNoteGroupID(String NoteGroupID) {
        this.NoteGroupID = NoteGroupID;
    }

    public String getDrop_in() {
        return drop_in;
    }

    public void setDrop_in(String drop_in) {
        this.drop_in = drop_in;
    }

    public String getWeek_number ()
    {
        return week_number;
    }

    public void setWeek_number (String week_number)
    {
        this.week_number = week_number;
    }

    public String getWeek_fromTo ()
    {
        return week_fromTo;
    }

    public void setWeek_fromTo (String week_fromTo)
    {
        this.week_fromTo = week_fromTo;
    }

    /**
     * Returns null until set, so compare against Boolean.TRUE rather than unboxing.
     */
    public Boolean getWeek ()
    {
        return week;
    }

    public void setWeek (Boolean week)
    {
        this.week = week;
    }

    public String getStartDate ()
    {
        return startDate;
    }

    public void setStartDate (String startDate)
    {
        this.startDate = startDate;
    }

    public String getEndDate ()
    {
        return endDate;
    }

    public void setEndDate (String endDate)
    {
        this.endDate = endDate;
    }

    public String getSingle_date ()
    {
        return single_date;
    }

    public void setSingle_date (String single_date)
    {
        this.single_date = single_date;
    }


    /**
     * Lists only the sixteen private fields, in a different order from their declarations. The
     * week and date fields are left out, and the label reads ClassPojo rather than the class name.
     * Null fields print as the word null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [drop_out = "+drop_out+", std_retrieval_time = "+std_retrieval_time+", written_by_id = "+written_by_id+", created = "+created+", student_id = "+student_id+", week_no = "+week_no+", attendance_date = "+attendance_date+", std_left_time = "+std_left_time+", approved = "+approved+", month = "+month+", left_status = "+left_status+", modified = "+modified+", id = "+id+", customer_id = "+customer_id+", NoteGroupID = "+NoteGroupID+", drop_in = "+drop_in+"]";
    }
}
