package com.fenvolin.Contactinformation.Pojo.Details;

import com.fenvolin.Contactinformation.Pojo.ContactSave;

/**
 * One additional contact as user_shared_info lists it ("ContactInfo"): the same fields that
 * save_contact_information takes, with contact_info_id naming it.
 */
public class ContactInfo_User extends ContactSave {
}
